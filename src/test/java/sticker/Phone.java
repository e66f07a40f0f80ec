package sticker;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator's windowless host (org.microemu.app.Headless, with
 * the test's class loader) and reads what a user would see on the phone.
 */
class Phone {
	static Sticker start() {
		// With the system loader, the MIDlet's classes are the test's own, so Sticker.instance and
		// the casts to its screens work.
		Headless.main(new String[] {"--appclassloader", "system", "sticker.Sticker"});
		return Sticker.instance;
	}

	/** Waits until the phone shows another screen than this one, and returns it. */
	static Displayable next(Displayable from) throws InterruptedException {
		Displayable d = from;
		// Polls for up to 200 x 10 ms. If nothing changes, it returns the same screen, and the
		// caller's cast or check fails.
		for (int i = 0; i < 200 && d == from; i++) {
			Thread.sleep(10);
			d = Display.getDisplay(Sticker.instance).getCurrent();
		}
		return d;
	}

	/** The command that the menu shows under this label. */
	static Command command(Displayable d, String label) throws Exception {
		// MIDP's Displayable has no public way to list its commands, so the emulator's method is
		// called by reflection.
		Method m = Displayable.class.getDeclaredMethod("getCommands", new Class[0]);
		m.setAccessible(true);
		Enumeration e = ((Vector) m.invoke(d, new Object[0])).elements();
		while (e.hasMoreElements()) {
			Command c = (Command) e.nextElement();
			if (c.getLabel().equals(label)) {
				return c;
			}
		}
		throw new AssertionError("no command " + label);
	}

	/** The text that the field shows over the game, or null. */
	static String state(GameField field) throws Exception {
		Field f = GameField.class.getDeclaredField("fieldState");
		f.setAccessible(true);
		int state = f.getInt(field);
		// The labels must follow the order of the field's state numbers; -1 means no text.
		return state == -1 ? null : new String[] {"Game over", "You won", "You lost", "Connecting..."}[state];
	}
}
