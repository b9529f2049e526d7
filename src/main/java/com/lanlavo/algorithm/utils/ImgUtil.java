/*
 * Java front end to a native image library, loaded once when the class loads. It maps device codes
 * onto the type and width arguments that the native binarization and print-suitability routines
 * take.
 */
package com.lanlavo.algorithm.utils;

import com.lanlavo.algorithm.comm.Image;

public class ImgUtil {

    public static final int THRESH_BINARY = 1;
    public static final int THRESH_BINARY_INV = 2;
    public static final int THRESH_OTSU = 4;

    static {
        // Loading in a static block ensures the library is present before any native method here
        // can run.
        System.loadLibrary("img_proc_core");
    }

    //二值化
    public static byte[] threshold(Image img, byte[] imgBytes, int type, int thresh) {
        // Fixes maxValue at 255, the full byte range, for the native threshold call.
        return threshold(img, imgBytes, type, 255, thresh);
    }

    private static native int textSuitablePrint(Image image, byte[] textBytes, int type, int printWidth);

    private static native byte[] threshold(Image image, byte[] textBytes, int type, int maxValue, int thresh);

    private static native byte[] wordBinary(Image image, byte[] textBytes, int type);

    public static byte[] wordTextBinary(Image image, byte[] textBytes, int style) {

        // Style 68 selects type 2, 82 selects type 1, and any other value keeps 0.
        int type = 0;

        //按设备类型选择二值化方式
        if (style == 68) {
            type = 2;
        } else if (style == 82) {
            type = 1;
        }

        return wordBinary(image, textBytes, type);
    }

    public static int isSuitableForPrint(byte[] imgBytes, Image img, int paperType) {

        int type = THRESH_BINARY;

        // Defaults are width 384 with type THRESH_BINARY; code 68 gives 1248 and 82 gives 576,
        // while any other code keeps 384 but drops the type to 0.
        int printWidth = 384;

        //按设备类型选择打印宽度
        if (paperType == 68) {

            printWidth = 1248;

        } else if (paperType == 82) {

            printWidth = 576;

        } else {

            type = 0;

        }

        return textSuitablePrint(img, imgBytes, type, printWidth);

    }

}
