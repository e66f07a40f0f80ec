/*
 * Plays the other phone from the test: it binds the peer port on loopback and trades 8-byte
 * command packets with the MIDlet's Connection. In the game the field acts as the server. It shows
 * Connecting until the ready packet comes, then passes the ball across in a trace packet, and
 * stops as won once a game-over packet comes back.
 */
package sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.ByteArrayInputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import javax.microedition.lcdui.StringItem;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The IrDA game and TestIrda, with the test playing the other phone over loopback
 * (the ports are the settings sticker.irda.port and sticker.irda.peer).
 */
public class IrdaTest {
	private DatagramSocket otherPhone;

	@BeforeClass
	public static void startMidlet() {
		Phone.start();
	}

	@Before
	public void start() throws Exception {
		otherPhone = new DatagramSocket(Integer.getInteger("sticker.irda.peer").intValue(),
				InetAddress.getLoopbackAddress());
		// Without a timeout, a packet that never came would hang receive(); five seconds makes it
		// fail instead.
		otherPhone.setSoTimeout(5000);
	}

	@After
	public void stop() {
		otherPhone.close();
	}

	@Test
	public void serverHandsTheBallAcrossAndWinsWhenTheOtherMisses() throws Exception {
		IntroScreen intro = (IntroScreen) Phone.next(null);
		intro.anotherStickPlayer = 1;
		intro.yourMode = 0;
		intro.commandAction(Phone.command(intro, "Start game..."), intro);
		GameField game = (GameField) Phone.next(intro);
		Thread.sleep(100);
		assertEquals("Connecting...", Phone.state(game));
		assertEquals(game.ballStartX, game.getBallX());

		send(GameField.CLIENT_READY_COMMAND);
		DataInputStream in = receive();
		assertEquals(GameField.TAKE_TRACE_COMMAND, in.readInt());
		assertEquals(3, in.readInt());
		// The y coordinate arrives mirrored for the other phone, so fieldHeight - 1 - y turns it
		// back into this field's rows, a few rows below the start height.
		int y = GameField.fieldHeight - 1 - in.readInt(); // mirrored
		assertTrue("y " + y, y > game.ballStartY && y < game.ballStartY + 8);
		assertEquals(-50, in.readInt());
		assertEquals(-10, in.readInt());

		send(GameField.GAMEOVER_COMMAND);
		// The game-over packet is read on Connection's receiver thread, so the test polls for up
		// to 100 × 20 ms for the game to stop.
		for (int i = 0; i < 100 && game.getIsRunning(); i++) {
			Thread.sleep(20);
		}
		assertFalse(game.getIsRunning());
		assertEquals("You won", Phone.state(game));
	}

	@Test
	public void testIrdaShowsALineForEachPacket() throws Exception {
		TestIrda form = new TestIrda();
		// A packet can arrive before the form listens and is then lost, so one is sent every 100
		// ms, up to 50 times, until a first line shows.
		for (int i = 0; i < 50 && form.size() == 0; i++) {
			send(0);
			Thread.sleep(100);
		}
		assertTrue(((StringItem) form.get(0)).getText().startsWith("received..."));
		int lines = form.size();
		// With the form listening, one more packet must add exactly one line.
		send(0);
		for (int i = 0; i < 50 && form.size() == lines; i++) {
			Thread.sleep(20);
		}
		assertEquals(lines + 1, form.size());
	}

	private void send(int command) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(out);
		data.writeInt(command);
		data.writeInt(0);
		otherPhone.send(new DatagramPacket(out.toByteArray(), out.size(), InetAddress.getLoopbackAddress(),
				Integer.getInteger("sticker.irda.port").intValue()));
	}

	private DataInputStream receive() throws Exception {
		DatagramPacket packet = new DatagramPacket(new byte[64], 64);
		otherPhone.receive(packet);
		return new DataInputStream(new ByteArrayInputStream(packet.getData(), 0, packet.getLength()));
	}
}
