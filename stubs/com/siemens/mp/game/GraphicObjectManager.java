/*
 * Stand-in for the Siemens phone API (com.siemens.mp.game), written from its
 * callers in Sticker so that the game runs on MicroEmulator.
 */
package com.siemens.mp.game;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Рисует видимые объекты в порядке добавления.
 */
public class GraphicObjectManager {
	private Vector objects = new Vector();

	public void addObject(GraphicObject object) {
		objects.addElement(object);
	}

	public void paint(ExtendedImage image, int x, int y) {
		Graphics g = image.getImage().getGraphics();
		Enumeration e = objects.elements();
		while (e.hasMoreElements()) {
			GraphicObject object = (GraphicObject) e.nextElement();
			if (object.visible) {
				object.paint(g, x, y);
			}
		}
	}
}
