/*
 * Static image helpers with no shared state. saveImage compresses a bitmap into a target uri,
 * copies selected EXIF tags from the source with copyExifInfo, then refreshes the MediaStore size
 * with updateGalleryInfo. Rotation lookups return degrees, from either the MediaStore orientation
 * column or a file's EXIF tag, and getMaxSize reports a size bound from the GL texture limit.
 */
package com.brareno.widget.crop.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.opengl.GLES10;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Utils {

    /**
     * Fallback returned by getMaxSize when the GL query yields no positive value; SIZE_LIMIT is
     * the cap above it.
     */
    private static final int SIZE_DEFAULT = 2048;
    private static final int SIZE_LIMIT = 4096;

    /**
     * 保存图片到 uri
     *
     * @param context       上下文
     * @param bitmap        要保存的图片
     * @param inputUri      原始图片的 uri,  可能为空, 用于 copy exif 信息
     * @param saveUri       不能为空，因为不知道文件是 png 格式,jpg 格式还是 webp 格式， 交给上层判断
     * @param compressFormat 压缩格式
     * @param compressQuality 压缩质量
     * @return 保存后的图片 uri
     * @throws IOException the io exception
     * @throws IllegalStateException 参数错误
     */
    public static Uri saveImage(@NonNull Context context,
                                @NonNull Bitmap bitmap,
                                @Nullable Uri inputUri,
                                @NonNull Uri saveUri,
                                @NonNull Bitmap.CompressFormat compressFormat,
                                @IntRange(from = 0, to = 100) int compressQuality)
            throws IOException, IllegalStateException {
        // The @NonNull annotation is not checked at runtime, so a null target is rejected here
        // with IllegalStateException before any stream is opened.
        if (saveUri == null) {
            throw new IllegalStateException("uri 不能为 null!");
        }

        OutputStream out = null;
        try {
            out = context.getContentResolver().openOutputStream(saveUri);
            bitmap.compress(compressFormat, compressQuality, out);
            // The EXIF and gallery steps run only after compress returns; copyExifInfo only prints
            // its IOException, so an EXIF read or write error does not fail the save.
            copyExifInfo(context, inputUri, saveUri, bitmap.getWidth(), bitmap.getHeight());
            updateGalleryInfo(context, saveUri);
        } finally {
            // Close failures are printed rather than thrown, so they cannot replace an exception
            // already leaving the try block.
            if (out != null) {
                try {
                    out.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        return saveUri;
    }

    /**
     * 将 inputUri 中的 exif 信息拷贝到 saveUri
     * @param context 上下文
     * @param inputUri 用于赋值 exif 信息的图片 uri
     * @param saveUri 拷贝信息后的图片 uri
     * @param width 图片的宽
     * @param height 图片的高
     */
    public static void copyExifInfo(@NonNull Context context,
                                    @Nullable Uri inputUri,
                                    @Nullable Uri saveUri,
                                    int width, int height) {
        // Tags are read from one file and written to the other, so both uris are required; a null
        // inputUri simply skips the EXIF step.
        if (inputUri == null || saveUri == null) {
            return;
        }

        try {
            File inputFile = UriUtils.getFileFromUri(context, inputUri);
            File saveFile = UriUtils.getFileFromUri(context, saveUri);
            // A uri that UriUtils cannot map to a file also ends the copy silently, since
            // ExifInterface here works on file paths.
            if (inputFile == null || saveFile == null)  {
                return;
            }
            String inputPath = inputFile.getAbsolutePath();
            String savePath = saveFile.getAbsolutePath();

            ExifInterface inputExif = new ExifInterface(inputPath);
            ExifInterface outputExif = new ExifInterface(savePath);

            List<String> attributes = new ArrayList<>();
            attributes.add("DateTime");
            attributes.add("Flash");
            attributes.add("FocalLength");
            attributes.add("GPSAltitude");
            attributes.add("GPSAltitudeRef");
            attributes.add("GPSDateStamp");
            attributes.add("GPSLatitude");
            attributes.add("GPSLatitudeRef");
            attributes.add("GPSLongitude");
            attributes.add("GPSLongitudeRef");
            attributes.add("GPSProcessingMethod");
            attributes.add("GPSTimeStamp");
            attributes.add("Make");
            attributes.add("Model");
            attributes.add("WhiteBalance");
            attributes.add("ExposureTime");
            attributes.add("FNumber");
            attributes.add("ISOSpeedRatings");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                attributes.add("DateTimeDigitized");
                attributes.add("SubSecTime");
                attributes.add("SubSecTimeDigitized");
                attributes.add("SubSecTimeOriginal");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                attributes.add("FNumber");
                attributes.add("ISOSpeedRatings");
                attributes.add("SubSecTimeDigitized");
                attributes.add("SubSecTimeOriginal");
            }
            for (String attribute : attributes) {
                String value = inputExif.getAttribute(attribute);
                // Only non-empty source values are written, so a tag missing from the source
                // leaves the saved file's value untouched.
                if (!TextUtils.isEmpty(value)) {
                    outputExif.setAttribute(attribute, value);
                }
            }
            // The dimensions come from the bitmap given to saveImage, so a cropped image records
            // its new size rather than the source size.
            outputExif.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, String.valueOf(width));
            outputExif.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, String.valueOf(height));
            // Orientation is overwritten with 0, so getExifRotation(File) on the saved file
            // returns 0 degrees.
            outputExif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(0));
            // Writes the collected tags back into the saved file; an IOException here is printed
            // and swallowed.
            outputExif.saveAttributes();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新 uri 文件的信息
     *
     * @param context the context
     * @param uri     要更新文件的 uri
     */
    public static void updateGalleryInfo(@NonNull Context context, @NonNull Uri uri) {
        // Only content uris are updated; file and other schemes return without touching the
        // resolver.
        if (!"content".equals(uri.getScheme())) {
            return;
        }

        ContentValues values = new ContentValues();
        // SIZE is filled only when the uri resolves to an existing file; otherwise the update is
        // issued with empty values.
        File file = UriUtils.getFileFromUri(context, uri);
        if (file != null && file.exists()) {
            values.put(MediaStore.Images.Media.SIZE, file.length());
        }

        context.getContentResolver().update(uri, values, null, null);
    }

    public static int getExifOrientation(Context context, Uri uri) {
        return uri.getAuthority() != null && uri.getAuthority().toLowerCase().endsWith("media") ? getExifRotation(context, uri) : getExifRotation(UriUtils.getFileFromUri(context, uri));
    }

    public static int getExifRotation(Context context, Uri currentImageUri) {
        // The MediaStore orientation column already holds degrees, so unlike the file variant no
        // code mapping is applied.
        String[] columns = new String[]{MediaStore.Images.ImageColumns.ORIENTATION};
        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(currentImageUri, columns, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return 0;
            }

            return cursor.getInt(0);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
    }

    public static int getExifRotation(File imageFile) {
        if (imageFile == null) {
            return 0;
        }

        try {
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            // A missing tag reads as the default 0, which maps to 0 degrees.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            return getRotateDegreeFromOrientation(orientation);
        } catch (IOException ignored) {
        }

        return 0;
    }

    public static int getMaxSize() {
        int[] maxSize = new int[1];
        // Writes the GL limit into the array; if nothing is written the array keeps its initial 0.
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
        // For example a reported 8192 gives min(8192, 4096) = 4096, a reported 2048 gives 2048,
        // and 0 gives SIZE_DEFAULT, 2048.
        return maxSize[0] > 0 ? Math.min(maxSize[0], SIZE_LIMIT) : SIZE_DEFAULT;
    }

    public static int getRotateDegreeFromOrientation(int orientation) {
        // Maps EXIF codes 6, 3 and 8 to 90, 180 and 270 degrees; every other code, including flips
        // and undefined, gives 0.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }
}
