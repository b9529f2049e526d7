package com.lanlavo.sdk.util;

/**
 * Holds the print data of the job being sent (the compressed raster that PrintCompressTask made),
 * so that the packets can be cut from it and sent again when the printer asks for them.
 */
public final class PrintDataCache {

    private static volatile byte[] sData;

    private PrintDataCache() {
    }

    public static void set(byte[] data) {
        sData = data;
    }

    public static byte[] get() {
        return sData;
    }

    public static void clear() {
        sData = null;
    }
}
