/*
 * Shows a bitmap fitted and centred through an image matrix, with a dimmed overlay outside a
 * selection rectangle and a round handle on each corner. Touches go to a GestureDetector. onDown
 * picks a mode: one of the corner handles, or moving the whole rectangle. onScroll then resizes or
 * drags mValidBounds inside the view, keeping at least a 24dp width and height, rebuilds the
 * overlay path and redraws. The matrix is only built once the view has a measured size and the
 * drawable is a BitmapDrawable. getSelectBitmap inverts that matrix to crop the selected bitmap
 * pixels.
 */
package com.brareno.dingsail.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.annotation.IntDef;
import androidx.appcompat.widget.AppCompatImageView;

import com.brareno.graphics.drawable.ShadowDrawable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SelectBoundsImageView extends AppCompatImageView {
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({MODE_THUMB_LT, MODE_THUMB_RT, MODE_THUMB_LB, MODE_THUMB_RB, MODE_MOVE, MODE_NONE})
    @interface Mode {
    }

    private static final int MODE_THUMB_LT = 0;
    private static final int MODE_THUMB_RT = 1;
    private static final int MODE_THUMB_LB = 2;
    private static final int MODE_THUMB_RB = 3;
    private static final int MODE_MOVE = 4;
    private static final int MODE_NONE = -1;

    // 选中区域
    private Rect mValidBounds;
    // 中心代表触摸点
    private Rect mTouchBounds;
    // 只是形状大小, 是真正的绘制bounds
    private Rect mThumbBounds;
    // 变量, layout过程多次调用时，节省空间
    private RectF mBoundsTemp;
    // 阴影
    private ShadowDrawable mThumb;
    /**
     * Shared by the overlay and the handle fills; its colour is set again before each use in
     * onDraw.
     */
    private Paint mPaint;
    // 外层背景遮盖，需要镂空的意思
    private Path mPath;
    // 移动时的触摸模式, 避免重复判断
    private int mMode;
    private GestureDetector mDetector;
    // 规定最小选中区域的宽高 - 24dp
    private final int mMin;
    // 预置的线性矩阵值, 用于显示时配置
    private Matrix mMatrix;
    // 原始图片Bitmap的矩形, 用于mapRect的参数输入
    private RectF mSrc;
    // 映射后的矩形
    private RectF mDst;

    public SelectBoundsImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectBoundsImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mPath = new Path();
        mMatrix = new Matrix();
        mSrc = new RectF();
        mDst = new RectF();

        final float density = getResources().getDisplayMetrics().density;
        mThumb = new ShadowDrawable();
        mThumb.setCornerRadius(((int) (6 * density)));
        mThumb.setShadowColor(ColorStateList.valueOf(0x0b000000));
        mThumb.setShadowRadius(((int) (3 * density)));

        mValidBounds = new Rect();
        // A 24dp hit square that onDown re-centres on each corner in turn, so a corner is hit when
        // the touch is within 12dp of it on both axes.
        mTouchBounds = new Rect(0, 0, (int) (24 * density), (int) (24 * density));
        // The 12dp drawn handle, re-centred on each corner in onDraw.
        mThumbBounds = new Rect(0, 0, (int) (12 * density), (int) (12 * density));
        mBoundsTemp = new RectF();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // The MATRIX scale type is required for setImageMatrix in adjustMatrix to take effect;
        // other scale types build their own matrix.
        setScaleType(ImageView.ScaleType.MATRIX);

        // 最小宽高预设
        mMin = (int) (24 * density);

        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                int x = ((int) e.getX());
                int y = ((int) e.getY());

                // Reset on every down so onScroll ignores gestures that hit nothing.
                mMode = MODE_NONE;

                // Offsetting by (target minus current centre) puts the centre on the corner
                // wherever the square was left. Corners are tested LT, RT, LB, RB, so on a tiny
                // selection an overlapping touch goes to the earlier corner.
                mTouchBounds.offset(mValidBounds.left - mTouchBounds.centerX(), mValidBounds.top - mTouchBounds.centerY());
                if (mTouchBounds.contains(x, y)) {
                    mMode = MODE_THUMB_LT;
                    return true;
                }

                mTouchBounds.offset(mValidBounds.right - mTouchBounds.centerX(), mValidBounds.top - mTouchBounds.centerY());
                if (mTouchBounds.contains(x, y)) {
                    mMode = MODE_THUMB_RT;
                    return true;
                }

                mTouchBounds.offset(mValidBounds.left - mTouchBounds.centerX(), mValidBounds.bottom - mTouchBounds.centerY());
                if (mTouchBounds.contains(x, y)) {
                    mMode = MODE_THUMB_LB;
                    return true;
                }

                mTouchBounds.offset(mValidBounds.right - mTouchBounds.centerX(), mValidBounds.bottom - mTouchBounds.centerY());
                if (mTouchBounds.contains(x, y)) {
                    mMode = MODE_THUMB_RB;
                    return true;
                }

                // Touches inside the rectangle but away from the handles drag the whole selection.
                if (mValidBounds.contains(x, y)) {
                    mMode = MODE_MOVE;
                    return true;
                }

                // Returning false leaves the down unconsumed, so onTouchEvent returns false and
                // the view gets no further events of this gesture.
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The measured size is the right and bottom limit for every edge.
                final int w = getMeasuredWidth();
                final int h = getMeasuredHeight();

                // distanceX and distanceY are the previous position minus the current one, so
                // subtracting them moves an edge with the finger; moving 10px right gives
                // distanceX = -10 and left += 10.
                switch (mMode) {
                    case MODE_THUMB_LT:
                        // Compound assignment narrows the float back to int, so each event drops
                        // its fractional pixels.
                        mValidBounds.left -= distanceX;
                        mValidBounds.top -= distanceY;
                        // The minimum-size rule against the opposite edge is checked first, then
                        // the view edge. For example, with right = 200 and mMin = 48 (24dp at
                        // density 2), left stops at 152.
                        if (mValidBounds.left > mValidBounds.right - mMin) {
                            mValidBounds.left = mValidBounds.right - mMin;
                        } else if (mValidBounds.left < 0) {
                            mValidBounds.left = 0;
                        }
                        if (mValidBounds.top > mValidBounds.bottom - mMin) {
                            mValidBounds.top = mValidBounds.bottom - mMin;
                        } else if (mValidBounds.top < 0) {
                            mValidBounds.top = 0;
                        }
                        break;
                    case MODE_THUMB_RT:
                        mValidBounds.right -= distanceX;
                        mValidBounds.top -= distanceY;
                        if (mValidBounds.right < mValidBounds.left + mMin) {
                            mValidBounds.right = mValidBounds.left + mMin;
                        } else if (mValidBounds.right > w) {
                            mValidBounds.right = w;
                        }
                        if (mValidBounds.top > mValidBounds.bottom - mMin) {
                            mValidBounds.top = mValidBounds.bottom - mMin;
                        } else if (mValidBounds.top < 0) {
                            mValidBounds.top = 0;
                        }
                        break;
                    case MODE_THUMB_LB:
                        mValidBounds.left -= distanceX;
                        mValidBounds.bottom -= distanceY;
                        if (mValidBounds.left > mValidBounds.right - mMin) {
                            mValidBounds.left = mValidBounds.right - mMin;
                        } else if (mValidBounds.left < 0) {
                            mValidBounds.left = 0;
                        }
                        if (mValidBounds.bottom < mValidBounds.top + mMin) {
                            mValidBounds.bottom = mValidBounds.top + mMin;
                        } else if (mValidBounds.bottom > h) {
                            mValidBounds.bottom = h;
                        }
                        break;
                    case MODE_THUMB_RB:
                        mValidBounds.right -= distanceX;
                        mValidBounds.bottom -= distanceY;
                        if (mValidBounds.right < mValidBounds.left + mMin) {
                            mValidBounds.right = mValidBounds.left + mMin;
                        } else if (mValidBounds.right > w) {
                            mValidBounds.right = w;
                        }
                        if (mValidBounds.bottom < mValidBounds.top + mMin) {
                            mValidBounds.bottom = mValidBounds.top + mMin;
                        } else if (mValidBounds.bottom > h) {
                            mValidBounds.bottom = h;
                        }
                        break;
                    case MODE_MOVE:
                        // Shift by the scroll first, then push the rectangle back inside the view
                        // on each side without changing its size.
                        mValidBounds.offset(((int) -distanceX), ((int) -distanceY));
                        mValidBounds.offset(mValidBounds.left < 0 ? (0 - mValidBounds.left) : 0, mValidBounds.top < 0 ? (0 - mValidBounds.top) : 0);
                        mValidBounds.offset(mValidBounds.right > w ? (w - mValidBounds.right) : 0, mValidBounds.bottom > h ? (h - mValidBounds.bottom) : 0);
                        break;
                    default:
                        return false;
                }

                // The overlay hole follows mValidBounds, so the path must be rebuilt before
                // redrawing.
                invalidatePath();
                invalidate();
                return true;
            }
        });
    }

    /**
     * Accumulated image rotation in degrees, applied about the view centre by adjustMatrix.
     */
    private int mImageRotation;

    public void setRotationImageBy(int rotation) {
        // The angle is subtracted; from 0, setRotationImageBy(90) gives -90, which becomes 270.
        mImageRotation -= rotation;
        if (mImageRotation < 0) {
            mImageRotation += 360;
        }

        // A rotation changes the image's bounding box (90 degrees swaps width and height), so the
        // fit scale must be recomputed.
        adjustMatrix();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int measuredWidth = getMeasuredWidth();
        final int measuredHeight = getMeasuredHeight();

        // Every measure pass resets the selection to half the view size, centred; a 1080x1920 view
        // gives 540x960 at (270,480).
        mValidBounds.set(0, 0, measuredWidth / 2, measuredHeight / 2);
        mValidBounds.offset(measuredWidth / 2 - mValidBounds.centerX(), measuredHeight / 2 - mValidBounds.centerY());

        invalidatePath();
        // adjustMatrix needs a nonzero measured size, so an image set before layout is first
        // fitted here.
        adjustMatrix();
    }

    /**
     * Builds the overlay by adding the full view counter-clockwise and the selection clockwise.
     * Under WINDING fill the opposite directions cancel inside the selection, leaving it unfilled
     * as a hole.
     */
    private void invalidatePath() {
        mPath.reset();
        // Copied into the RectF form taken by Path.addRect.
        mBoundsTemp.set(mValidBounds);
        mPath.setFillType(Path.FillType.WINDING);
        mPath.addRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), Path.Direction.CCW);
        mPath.addRect(mBoundsTemp, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Half-transparent black over everything outside the hole.
        mPaint.setColor(0x80000000);
        canvas.drawPath(mPath, mPaint);

        // For each corner, mThumbBounds is moved onto it, a white oval is filled, and the single
        // ShadowDrawable is drawn with the same bounds.
        mPaint.setColor(0xffffffff);

        // LT
        mThumbBounds.offset(mValidBounds.left - mThumbBounds.centerX(), mValidBounds.top - mThumbBounds.centerY());
        mBoundsTemp.set(mThumbBounds);
        canvas.drawOval(mBoundsTemp, mPaint);

        // One drawable instance serves all four corners, so its bounds are set before every draw.
        mThumb.setBounds(mThumbBounds);
        mThumb.invalidateSelf();
        mThumb.draw(canvas);

        // RT
        mThumbBounds.offset(mValidBounds.right - mThumbBounds.centerX(), mValidBounds.top - mThumbBounds.centerY());
        mBoundsTemp.set(mThumbBounds);
        canvas.drawOval(mBoundsTemp, mPaint);

        mThumb.setBounds(mThumbBounds);
        mThumb.invalidateSelf();
        mThumb.draw(canvas);

        // LB
        mThumbBounds.offset(mValidBounds.left - mThumbBounds.centerX(), mValidBounds.bottom - mThumbBounds.centerY());
        mBoundsTemp.set(mThumbBounds);
        canvas.drawOval(mBoundsTemp, mPaint);

        mThumb.setBounds(mThumbBounds);
        mThumb.invalidateSelf();
        mThumb.draw(canvas);

        // RB
        mThumbBounds.offset(mValidBounds.right - mThumbBounds.centerX(), mValidBounds.bottom - mThumbBounds.centerY());
        mBoundsTemp.set(mThumbBounds);
        canvas.drawOval(mBoundsTemp, mPaint);

        mThumb.setBounds(mThumbBounds);
        mThumb.invalidateSelf();
        mThumb.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mDetector.onTouchEvent(event);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);

        // Refits the new image; this does nothing until the view is measured.
        adjustMatrix();
    }

    private void adjustMatrix() {
        Drawable drawable = getDrawable();

        final int w = getMeasuredWidth();
        final int h = getMeasuredHeight();

        // Before measurement both are 0, and the fit scale would divide by zero.
        if (w == 0 || h == 0) {
            return;
        }

        // Drawables other than BitmapDrawable leave the previous image matrix in place.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            Bitmap bitmap = bd.getBitmap();

            // 居中基础矩阵
            mMatrix.reset();
            // Centre the bitmap and rotate it about the view centre; mapRect then gives the
            // axis-aligned box of the rotated image.
            mMatrix.setTranslate(0.5f * (w - bitmap.getWidth()), 0.5f * (h - bitmap.getHeight()));
            mMatrix.postRotate(mImageRotation, 0.5f * w, 0.5f * h);

            // 原始图片Bitmap的矩形, 用于mapRect的参数输入
            mSrc.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            mMatrix.mapRect(mDst, mSrc);

            // 根据目标缩放, 以中心点为准
            float scale = Math.min(w / mDst.width(), h * 1.0f / mDst.height());
            mMatrix.postScale(scale, scale, w * 0.5f, h * 0.5f);

            setImageMatrix(mMatrix);
        }
    }

    /**
     * Returns a new bitmap of the selected pixels, or null when the drawable is not a
     * BitmapDrawable or the crop is empty.
     */
    public Bitmap getSelectBitmap() {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            return null;
        }

        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

        // 根据预置的变换matrix生成逆矩阵转换控件bounds为Bitmap bounds
        mSrc.set(mValidBounds);
        // mMatrix is overwritten with the inverse here; adjustMatrix resets it before any later
        // use.
        getImageMatrix().invert(mMatrix);
        // With a rotation, this is the bounding box of the selection in bitmap pixels.
        mMatrix.mapRect(mDst, mSrc);

        // The selection may cover letterbox space outside the image, so the edges are clamped to
        // the bitmap. In the 1000x1000 example, a selection with y from 0 to 250 maps to -500..0,
        // which clamps to 0..0.
        int left = mDst.left < 0 ? 0 : ((int) mDst.left);
        int right = mDst.right > bitmap.getWidth() ? bitmap.getWidth() : ((int) mDst.right);

        int top = mDst.top < 0 ? 0 : ((int) mDst.top);
        int bottom = mDst.bottom > bitmap.getHeight() ? bitmap.getHeight() : ((int) mDst.bottom);

        // A crop that clamps to nothing, as in the example above, returns null.
        if (right > left && bottom > top) {
            return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
        }

        return null;
    }
}
