package com.brareno.widget.crop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brareno.widget.crop.mode.RotateAngle;
import com.brareno.widget.crop.utils.Utils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows an image fitted into the view with a crop frame over it. The frame starts around the
 * whole image; dragging inside it moves it, dragging a corner or an edge resizes it, always
 * within the image. The image can be turned, the frame turning with it, and the part of the
 * image under the frame is returned at the image's own resolution.
 */
public class CropImageView extends View {

    private static final String TAG = "CropImageView";
    /**
     * The loaded image is sampled down until its longer side is at most this many pixels.
     */
    private static final int MAX_IMAGE_SIZE = 2048;
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_MOVE = 1;
    private static final int EDGE_LEFT = 1 << 1;
    private static final int EDGE_TOP = 1 << 2;
    private static final int EDGE_RIGHT = 1 << 3;
    private static final int EDGE_BOTTOM = 1 << 4;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Matrix mMatrix = new Matrix();
    private final Matrix mInverse = new Matrix();
    /**
     * Where the image is drawn, in view coordinates.
     */
    private final RectF mImageRect = new RectF();
    /**
     * The crop frame, in view coordinates, always inside mImageRect.
     */
    private final RectF mFrame = new RectF();
    private final RectF mTemp = new RectF();
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mOverlayPaint = new Paint();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGuidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mTouchRadius;
    private final float mMinFrameSize;
    private final float mHandleLength;
    private final float mImagePadding;

    @Nullable
    private Bitmap mBitmap;
    /**
     * Counts load() calls, so an older load that finishes late is dropped.
     */
    private int mLoadGeneration;
    private int mTouchMode = TOUCH_NONE;
    private float mLastX;
    private float mLastY;

    public CropImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final float density = getResources().getDisplayMetrics().density;
        mTouchRadius = 24 * density;
        mMinFrameSize = 48 * density;
        mHandleLength = 18 * density;
        mImagePadding = 16 * density;

