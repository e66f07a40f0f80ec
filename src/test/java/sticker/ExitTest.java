package sticker;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Exit, in a JVM of its own: MicroEmulator puts up its launcher when a MIDlet ends.
 */
public class ExitTest {
	/**
	 * Checking the context before Exit as well keeps the null afterwards from passing on its own.
	 */
	@Test
	public void exitEndsTheMidlet() throws Exception {
		Sticker midlet = Phone.start();
		IntroScreen intro = (IntroScreen) Phone.next(null);
		assertNotNull(MIDletBridge.getMIDletContext(midlet));
		intro.commandAction(Phone.command(intro, "Exit"), intro);
		assertNull(MIDletBridge.getMIDletContext(midlet));
	}
}
