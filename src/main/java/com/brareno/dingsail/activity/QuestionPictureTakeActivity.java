/*
 * Shows a live camera preview through OpenGL and captures a photo that is cut to the screen's
 * aspect ratio and turned upright. The photo is then sent on to a crop screen, and the cropped
 * result starts a question search. An album picker feeds the same crop step. onCreate picks the
 * camera, onResume opens it and hands the preview size and sensor orientation to CameraRenderer,
 * and onPause/onDestroy release it. CameraRenderer reads those requests on the GL thread at the
 * next frame. OrientationListener tracks how the device is held, and that rotation is applied to
 * the captured JPEG in getShutterBitmap.
 */
package com.brareno.dingsail.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.App;
import com.brareno.dingsail.R;
import com.brareno.dingsail.bar.TintBackBar;
import com.brareno.util.$;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@SuppressLint("NonConstantResourceId")
@SuppressWarnings("deprecation")
public class QuestionPictureTakeActivity extends ButterKnifeActivity {

    /**
     * Intent extra key for the subject id given to start(); it is read back and passed on to
     * CropActivity and SearchQuestionLoadingActivity.
     */
    private static String KEY_SUBJECT = "key_subject";

    public static void start(Context context, String subjectId) {
        context.startActivity(new Intent(context, QuestionPictureTakeActivity.class).putExtra(KEY_SUBJECT, subjectId));
    }

    // ---------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The GL view, renderer and orientation listener are built before camera selection, so
        // they exist even when no camera is found and the activity finishes at once.
        super.onCreate(savedInstanceState);

        showBar(TintBackBar.create("", this::onBackPressed));

        //全屏和隐藏虚拟按键
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        //隐藏虚拟按键
        attributes.systemUiVisibility |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        //全屏
        attributes.systemUiVisibility |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        //粘性沉浸模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            attributes.systemUiVisibility |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        getWindow().setAttributes(attributes);

        // Both shaders are written for GLES 2.0, so the view must ask for a version 2 context
        // before setRenderer is called.
        mSurfaceView.setEGLContextClientVersion(2);
        // The SurfaceTexture is made with texture name 0 and detached at once, so it is bound to
        // no context. The renderer attaches it to its own generated texture on the GL thread each
        // frame.
        mSurfaceTexture = new SurfaceTexture(0);
        mSurfaceTexture.detachFromGLContext();
        mRenderer = new CameraRenderer(mSurfaceTexture);
        mSurfaceView.setRenderer(mRenderer);

        mOrientationListener = new OrientationListener();

        // Camera selection order is back camera first, then front. If neither exists, the activity
        // finishes, and onResume never tries to open an invalid id.
        int numberOfCameras = Camera.getNumberOfCameras();

        if (numberOfCameras == 0) {
            finish();
            return;
        }

        if (selectCameraWithCameraFacing(numberOfCameras, Camera.CameraInfo.CAMERA_FACING_BACK)) {
            return;
        }
        if (selectCameraWithCameraFacing(numberOfCameras, Camera.CameraInfo.CAMERA_FACING_FRONT)) {
            return;
        }

