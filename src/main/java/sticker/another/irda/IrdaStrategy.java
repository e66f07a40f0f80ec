/*
 * Relays game commands to a peer device over an infrared connection and feeds the peer's commands
 * back to the local listener. Outgoing and incoming messages share one format of big-endian ints:
 * the command, a count, then that many parameters. A ball handed across with a trace command is
 * mirrored first: its y is flipped across the field height and both direction components are
 * negated. Game-over and ready commands are sent unchanged; other commands are not sent.
 */
package sticker.another.irda;

import com.siemens.mp.NotAllowedException;
import com.siemens.mp.io.Connection;
import com.siemens.mp.io.ConnectionListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import sticker.AnotherStrategy;
import sticker.GameField;
import sticker.StickCommandListener;

public class IrdaStrategy implements AnotherStrategy {
    private Connection connection = new Connection("IRDA:");
    private StickCommandListener listener;

    public IrdaStrategy() {
        // Incoming data is decoded by IrdaListener and handed to the listener given through
        // setListener.
        Connection.setListener(new IrdaListener());
    }

    public void setupField(GameField field) {
        GameField.fieldTop = 0;
        GameField.fieldWidth = 96;
        GameField.fieldHeight = 76;
        // With a width of 96 the trace point is at x 72.
        field.tracePoint = GameField.fieldWidth*3/4;
        field.ownFieldTraceWidth = GameField.fieldWidth;
    }
    public void setListener(StickCommandListener listener) {
        this.listener = listener;
    }	

    public synchronized void myMove(int command, Vector params) {
        if (command == GameField.TAKE_TRACE_COMMAND) {
            int b_y = ((Integer)params.elementAt(0)).intValue();
            int b_DX = ((Integer)params.elementAt(1)).intValue();
            int b_DY = ((Integer)params.elementAt(2)).intValue();
            params.removeAllElements();
            // With a height of 76, a ball at y 10 is sent as y 65, and DX 2, DY -1 become -2 and
            // 1.
            params.addElement(new Integer(GameField.fieldHeight - b_y - 1));
            params.addElement(new Integer(-b_DX));
            params.addElement(new Integer(-b_DY));
            send(command, params);
        }
        else if(command == GameField.GAMEOVER_COMMAND || command == GameField.CLIENT_READY_COMMAND) {
            send(command, params);	
        }
    }

    private void send(int command, Vector params) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream dataOut = new DataOutputStream(out);
            dataOut.writeInt(command);
            // The count tells the receiver how many ints follow; every parameter must be an
            // Integer or the cast fails.
            dataOut.writeInt(params.size());

            Enumeration enumeration = params.elements();
            while (enumeration.hasMoreElements()) {
                dataOut.writeInt(((Integer)enumeration.nextElement()).intValue());
            }
            // An IOException or NotAllowedException is caught and nothing is done, so the caller
            // gets no sign of a failed send.
            connection.send(out.toByteArray());
        } catch (IOException e) {
        } catch (NotAllowedException notallowed) {
        } 
    }

    public void paint(Graphics field) {
        // With a width of 96 the line is drawn at x 84.
        field.drawLine(GameField.fieldWidth*7/8, GameField.fieldTop, GameField.fieldWidth*7/8, GameField.fieldTop+GameField.fieldHeight-1);
    }

    private class IrdaListener implements ConnectionListener {
        public void receiveData(byte[] data) {			
            final DataInputStream dataIn = new DataInputStream(new ByteArrayInputStream(data));
            try {
                int command = dataIn.readInt();
                // Reads in the order send writes. A short message throws an IOException, which is
                // printed, and nothing is passed on.
                int size = dataIn.readInt();
                Vector params = new Vector();
                for (int i=0; i<size; i++) {
                    params.addElement(new Integer(dataIn.readInt()));
                }
                listener.receiveCommand(command, params);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
