/*
 * Stand-in for the Siemens phone API (com.siemens.mp.game), written from its
 * callers in Sticker so that the game runs on MicroEmulator.
 */
package com.siemens.mp.game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;

/**
 * Черно-белая картинка поверх {@link Image}: цвет 0 - белый, иначе черный.
 */
public class ExtendedImage {
	private Image image;

	public ExtendedImage(Image image) {
		this.image = image;
	}

	public Image getImage() {
		return image;
	}

	public void clear(byte color) {
		Graphics g = image.getGraphics();
		g.setColor(color == 0 ? 0xFFFFFF : 0x000000);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
	}

	/**
	 * Выводит картинку на экран телефона в точке (x, y): на эмуляторе дисплей
	 * работающего MIDlet'а показывает ее там.
	 */
	public void blitToScreen(final int x, final int y) {
		Display.getDisplay(MIDletBridge.getCurrentMIDlet()).setCurrent(new Canvas() {
			protected void paint(Graphics g) {
				g.setColor(0xFFFFFF);
				g.fillRect(0, 0, getWidth(), getHeight());
				g.drawImage(image, x, y, Graphics.LEFT | Graphics.TOP);
			}
		});
	}
}
