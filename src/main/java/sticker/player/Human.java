/*
 * Returns as its move the command that the field snapshot holds for this player; setGameField must
 * be called first.
 */
package sticker.player;

import sticker.GameFieldState;
import sticker.Player;

public class Human implements Player {
    private GameFieldState gameField;

    public void setGameField(GameFieldState gameField) {
        this.gameField = gameField;
    }	
    public int makeYourMove() {
        return gameField.getYourCommand();
    }
}
