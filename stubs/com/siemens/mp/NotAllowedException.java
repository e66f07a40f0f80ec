/*
 * Stand-in for the Siemens phone API (com.siemens.mp), written from its
 * callers in Sticker so that the game runs on MicroEmulator.
 */
package com.siemens.mp;

/**
 * Телефон не дает выполнить действие (например, послать данные по IrDA).
 */
public class NotAllowedException extends Exception {
	public NotAllowedException(String message) {
		super(message);
	}
}
