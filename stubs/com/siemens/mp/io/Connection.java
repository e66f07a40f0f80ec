/*
 * Stand-in for the Siemens phone API (com.siemens.mp.io), written from its
 * callers in Sticker so that the game runs on MicroEmulator. The infrared
 * port is a device: here each send() goes as one UDP datagram over loopback
 * to the port given by the system property sticker.irda.peer (another
 * emulator process on this machine), and each datagram that comes in on the
 * port sticker.irda.port goes to the listener last set. One receiving socket
 * a process.
 */
package com.siemens.mp.io;

import com.siemens.mp.NotAllowedException;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class Connection implements Runnable {
	private static DatagramSocket socket;
	private static ConnectionListener listener;

	public Connection(String url) {
		synchronized (Connection.class) {
			if (socket == null) {
				try {
					socket = new DatagramSocket(Integer.getInteger("sticker.irda.port", 5401).intValue(),
							InetAddress.getLoopbackAddress());
					Thread receiver = new Thread(this);
					receiver.setDaemon(true);
					receiver.start();
				} catch (IOException e) {
					System.out.println("IRDA: " + e);
				}
			}
		}
	}

	public static void setListener(ConnectionListener connectionListener) {
		listener = connectionListener;
	}

	public void send(byte[] data) throws NotAllowedException {
		if (socket == null) {
			throw new NotAllowedException("IRDA port is not open");
		}
		try {
			socket.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(),
					Integer.getInteger("sticker.irda.peer", 5402).intValue()));
		} catch (IOException e) {
			throw new NotAllowedException(e.toString());
		}
	}

	public void run() {
		byte[] buf = new byte[1024];
		while (true) {
			DatagramPacket packet = new DatagramPacket(buf, buf.length);
			try {
				socket.receive(packet);
			} catch (IOException e) {
				return;
			}
			byte[] data = new byte[packet.getLength()];
			System.arraycopy(buf, 0, data, 0, data.length);
			if (listener != null) {
				listener.receiveData(data);
			}
		}
	}
}
