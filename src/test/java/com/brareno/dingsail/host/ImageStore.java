package com.brareno.dingsail.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's image store ("media") for the host and the tests: the pictures the device holds,
 * answered to queries as MediaStore's image table (id, date added, file path), newest first. It
 * stores nothing that the app inserts.
 */
public class ImageStore extends ContentProvider {

    private static final List<File> sImages = new ArrayList<>();

    /**
     * Adds a picture file to the store, as the newest.
     */
    public static void add(File image) {
        sImages.add(image);
    }

    public static void clear() {
        sImages.clear();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection : new String[]{MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.DATE_ADDED, MediaStore.Images.Media.DATA};
        MatrixCursor cursor = new MatrixCursor(columns);
        for (int i = sImages.size() - 1; i >= 0; i--) {
            File image = sImages.get(i);
            Object[] row = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                if (MediaStore.Images.Media.DATA.equals(columns[c])) {
                    row[c] = image.getAbsolutePath();
                } else if (MediaStore.Images.ImageColumns.DATE_ADDED.equals(columns[c])) {
                    row[c] = image.lastModified() / 1000;
                } else {
                    row[c] = i + 1;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
