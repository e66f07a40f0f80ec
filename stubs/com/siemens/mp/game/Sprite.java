/*
 * Stand-in for the Siemens phone API (com.siemens.mp.game), written from its
 * callers in Sticker so that the game runs on MicroEmulator.
 */
package com.siemens.mp.game;

import javax.microedition.lcdui.Graphics;

/**
 * Черно-белый спрайт: 1 бит на точку, строка - width/8 байт, левая точка
 * в старшем бите; точка рисуется там, где в маске стоит бит.
 */
public class Sprite extends GraphicObject {
	private byte[] pixels;
	private byte[] mask;
	private int pixelOffset;
	private int maskOffset;
	private int width;
	private int height;
	private int x = 0;
	private int y = 0;

	/**
	 * frames is ignored here; the Siemens Sprite keeps that many frames.
	 */
	public Sprite(byte[] pixels, int pixelOffset, int width, int height,
			byte[] mask, int maskOffset, int frames) {
		this.pixels = pixels;
		this.pixelOffset = pixelOffset;
		this.width = width;
		this.height = height;
		this.mask = mask;
		this.maskOffset = maskOffset;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getXPosition() {
		return x;
	}

	public int getYPosition() {
		return y;
	}

	void paint(Graphics g, int dx, int dy) {
		for (int row = 0; row < height; row++) {
			for (int col = 0; col < width; col++) {
				int i = row * (width / 8) + col / 8;
				int bit = 0x80 >> (col % 8);
				if ((mask[maskOffset + i] & bit) != 0) {
					g.setColor((pixels[pixelOffset + i] & bit) != 0 ? 0x000000 : 0xFFFFFF);
					g.fillRect(dx + x + col, dy + y + row, 1, 1);
				}
			}
		}
	}
}