        mOverlayPaint.setColor(0x99000000);
        mOverlayPaint.setStyle(Paint.Style.FILL);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(1.5f * density);
        mGuidePaint.setColor(0x88FFFFFF);
        mGuidePaint.setStyle(Paint.Style.STROKE);
        mGuidePaint.setStrokeWidth(density);
        mHandlePaint.setColor(Color.WHITE);
        mHandlePaint.setStyle(Paint.Style.STROKE);
        mHandlePaint.setStrokeWidth(4 * density);
    }

    /**
     * Loads the image at uri off the main thread, turned upright by its EXIF orientation, and
     * shows it with the frame around all of it. A failed load leaves the view empty.
     */
    public void load(@NonNull Uri uri) {
        final int generation = ++mLoadGeneration;
        final Context context = getContext().getApplicationContext();
        new Thread(() -> {
            Bitmap bitmap = null;
            try {
                bitmap = decode(context, uri);
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "load " + uri, e);
            }
            final Bitmap result = bitmap;
            mMainHandler.post(() -> {
                if (generation == mLoadGeneration) {
                    setImage(result);
                }
            });
        }, TAG).start();
    }

    @Nullable
    private static Bitmap decode(Context context, Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_IMAGE_SIZE) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            return null;
        }
        int degrees = Utils.getExifOrientation(context, uri);
        if (degrees == 0) {
            return bitmap;
        }
        Bitmap upright = rotate(bitmap, degrees);
        if (upright != bitmap) {
            bitmap.recycle();
        }
        return upright;
    }

    /**
     * The old bitmap is not recycled here: a crop handed out earlier may be that very bitmap.
     */
    private static Bitmap rotate(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                true);
    }

    private void setImage(@Nullable Bitmap bitmap) {
        mBitmap = bitmap;
        updateMatrix();
        mFrame.set(mImageRect);
        invalidate();
    }

    /**
     * Turns the image clockwise by the angle; the frame keeps covering the same part of it.
     */
    public void rotateImage(@NonNull RotateAngle angle) {
        final Bitmap bitmap = mBitmap;
        if (bitmap == null) {
            return;
        }
        // The frame in image pixels, turned the way the image turns.
        RectF frame = new RectF();
        mInverse.mapRect(frame, mFrame);
        Matrix turn = new Matrix();
        turn.setRotate(angle.getDegrees());
        RectF turnedBounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        turn.mapRect(turnedBounds);
        turn.postTranslate(-turnedBounds.left, -turnedBounds.top);
        turn.mapRect(frame);

        mBitmap = rotate(bitmap, angle.getDegrees());
        updateMatrix();
        mMatrix.mapRect(mFrame, frame);
        // Rounding can push the frame a hair outside the image.
        mFrame.intersect(mImageRect);
        invalidate();
    }

    /**
     * The part of the image inside the frame, at the image's resolution; null when no image is
     * shown.
     */
    @Nullable
    public Bitmap getCropBitmap() {
        final Bitmap bitmap = mBitmap;
        if (bitmap == null || mFrame.isEmpty()) {
            return null;
        }
        mInverse.mapRect(mTemp, mFrame);
        int left = clamp(Math.round(mTemp.left), 0, bitmap.getWidth());
        int top = clamp(Math.round(mTemp.top), 0, bitmap.getHeight());
        int right = clamp(Math.round(mTemp.right), 0, bitmap.getWidth());
        int bottom = clamp(Math.round(mTemp.bottom), 0, bitmap.getHeight());
        if (right - left <= 0 || bottom - top <= 0) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Fits the image, centred, into the view less a padding that leaves room for the handles.
     */
    private void updateMatrix() {
        mMatrix.reset();
        final Bitmap bitmap = mBitmap;
        final float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * mImagePadding;
        final float height = getHeight() - getPaddingTop() - getPaddingBottom() - 2 * mImagePadding;
        if (bitmap == null || width <= 0 || height <= 0) {
            mImageRect.setEmpty();
            mInverse.reset();
            return;
        }
        final float scale = Math.min(width / bitmap.getWidth(), height / bitmap.getHeight());
        final float dx = getPaddingLeft() + mImagePadding + (width - bitmap.getWidth() * scale) / 2;
        final float dy = getPaddingTop() + mImagePadding + (height - bitmap.getHeight() * scale) / 2;
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate(dx, dy);
        mMatrix.invert(mInverse);
        mImageRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        mMatrix.mapRect(mImageRect);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The frame keeps covering the same part of the image at the new size.
        mInverse.mapRect(mTemp, mFrame);
        final boolean hadFrame = !mImageRect.isEmpty();
        updateMatrix();
        if (hadFrame) {
            mMatrix.mapRect(mFrame, mTemp);
            mFrame.intersect(mImageRect);
        } else {
            mFrame.set(mImageRect);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final Bitmap bitmap = mBitmap;
        if (bitmap == null || mImageRect.isEmpty()) {
            return;
        }
        canvas.drawBitmap(bitmap, mMatrix, mBitmapPaint);

        // Dims the image outside the frame.
        canvas.drawRect(mImageRect.left, mImageRect.top, mImageRect.right, mFrame.top, mOverlayPaint);
        canvas.drawRect(mImageRect.left, mFrame.bottom, mImageRect.right, mImageRect.bottom, mOverlayPaint);
        canvas.drawRect(mImageRect.left, mFrame.top, mFrame.left, mFrame.bottom, mOverlayPaint);
        canvas.drawRect(mFrame.right, mFrame.top, mImageRect.right, mFrame.bottom, mOverlayPaint);

        // Guide lines at the thirds.
        final float thirdW = mFrame.width() / 3;
        final float thirdH = mFrame.height() / 3;
        for (int i = 1; i <= 2; i++) {
            canvas.drawLine(mFrame.left + thirdW * i, mFrame.top, mFrame.left + thirdW * i, mFrame.bottom, mGuidePaint);
            canvas.drawLine(mFrame.left, mFrame.top + thirdH * i, mFrame.right, mFrame.top + thirdH * i, mGuidePaint);
        }

        canvas.drawRect(mFrame, mFramePaint);

        // An L-shaped handle at each corner.
        final float l = Math.min(mHandleLength, Math.min(mFrame.width(), mFrame.height()) / 2);
        drawHandle(canvas, mFrame.left, mFrame.top, l, l);
        drawHandle(canvas, mFrame.right, mFrame.top, -l, l);
        drawHandle(canvas, mFrame.left, mFrame.bottom, l, -l);
        drawHandle(canvas, mFrame.right, mFrame.bottom, -l, -l);
    }

    private void drawHandle(Canvas canvas, float x, float y, float dx, float dy) {
        canvas.drawLine(x, y, x + dx, y, mHandlePaint);
        canvas.drawLine(x, y, x, y + dy, mHandlePaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null || mFrame.isEmpty()) {
            return false;
        }
        final float x = event.getX();
        final float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchMode = hitTest(x, y);
                mLastX = x;
                mLastY = y;
                if (mTouchMode != TOUCH_NONE && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return mTouchMode != TOUCH_NONE;
            case MotionEvent.ACTION_MOVE:
                if (mTouchMode == TOUCH_MOVE) {
                    moveFrame(x - mLastX, y - mLastY);
                } else if (mTouchMode != TOUCH_NONE) {
                    resizeFrame(x, y);
                }
                mLastX = x;
                mLastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchMode = TOUCH_NONE;
                return true;
            default:
                return mTouchMode != TOUCH_NONE;
        }
    }

    /**
     * Edges (and so corners) near the finger take precedence over moving; outside the frame and
     * its edges nothing happens.
     */
    private int hitTest(float x, float y) {
        final boolean withinY = y > mFrame.top - mTouchRadius && y < mFrame.bottom + mTouchRadius;
        final boolean withinX = x > mFrame.left - mTouchRadius && x < mFrame.right + mTouchRadius;
        int edges = 0;
        if (withinY && Math.abs(x - mFrame.left) < mTouchRadius) {
            edges |= EDGE_LEFT;
        } else if (withinY && Math.abs(x - mFrame.right) < mTouchRadius) {
            edges |= EDGE_RIGHT;
        }
        if (withinX && Math.abs(y - mFrame.top) < mTouchRadius) {
            edges |= EDGE_TOP;
        } else if (withinX && Math.abs(y - mFrame.bottom) < mTouchRadius) {
            edges |= EDGE_BOTTOM;
        }
        if (edges != 0) {
            return edges;
        }
        return mFrame.contains(x, y) ? TOUCH_MOVE : TOUCH_NONE;
    }

    private void moveFrame(float dx, float dy) {
        dx = Math.max(mImageRect.left - mFrame.left, Math.min(mImageRect.right - mFrame.right, dx));
        dy = Math.max(mImageRect.top - mFrame.top, Math.min(mImageRect.bottom - mFrame.bottom, dy));
        mFrame.offset(dx, dy);
    }

    /**
     * Moves the grabbed edges to the finger, within the image and no closer to the opposite edge
     * than the minimum size (or the image's size, if that is smaller).
     */
    private void resizeFrame(float x, float y) {
        final float minW = Math.min(mMinFrameSize, mImageRect.width());
        final float minH = Math.min(mMinFrameSize, mImageRect.height());
        if ((mTouchMode & EDGE_LEFT) != 0) {
            mFrame.left = Math.max(mImageRect.left, Math.min(x, mFrame.right - minW));
        } else if ((mTouchMode & EDGE_RIGHT) != 0) {
            mFrame.right = Math.min(mImageRect.right, Math.max(x, mFrame.left + minW));
        }
        if ((mTouchMode & EDGE_TOP) != 0) {
            mFrame.top = Math.max(mImageRect.top, Math.min(y, mFrame.bottom - minH));
        } else if ((mTouchMode & EDGE_BOTTOM) != 0) {
            mFrame.bottom = Math.min(mImageRect.bottom, Math.max(y, mFrame.top + minH));
        }
    }
}