        finish();
    }

    /**
     * Scans camera ids in order and keeps the first one whose facing matches. mInfo is left
     * holding that camera's info, which onResume and OrientationListener read later. It returns
     * false, with mCameraId = -1, when no camera matches.
     */
    private boolean selectCameraWithCameraFacing(int number, @CameraFacing int cameraFacing) {
        if (mInfo == null) {
            mInfo = new Camera.CameraInfo();
        }
        // Reset so that a failed search never leaves an id from an earlier call.
        mCameraId = -1;
        for (int cameraId = 0; cameraId < number; cameraId += 1) {
            Camera.getCameraInfo(cameraId, mInfo);
            if (mInfo.facing == cameraFacing) {
                mCameraId = cameraId;
                return true;
            }
        }
        return false;
    }

    /**
     * Picks the largest preview size that is also a supported picture size, so the preview and the
     * shot share an aspect ratio. The parameters object is changed in place; nothing is applied to
     * the camera here.
     */
    private void findMatchParameters(Camera.Parameters parameters) {

        // Keys are "WxH" strings, so sizes compare by their dimensions and not by object identity.
        final List<Camera.Size> pictureSizeList = parameters.getSupportedPictureSizes();
        final Map<String, Camera.Size> pictureSizeMap = new HashMap<>();
        for (Camera.Size size : pictureSizeList) {
            pictureSizeMap.put(size.width + "x" + size.height, size);
        }

        // Keeps only preview sizes that have a picture size with exactly the same dimensions.
        final List<Camera.Size> previewSizeList = parameters.getSupportedPreviewSizes();
        final Map<String, Camera.Size> previewSizeMap = new HashMap<>();
        for (Camera.Size size : previewSizeList) {
            final String key = size.width + "x" + size.height;
            final Camera.Size pSize = pictureSizeMap.get(key);
            if (pSize != null) {
                previewSizeMap.put(key, pSize);
            }
        }

        // With no shared size, the camera's default preview and picture sizes are left unchanged.
        if (previewSizeMap.isEmpty()) {
            return;
        }

        final List<Camera.Size> sizeList = new ArrayList<>(previewSizeMap.values());

        // Sorted by pixel area, largest first; equal areas keep no particular order because the
        // values come from a HashMap.
        Collections.sort(
            sizeList,
            (lhs, rhs) -> {
                int v1 = lhs.width * lhs.height;
                int v2 = rhs.width * rhs.height;
                return Integer.compare(v2, v1);
            }
        );

        final Camera.Size previewSize = sizeList.get(0);
        parameters.setPreviewSize(previewSize.width, previewSize.height);

        // Prefers a picture size at twice the preview dimensions, for example 3840x2160 for a
        // 1920x1080 preview, and falls back to the preview size itself.
        final Camera.Size pictureSize = pictureSizeMap.get((previewSize.width * 2) + "x" + (previewSize.height * 2));
        if (pictureSize != null) {
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
        }
        else{
            parameters.setPictureSize(previewSize.width, previewSize.height);
        }
    }

    /**
     * Swaps width and height in place, without a temporary, when the sensor is mounted at 90 or
     * 270 degrees. This expresses the preview size in the screen's orientation.
     */
    private void orientationCameraSize(Camera.Size size, int orientation) {
        if ((orientation == 90) || (orientation == 270)) {
            // Example 1920x1080: width becomes 3000, height 3000-1080 = 1920, then width 3000-1920
            // = 1080.
            size.width += size.height;
            size.height = size.width - size.height;
            size.width -= size.height;
        }
    }

    // ---------------------------------------------------------------------------------------------

    @BindView(R.id.camera_surface)
    GLSurfaceView mSurfaceView;

    /**
     * Request codes that let onActivityResult tell a crop result from an album pick.
     */
    private static final int REQUEST_CODE_PICTURE_CONFIG = 546;
    private static final int REQUEST_CODE_IMAGE_FROM_ALBUM = 273;

    // ---------------------------------------------------------------------------------------------

    private int mCameraId;
    /**
     * Open only between onResume and onPause; it is null when not held.
     */
    private Camera mCamera;
    /**
     * Remembers the torch state across pause, so onResume can turn the torch back on after the
     * camera is reopened.
     */
    private boolean mFlashOpened;
    private SurfaceTexture mSurfaceTexture;
    private OrientationListener mOrientationListener;

    /**
     * Info of the selected camera, filled by selectCameraWithCameraFacing and read for its
     * orientation and facing.
     */
    private Camera.CameraInfo mInfo;
    private CameraRenderer mRenderer;

    /**
     * The camera is opened here and released in onPause, so another app can use it while this one
     * is in the background.
     */
    @Override
    protected void onResume() {
        super.onResume();

        mSurfaceView.onResume();

        mOrientationListener.enable();

        // Uses the id chosen in onCreate.
        mCamera = Camera.open(mCameraId);

        try {
            Camera.Parameters parameters = mCamera.getParameters();
            findMatchParameters(parameters);
            // Torch mode is only re-applied when it was on before the pause; otherwise the flash
            // mode is left at the camera's default.
            if (mFlashOpened && !Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode())) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            }
            mCamera.setParameters(parameters);

            // The size is read back after setParameters, so it reflects what the parameters now
            // hold, and is then swapped for portrait-mounted sensors.
            Camera.Size previewSize = parameters.getPreviewSize();
            orientationCameraSize(previewSize, mInfo.orientation);

            // Hands the size and orientation to the renderer, which applies them on the GL thread
            // at its next frame.
            mRenderer.requestCameraSizeChange(
                previewSize.width,
                previewSize.height
            );

            mRenderer.requestCameraOrientation(mInfo.orientation);

            // The camera writes preview frames into the SurfaceTexture, which the renderer
            // attaches and samples each frame.
            mCamera.setPreviewTexture(mSurfaceTexture);
            // Each time continuous autofocus reports movement, a full autofocus pass is also run;
            // its result is ignored by the no-op callback.
            mCamera.setAutoFocusMoveCallback((success, camera) ->
                camera.autoFocus(mAutoFocusCallback)
            );
            mCamera.startPreview();
        }
        catch (IOException e) {
            // Only setPreviewTexture declares IOException; on that failure the preview is not
            // started and the error is only printed.
            e.printStackTrace();
        }

        // A touch-down triggers an autofocus pass. Returning true consumes every event on the
        // preview view.
        mSurfaceView.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mCamera.autoFocus(mAutoFocusCallback);
            }
            return true;
        });
    }

    @Override
    protected void onPause() {
        super.onPause();

        mSurfaceView.onPause();

        mOrientationListener.disable();

        if (mCamera != null) {
            // A zero size makes the next frame clear to gray and skip drawing the camera texture.
            mRenderer.requestCameraSizeChange(0, 0);
            mCamera.stopPreview();
            // Released and nulled so that onDestroy does not release it a second time.
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The SurfaceTexture lives as long as the activity, because onResume reattaches the camera
        // to the same instance.
        mSurfaceTexture.release();

        // Repeats the onPause cleanup in case the camera is still held here.
        if (mCamera != null) {
            mRenderer.requestCameraSizeChange(0, 0);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    // ---------------------------------------------------------------------------------------------

    private int mRotation;

    /**
     * mRotation holds the angle applied to the JPEG. It is set by OrientationListener only when
     * the detected orientation changes and stays 0 until then.
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.picture_take)
    protected void onTakePicture() {
        // Only the JPEG callback is given; the shutter, raw and postview callbacks are null.
        mCamera.takePicture(null, null, null, (data, camera) -> {
            // Taking a picture stops the preview, so it is started again here.
            camera.startPreview();
            // Decodes the JPEG and cuts it to the preview's visible aspect ratio, rotated by the
            // current device rotation.
            Bitmap bitmap = mRenderer.getShutterBitmap(data, mOrientationListener.mOrientation, mRotation);
            // The millisecond timestamp makes each capture's file name distinct.
            String fileName = System.currentTimeMillis() + "_src" + ".jpg";
            File file = $.newFile(App.shared().getImageCache(), fileName);
            try {
                // Writes to an existing file as well as to a freshly created one.
                if ($.fileExists(file) || file.createNewFile()) {
                    boolean saved;
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        // Quality 100 is the highest JPEG quality; the stream is closed by
                        // try-with-resources before the result is checked.
                        saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    }
                    // A failed compress leaves a partial file, so it is removed.
                    if (!saved) {
                        $.deleteFile(file);
                    }
                    else {
                        // The crop screen receives the path returned by $.rotateBitmapDegree for
                        // the saved file, along with the subject id. Its result returns under
                        // REQUEST_CODE_PICTURE_CONFIG.
                        CropActivity.startResult(QuestionPictureTakeActivity.this,
                            $.rotateBitmapDegree(file.getAbsolutePath()).getAbsolutePath(),
                            getIntent().getStringExtra(KEY_SUBJECT),
                            REQUEST_CODE_PICTURE_CONFIG
                        );

                        // Also copies the saved photo into the device's media store with the file
                        // name as title and description.
                        MediaStore.Images.Media.insertImage(
                            getContentResolver(), file.getAbsolutePath(), fileName, fileName
                        );
                    }
                }
                else {
                    $.deleteFile(file);
                }
            }
            catch (Exception e) {
                // Any exception, from file creation, compress or the calls after it, removes the
                // file.
                $.deleteFile(file);
            }
        });
    }

    /**
     * Opens the image picker; the chosen image goes to the crop screen in onActivityResult.
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.picture_album)
    void onClickAlbum() {
        startActivityForResult(ImageSelectorActivity.createIntent(this, true), REQUEST_CODE_IMAGE_FROM_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An album pick is sent to the crop screen with the same subject id as a captured photo.
        if (requestCode == REQUEST_CODE_IMAGE_FROM_ALBUM && resultCode == RESULT_OK && data != null) {
            CropActivity.startResult(
                this,
                ImageSelectorActivity.getData(data),
                getIntent().getStringExtra(KEY_SUBJECT),
                REQUEST_CODE_PICTURE_CONFIG
            );
        }
        else if (requestCode == REQUEST_CODE_PICTURE_CONFIG && resultCode == RESULT_OK) {
            // After a successful crop, the crop data becomes this activity's result and the search
            // screen starts. The activity finishes on any OK crop result, even without data, while
            // a cancelled crop or pick leaves the camera screen open.
            if (data != null) {
                setResult(RESULT_OK, data);
                SearchQuestionLoadingActivity.start(
                    this, CropActivity.getData(data), getIntent().getStringExtra(KEY_SUBJECT)
                );
            }
            finish();
        }
    }

    /**
     * Toggles the torch; it does nothing while no camera is open.
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.picture_flash)
    void onClickFlashLamp() {
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            // Turning on requires the torch mode to be listed as supported; the list can be null
            // when the camera has no flash.
            if (!Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode())) {
                List<String> flashModes = parameters.getSupportedFlashModes();
                if (flashModes == null || !flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                    return;
                }
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                mCamera.setParameters(parameters);
                // Set only after the parameters are applied, so onResume restores just a torch
                // that was really on.
                mFlashOpened = true;
            }
            else {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(parameters);
                mFlashOpened = false;
            }
        }
    }

    // ---------------------------------------------------------------------------------------------

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_question_picture_take;
    }

    // ---------------------------------------------------------------------------------------------

    private final Camera.AutoFocusCallback mAutoFocusCallback = (success, camera) -> {};

    /**
     * 设备方向监听器
     */
    private class OrientationListener extends OrientationEventListener {

        /**
         * Last settled device angle: 0, 90, 180 or 270.
         */
        private int mOrientation;

        OrientationListener() {
            super(QuestionPictureTakeActivity.this);
        }

        /**
         * Turns raw angles into one of four orientations, with a dead band so small tilts near a
         * boundary do not flip the result back and forth.
         */
        @Override
        public void onOrientationChanged(int orientation) {
            // Reported when the device lies flat and no angle can be measured.
            if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                return;
            }
            // At 0, readings in 305..360 and 0..55 keep the orientation. Otherwise a reading
            // within 55 degrees either side of the current angle keeps it, e.g. at 90, readings
            // from 36 to 144 change nothing.
            if (mOrientation == 0) {
                // 是否翻转到大致正向的角度
                if (orientation > 305) {
                    return;
                }
                if (orientation < 55) {
                    return;
                }
            }
            else {
                // 是否仍在当前角度附近
                if ((orientation > (mOrientation - 55)) && (orientation < (mOrientation + 55))) {
                    return;
                }
            }

            // 确定设备旋转角度
            int orient;
            // Readings of 35 or less, or 325 or more, mean upright (0). Readings between the three
            // bands, such as 130, keep the current orientation.
            if (orientation < 325 && orientation > 35) {
                if (orientation >= 235 && orientation <= 305) {
                    // 设备向左翻转时候的角度
                    orient = 270;
                }
                else if (orientation >= 145 && orientation <= 215) {
                    // 设备自然方向翻转180度时候的角度
                    orient = 180;
                }
                else if (orientation >= 55 && orientation <= 125) {
                    // 设备向右侧翻转时候的角度
                    orient = 90;
                }
                else {
                    orient = mOrientation;
                }
            }
            else {
                orient = 0;
            }

            if (orient != mOrientation) {
                mOrientation = orient;
                // For a front camera the device angle minus the sensor angle is used. For a back
                // camera it is the device angle minus (360 - sensor angle), e.g. device 90 with
                // sensor 90 gives 90 - 270 = -180.
                if (mInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    mRotation = mOrientation - mInfo.orientation;
                }
                else {
                    mRotation = mOrientation - (360 - mInfo.orientation);
                }

                Log.i("DDPY_TakePic", "  Device Ori: " + mOrientation);
            }
        }
    }

    /**
     * 预览图像绘制器
     */
    private static class CameraRenderer implements GLSurfaceView.Renderer {

        /**
         * Starts with a full-screen quad and texture coordinates for orientation 0; onDrawFrame
         * replaces both once the surface and camera sizes are known.
         */
        CameraRenderer(SurfaceTexture surfaceTexture) {
            mSurfaceTexture = surfaceTexture;
            // The four vertices are ordered top-left, bottom-left, top-right, bottom-right for a
            // GL_TRIANGLE_STRIP, and the texture coordinates follow the same order.
            mVertexCoordPtr.position(0);
            mVertexCoordPtr.put(new float[]{
                -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f, -1.0f
            });
            mTextureCoordPtr.position(0);
            mTextureCoordPtr.put(new float[]{
                0, 0, 0, 1, 1, 0, 1, 1
            });

            // Orthographic projection over -1..1 on each axis, which leaves the initial quad in
            // clip coordinates.
            Matrix.orthoM(mProjectionMatrix, 0, -1, 1, -1, 1, -1, 1);
        }

        // ------------------------------------------------------------------------

        private final int[] mTextures = new int[1];
        /**
         * Direct buffers in native byte order are needed because GL reads vertex data straight
         * from these buffers at draw time; each holds 4 vertices of 2 floats.
         */
        private final FloatBuffer mVertexCoordPtr = ByteBuffer
            .allocateDirect(8 * Float.BYTES)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer();

        private final FloatBuffer mTextureCoordPtr = ByteBuffer
            .allocateDirect(8 * Float.BYTES)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer();
        private final float[] mProjectionMatrix = new float[16];

        private int mVertexCoordLocation;
        private int mTextureCoordLocation;
        private int mProjectionMatrixLocation;

        /**
         * Shared with the activity: the camera writes frames into it, and only onDrawFrame
         * attaches it to a GL texture.
         */
        private final SurfaceTexture mSurfaceTexture;

        // ---------------------------------------------------------------------

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // Runs on the GL thread each time a new context is created, so the program and texture
            // are rebuilt together.
            initShader();
            GLES20.glGenTextures(mTextures.length, mTextures, 0);
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            // The surface size is kept for aspect-ratio math in onDrawFrame and getShutterBitmap.
            mSurfaceSizeWidth = width;
            mSurfaceSizeHeight = height;
            GLES20.glViewport(0, 0, width, height);
        }

        // ---------------------------------------------------------------------

        private int mCameraSizeWidth;
        private int mCameraSizeHeight;

        /**
         * Zero until onSurfaceChanged runs, which holds off the quad calculation.
         */
        private int mSurfaceSizeWidth;
        private int mSurfaceSizeHeight;

        /**
         * Orientation whose texture coordinates are currently in the buffer.
         */
        private int mCameraOrientation;

        // ---------------------------------------------------------------------
        // Draw

        @Override
        public void onDrawFrame(GL10 gl) {
            // Size changes wait until the surface size is known, because the quad depends on both.
            if (mSurfaceSizeWidth != 0 && mSurfaceSizeHeight != 0) {
                if (mRequestCameraSizeWidth != mCameraSizeWidth ||
                    mRequestCameraSizeHeight != mCameraSizeHeight
                ) {
                    // The request is consumed even when it is zero, which is how onPause stops the
                    // preview from being drawn.
                    mCameraSizeWidth = mRequestCameraSizeWidth;
                    mCameraSizeHeight = mRequestCameraSizeHeight;

                    if (mCameraSizeWidth != 0 && mCameraSizeHeight != 0) {
                        // Scales the quad so it always covers the whole visible area while keeping
                        // the camera's aspect ratio, cropping whatever overflows. Example: a
                        // 1080x2160 surface gives screenRatio 0.5, and a 1080x1920 preview gives
                        // imageRatio 0.5625, so x spans ±0.5625 against a visible ±0.5, while
                        // bottom = 0.5625*1920/1080 = 1.0.
                        final float screenRatio = (float) mSurfaceSizeWidth / mSurfaceSizeHeight;
                        float imageRatio = (float) mCameraSizeWidth / mCameraSizeHeight;
                        imageRatio = Math.max(imageRatio, screenRatio);
                        // If the camera is narrower than the screen, imageRatio is raised to
                        // screenRatio and bottom grows past 1 instead, cropping top and bottom.
                        float bottom = imageRatio * ((float) mCameraSizeHeight / mCameraSizeWidth);

                        mVertexCoordPtr.position(0);
                        mVertexCoordPtr.put(new float[]{
                            -imageRatio, bottom, -imageRatio, -bottom, imageRatio, bottom, imageRatio, -bottom
                        });
                        // The projection's x range of ±screenRatio makes one unit span the same
                        // number of pixels on both axes.
                        Matrix.orthoM(mProjectionMatrix, 0, -screenRatio, screenRatio, -1, 1, -1, 1);
                    }
                }
            }

            // For 90, 180 and 270 the texture coordinates are rotated so the sensor image appears
            // upright; any other value leaves the buffer as it is but is still recorded.
            if (mCameraOrientation != mRequestCameraOrientation) {
                if (mRequestCameraOrientation == 90) {
                    mTextureCoordPtr.position(0);
                    mTextureCoordPtr.put(new float[]{
                        0, 1, 1, 1, 0, 0, 1, 0
                    });
                }
                else if (mRequestCameraOrientation == 180) {
                    mTextureCoordPtr.position(0);
                    mTextureCoordPtr.put(new float[]{
                        1, 1, 1, 0, 0, 1, 0, 0
                    });
                }
                else if (mRequestCameraOrientation == 270) {
                    mTextureCoordPtr.position(0);
                    mTextureCoordPtr.put(new float[]{
                        1, 0, 0, 0, 1, 1, 0, 1
                    });
                }
                mCameraOrientation = mRequestCameraOrientation;
            }

            // The gray clear shows wherever no camera frame is drawn.
            GLES20.glClearColor(0.34f, 0.34f, 0.34f, 1);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

            // Without a camera size (before onResume, or after onPause) only the clear is drawn.
            if (mCameraSizeWidth == 0 || mCameraSizeHeight == 0) {
                return;
            }

            // Attaching here and detaching at the end keeps the SurfaceTexture unbound between
            // frames; updateTexImage then latches the newest camera frame into the texture.
            mSurfaceTexture.attachToGLContext(mTextures[0]);
            mSurfaceTexture.updateTexImage();

            // Camera frames are external OES images, so they bind to GL_TEXTURE_EXTERNAL_OES and
            // are sampled by samplerExternalOES in the fragment shader.
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextures[0]);

            GLES20.glUniformMatrix4fv(mProjectionMatrixLocation, 1, false, mProjectionMatrix, 0);

            mVertexCoordPtr.position(0);
            GLES20.glVertexAttribPointer(mVertexCoordLocation, 2, GLES20.GL_FLOAT, false, 2 * Float.BYTES, mVertexCoordPtr);

            mTextureCoordPtr.position(0);
            GLES20.glVertexAttribPointer(mTextureCoordLocation, 2, GLES20.GL_FLOAT, false, 2 * Float.BYTES, mTextureCoordPtr);

            // The four strip vertices form the two triangles of the quad.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

            // Must be detached before the next frame, because attachToGLContext is called again
            // then.
            mSurfaceTexture.detachFromGLContext();
        }

        // ---------------------------------------------------------------------
        // Shader

        private static final String VERTEX_SHADER_CODE =
            "attribute vec4 vertexCoord;\n" +
                "attribute vec2 textureCoord;\n" +
                "\n" +
                "uniform mat4 projectionMatrix;\n" +
                "\n" +
                "varying vec2 inTextureCoord;\n" +
                "\n" +
                "void main() {\n" +
                "    gl_Position = projectionMatrix * vertexCoord;\n" +
                "    inTextureCoord = textureCoord;\n" +
                "}";

        /**
         * Requires the OES external image extension to sample camera textures; low precision is
         * used for the color lookup.
         */
        private static final String FRAGMENT_SHADER_CODE =
            "#extension GL_OES_EGL_image_external : require\n" +
                "precision lowp float;\n" +
                "\n" +
                "varying vec2 inTextureCoord;\n" +
                "uniform samplerExternalOES samplerExternalTexture;\n" +
                "\n" +
                "void main() {\n" +
                "    gl_FragColor = texture2D(samplerExternalTexture, inTextureCoord);\n" +
                "}";

        /**
         * Builds, links and activates the single program; it stays in use, so attributes are
         * enabled once here and not on every frame. A link failure throws with the GL log.
         */
        public void initShader() {
            int vertexShaderResult = loadAndCompileShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_CODE);
            int fragmentShaderResult = loadAndCompileShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE);

            int program = GLES20.glCreateProgram();
            if (program == 0) {
                throw new RuntimeException("创建GL程序失败");
            }

            GLES20.glAttachShader(program, vertexShaderResult);
            GLES20.glAttachShader(program, fragmentShaderResult);
            GLES20.glLinkProgram(program);

            int[] status = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
            if (status[0] == 0) {
                String log = GLES20.glGetProgramInfoLog(program);
                GLES20.glDeleteProgram(program);
                throw new RuntimeException("链接失败: " + log);
            }

            // The shaders can be deleted after a successful link; the linked program keeps what it
            // needs.
            GLES20.glDeleteShader(fragmentShaderResult);
            GLES20.glDeleteShader(vertexShaderResult);

            // Names must match the attribute and uniform names in the shader sources.
            mVertexCoordLocation = GLES20.glGetAttribLocation(program, "vertexCoord");
            mTextureCoordLocation = GLES20.glGetAttribLocation(program, "textureCoord");
            mProjectionMatrixLocation = GLES20.glGetUniformLocation(program, "projectionMatrix");

            GLES20.glUseProgram(program);

            GLES20.glEnableVertexAttribArray(mVertexCoordLocation);
            GLES20.glEnableVertexAttribArray(mTextureCoordLocation);
        }

        /**
         * Compiles one shader and returns its handle, deleting it and throwing with the compiler
         * log when compilation fails.
         */
        private static int loadAndCompileShader(int type, String code) {
            int shader = GLES20.glCreateShader(type);
            if (shader == 0) {
                throw new RuntimeException("Error create shader.");
            }

            int[] status = new int[1];
            GLES20.glShaderSource(shader, code);
            GLES20.glCompileShader(shader);
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);

            if (status[0] == 0) {
                String log = GLES20.glGetShaderInfoLog(shader);
                GLES20.glDeleteShader(shader);
                throw new RuntimeException("Error compile shader: " + log);
            }
            return shader;
        }

        // ---------------------------------------------------------------------
        // Request

        private int mRequestCameraSizeWidth;
        /**
         * Set by the activity on the UI thread and compared against the applied values in
         * onDrawFrame; a change takes effect at the next drawn frame.
         */
        private int mRequestCameraSizeHeight;

        private int mRequestCameraOrientation;

        public void requestCameraSizeChange(int width, int height) {
            mRequestCameraSizeWidth = width;
            mRequestCameraSizeHeight = height;
        }

        public void requestCameraOrientation(int orientation) {
            mRequestCameraOrientation = orientation;
        }

        // ---------------------------------------------------------------------

        @SuppressWarnings("SuspiciousNameCombination")
        public Bitmap getShutterBitmap(byte[] data, int screenOri, int rotation) {
            // Returns null when the JPEG cannot be decoded.
            final Bitmap origin = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (origin == null) {
                return null;
            }

            float bmpWidth = origin.getWidth();
            float bmpHeight = origin.getHeight();
            float picWidth;
            float picHeight;

            // The surface size is expressed in the sensor's orientation by swapping it for 90 and
            // 270, so its aspect ratio can be compared with the unrotated JPEG.
            if ((mCameraOrientation == 90) || (mCameraOrientation == 270)) {
                picWidth = mSurfaceSizeHeight;
                picHeight = mSurfaceSizeWidth;
            }
            else {
                picWidth = mSurfaceSizeWidth;
                picHeight = mSurfaceSizeHeight;
            }

            // Finds the largest area with the surface's aspect ratio that fits inside the photo.
            // Example: a 3840x2160 photo against 2160x1080 gives scales 1.78 and 2, so min 1.78
            // and a 3840x1920 crop.
            float minScale = Math.min(bmpWidth / picWidth, bmpHeight / picHeight);
            float cropWidth = Math.min(bmpWidth, minScale * picWidth);
            float cropHeight = Math.min(bmpHeight, minScale * picHeight);

            RectF srcRectF = new RectF();
            RectF dstRectF = new RectF();
            android.graphics.Matrix matrix = new android.graphics.Matrix();
            // Rotating the crop rectangle gives the output size; at 90 degrees the 3840x1920 crop
            // becomes 1920x3840.
            srcRectF.set(0, 0, cropWidth, cropHeight);
            matrix.setRotate((float) rotation);
            matrix.mapRect(dstRectF, srcRectF);

            // Adding 0.5 before the int cast rounds to the nearest pixel.
            int resultWidth = (int) (dstRectF.width() + 0.5f);
            int resultHeight = (int) (dstRectF.height() + 0.5f);

            srcRectF.set(0, 0, bmpWidth, bmpHeight);
            dstRectF.set(0, 0, resultWidth, resultHeight);

            // Centers the whole photo on the output, then rotates it about its own center. The
            // canvas edges cut off the excess, giving a centered crop.
            srcRectF.offset(dstRectF.centerX() - srcRectF.centerX(), dstRectF.centerY() - srcRectF.centerY());
            matrix.reset();
            matrix.setTranslate(srcRectF.left, srcRectF.top);
            matrix.postRotate((float) rotation, srcRectF.centerX(), srcRectF.centerY());

            // ARGB_8888 keeps full color depth for the later JPEG encoding.
            Bitmap bitmap = Bitmap.createBitmap(resultWidth, resultHeight, Bitmap.Config.ARGB_8888);
            new Canvas(bitmap).drawBitmap(origin, matrix, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            // The decoded original is no longer needed once drawn, so its pixel memory is freed at
            // once.
            origin.recycle();
            return bitmap;
        }
    }

    /**
     * Marker annotation with no members, placed on the facing parameter of
     * selectCameraWithCameraFacing.
     */
    @interface CameraFacing {}
}
