/*
 * Stand-in for the Siemens phone API (com.siemens.mp.game), written from its
 * callers in Sticker so that the game runs on MicroEmulator.
 */
package com.siemens.mp.game;

import javax.microedition.lcdui.Graphics;

/**
 * Объект, рисуемый менеджером {@link GraphicObjectManager}; скрытый не рисуется.
 */
public abstract class GraphicObject {
	boolean visible = true;

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	abstract void paint(Graphics g, int x, int y);
}
