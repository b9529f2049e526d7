/*
 * Turns an image file into a black-and-white version with OpenCV and lets the user choose between
 * the original and the processed copy. The caller passes both paths through startResult; onCreate
 * sets up OpenCV, then dealImage reads the original, converts it to grayscale, smooths it with a
 * bilateral filter, applies adaptive mean thresholding and writes the result to the result path.
 * The select toggle switches the preview between the two files, and confirm returns the chosen
 * path under "key-data" with RESULT_OK, while back deletes both files.
 */
package com.brareno.dingsail.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.R;
import com.brareno.util.$;

import java.io.File;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

public class OpenCvActivity extends ButterKnifeActivity {

    /**
     * Extra keys shared by startResult and the two path getters.
     */
    private static String KEY_PATH_ORG = "key-path_org";
    private static String KEY_PATH_RESULT = "key-path_result";
    /**
     * The chosen path arrives in the caller's onActivityResult under requestCode.
     */
    public static void startResult(Activity context, String pathOrg, String pathResult, int requestCode) {
        context.startActivityForResult(new Intent(context, OpenCvActivity.class)
                .putExtra(KEY_PATH_ORG, pathOrg)
                .putExtra(KEY_PATH_RESULT, pathResult), requestCode);
    }

    @BindView(R.id.cv_image) AppCompatImageView mImage;
    @BindView(R.id.cv_select) AppCompatImageView mSelect;

    /**
     * Logs success; any other status is left to the base class handling.
     */
    private BaseLoaderCallback mLoaderCallback =  new BaseLoaderCallback(this) {
        @Override
        public void onManagerConnected(int status) {
            switch (status) {
                case LoaderCallbackInterface.SUCCESS: {
                    Log.i("TAG", "OpenCV loaded successfully");
                } break;
                default: {
                    super.onManagerConnected(status);
                } break;
            }
        }
    };

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_open_cv;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initDebug tries the library bundled in the package; if that fails, loading goes to the
        // OpenCV Manager asynchronously, otherwise the callback is called directly, so both paths
        // report through mLoaderCallback.
        if (!OpenCVLoader.initDebug()) {
            Log.d("TAG", "Internal OpenCV library not found. Using OpenCV Manager for initialization");
            OpenCVLoader.initAsync("4.1.0", this, mLoaderCallback);
        } else {
            Log.d("TAG", "OpenCV library found inside package. Using it!");
            mLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
        }

        // Unselected means the original is chosen, matching the first preview set in dealImage.
        mSelect.setSelected(false);
        dealImage(getOrgPath(), getResultPath());
    }

    /**
     * Returns the original path, turning a missing or empty extra into an empty string.
     */
    String getOrgPath() {
        String path = getIntent().getStringExtra(KEY_PATH_ORG);

        return TextUtils.isEmpty(path) ? "" : path;
    }

    String getResultPath() {
        String path = getIntent().getStringExtra(KEY_PATH_RESULT);

        return TextUtils.isEmpty(path) ? "" : path;
    }

    @OnClick({ R.id.cv_back, R.id.cv_confirm, R.id.cv_select })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cv_back:
                onBackPressed();
                break;
            case R.id.cv_confirm:
                Intent intent = new Intent();
                // The select state decides whether the caller gets the processed or the original
                // path.
                if (mSelect.isSelected()) {
                    intent.putExtra("key-data", getResultPath());
                } else {
                    intent.putExtra("key-data", getOrgPath());
                }

                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.cv_select:
                // Flips the selection and previews the matching file, so the preview and the
                // confirmed path always agree.
                if (mSelect.isSelected()) {
                    mSelect.setSelected(false);
                    mImage.setImageURI(Uri.fromFile($.newFile(getOrgPath())));
                } else {
                    mSelect.setSelected(true);
                    mImage.setImageURI(Uri.fromFile($.newFile(getResultPath())));
                }
                break;
        }
    }

    void dealImage(String pathOrg, String pathResult) {
        // Posted so processing runs after onCreate on the main thread; it stops early if the
        // original file does not exist.
        post(() -> {
            if (!$.fileExists(pathOrg)) {
                return;
            }

            Mat src = Imgcodecs.imread(pathOrg, Imgcodecs.IMREAD_LOAD_GDAL);
            // The clone only serves as a destination buffer; cvtColor overwrites it with the gray
            // image.
            Mat clone = src.clone();

            // Bilateral filter with diameter 5, colour sigma 15 and space sigma 5 smooths noise
            // while keeping edges.
            Mat mat = new Mat();
            //1.图像灰度化处理
            Imgproc.cvtColor(src, clone, Imgproc.COLOR_RGB2GRAY);
            //2.双边滤波
            Imgproc.bilateralFilter(clone, mat, 5, 15, 5);
            // Block size 5, constant 8: a pixel becomes 255 if it is above the mean of its 5x5
            // neighbourhood minus 8, otherwise 0; with a mean of 100 the threshold is 92, so 95
            // gives 255 and 90 gives 0.
            Mat mat1 = new Mat();
            //3.自适应阈值处理
            Imgproc.adaptiveThreshold(mat, mat1, 255, Imgproc.ADAPTIVE_THRESH_MEAN_C, Imgproc.THRESH_BINARY, 5, 8);
            //保存二值化图像
            Bitmap over = Bitmap.createBitmap(mat1.width(), mat1.height(), Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(mat1, over);
            $.bitmapToFile(over, pathResult);
            // The preview starts on the original, matching the unselected state.
            mImage.setImageBitmap(BitmapFactory.decodeFile(pathOrg));
            // This write to pathResult runs after bitmapToFile, so the file ends up holding what
            // OpenCV encodes.
            Imgcodecs.imwrite(pathResult, mat1);
        });
    }

    @Override
    public void onBackPressed() {
        // Both the original and the result files go to $.deleteFile when the user backs out.
        File file = new File(getOrgPath());
        File file1 = new File(getResultPath());

        $.deleteFile(file);
        $.deleteFile(file1);

        finish();

        super.onBackPressed();
    }
}
