/*
 * Stand-in for the Siemens phone API (com.siemens.mp.io), written from its
 * callers in Sticker so that the game runs on MicroEmulator: the files live
 * in the folder the program was started from.
 */
package com.siemens.mp.io;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Hashtable;

public class File {
	private static Hashtable files = new Hashtable();
	private static int lastHandle = 0;

	/**
	 * @return 0, если файл есть, иначе -1
	 */
	public static int exists(String name) {
		return new java.io.File(name).exists() ? 0 : -1;
	}

	/**
	 * Открывает файл (создает, если его нет) и возвращает его номер.
	 */
	public int open(String name) throws IOException {
		synchronized (files) {
			lastHandle++;
			files.put(new Integer(lastHandle), new RandomAccessFile(name, "rw"));
			return lastHandle;
		}
	}

	public int length(int handle) throws IOException {
		return (int) file(handle).length();
	}

	public int read(int handle, byte[] buf, int offset, int length) throws IOException {
		return file(handle).read(buf, offset, length);
	}

	public void write(int handle, byte[] buf, int offset, int length) throws IOException {
		file(handle).write(buf, offset, length);
	}

	public void close(int handle) throws IOException {
		file(handle).close();
		files.remove(new Integer(handle));
	}

	private RandomAccessFile file(int handle) throws IOException {
		RandomAccessFile f = (RandomAccessFile) files.get(new Integer(handle));
		if (f == null) {
			throw new IOException("File is not open: " + handle);
		}
		return f;
	}
}
