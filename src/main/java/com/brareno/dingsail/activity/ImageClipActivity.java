/*
 * Lets the user crop an image and returns the crop as Base64 JPEG text, which getData reads from
 * the result intent. The input is either a file path, decoded on the background LoadImageTask, or
 * a Bitmap carried in the intent; with neither, the activity finishes. Confirming in the bar runs
 * onClipComplete, which takes a 256 clip from the ZoomImageView, compresses it at quality 70 and
 * sets RESULT_OK.
 */
package com.brareno.dingsail.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;

import butterknife.BindView;

import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.R;
import com.brareno.dingsail.bar.BackFinishBar;
import com.brareno.dingsail.widget.ZoomImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;

public class ImageClipActivity extends ButterKnifeActivity {
    private static final String KEY_FILE = "file";
    private static final String KEY_IMAGE_DATA = "image-data";
    private static final String KEY_DATA = "data";
    @BindView(R.id.image)
    ZoomImageView mImageView;
    private LoadImageTask mTask;

    public static Intent createIntent(Context context, File file) {
        Intent intent = new Intent(context, ImageClipActivity.class);
        intent.putExtra(KEY_FILE, file.getAbsolutePath());
        return intent;
    }

    public static Intent createIntent(Context context, Bitmap bitmap) {
        Intent intent = new Intent(context, ImageClipActivity.class);
        // The whole bitmap is parcelled into the intent, so its size counts against the binder
        // transaction limit.
        intent.putExtra(KEY_IMAGE_DATA, bitmap);
        return intent;
    }

    public static String getData(Intent intent) {
        return intent.getStringExtra(KEY_DATA);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBar(BackFinishBar.create(R.string.clip, R.string.confirm, this::onBackPressed, () -> onClipComplete()));
        String imageFile = getIntent().getStringExtra(KEY_FILE);
        // The file path is checked first, so when both extras are present the bitmap extra is
        // ignored.
        Bitmap image = getIntent().getParcelableExtra(KEY_IMAGE_DATA);
        if (imageFile != null) {
            if (mTask == null) {
                (mTask = new LoadImageTask(this, imageFile)).start();
            }
        } else {
            if (image != null) {
                mImageView.setImageBitmap(image);
            } else {
                finish();
            }
        }
    }

    private void onClipComplete() {
        Bitmap bitmap = mImageView.getClipBitmap(256);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, outputStream);
        // Recycled right after compressing, so the bitmap must not be used past this line.
        bitmap.recycle();
        // The CRLF flag without NO_WRAP wraps the encoded text into lines ending in \r\n.
        String data = Base64.encodeToString(outputStream.toByteArray(), Base64.CRLF);
        Intent intent = new Intent();
        intent.putExtra(KEY_DATA, data);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_image_clip;
    }

    /**
     * Holds only a weak reference, so an activity closed during decoding can still be collected.
     */
    private static class LoadImageTask extends Thread {
        private final String mImageFile;
        private final WeakReference<ImageClipActivity> mHost;

        private LoadImageTask(ImageClipActivity host, String file) {
            mImageFile = file;
            mHost = new WeakReference<>(host);
        }

        @Override
        public void run() {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Full resolution at 2 bytes per pixel: a 4000x3000 photo takes about 24 MB instead of
            // the 48 MB that ARGB_8888 would need.
            options.inSampleSize = 1;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(mImageFile, options);
            ImageClipActivity host = mHost.get();
            // If decoding returns null or the activity is gone, nothing happens and the view stays
            // empty.
            if (host != null && bitmap != null) {
                // View changes must run on the UI thread; mTask is cleared there once the image is
                // set.
                host.runOnUiThread(() -> {
                    host.mImageView.setImageBitmap(bitmap);
                    host.mTask = null;
                });
            }
        }
    }
}
