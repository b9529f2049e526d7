/*
 * Obtains a question image, makes a black-and-white version of it with OpenCV, previews it with an
 * estimated paper length, and sends the chosen image to a Bluetooth printer with a chosen copy
 * count. The image comes from the URL extra or, when that is empty, from PrintPresenter, which
 * answers through success or failure. download saves the file to the app image cache, and its
 * taskEnd callback hands the paths to dealImage. mOrgPath, mDealStr and mResult are shared state:
 * dealImage and onSubtitle decide which file mResult names, and print() decodes that file.
 * Printing starts in check(), which gates on permissions, an enabled adapter, a non-empty mResult
 * and a printer connection.
 */
package com.brareno.dingsail.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.App;
import com.brareno.dingsail.R;
import com.brareno.dingsail.dialog.CommonIndicator;
import com.brareno.dingsail.dialog.LanlavoIndicator;
import com.brareno.dingsail.dialog.ResultIndicator;
import com.brareno.dingsail.mvp.presenter.PrintPresenter;
import com.brareno.dingsail.mvp.view.PrintView;
import com.brareno.permissions.AfterPermissionGranted;
import com.brareno.permissions.EasyPermissions;
import com.brareno.util.$;
import com.brareno.widget.mask.MaskTextView;
import com.liulishuo.okdownload.DownloadContext;
import com.liulishuo.okdownload.DownloadContextListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.lanlavo.sdk.btclient.callback.OnBtDeviceListener;
import com.lanlavo.sdk.btclient.model.LanlavoDevice;
import com.lanlavo.sdk.client.LanlavoApi;

import java.io.File;
import java.text.DecimalFormat;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

public class PrintActivity extends ButterKnifeActivity implements PrintView {
    private static final String KEY_SUBJECT = "key-subject";
    private static final String KEY_QUESTION = "key-question";
    private static final String KEY_QUE_URL = "key-question-url";
    private static final int REQUEST_PERMISSIONS = 0xDC00;

