/*
 * Static helpers for the little-endian byte layouts the printer code uses: reading and writing 16-
 * and 32-bit values, joining, splitting and copying arrays, and formatting a three-byte version.
 * Bounds are checked only by array indexing and System.arraycopy, which throw on bad offsets or
 * lengths.
 */
package com.lanlavo.sdk.btclient.btcomm;

import com.lanlavo.sdk.util.LogTags;

public class ByteUtils {

	private static final String TAG = LogTags.tag(ByteUtils.class);

	/**
	 * 字节的无符号值
	 */
	public static int toUnsigned(byte b){
		return b & 0xFF;
	}

	/**
	 * Low byte first: {0x34, 0x12} at offset 0 reads as 0x1234 = 4660.
	 */
	public static int readUint16(byte[] buf, int offset) {
		return (buf[offset] & 0xff) | ((buf[offset+1] & 0xff) << 8);
	}

	/**
	 * Prints the first three bytes as signed values joined by dots, e.g. {1, 2, 3} gives "1.2.3".
	 */
	public static String versionToString(byte[] version) {
		return (int)version[0] + "." + (int)version[1] + "." + (int)version[2];
	}

	public static byte[] toBytes16(int number) {
		byte[] bytes = new byte[2];
		bytes[0] = (byte)(number & 0xff);
		bytes[1] = (byte)((number>>8) & 0xff);
		return bytes;
	}

	/**
	 * When one side is null the other array itself is returned, not a copy; both null gives null.
	 */
	public static byte[] concat(byte[] first, byte[] second) {
		if (first == null) {
			return second;
		}
		if (second == null) {
			return first;
		}
		byte[] newBytes = new byte[first.length + second.length];
		System.arraycopy(first, 0, newBytes, 0, first.length);
		System.arraycopy(second, 0, newBytes, first.length, second.length);
		return newBytes;
	}

	/**
	 * Returns source[start, start+len) and everything after it; bytes before start are dropped.
	 * Splitting 30 bytes at 0 with len 13 gives arrays of 13 and 17.
	 */
	public static byte[][] split(byte[] source, int start, int len) {
		byte[] first = new byte[len];
		System.arraycopy(source, start, first, 0, len);

		byte[] second = new byte[source.length - start - len];
		System.arraycopy(source, start + len, second, 0, second.length);

		byte[][] result = new byte[][] {first, second};
		return result;
	}

	public static int readInt32(byte[] array, int offset) {
		return (array[offset] & 0xff) |
				((array[offset + 1] & 0xff) << 8) |
				((array[offset + 2] & 0xff) << 16) |
				((array[offset + 3] & 0xff) << 24);
	}

	public static byte[] toBytes32(int number) {
		byte[] buf = new byte[4];
		buf[0] = (byte)(number & 0xff);
		buf[1] = (byte)((number >> 8) & 0xff);
		buf[2] = (byte)((number >> 16) & 0xff);
		buf[3] = (byte)((number >> 24) & 0xff);
		return buf;
	}

	public static byte[] copyRange(byte[] source, int start, int length) {
		byte[] data = new byte[length];
		System.arraycopy(source, start, data, 0, data.length);
		return data;
	}
}
