/*
 * Lets the user crop, rotate and confirm an image from a file path, then writes the crop to a JPEG
 * and passes it on to OpenCvActivity for a further choice. onConfirm compresses through Luban, and
 * the success callback writes the bitmap and starts OpenCvActivity for a result; onActivityResult
 * forwards that result to this activity's caller and finishes. The cancel button and the back key
 * set RESULT_OK with no data, while take-again finishes without setting a result. Callers read the
 * forwarded value with getData.
 */
package com.brareno.dingsail.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.App;
import com.brareno.dingsail.R;
import com.brareno.dingsail.dialog.ResultIndicator;
import com.brareno.util.$;
import com.brareno.widget.crop.CropImageView;
import com.brareno.widget.crop.mode.RotateAngle;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class CropActivity extends ButterKnifeActivity {
    public static final String KEY_DATA = "key-data";

    private static final String KEY_IMAGE = "key-image";
    private static final String KEY_SUBJECT = "key-subject";

    /**
     * Request code for OpenCvActivity; onActivityResult acts only on results that carry it.
     */
    private static final int REQUEST_CODE_PICTURE_OPENCV = 0x11;

    /**
     * Builds the same extras as startResult, for callers that start the activity themselves.
     */
    public static Intent createIntent(Context context, String imagePath, String subject) {
        return new Intent(context, CropActivity.class)
                .putExtra(KEY_SUBJECT, subject)
                .putExtra(KEY_IMAGE, imagePath);
    }

    public static void startResult(Activity context, String imagePath, String subject, int requestCode) {
        context.startActivityForResult(new Intent(context, CropActivity.class)
                .putExtra(KEY_IMAGE, imagePath)
                .putExtra(KEY_SUBJECT, subject), requestCode);
    }

    /**
     * data must be non-null; back and cancel return RESULT_OK with a null Intent, so callers
     * should check for that before calling this.
     */
    public static String getData(Intent data) {
        return data.getStringExtra(KEY_DATA);
    }

    @BindView(R.id.content)
    CropImageView mCropImage;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_crop;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Hides the navigation and status bars; the sticky immersive flag, which lets swiped-in
        // bars hide again, is added only from KitKat, where it first exists.
        p.systemUiVisibility |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        p.systemUiVisibility |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            p.systemUiVisibility |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        getWindow().setAttributes(p);

        String filePath = getIntent().getStringExtra(KEY_IMAGE);
        // Without a path there is nothing to crop, so the screen closes, and the return keeps the
        // load from running on a finishing activity.
        if (TextUtils.isEmpty(filePath)) {
            finish();
            return;
        }

        mCropImage.load(Uri.fromFile($.newFile(filePath)));
    }

    @OnClick(R.id.confirm)
    public void onConfirm() {

        Bitmap bitmap = mCropImage.getCropBitmap();
        // A null bitmap means there is no crop area, so nothing is shown as busy and no file is
        // touched.
        if (bitmap == null) {
            showToast("没有选择到内容");
            return;
        }
        ResultIndicator.show(this);

        File dir = App.shared().getImageCache();
        $.deleteDir(dir, false);

        // The name is the current time in milliseconds plus "_search.jpg", so a clock value of
        // 1234 gives 1234_search.jpg and repeated confirms don't collide.
        String fileName = System.currentTimeMillis() + "_search.jpg";
        File file = new File(dir, fileName);

        // Luban leaves files under 100 KB uncompressed and writes its output into the same cache
        // directory.
        Luban.with(this)
                .load(file)
                .ignoreBy(100)
                .setTargetDir(dir.getAbsolutePath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {

                        // Inside this callback, file is the parameter, Luban's output, which
                        // shadows the outer file; the cropped bitmap is written over it below,
                        // after the indicator is already hidden.
                        ResultIndicator.hide(CropActivity.this);
                        try {
                            File jpgFile = new File(dir, System.currentTimeMillis() + ".jpg");
                            // If createNewFile returns false and the file does not exist, nothing
                            // is written and OpenCvActivity is not started.
                            if (jpgFile.exists() || jpgFile.createNewFile()) {
                                // Quality 100 is the highest JPEG quality. The crop written here
                                // and its black-and-white copy in jpgFile go to OpenCvActivity,
                                // whose choice onActivityResult hands back under KEY_DATA.
                                FileOutputStream out = new FileOutputStream(file);
                                try {
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                } finally {
                                    out.close();
                                }
                                OpenCvActivity.startResult(CropActivity.this, file.getAbsolutePath(),
                                        jpgFile.getAbsolutePath(), REQUEST_CODE_PICTURE_OPENCV);
                            }
                        } catch (FileNotFoundException e) {
                            // Write failures are only logged, so the user stays on the crop screen
                            // with no message.
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The indicator is hidden on both the success and error paths.
                        ResultIndicator.hide(CropActivity.this);
                        showToast("压缩失败");
                    }
                }).launch();
    }

    @OnClick(R.id.rotation_image)
    public void onRotation() {
        // Each tap turns the image by 90 degrees, so four taps bring it back to the start.
        mCropImage.rotateImage(RotateAngle.ROTATE_90D);
    }

    @OnClick(R.id.take_again)
    public void onTakeAgain() {
        // No setResult call here, so the caller gets RESULT_CANCELED.
        finish();
    }

    @OnClick({R.id.cancel})
    @Override
    public void onBackPressed() {
        // The cancel button is bound to this method too, so both return RESULT_OK with no data;
        // callers tell this case apart by the null Intent.
        setResult(Activity.RESULT_OK, null);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled OpenCvActivity leaves this screen open so the user can crop again.
        if (requestCode == REQUEST_CODE_PICTURE_OPENCV && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                setResult(Activity.RESULT_OK, data);
            }
            // Finishes even when data is null; then no result has been set and the caller gets
            // RESULT_CANCELED.
            finish();
        }
    }
}
