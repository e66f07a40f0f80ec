/*
 * Plays the far side of the field against a local opponent: setupField places the opponent's stick
 * and signals readiness, and myMove reacts to commands from the game. On a ball-move command it
 * builds a snapshot of positions for a Computer player, takes the stick command it chooses and
 * applies it to the stick. On a trace command it decides whether the stick returns the ball or the
 * point is lost. The last stick command is kept between calls so that a return can be angled by
 * how the stick was moving.
 */
package sticker.another.computer;

import com.siemens.mp.game.Sprite;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import sticker.AnotherStrategy;
import sticker.GameField;
import sticker.GameFieldState;
import sticker.StickCommandListener;
import sticker.player.Computer;

public class ComputerStrategy implements AnotherStrategy {
    private StickCommandListener listener;
    private Computer computer = new Computer();
    /**
     * The most recent command from the Computer player, zero until the first ball-move command;
     * the next return uses it to tilt the ball's DY.
     */
    private int lastStickCommand;
    Sprite compStick;

    public void setupField(GameField field) {
        compStick = GameField.createStick();
        // Placed against the right edge using the field width as it stands at this point, before
        // the sizes below are assigned.
        compStick.setPosition(GameField.fieldWidth - GameField.STICK_WIDTH, GameField.STICK_START_Y);
        field.addSpriteToField(compStick);
        GameField.fieldTop = 0;
        GameField.fieldWidth = 96;
        GameField.fieldHeight = 76;
        field.tracePoint = GameField.fieldWidth - GameField.STICK_WIDTH;
        field.ownFieldTraceWidth = GameField.fieldWidth;
        // setListener must have been called first; readiness is reported with an empty parameter
        // list.
        listener.receiveCommand(GameField.CLIENT_READY_COMMAND, new Vector());
    }
    public void setListener(StickCommandListener listener) {
        this.listener = listener;
    }
    public boolean checkCollision(int b_y) {
        boolean ret = false;
        int y_ypos = compStick.getYPosition();
        // Only vertical overlap is tested: with the stick top at y, the ball hits when b_y lies
        // strictly between y - BALL_HEIGHT and y + STICK_HEIGHT, so touching edges count as a
        // miss.
        if (b_y+GameField.BALL_HEIGHT > y_ypos && b_y < y_ypos + GameField.STICK_HEIGHT) { // пересечение
            ret = true;
        }
        return ret;
    }

    public void paint(Graphics field) {
        // With a width of 96 the centre line is at x 48 and the edge line at x 95, both running
        // the full field height.
        field.drawLine(GameField.fieldWidth/2, GameField.fieldTop, GameField.fieldWidth/2, GameField.fieldTop+GameField.fieldHeight-1);
        field.drawLine(GameField.fieldWidth-1, GameField.fieldTop, GameField.fieldWidth-1, GameField.fieldTop+GameField.fieldHeight-1);
    }

    public void myMove(int command, Vector params) {
        if (command == GameField.TAKE_TRACE_COMMAND) {
            int b_y = ((Integer)params.elementAt(0)).intValue();
            int b_DX = ((Integer)params.elementAt(1)).intValue();
            int b_DY = ((Integer)params.elementAt(2)).intValue();
            // Params are ball y, DX and DY. A hit reverses DX, reworks DY from the last stick
            // command, then sends the same vector back refilled.
            if (this.checkCollision(b_y)) { //вернуть под наклоном
                b_DY = GameField.calcBallDY(lastStickCommand, b_DY);

                b_DX = -b_DX;

                params.removeAllElements();
                params.addElement(new Integer(b_y));
                params.addElement(new Integer(b_DX));
                params.addElement(new Integer(b_DY));
                listener.receiveCommand(GameField.TAKE_TRACE_COMMAND, params);
            }
            else { //улетел за стол
                // A miss clears the vector, so game over goes out with no parameters.
                params.removeAllElements();
                listener.receiveCommand(GameField.GAMEOVER_COMMAND, params);
            }
        }
        else if (command == GameField.BALL_MOVE_COMMAND) {
            // Params are the other stick's y, ball x, ball y, DX and DY, in that order.
            final int y_y = ((Integer)params.elementAt(0)).intValue();
            final int b_x = ((Integer)params.elementAt(1)).intValue();
            final int b_y = ((Integer)params.elementAt(2)).intValue();
            int b_dx = ((Integer)params.elementAt(3)).intValue();
            int b_dy = ((Integer)params.elementAt(4)).intValue();

            // Snapshot handed to the Computer player; your-command is fixed at zero, and the own
            // stick's y is read live from compStick on each call.
            GameFieldState state = new GameFieldState() {
                public int getYourCommand() {
                    return 0;
                }
                public int getYourStickY() {
                    return compStick.getYPosition();
                }
                public int getAnotherStickY() {
                    return y_y;
                }
                public int getBallX() {
                    return b_x;
                }
                public int getBallY() {
                    return b_y;
                }
                public int getStickHeight() {
                    return GameField.STICK_HEIGHT;
                }
                public int getStickWidth() {
                    return GameField.STICK_WIDTH;
                }
                public int getBallWidth() {
                    return GameField.BALL_WIDTH;
                }
                public int getBallHeight() {
                    return GameField.BALL_HEIGHT;
                }
            };
            computer.setGameField(state);
            // Stored before it is applied, so a following trace command can use it for the bounce
            // angle.
            this.lastStickCommand = computer.makeYourMove();
            GameField.execStickCommand(compStick, lastStickCommand);
        }
    }
}
