package HPRTAndroidSDK.utils;

import android.graphics.Bitmap;

import common.util.ImageMath;

/**
 * Stand-in for the printer SDK's image conversions, done for real on the pixels: dithering a
 * picture into printable black and white, a plain threshold for text, and a "scan" filter that
 * evens out the lighting of a photographed page. Results are new ARGB_8888 bitmaps; transparent
 * pixels count as white paper.
 */
public final class ImageUtil {

    private static final int WHITE = 0xffffffff;
    private static final int BLACK = 0xff000000;

    private ImageUtil() {
    }

    /**
     * Black-and-white rendering of the grey levels. With a threshold map (a dither matrix whose
     * n entries are the levels 0..n-1) it is an ordered dither; without one, Floyd-Steinberg error
     * diffusion.
     */
    public static Bitmap convertToGrayBmp(Bitmap bitmap, int[][] thresholdMap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] grey = greyLevels(bitmap);
        int[] out = new int[width * height];
        if (thresholdMap != null && thresholdMap.length > 0 && thresholdMap[0].length > 0) {
            int rows = thresholdMap.length;
            int cols = thresholdMap[0].length;
            int levels = rows * cols;
            for (int y = 0; y < height; y++) {
                int[] mapRow = thresholdMap[y % rows];
                for (int x = 0; x < width; x++) {
                    int threshold = (2 * mapRow[x % cols] + 1) * 256 / (2 * levels);
                    out[y * width + x] = grey[y * width + x] < threshold ? BLACK : WHITE;
                }
            }
        } else {
            int[] error = new int[(width + 2) * 2];
            for (int y = 0; y < height; y++) {
                int cur = (y & 1) * (width + 2);
                int next = ((y + 1) & 1) * (width + 2);
                for (int i = 0; i < width + 2; i++) {
                    error[next + i] = 0;
                }
                for (int x = 0; x < width; x++) {
                    int value = grey[y * width + x] + error[cur + x + 1] / 16;
                    int target = value < 128 ? 0 : 255;
                    out[y * width + x] = target == 0 ? BLACK : WHITE;
                    int diff = value - target;
                    error[cur + x + 2] += diff * 7;
                    error[next + x] += diff * 3;
                    error[next + x + 1] += diff * 5;
                    error[next + x + 2] += diff;
                }
            }
        }
        return toBitmap(out, width, height);
    }

    /**
     * Pixels whose grey level is above the threshold become white, the others black.
     */
    public static Bitmap convertToBinary(Bitmap bitmap, float threshold) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] grey = greyLevels(bitmap);
        int[] out = new int[width * height];
        for (int i = 0; i < out.length; i++) {
            out[i] = grey[i] > threshold ? WHITE : BLACK;
        }
        return toBitmap(out, width, height);
    }

    /**
     * Evens out the light over a photographed page: each pixel is divided by the local paper
     * brightness (the brightest grey of the surrounding blocks, interpolated between block
     * centres), so the paper turns white and the ink keeps its contrast. Mode 1 keeps the colours;
     * any other mode (the app passes 2) gives grey.
     */
    public static Bitmap getScanFilterImg(Bitmap bitmap, int mode) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        int[] grey = new int[argb.length];
        for (int i = 0; i < argb.length; i++) {
            argb[i] = overWhite(argb[i]);
            grey[i] = ImageMath.luminance(argb[i]);
        }

        int block = Math.max(8, Math.min(width, height) / 16);
        int bw = (width + block - 1) / block;
        int bh = (height + block - 1) / block;
        int[] blockMax = new int[bw * bh];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int b = (y / block) * bw + x / block;
                if (grey[y * width + x] > blockMax[b]) {
                    blockMax[b] = grey[y * width + x];
                }
            }
        }

        int[] out = new int[argb.length];
        for (int y = 0; y < height; y++) {
            float fy = Math.max(0f, Math.min(bh - 1f, (y + 0.5f) / block - 0.5f));
            int y0 = (int) fy;
            int y1 = Math.min(bh - 1, y0 + 1);
            float ty = fy - y0;
            for (int x = 0; x < width; x++) {
                float fx = Math.max(0f, Math.min(bw - 1f, (x + 0.5f) / block - 0.5f));
                int x0 = (int) fx;
                int x1 = Math.min(bw - 1, x0 + 1);
                float tx = fx - x0;
                float top = blockMax[y0 * bw + x0] * (1 - tx) + blockMax[y0 * bw + x1] * tx;
                float bottom = blockMax[y1 * bw + x0] * (1 - tx) + blockMax[y1 * bw + x1] * tx;
                float paper = Math.max(1f, top * (1 - ty) + bottom * ty);
                int i = y * width + x;
                if (mode == 1) {
                    int c = argb[i];
                    int r = scale((c >> 16) & 0xff, paper);
                    int g = scale((c >> 8) & 0xff, paper);
                    int b = scale(c & 0xff, paper);
                    out[i] = 0xff000000 | (r << 16) | (g << 8) | b;
                } else {
                    int v = scale(grey[i], paper);
                    out[i] = 0xff000000 | (v << 16) | (v << 8) | v;
                }
            }
        }
        return toBitmap(out, width, height);
    }

    private static int scale(int value, float paper) {
        return Math.min(255, Math.round(value * 255f / paper));
    }

    /**
     * The grey level of every pixel, composited over white paper.
     */
    private static int[] greyLevels(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = ImageMath.luminance(overWhite(pixels[i]));
        }
        return pixels;
    }

    private static int overWhite(int argb) {
        int a = (argb >>> 24) & 0xff;
        if (a == 0xff) {
            return argb;
        }
        int r = (((argb >> 16) & 0xff) * a + 255 * (255 - a)) / 255;
        int g = (((argb >> 8) & 0xff) * a + 255 * (255 - a)) / 255;
        int b = ((argb & 0xff) * a + 255 * (255 - a)) / 255;
        return 0xff000000 | (r << 16) | (g << 8) | b;
    }

    private static Bitmap toBitmap(int[] pixels, int width, int height) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }
}
