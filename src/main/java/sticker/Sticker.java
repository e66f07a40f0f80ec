/*
 * MIDlet entry point: startApp shows a new IntroScreen, and the screens call setCurrentDisplay to
 * switch what the display shows.
 */
package sticker;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class Sticker extends MIDlet {
	/**
	 * Set by the constructor so the static quitApp can reach the running MIDlet.
	 */
	static Sticker instance = null;
	
	public Sticker() {
	  instance = this;
	}
	
	public void startApp() {
		setCurrentDisplay(new IntroScreen(this));
	}
	
	public void pauseApp() {
	}
	
	public void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}
	
	public static void quitApp() {
		instance.destroyApp(true);
		instance.notifyDestroyed();
		instance = null;
	}
	
	public void setCurrentDisplay(Displayable d) {
        Display.getDisplay(this).setCurrent(d);
    }
}
