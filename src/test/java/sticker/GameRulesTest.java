/*
 * Checks GameField's ball rules on their own: how calcBallDY turns the slope, how checkCollision
 * answers a stick and the two walls, and a server-mode field played against ComputerStrategy. The
 * ball's steps are read back through a fake other stick that keeps what sendBallMove last passed
 * it.
 */
package sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import org.junit.BeforeClass;
import org.junit.Test;

import com.siemens.mp.game.Sprite;

import sticker.another.computer.ComputerStrategy;
import sticker.player.Human;

/**
 * The rules of the ball and the sticks that the games rest on.
 */
public class GameRulesTest {
	@BeforeClass
	public static void startMidlet() throws Exception {
		// The MIDlet is started once for the class, before any GameField is built.
		Phone.start();
	}

	@Test
	public void stickMoveTurnsTheSlopeWithinLimits() {
		// A key adds or takes 14 from the slope, and no key leaves it as is; 75 + 14 = 89 is held
		// at 80, and -89 at -80.
		assertEquals(10 - 14, GameField.calcBallDY(Canvas.UP, 10));
		assertEquals(10 + 14, GameField.calcBallDY(Canvas.DOWN, 10));
		assertEquals(10, GameField.calcBallDY(0, 10));
		assertEquals(80, GameField.calcBallDY(Canvas.DOWN, 75));
		assertEquals(-80, GameField.calcBallDY(Canvas.UP, -75));
	}

	@Test
	public void ballBouncesOffTheStickAndTheWalls() {
		OtherStick other = new OtherStick();
		GameField field = new GameField(null, GameField.SERVER_MODE, new Human(), other);
		Sprite stick = GameField.createStick();
		stick.setPosition(0, 10);

		// A ball at (1, 15) against the stick at (0, 10) is set back to x 3 and sent off at dx
		// -50, with UP turning the slope to -4.
		assertTrue(field.checkCollision(stick, Canvas.UP, 1, 15));
		assertEquals(3, field.getBallX());
		assertBall(other, -50, 10 - 14);

		assertTrue(field.checkCollision(stick, 0, 50, -1));
		assertEquals(0, field.getBallY());
		assertBall(other, -50, 14 - 10);

		assertTrue(field.checkCollision(stick, 0, 50, 74));
		assertEquals(GameField.fieldHeight - 4, field.getBallY());
		assertBall(other, -50, 10 - 14);

		assertFalse(field.checkCollision(stick, 0, 1, 40)); // below the stick
		assertFalse(field.checkCollision(stick, 0, 50, 30));
	}

	@Test
	public void computerFollowsTheBallAndReturnsOrMissesIt() throws Exception {
		GameField field = new GameField(null, GameField.SERVER_MODE, new Human(), new ComputerStrategy());
		for (int i = 0; i < 6; i++) {
			field.sendBallMove();
		}
		// After six moves, the computer's trace move finds the ball at the far side, fieldWidth -
		// 4, still at its start height, with no text shown yet.
		field.takeTraceMove();
		assertEquals(GameField.fieldWidth - 4, field.getBallX());
		assertEquals(field.ballStartY, field.getBallY());
		assertNull(Phone.state(field));

		// Sending the ball down to the bottom wall changes its course, and the next trace move is
		// expected to be a miss that ends the game as won.
		field.checkCollision(GameField.createStick(), 0, 50, 74); // down to the wall
		field.takeTraceMove();
		assertEquals("You won", Phone.state(field));
		assertFalse(field.getIsRunning());
	}

	/**
	 * Elements 3 and 4 of the parameters given to myMove are read as the horizontal and vertical
	 * steps.
	 */
	private static void assertBall(OtherStick other, int dx, int dy) {
		other.field.sendBallMove();
		assertEquals(new Integer(dx), other.params.elementAt(3));
		assertEquals(new Integer(dy), other.params.elementAt(4));
	}

	/** The other stick, keeping what the field tells it last. */
	private static class OtherStick implements AnotherStrategy {
		GameField field;
		Vector params;

		public void setListener(StickCommandListener listener) {
		}

		public void myMove(int type, Vector params) {
			this.params = params;
		}

		public void setupField(GameField field) {
			this.field = field;
		}

		public void paint(Graphics g) {
		}
	}
}
