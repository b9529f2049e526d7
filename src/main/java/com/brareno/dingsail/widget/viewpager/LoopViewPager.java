package com.brareno.dingsail.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Pager whose pages go round: a swipe onward from the last page goes to the first, and a swipe
 * back from the first page goes to the last. Page positions stay the adapter's own, so the
 * callers' adapters, which keep one view per page, need no extra copies of any page.
 * A swipe counts once it is dragged past a fifth of the width or flung.
 */
public class LoopViewPager extends ViewPager {

    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;

    private VelocityTracker mVelocityTracker;
    private float mDownX;
    private int mDownItem;
    private boolean mMultiTouch;

    public LoopViewPager(Context context) {
        this(context, null);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownItem = getCurrentItem();
                mMultiTouch = false;
                if (mVelocityTracker == null) {
                    mVelocityTracker = VelocityTracker.obtain();
                } else {
                    mVelocityTracker.clear();
                }
                mVelocityTracker.addMovement(ev);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mMultiTouch = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mVelocityTracker != null) {
                    mVelocityTracker.addMovement(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mVelocityTracker != null) {
                    mVelocityTracker.addMovement(ev);
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    wrapIfPastEnd(ev.getX() - mDownX, mVelocityTracker.getXVelocity());
                }
                recycleTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                recycleTracker();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * After a one-finger swipe that started on an end page and left the pager there, moves on
     * round to the page at the other end.
     */
    private void wrapIfPastEnd(float dx, float velocityX) {
        final PagerAdapter adapter = getAdapter();
        if (adapter == null || mMultiTouch || getCurrentItem() != mDownItem) {
            return;
        }
        final int count = adapter.getCount();
        if (count < 2) {
            return;
        }
        final boolean swiped = Math.abs(dx) > getWidth() / 5f || Math.abs(velocityX) > mMinFlingVelocity;
        if (!swiped) {
            return;
        }
        if (dx < 0 && velocityX <= 0 && mDownItem == count - 1) {
            post(() -> setCurrentItem(0, true));
        } else if (dx > 0 && velocityX >= 0 && mDownItem == 0) {
            post(() -> setCurrentItem(count - 1, true));
        }
    }

    private void recycleTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
