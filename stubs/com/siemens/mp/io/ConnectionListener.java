/*
 * Stand-in for the Siemens phone API (com.siemens.mp.io), written from its
 * callers in Sticker so that the game runs on MicroEmulator.
 */
package com.siemens.mp.io;

/**
 * Получает данные, пришедшие через {@link Connection}.
 */
public interface ConnectionListener {
	public void receiveData(byte[] data);
}
