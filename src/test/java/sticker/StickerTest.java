/*
 * Drives the MIDlet's jobs through the same command handlers the menu calls: the intro demo, the
 * three setup forms and their save file, games against the keys or the computer stick, and the
 * GameTest blit. All tests share one MIDlet started for the class. Each test begins from defaults,
 * because setup.dat is deleted and the app restarted until a fresh intro screen shows. Every wait
 * is a capped poll, so a stuck screen fails a test instead of hanging it.
 */
package sticker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs of the MIDlet, done the way the menu does them.
 */
public class StickerTest {
	private IntroScreen intro;

	@BeforeClass
	public static void startMidlet() {
		Phone.start();
	}

	@Before
	public void startWithNoSettings() throws Exception {
		new File("setup.dat").delete();
		startApp();
	}

	@Test
	public void introPlaysADemoThatRestartsAfterAMiss() throws Exception {
		int x = intro.getBallX();
		Thread.sleep(200);
		assertTrue(intro.getBallX() != x);
		// The reset and the position checks run while intro's lock is held; a miss is expected to
		// put the ball back at its start and keep the demo running.
		synchronized (intro) {
			intro.setIsRunning(false); // what a miss does
			assertEquals(intro.ballStartX, intro.getBallX());
			assertEquals(intro.ballStartY, intro.getBallY());
		}
		assertTrue(intro.getIsRunning());
	}

	@Test
	public void setupFormsKeepTheChoiceAndSaveIt() throws Exception {
		String[] menu = {"Setup your stick", "Setup another stick", "Setup mode"};
		for (int i = 0; i < menu.length; i++) {
			intro.commandAction(Phone.command(intro, menu[i]), intro);
			ChoiceForm form = (ChoiceForm) Phone.next(intro);
			assertEquals(0, form.getSelectedIndex());
			((ChoiceGroup) form.get(0)).setSelectedIndex(1, true);
			intro.commandAction(Phone.command(form, "Back"), form);
			assertEquals(intro, Phone.next(form));
		}
		assertEquals(1, intro.yourStickPlayer);
		assertEquals(1, intro.anotherStickPlayer);
		assertEquals(1, intro.yourMode);
		// setup.dat holds one byte per choice in menu order, so only 3 bytes are read and the
		// fourth slot of the array keeps its 0.
		byte[] saved = new byte[4];
		FileInputStream in = new FileInputStream("setup.dat");
		assertEquals(3, in.read(saved));
		in.close();
		assertArrayEquals(new byte[] {1, 1, 1, 0}, saved);
	}

	@Test
	public void settingsSurviveARestart() throws Exception {
		intro.commandAction(Phone.command(intro, "Setup mode"), intro);
		ChoiceForm form = (ChoiceForm) Phone.next(intro);
		((ChoiceGroup) form.get(0)).setSelectedIndex(1, true);
		intro.commandAction(Phone.command(form, "Back"), form);
		// After the restart, the mode is expected both in the field and as the form's preselected
		// choice.
		startApp();
		assertEquals(1, intro.yourMode);
		intro.commandAction(Phone.command(intro, "Setup mode"), intro);
		assertEquals(1, ((ChoiceForm) Phone.next(intro)).getSelectedIndex());
	}

	@Test
	public void humanSteersWithTheKeysAndLosesAMissedBall() throws Exception {
		intro.commandAction(Phone.command(intro, "Start game..."), intro);
		GameField game = (GameField) Phone.next(intro);
		// No key release is sent, so the stick is expected to end at the top, y 0.
		game.keyPressed(game.getKeyCode(Canvas.UP));
		int demoX = intro.getBallX();
		waitForEnd(game);
		assertEquals(0, game.getYourStickY());
		assertEquals(demoX, intro.getBallX()); // the demo waits meanwhile
		assertEquals("You lost", Phone.state(game));
	}

	@Test
	public void gameMovesTheBallOneStepAFrame() throws Exception {
		long start = System.currentTimeMillis();
		intro.yourStickPlayer = 1; // a game that lasts some 290 frames
		intro.commandAction(Phone.command(intro, "Start game..."), intro);
		GameField game = (GameField) Phone.next(intro);
		Thread.sleep(100);
		int travelled = game.getBallX() - game.ballStartX;
		// Frames are counted at 30 ms each, plus one; after 120 ms that is 5 frames, which allows
		// at most 10 px of travel.
		long frames = (System.currentTimeMillis() - start) / 30 + 1;
		assertTrue(game.getIsRunning());
		assertTrue(travelled + " px in " + frames + " frames", travelled <= 2 * frames);
	}

	@Test
	public void computerStickPlaysTheGameToItsEnd() throws Exception {
		intro.yourStickPlayer = 1;
		intro.commandAction(Phone.command(intro, "Start game..."), intro);
		GameField game = (GameField) Phone.next(intro);
		waitForEnd(game);
		// The computer moved the stick off its start, and the game ended with some text over the
		// field.
		assertTrue(game.getYourStickY() != GameField.STICK_START_Y);
		assertNotNull(Phone.state(game));
	}

	@Test
	public void backFromAGameGoesOnWithTheDemo() throws Exception {
		intro.commandAction(Phone.command(intro, "Start game..."), intro);
		GameField game = (GameField) Phone.next(intro);
		intro.commandAction(Phone.command(game, "Back"), game);
		assertEquals(intro, Phone.next(game));
		int x = intro.getBallX();
		Thread.sleep(200);
		assertTrue(intro.getBallX() != x);
	}

	@Test
	public void gameTestBlitsItsLineToTheScreen() throws Exception {
		new GameTest().start();
		Canvas screen = (Canvas) Phone.next(intro);
		Image shot = Image.createImage(screen.getWidth(), screen.getHeight());
		// paint is protected, so it is called by reflection onto an offscreen image the size of
		// the screen.
		Method paint = Canvas.class.getDeclaredMethod("paint", new Class[] {Graphics.class});
		paint.setAccessible(true);
		paint.invoke(screen, new Object[] {shot.getGraphics()});
		int[] pixels = new int[16]; // the image, 8 x 2, at (10, 10)
		// With a scan length of 8, index 8 is the pixel at (0, 1) and index 15 the one at (7, 1);
		// the 0xF0F0F0 mask ignores the low bits of each channel, so black reads 0 and white reads
		// 0xF0F0F0.
		shot.getRGB(pixels, 0, 8, 10, 10, 8, 2);
		assertEquals(0, pixels[0] & 0xF0F0F0); // the line from (0, 0)
		assertEquals(0, pixels[15] & 0xF0F0F0); // to (7, 1)
		assertEquals(0xF0F0F0, pixels[8] & 0xF0F0F0);
	}

	private void startApp() throws Exception {
		// The screen shown before the restart is kept, so that Phone.next waits for the new one.
		Displayable shown = Display.getDisplay(Sticker.instance).getCurrent();
		Sticker.instance.startApp();
		intro = (IntroScreen) Phone.next(shown);
	}

	private static void waitForEnd(GameField game) throws InterruptedException {
		// Polls for up to 600 × 50 ms, that is 30 s, and then fails if the game still runs.
		for (int i = 0; i < 600 && game.getIsRunning(); i++) {
			Thread.sleep(50);
		}
		assertFalse(game.getIsRunning());
	}
}
