/*
 * Only matToBitmap without an alpha option is offered; OpenCV's Android Utils also has bitmapToMat
 * and a matToBitmap that can premultiply alpha.
 */
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

/**
 * Stand-in for OpenCV's Android bitmap conversion, done by copying pixels between the Mat and the
 * Bitmap. The Mat holds 8-bit pixels with 1 (grey), 3 (RGB) or 4 (RGBA) channels.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * The bitmap must have the Mat's size and be mutable, in ARGB_8888 or RGB_565.
     */
    public static void matToBitmap(Mat mat, Bitmap bitmap) {
        int width = mat.cols();
        int height = mat.rows();
        if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
            throw new IllegalArgumentException("bitmap is " + bitmap.getWidth() + "x" + bitmap.getHeight()
                    + ", mat is " + width + "x" + height);
        }
        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888 && bitmap.getConfig() != Bitmap.Config.RGB_565) {
            throw new IllegalArgumentException("bitmap config " + bitmap.getConfig());
        }
        if (mat.depth() != CvType.CV_8U) {
            throw new IllegalArgumentException("mat type " + CvType.typeToString(mat.type()));
        }
        int channels = mat.channels();
        if (channels != 1 && channels != 3 && channels != 4) {
            throw new IllegalArgumentException("mat channels " + channels);
        }
        byte[] data = new byte[width * height * channels];
        Mat continuous = mat.isContinuous() ? mat : mat.clone();
        continuous.get(0, 0, data);
        int[] pixels = new int[width * height];
        for (int i = 0, p = 0; i < pixels.length; i++, p += channels) {
            int r;
            int g;
            int b;
            int a = 0xff;
            if (channels == 1) {
                r = g = b = data[p] & 0xff;
            } else {
                r = data[p] & 0xff;
                g = data[p + 1] & 0xff;
                b = data[p + 2] & 0xff;
                if (channels == 4) {
                    a = data[p + 3] & 0xff;
                }
            }
            pixels[i] = (a << 24) | (r << 16) | (g << 8) | b;
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (continuous != mat) {
            continuous.release();
        }
    }
}
