/*
 * Form that opens an "IRDA:" connection, registers a listener that appends a line for each block
 * of data received, and keeps its thread waiting on the connection object; any exception is
 * appended as text.
 */
package sticker;

import com.siemens.mp.io.Connection;
import com.siemens.mp.io.ConnectionListener;

import javax.microedition.lcdui.Form;

public class TestIrda extends Form implements Runnable {
	private static int counter = 0;
	
	public TestIrda() {
		super("Test irda");
		new Thread(this).start();
	}
	
	public void run() {
		Connection stream = new Connection("IRDA:");
		
		try {
			Connection.setListener(new MyListener());
			synchronized(stream) {
				stream.wait();
			}
		} catch (Exception e) {
			append(e.toString());
		}
	}
	
	class MyListener implements ConnectionListener {
		public synchronized void receiveData(byte[] data) {
			append("received... получил" + "\n");
		}
	}
}
