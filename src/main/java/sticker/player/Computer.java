/*
 * Picks a stick command by steering the stick's centre toward the ball's centre, using the field
 * snapshot given through setGameField, which must be called first.
 */
package sticker.player;

import javax.microedition.lcdui.Canvas;

import sticker.GameFieldState;
import sticker.Player;

public class Computer implements Player {
    private GameFieldState gameField;

    public void setGameField(GameFieldState gameField) {
        this.gameField = gameField;
    }	
    public int makeYourMove() {
        int ret = 0;
        // distance between stick centre and ball centre
        int razn = (gameField.getYourStickY() + gameField.getStickHeight()/2) 
            - (gameField.getBallY() + gameField.getBallHeight()/2);
        // With a stick top of 30 and height 16 (centre 38) and a ball top of 40 and height 4
        // (centre 42), razn is -4, inside the dead zone, so 0 is returned; at -5 the stick moves
        // DOWN.
        if (razn < -4) {
            ret = Canvas.DOWN;
        }
        else if (razn > 4) {
            ret = Canvas.UP;
        }
        return ret; 
    }
}
