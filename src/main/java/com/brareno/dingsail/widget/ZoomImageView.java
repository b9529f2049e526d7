package com.brareno.dingsail.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view for cropping a square out of a picture. A square frame sits in the middle of the
 * view with the outside dimmed; the picture first covers the frame exactly and can then be zoomed
 * with two fingers (up to four times) and moved with one, always still covering the frame.
 * {@link #getClipBitmap(int)} returns what the frame shows as a new square bitmap.
 */
public class ZoomImageView extends AppCompatImageView {

    private static final float MAX_ZOOM = 4f;

    private final Matrix mMatrix = new Matrix();
    private final RectF mFrame = new RectF();
    private final RectF mTemp = new RectF();
    private final float[] mValues = new float[9];
    private final Paint mOverlayPaint = new Paint();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mFrameMargin;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    private float mMinScale = 1f;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setScaleType(ScaleType.MATRIX);
        final float density = getResources().getDisplayMetrics().density;
        mFrameMargin = 16 * density;
        mOverlayPaint.setColor(0x99000000);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(Math.max(1f, density));
        mBorderPaint.setColor(Color.WHITE);

        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mScaleDetector.isInProgress()) {
                    return false;
                }
                mMatrix.postTranslate(-distanceX, -distanceY);
                keepFrameCovered();
                setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The super constructor may set an image before this class's fields exist.
        if (mMatrix != null) {
            fitToFrame();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        final float side = Math.max(0f, Math.min(w, h) - 2 * mFrameMargin);
        mFrame.set((w - side) / 2f, (h - side) / 2f, (w + side) / 2f, (h + side) / 2f);
        fitToFrame();
    }

    /**
     * Scales the picture so its shorter side just fills the frame and centres it there.
     */
    private void fitToFrame() {
        final Drawable drawable = getDrawable();
        if (drawable == null || mFrame.isEmpty()
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        final float dw = drawable.getIntrinsicWidth();
        final float dh = drawable.getIntrinsicHeight();
        mMinScale = Math.max(mFrame.width() / dw, mFrame.height() / dh);
        mMatrix.setScale(mMinScale, mMinScale);
        mMatrix.postTranslate(mFrame.centerX() - dw * mMinScale / 2f, mFrame.centerY() - dh * mMinScale / 2f);
        setImageMatrix(mMatrix);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        if (getDrawable() == null) {
            return;
        }
        mMatrix.getValues(mValues);
        final float scale = mValues[Matrix.MSCALE_X];
        final float target = Math.max(mMinScale, Math.min(mMinScale * MAX_ZOOM, scale * factor));
        final float applied = target / scale;
        mMatrix.postScale(applied, applied, focusX, focusY);
        keepFrameCovered();
        setImageMatrix(mMatrix);
    }

    /**
     * Moves the picture back so no part of the frame is left uncovered.
     */
    private void keepFrameCovered() {
        final Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        mTemp.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mMatrix.mapRect(mTemp);
        float dx = 0;
        float dy = 0;
        if (mTemp.left > mFrame.left) {
            dx = mFrame.left - mTemp.left;
        } else if (mTemp.right < mFrame.right) {
            dx = mFrame.right - mTemp.right;
        }
        if (mTemp.top > mFrame.top) {
            dy = mFrame.top - mTemp.top;
        } else if (mTemp.bottom < mFrame.bottom) {
            dy = mFrame.bottom - mTemp.bottom;
        }
        mMatrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mScaleDetector.onTouchEvent(event);
        handled |= mGestureDetector.onTouchEvent(event);
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mFrame.isEmpty()) {
            return;
        }
        final int w = getWidth();
        final int h = getHeight();
        // Dims the four bands around the frame, then outlines the frame.
        canvas.drawRect(0, 0, w, mFrame.top, mOverlayPaint);
        canvas.drawRect(0, mFrame.bottom, w, h, mOverlayPaint);
        canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mOverlayPaint);
        canvas.drawRect(mFrame.right, mFrame.top, w, mFrame.bottom, mOverlayPaint);
        canvas.drawRect(mFrame, mBorderPaint);
    }

    /**
     * Returns a new size x size bitmap of what the frame shows, on white where the picture is
     * transparent. The caller owns it and may recycle it.
     */
    public Bitmap getClipBitmap(int size) {
        final Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        final Drawable drawable = getDrawable();
        if (drawable != null && !mFrame.isEmpty()) {
            final float scale = size / mFrame.width();
            canvas.scale(scale, scale);
            canvas.translate(-mFrame.left, -mFrame.top);
            canvas.concat(mMatrix);
            drawable.draw(canvas);
        }
        return bitmap;
    }
}
