/*
 * Reads raw bytes from a connected Bluetooth socket on its own thread and turns them into handler
 * messages. Each chunk read is either a control frame, posted at once as RECV_CONTROL, or packet
 * data, which accumulate() gathers in buffer until the header's length is reached and then passes
 * to dispatchData() for RECV_DATA messages. buffer is used only by the reading thread, while
 * dispatchData() may also run on a PendingDataThread. write() sends bytes on the same socket;
 * cancel() or end of stream closes it.
 */
package com.lanlavo.sdk.bluetooth.connection;

import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lanlavo.sdk.bluetooth.BluetoothManager2;
import com.lanlavo.sdk.btclient.btcomm.BtConstants;
import com.lanlavo.sdk.btclient.btcomm.ByteUtils;
import com.lanlavo.sdk.btclient.btcomm.PrinterUtils;
import com.lanlavo.sdk.util.LogTags;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class ReceiveThread extends Thread {

    private static final String TAG = LogTags.tag(ReceiveThread.class);
    private Handler handler;
    private final BluetoothSocket socket;
    private final InputStream inputStream;
    private final OutputStream outputStream;
    /**
     * cancel() also closes the socket, so a read blocked in run() throws and the loop breaks even
     * if this flag is not seen yet.
     */
    private boolean running = true;
    /**
     * Bytes of an incomplete packet carried between reads; null when nothing is pending.
     */
    private byte[] buffer;

    /**
     * 构造方法
     * @param socket The BluetoothSocket
     * @param handler The Handler
     */
    public ReceiveThread(BluetoothSocket socket, Handler handler){
        this.socket = socket;
        this.handler = handler;

        // A failure leaves the matching stream null instead of failing the constructor; run()
        // reads only when inputStream is non-null.
        InputStream tmpIn = null;
        OutputStream tmpOut =null;
        try {
            tmpIn = socket.getInputStream();
            tmpOut = socket.getOutputStream();
        } catch (IOException e) {
            e.printStackTrace();
        }

        inputStream = tmpIn;
        outputStream = tmpOut;
    }

    private void closeSocket() {
        try {
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Packet length comes from the header read under the current connection type. Example: a
     * type-0 header with body length 3 gives 3 + 10 = 13; with 20 bytes, the first 13 are posted
     * and returned and the other 7 go to a PendingDataThread. If the length is unreadable (-1) or
     * covers all of data, the whole array is posted as is.
     */
    final byte[] dispatchData(byte[] data) {
        final int dataLength = data.length;
        int packetLength = PrinterUtils.getPacketLength(data, BluetoothManager2.getInstance().getConnectionType());

        if (packetLength > 0 && dataLength > packetLength) {
            // hand the first packet on now, the rest on a separate thread
            byte robData[] = new byte[packetLength];
            System.arraycopy(data, 0, robData, 0, robData.length);
            notifyData(robData);
            new PendingDataThread(this, dataLength, robData, data).start();
            return robData;
        } else {
            notifyData(data);
            return data;
        }
    }

    /**
     * A chunk counts as control if its first four bytes equal the header constant, or, when
     * shorter than four bytes, if it exactly equals one of the two short frames.
     */
    private boolean isControlFrame(byte[] data) {
        if (data.length >= 4) {
            byte[] header = ByteUtils.copyRange(data, 0, 4);
            return Arrays.equals(header, BtConstants.HeaderBytes.header);
        }
        return Arrays.equals(data, BtConstants.HeaderBytes.shortFrame1)
                || Arrays.equals(data, BtConstants.HeaderBytes.shortFrame2);
    }

    /**
     * Chunks of five bytes or fewer are held; the next short chunk is joined to them and run
     * through again, since a type-0 length needs five header bytes. Longer data is appended to
     * buffer; once buffer holds a whole packet it is dispatched and any remainder is accumulated
     * anew, otherwise buffer waits for the next read. Example: 30 buffered bytes with packet
     * length 13 dispatch 13 and recurse on 17.
     */
    private void accumulate(byte[] data) {
        if (data.length <= 5) {
            if (buffer == null) {
                buffer = data;
            } else {
                byte[] pending = ByteUtils.concat(buffer, data);
                buffer = null;
                accumulate(pending);
            }
            return;
        }

        buffer = ByteUtils.concat(buffer, data); //append newData to buffer

        final int length = buffer.length;
        final int type = PrinterUtils.getFrameType(buffer);
        final int packetLength = PrinterUtils.getPacketLength(buffer, type);
        if (packetLength <= length) {
            if (packetLength < length) {
                byte[][] split = ByteUtils.split(buffer, 0, packetLength);
                byte[] firstPacket = split[0];
                dispatchData(firstPacket);
                // Cleared before the recursion so the remainder starts a fresh packet instead of
                // being appended to the packet just sent.
                buffer = null;
                accumulate(split[1]);
            }else if (packetLength == length) {
                dispatchData(buffer);
                buffer = null;
            }
        }
    }


    private void notifyControl(byte[] data) {
		Bundle bundle = new Bundle();
		Message msg = new Message();
		bundle.putByteArray("recv", data);
		msg.what = BtConstants.What.RECV_CONTROL;
		msg.setData(bundle);
		handler.sendMessage(msg);
    }

	/**
	 * Same message shape as notifyControl, with the bytes under key "recv"; only the what code
	 * differs.
	 */
	private void notifyData(byte[] data) {
		Bundle bundle = new Bundle();
		Message msg = new Message();
		bundle.putByteArray("recv", data);
		msg.what = BtConstants.What.RECV_DATA;
		msg.setData(bundle);
		handler.sendMessage(msg);
    }


    public void cancel() {
        running = false;
        interrupt();
        closeSocket();
    }


    /**
     * Runs on the caller's thread; a failed write is only printed, and the caller is not told.
     */
    public void write(byte[] bytes) {
        try {
            outputStream.write(bytes);
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        int n;
        byte[] buf = new byte[1024];
        byte[] data = null;

        // notify that the receive loop has started
        Message msg = new Message();
        msg.what = BtConstants.What.BT_CONNECTED;
        handler.sendMessage(msg);

        while (running) {
            try {
                if(inputStream != null){
                    // read() blocks until data arrives and returns -1 at end of stream, which
                    // stops the loop. Each chunk is copied out of buf because the next read reuses
                    // it.
                    n = inputStream.read(buf);
                    if (n < 0) {
                        break;
                    }
					data = ByteUtils.copyRange(buf, 0, n);
					if (isControlFrame(data)) {
                        notifyControl(data);
                    } else {
                        accumulate(data);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                break;
            }
        }
        // Reached on end of stream, read failure or cancel, so the socket is closed however the
        // loop ended.
        closeSocket();
    }

}
