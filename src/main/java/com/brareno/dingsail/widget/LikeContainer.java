/*
 * Shows a "like" icon that fades out while drifting from near the bottom-right corner toward the
 * middle of the view over 1.5 seconds, started by a double tap or by showLike. Each start appends
 * a Trail to a shared list and restarts the mStart frame loop, which keeps redrawing while any
 * trail remains. onDraw advances every trail by wall-clock time, draws it, and drops the ones that
 * have finished, which is what lets the loop stop. The sizes taken in onMeasure decide how far a
 * trail travels.
 */
package com.brareno.dingsail.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;

import com.brareno.dingsail.R;

import java.util.Iterator;
import java.util.LinkedList;

public class LikeContainer extends View {
    private final LinkedList<Trail> mTrails;
    /**
     * Start inset, in pixels, of each icon's top-left corner from the right and bottom edges; for
     * example, 73dp at density 2 gives 146.
     */
    private int mInitOffset;
    private int mDistanceX;
    private int mDistanceY;
    private final AccelerateDecelerateInterpolator mInterpolator;

    private final GestureDetector mDetector;

    private Drawable mDrawable;

    private OnLikeListener mLikeListener;

    /**
     * Frame loop: it redraws and then re-queues itself for the next animation frame for as long as
     * trails remain, and onDraw removing expired trails is what ends it.
     */
    private Runnable mStart = new Runnable() {
        @Override
        public void run() {
            postInvalidate();
            if (!mTrails.isEmpty()) {
                ViewCompat.postOnAnimation(LikeContainer.this, this);
            }
        }
    };

    public LikeContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mTrails = new LinkedList<>();
        mInterpolator = new AccelerateDecelerateInterpolator();

        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true claims the gesture at ACTION_DOWN; without it the view would get
                // no later events, and a double tap could never be detected.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mLikeListener != null) {
                    mLikeListener.onLike();
                }

                mTrails.addLast(new Trail());
                // Removing the pending loop before posting it again keeps at most one copy of
                // mStart queued, so rapid taps do not stack redraw loops.
                removeCallbacks(mStart);
                post(mStart);

                return true;
            }
        });

        mDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.image_like_large, getContext().getTheme());

        // Converts 73dp to pixels, truncated toward zero.
        mInitOffset = (int) (getResources().getDisplayMetrics().density * 73.0f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Each trail travels half the measured size; with a width of 1080, for example, mDistanceX
        // is 540.
        mDistanceY = (int) (getMeasuredHeight() * 0.5f);
        mDistanceX = (int) (getMeasuredWidth() * 0.5f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mDetector.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // An explicit iterator lets finished trails be removed while the list is being walked.
        for (Iterator<Trail> it = mTrails.iterator(); it.hasNext(); ) {
            Trail trail = it.next();
            if (trail.compute()) {
                trail.draw(canvas);
            } else {
                it.remove();
            }
        }
    }

    /**
     * One launched icon with its own start time; compute must run before draw, because draw reads
     * the offsets and alpha that compute sets.
     */
    private class Trail {
        private final long mStart = System.currentTimeMillis();
        private int mAlpha;
        private int mOffsetX;
        private int mOffsetY;

        void draw(Canvas canvas) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            int left = width - mOffsetX;
            int top = height - mOffsetY;
            // The icon is a fixed 130-pixel square at any density, and the shared drawable gets
            // this trail's alpha right before it is drawn.
            mDrawable.setBounds(left, top, left + 130, top + 130);
            mDrawable.setAlpha(mAlpha);
            mDrawable.draw(canvas);
        }

        boolean compute() {
            long current = System.currentTimeMillis();
            // A trail older than 1500 ms reports that it is finished so that onDraw removes it.
            if (current - mStart > 1500) return false;
            // Example at 750 ms with width 1080 and density 2: the fraction is 0.5, and the
            // interpolator also returns 0.5, so mOffsetX = 270 + 146 = 416, left = 664 and alpha =
            // 127.
            float percent = mInterpolator.getInterpolation((current - mStart) / 1500f);
            mOffsetX = (int) (mDistanceX * percent) + mInitOffset;
            mOffsetY = (int) (mDistanceY * percent) + mInitOffset;
            mAlpha = (int) (255 * (1 - percent));
            return true;
        }
    }

    /**
     * Does the same as a double tap, but without calling the listener, and it is posted so that
     * the trail is added on the view's UI thread.
     */
    public void showLike() {
        this.post(() -> {
            mTrails.addLast(new Trail());
            removeCallbacks(mStart);
            post(mStart);
        });
    }

    public void setOnLikeListener(OnLikeListener like) {
        this.mLikeListener = like;
    }

    /**
     * onLike is called from onDoubleTap before the trail is added, and showLike never calls it.
     */
    public interface OnLikeListener {
        /**
         * 双击
         */
        void onLike();
    }
}
