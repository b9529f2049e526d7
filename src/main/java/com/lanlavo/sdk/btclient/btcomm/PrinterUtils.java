/*
 * Maps model names and the connection type to the numbers the print and receive code needs:
 * channel type, model code, print width, bytes per row, chunk size and packet length. getModelCode
 * turns a name into a code, and width, bytes per row and chunk size key off that code; the
 * connection type comes from the BluetoothManager2 singleton. getFrameType and getPacketLength
 * read a received frame's header to learn how many bytes the whole packet spans.
 */
package com.lanlavo.sdk.btclient.btcomm;

import com.lanlavo.sdk.bluetooth.BluetoothManager2;
import com.lanlavo.sdk.util.LogTags;

public class PrinterUtils {

	private static final String TAG = LogTags.tag(PrinterUtils.class);

	/**
	 * Connection type 0 gives channel 2, type 1 gives 7, and anything else gives 0.
	 */
	public static int getChannelType() {
		int channelType;
		int connectionType = BluetoothManager2.getInstance().getConnectionType();
		switch (connectionType){
			case 0:
				channelType = 2;
				break;
			case 1:
				channelType = 7;
				break;
			default:
				channelType = 0;
				break;
		}

		return channelType;
	}

	/**
	 * Returns -1 for a code not in the table.
	 */
	public static int getPrintWidth(int code) { //in pixels
		int width;
		switch (code){
			case 68:
				width = 1248;
				break;
			case 85:
				width = 64;
				break;
			case 81:
				width = 384;
				break;
			case 82:
				width = 576;
				break;
			default:
				width = -1;
				break;
		}
		return width;
	}

	public static int getModelCode(String modelName){
		int code;
		if (modelName == null){
			return -1;
		}
		switch (modelName){
			case "P1":
			case "P1L":
			case "P1S":
				code = 81;
				break;
			case "P2":
			case "P2S":
				code = 82;
				break;
			case "T1":
				code = 85;
				break;
			case "C1":
			case "C1M":
				code = 68;
				break;
			default:
				code = -1;
				break;
		}
		return code;
	}

	/**
	 * Only a first byte of 7 gives type 1; every other value, 2 included, gives type 0. Needs at
	 * least one byte.
	 */
	public static int getFrameType(byte[] data){
		int type;
		byte headByte = data[0];
		switch (headByte){
			case 7:
				type = 1;
				break;
			case 2: default:
				type = 0;
				break;
		}
		return type;
	}

	/**
	 * Type 0 reads the body length little-endian from bytes 3–4 and adds 10; type 1 reads bytes
	 * 4–5 and adds 11. Example: type 0 with bytes 3–4 = {0x20, 0x00} gives 32 + 10 = 42. A header
	 * too short returns -1, and any other type returns 0.
	 */
	public static int getPacketLength(final byte[] data, final int type){
		int packetLength = 0;
		switch (type){
			case 0:
				if (data.length < 5) {
					return -1;
				}
				int bodyLength = ByteUtils.readUint16(new byte[]
						{data[3], data[4]}, 0);
				packetLength = bodyLength + 5 +4 + 1;
				break;
			case 1:
				if (data.length < 6) {
					return -1;
				}
				bodyLength = ByteUtils.readUint16(new byte[]
						{data[4], data[5]}, 0);
				packetLength = bodyLength + 11;
				break;
		}
		return packetLength;
	}


	/**
	 * The default label sits among the cases, so any name not listed gets 280.
	 */
	public static int getModelHeight() {
		int height;
		String modelName = BluetoothManager2.getInstance().getModelName();
		switch (modelName) {
			case "T1":
				height = 130;
				break;
			case "P1S":
				height = 280;
				break;
			case "P1L":
			case "P1": default:
				height = 280;
				break;
			case "C1":
				height = 160;
				break;
			case "P2S":
				height = 100;
				break;
			case "P2":
				height = 280;
				break;
		}
		return height;
	}

	/**
	 * Any device name not listed maps to the default model name.
	 */
	public static String parseModelName(String devName) {
		String name;
		switch (devName){
			case "Lanlavo_P1":
				name = "P1";
				break;
			case "Lanlavo_P2":
				name = "P2";
				break;
			case "Lanlavo_T1":
				name = "T1";
				break;
			case "Lanlavo_C1":
				name = "C1";
				break;
			case "Lanlavo_C1M":
				name = "C1M";
				break;
			case "Lanlavo_P2S":
				name = "P2S";
				break;
			default:
				name = "P1";
				break;
		}
		return name;
	}

	/**
	 * Bytes per row times a per-model row count; a type-1 connection adds one byte per row.
	 * Example: code 81 has 384 / 8 = 48 bytes, 49 over type 1, times 40 gives 1920 or 1960.
	 * Unknown models use 63 * 32 = 2016 whatever the connection type.
	 */
	public static int getChunkSize(String model){
		int size;
		int bytesPerRow = getBytesPerRow(model);
		int connectionType = BluetoothManager2.getInstance().getConnectionType();
		if(connectionType == 1){
			bytesPerRow++;
		}

		int code = getModelCode(model);
		switch (code){
			case 85:
				size = bytesPerRow * 252;
				break;
			case 68:
				size = bytesPerRow * 13;
				break;
			case 82:
				size = bytesPerRow * 6;
				break;
			case 81:
				size = bytesPerRow * 40;
				break;
			default:
				size = 63 * 32;
				break;
		}

		return size;
	}


	/**
	 * Width is looked up here rather than through getPrintWidth, so an unknown code gets 384
	 * pixels, or 48 bytes, not -1.
	 */
	public static int getBytesPerRow(String model){
		int bytes;
		int code = getModelCode(model);
		int width;
		switch (code){
			case 68:
				width = 1248;
				break;
			case 85:
				width = 64;
				break;
			case 82:
				width = 576;
				break;
			default:
				width = 384; // unknown models fall back to 384
				break;
		}
		bytes = width / 8;
		return bytes;
	}
}
