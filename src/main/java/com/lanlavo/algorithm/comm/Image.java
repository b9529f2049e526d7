/*
 * Copies an Android Bitmap's dimensions and raw pixel bytes into a plain holder object built by
 * newInstance.
 */
package com.lanlavo.algorithm.comm;

import android.graphics.Bitmap;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class Image {

    //视图宽度
    public int width;
    //视图长度
    public int height;
    //字节总数
    public int byteCount;
    //视图类型
    public int type;
    //视图数据
    public byte[] imgBytes;

    //创建Img
    public static Image newInstance(Bitmap bitmap) {

        // A null or recycled bitmap yields null instead of an Image, so callers must check the
        // result.
        if (bitmap == null || bitmap.isRecycled()) {

            return null;

        }

        Image image = new Image();

        image.width = bitmap.getWidth();
        image.height = bitmap.getHeight();
        image.type = 0;
        image.byteCount = bitmap.getByteCount();
        // The buffer is sized to getByteCount, so copyPixelsToBuffer fills it exactly;
        // buffer.array() returns that heap array, and clear() afterwards only resets the position.
        ByteBuffer buffer = ByteBuffer.allocate(image.byteCount);
        bitmap.copyPixelsToBuffer(buffer);
        image.imgBytes = buffer.array();
        ((Buffer) buffer).clear();

        return image;

    }

}
