/*
 * Draws a line across an 8-by-2 image, wraps it in a Siemens ExtendedImage and blits it to the
 * screen at (10, 10), then waits on that image.
 */
package sticker;

import com.siemens.mp.game.ExtendedImage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameTest {
	public void start() {
		Image im = Image.createImage(8, 2);
		Graphics gr = im.getGraphics();
		gr.setColor(1);
		gr.drawLine(0, 0, 7, 1);
		
		ExtendedImage eim = new ExtendedImage(im);
		eim.blitToScreen(10, 10);
		try {
			synchronized(this) {
				eim.wait(10000);
			}
		} catch (Exception e) {
		}
		
	}
}
