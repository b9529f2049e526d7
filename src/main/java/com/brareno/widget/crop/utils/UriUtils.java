package com.brareno.widget.crop.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

/**
 * Finds the file behind a uri, for the file-path APIs (such as ExifInterface) that Utils uses.
 */
public class UriUtils {

    /**
     * A file uri gives its path; a content uri gives the file named in its DATA column, when the
     * provider has one. Anything else gives null.
     */
    @Nullable
    public static File getFileFromUri(@NonNull Context context, @Nullable Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            String path = uri.getPath();
            return TextUtils.isEmpty(path) ? null : new File(path);
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String[] columns = {MediaStore.MediaColumns.DATA};
            try (Cursor cursor = context.getContentResolver().query(uri, columns, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    String path = index < 0 ? null : cursor.getString(index);
                    return TextUtils.isEmpty(path) ? null : new File(path);
                }
            } catch (RuntimeException e) {
                // Providers without a DATA column, or without read access, have no file to give.
                return null;
            }
        }
        return null;
    }
}
