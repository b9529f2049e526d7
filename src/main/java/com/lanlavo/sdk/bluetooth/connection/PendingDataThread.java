/*
 * Delivers the bytes that follow a packet already posted: it copies body from index head.length up
 * to totalLength and, on its own thread, passes them back through ReceiveThread.dispatchData so
 * further packets are split in turn.
 */
package com.lanlavo.sdk.bluetooth.connection;

class PendingDataThread extends Thread {
	final ReceiveThread receiver;
	final int totalLength;
	final byte[] head;
	final byte[] body;

	PendingDataThread(ReceiveThread receiver, int totalLength, byte[] head, byte[] body) {
		this.receiver = receiver;
		this.totalLength = totalLength;
		this.head = head;
		this.body = body;
	}

	@Override
	public void run() {
		byte[] newData = new byte[totalLength - head.length];
		System.arraycopy(body, head.length, newData, 0, newData.length);
		receiver.dispatchData(newData);
	}
}