    /**
     * All of these must be held before check() goes on to Bluetooth; if any is missing, the whole
     * set is requested together.
     */
    public static final String[] PERMISSIONS = {
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    @BindView(R.id.print_image)
    ImageView mPrintImage;

    @BindView(R.id.print_paper_info)
    MaskTextView mPaperInfo;

    @BindView(R.id.print_num)
    TextView mNumStr;

    @BindView(R.id.subtitle)
    AppCompatTextView mSubtitle;

    @BindView(R.id.print_reduce)
    AppCompatImageView mPrintReduce;

    /**
     * Copy count passed as the last argument of sendImgToBT; onViewClicked keeps it at 1 or above.
     */
    private int mNumber = 1;

    /**
     * Path of the downloaded file, named after the last segment of its URL.
     */
    private String mOrgPath;

    /**
     * Path of the processed PNG; it stays null until a download has ended, which is what
     * onSubtitle tests before toggling.
     */
    private String mDealStr;

    /**
     * Path previewed on screen and decoded by print(); the empty default makes check() refuse to
     * print until dealImage has set it.
     */
    private String mResult = "";

    /**
     * Only created when no URL extra is given; otherwise it stays null.
     */
    PrintPresenter mPrintPresenter;

    /**
     * An empty or missing url makes onCreate ask PrintPresenter for the image using subject and
     * question instead.
     */
    public static void start(Context context, String subject, String question, String url) {
        context.startActivity(new Intent(context, PrintActivity.class)
                .putExtra(KEY_SUBJECT, subject)
                .putExtra(KEY_QUESTION, question)
                .putExtra(KEY_QUE_URL, url));
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_print;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initDebug tries the bundled OpenCV library first; only if that fails is the async loader
        // asked for version 4.1.0.
        if (!OpenCVLoader.initDebug()) {
            OpenCVLoader.initAsync("4.1.0", this, mLoaderCallback);
        } else {
            mLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
        }

        mSubtitle.setText("原图");
        mNumber = 1;

        final String subject = getIntent().getStringExtra(KEY_SUBJECT);
        final String question = getIntent().getStringExtra(KEY_QUESTION);
        final String urlStr = getIntent().getStringExtra(KEY_QUE_URL);

        // Both branches show the progress indicator; it is closed in dealImage's finally block or,
        // on a presenter error, in failure().
        if (TextUtils.isEmpty(urlStr)) {
            mPrintPresenter = new PrintPresenter(this);

            ResultIndicator.show(this);

            mPrintPresenter.getImgUrl(subject, question);
        } else {
            ResultIndicator.show(this);
            download(urlStr);
        }
    }

    void download(String address) {
        // The name is whatever follows the last slash, e.g. ".../img/q1.png" gives "q1.png"; with
        // no slash lastIndexOf is -1 and the whole address is used.
        final String nameStr = address.substring(address.lastIndexOf("/") + 1);

        // The queue and the task both target the app image cache, which is where taskEnd rebuilds
        // mOrgPath.
        DownloadContext.Builder builder = new DownloadContext.QueueSet()
                .setParentPathFile(App.getInstance().getImageCache())
                .setMinIntervalMillisCallbackProcess(150)
                .commit();

        DownloadTask task = new DownloadTask.Builder(address, App.getInstance().getImageCache().getAbsolutePath(), nameStr).build();
        builder.bindSetTask(task);

        builder.setListener(new DownloadContextListener() {
            @Override
            public void queueEnd(DownloadContext downloadContext) {
            }

            @Override
            public void taskEnd(DownloadContext downloadContext, DownloadTask downloadTask, EndCause endCause, Exception e, int i) {
                mOrgPath = App.getInstance().getImageCache().getAbsolutePath() + File.separator + nameStr;
                // A millisecond timestamp name gives each run a new PNG beside the original.
                mDealStr = App.getInstance().getImageCache().getAbsolutePath() + File.separator + System.currentTimeMillis() + ".png";
                dealImage(mOrgPath, mDealStr);
            }
        }).build().start(null, false);


    }

    /**
     * o is the source path and p the output path. Only when $.fileExists(o) is true is the image
     * processed, written to p and mResult set to p. An exception leaves mResult at o, and
     * otherwise mResult keeps its previous value. The finally block then previews whatever mResult
     * ends up as.
     */
    void dealImage(String o, String p) {
        try {
            if ($.fileExists(o)) {
                Mat srcMat = Imgcodecs.imread(o, 8);

                Mat src_gray_Mat = new Mat();
                Mat blur_mat = new Mat();
                Mat binMat = new Mat();

                //将读入的彩色图转灰度图
                Imgproc.cvtColor(srcMat, src_gray_Mat, Imgproc.COLOR_RGB2GRAY);
                // Bilateral filtering with a 5-pixel diameter smooths noise while keeping edges,
                // so the threshold below reacts less to speckle.
                Imgproc.bilateralFilter(src_gray_Mat, blur_mat, 5, 200, 200);
                // A pixel becomes 255 if it is above the mean of its 5x5 neighbourhood minus 8,
                // else 0; with a mean of 120 the cut is 112, so 115 turns white and 100 black.
                Imgproc.adaptiveThreshold(blur_mat, binMat, 255, Imgproc.ADAPTIVE_THRESH_MEAN_C, Imgproc.THRESH_BINARY, 5, 8);

                //设置一个用于保存图像的位图bitmap
                Bitmap bitmap = Bitmap.createBitmap(binMat.width(), binMat.height(), Bitmap.Config.ARGB_8888);
                Utils.matToBitmap(binMat, bitmap);
                $.bitmapToFile(bitmap, p);

                // imwrite stores binMat at the same path p after the bitmap is saved there; each
                // Mat holds native memory, released once both writes are done.
                Imgcodecs.imwrite(p, binMat);
                srcMat.release();
                src_gray_Mat.release();
                blur_mat.release();
                binMat.release();

                mResult = p;
            }
        } catch (Exception e) {
            // Any error here falls back to previewing and printing the original download.
            mResult = o;
        } finally {
            // A null result from $.adjustPhotoRotation closes the screen with a toast; otherwise
            // the returned path becomes mResult for preview and printing.
            mResult = $.adjustPhotoRotation(mResult);

            if (mResult == null) {
                showToast("图片异常");
                finish();
            } else {
                Bitmap bitmap = BitmapFactory.decodeFile(mResult);
                mPrintImage.setImageBitmap(bitmap);

                // Integer division runs before 1.2 is added: for a 500 wide, 1000 high image,
                // 1000*490/500 = 980, /100 = 9, +1.2 = 10.2, shown as "10.2".
                float len = bitmap.getHeight() * 490 / bitmap.getWidth() / 100 + 1.2F;
                String newLen = new DecimalFormat("##0.0").format(len);
                mPaperInfo.setText("纸宽约5.7cm，长约" + newLen + "cm");
            }

            // Runs on every outcome, closing the indicator opened in onCreate.
            ResultIndicator.hide(this);
        }
    }

    /**
     * Empty handler: onCreate either hands it to the async loader or calls it directly with
     * SUCCESS, and neither path starts further work.
     */
    private BaseLoaderCallback mLoaderCallback = new BaseLoaderCallback(this) {
        @Override
        public void onManagerConnected(int status) {
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded under REQUEST_PERMISSIONS whatever requestCode arrived, letting
        // EasyPermissions rerun the @AfterPermissionGranted check() once every requested
        // permission is granted.
        EasyPermissions.onRequestPermissionsResult(REQUEST_PERMISSIONS, permissions, grantResults, this);
    }

    /**
     * True when the next subtitle tap should switch to the original download; it starts true to
     * match dealImage's processed preview.
     */
    private boolean mDeal = true;

    @OnClick(R.id.subtitle)
    public void onSubtitle() {
        // Nothing to toggle before a download has ended and set mDealStr.
        if (TextUtils.isEmpty(mDealStr)) {
            return;
        }
        // Taps alternate between mOrgPath and mDealStr, each passed through $.adjustPhotoRotation;
        // the chosen path also becomes mResult, so printing sends the version on screen.
        if (mDeal) {
            mSubtitle.setText("黑白图");
            mResult = $.adjustPhotoRotation(mOrgPath);
        } else {
            mSubtitle.setText("原图");
            mResult = $.adjustPhotoRotation(mDealStr);
        }
        mDeal = !mDeal;

        Bitmap bitmap = BitmapFactory.decodeFile(mResult);
        mPrintImage.setImageBitmap(bitmap);
    }

    @OnClick({R.id.print_reduce, R.id.print_add, R.id.print_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.print_reduce:
                // The count never drops below 1; pressing reduce at 1 keeps it there and shows a
                // toast, and reaching 1 turns the reduce icon gray.
                if (mNumber > 1) {
                    mNumber--;
                } else {
                    mNumber = 1;
                    showToast("打印份数必须大于1份哦~");
                }

                if (mNumber == 1) {
                    mPrintReduce.setImageResource(R.drawable.icon_print_reduce_gray);
                }

                mNumStr.setText(String.valueOf(mNumber));
                break;

            case R.id.print_add:
                // No upper limit; each add restores the normal reduce icon.
                mNumber++;
                mPrintReduce.setImageResource(R.drawable.icon_print_reduce);

                mNumStr.setText(String.valueOf(mNumber));
                break;

            case R.id.print_confirm:
                check();
                break;

            default:
        }
    }

    /**
     * Connects to the picked printer with a timeout argument of 20000; only a successful
     * connection reaches print(), while failure and timeout close the indicator with a message.
     */
    void print(LanlavoDevice device) {
        ResultIndicator.show(this);
        LanlavoApi.connBT(device.getAddress(), 20000L, new OnBtDeviceListener() {
            @Override
            public void onBtConnSuccess(final BluetoothDevice device, final int code) {
                PrintActivity.this.print();
            }

            @Override
            public void onBtConnFailed(final int user_code, final String msg) {
                ResultIndicator.hide(PrintActivity.this, false, "打印机连接失败，请重试");
            }

            @Override
            public void onBtConnTimeout() {
                ResultIndicator.hide(PrintActivity.this, false, "打印机连接超时，请重试");
            }
        });
    }

    @Override
    public void success(String url) {
        download(url);
    }

    @Override
    public void failure(Throwable throwable) {
        ResultIndicator.hide(this, false, "图片处理异常，请退出重试！");
    }

    /**
     * Also runs when the layout's back view is tapped.
     */
    @Override
    @OnClick(R.id.back)
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Shows the indicator if print(device) has not left it open, then shows it again with the
     * sending message.
     */
    private void print() {
        if (!ResultIndicator.isShowing(this)) {
            ResultIndicator.show(this);
        }
        Bitmap bitmap = BitmapFactory.decodeFile(mResult);

        ResultIndicator.show(this, "发送打印数据");
        // mResult is decoded at send time, so the version last chosen in onSubtitle is the one
        // printed.
        LanlavoApi.sendImgToBT(App.getInstance(), bitmap, new OnBtDeviceListener() {
            @Override
            public void onBtDataSendFinish() {
                ResultIndicator.hide(PrintActivity.this, true, "发送打印数据完成");
                super.onBtDataSendFinish();
            }

            @Override
            public void onBtDataSendFailed(int user_code, String msg) {
                ResultIndicator.hide(PrintActivity.this, false, "发送打印数据失败");
                super.onBtDataSendFailed(user_code, msg);
            }
        }, mNumber);

    }

    /**
     * Runs from the confirm button and again from EasyPermissions after a grant. Each failed gate
     * returns early: missing permissions start a request, a missing manager or adapter stops
     * silently, and a disabled adapter opens the system enable prompt, after which confirm must be
     * tapped again.
     */
    @AfterPermissionGranted(REQUEST_PERMISSIONS)
    public void check() {
        final String[] perms = PERMISSIONS;

        if (EasyPermissions.hasPermissions(this, perms)) {
            BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                return;
            }
            BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
            if (bluetoothAdapter == null) {
                return;
            }

            if (!bluetoothAdapter.isEnabled()) {
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return;
            }

            // An empty mResult means no processed image has been set yet.
            if (TextUtils.isEmpty(mResult)) {
                showToast("图片获取失败，请重试");
                return;
            }
            // Without a connected printer a dialog opens; confirming opens the device picker, and
            // a picked device goes through print(device) to connect before sending.
            if (!LanlavoApi.isConnect()) {
                CommonIndicator.open(getSupportFragmentManager(), "未连接错题打印机，\n请先连接打印机！", R.string.print_confirm, R.string.print_cancel, which -> {
                    if (which == R.string.print_confirm) {
                        LanlavoIndicator.open(getSupportFragmentManager(), device -> {
                            if (device != null) {
                                print(device);
                            }
                        });
                    }
                });
            } else {
                print();
            }
        } else {
            EasyPermissions.requestPermissions(this, REQUEST_PERMISSIONS, perms);
            return;
        }

        // Reached on every path that did not return above; a permission request returns first.
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) {
            return;
        }
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            return;
        }
        if (!bluetoothAdapter.isEnabled()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
}
