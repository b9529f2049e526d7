package common.util;

import android.graphics.Bitmap;

/**
 * Stand-in for the printer SDK's image helpers: the print width in dots of the connected printer
 * (384 for a 58 mm head until a printer says otherwise), scaling to it, and the packing of a
 * black-and-white bitmap into printer raster bytes.
 */
public final class PrintImageUtil {

    private static volatile int sPrintWidth = 384;

    private PrintImageUtil() {
    }

    public static int getPrintWidth() {
        return sPrintWidth;
    }

    public static void setPrintWidth(int width) {
        sPrintWidth = width;
    }

    /**
     * Scales to the width keeping the aspect ratio (height at least 1); a bitmap already that wide,
     * or a width below 1, gives the bitmap itself.
     */
    public static Bitmap scaleToWidth(Bitmap bitmap, int width) {
        if (bitmap == null || width < 1 || bitmap.getWidth() == width) {
            return bitmap;
        }
        int height = Math.max(1, Math.round(bitmap.getHeight() * (float) width / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * One bit per pixel, rows top to bottom, each row padded to whole bytes, the leftmost pixel in
     * the highest bit; a set bit is a dark pixel (luminance below 128 on an opaque pixel), which
     * the head burns.
     */
    public static byte[] bitmapToPrintBytes(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int bytesPerRow = (width + 7) / 8;
        byte[] out = new byte[bytesPerRow * height];
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            bitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                int c = row[x];
                if (((c >>> 24) & 0xff) >= 128 && ImageMath.luminance(c) < 128) {
                    out[y * bytesPerRow + (x >> 3)] |= (byte) (0x80 >> (x & 7));
                }
            }
        }
        return out;
    }
}
