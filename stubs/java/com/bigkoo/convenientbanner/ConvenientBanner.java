package com.bigkoo.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ConvenientBanner: a banner of full-width pages, one per data item, built by the
 * given holder creator in a horizontal RecyclerView that snaps page by page. It can loop (swiping
 * on past the last page shows the first again), turn pages by itself at a fixed interval (paused
 * while touched and while detached), and reports taps and newly shown pages by their index in the
 * data list.
 */
public class ConvenientBanner<T> extends FrameLayout {

    /** A looping banner offers this many rounds of its pages, starting in the middle. */
    private static final int LOOP_ROUNDS = 1000;

    private final RecyclerView mPages;
    private final LinearLayoutManager mLayoutManager;
    private final PageAdapter mAdapter = new PageAdapter();
    private final List<T> mData = new ArrayList<>();
    private CBViewHolderCreator mCreator;
    private boolean mCanLoop;
    private long mTurningInterval;
    private boolean mTurning;
    private boolean mTouching;
    private int mSelected = -1;
    private OnItemClickListener mOnItemClickListener;
    private OnPageChangeListener mOnPageChangeListener;

    private final Runnable mTurnPage = new Runnable() {
        @Override
        public void run() {
            if (!mTurning || mData.size() < 2) {
                return;
            }
            if (!mTouching) {
                int next = currentAdapterPosition() + 1;
                if (next >= mAdapter.getItemCount()) {
                    next = mCanLoop ? firstLoopPosition() : 0;
                }
                // Jumps straight to the next page with no scroll animation, while ConvenientBanner
                // itself scrolls smoothly when it turns pages by itself.
                mPages.scrollToPosition(next);
                onPageShown(next);
            }
            postDelayed(this, mTurningInterval);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPages = new RecyclerView(context);
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mPages.setLayoutManager(mLayoutManager);
        mPages.setAdapter(mAdapter);
        new PagerSnapHelper().attachToRecyclerView(mPages);
        mPages.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onScrollStateChanged(recyclerView, newState);
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    onPageShown(currentAdapterPosition());
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });
        addView(mPages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Replaces the pages: one per item of data, each built by the creator.
     */
    public ConvenientBanner<T> setPages(CBViewHolderCreator creator, List<T> data) {
        mCreator = creator;
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        mSelected = -1;
        mAdapter.notifyDataSetChanged();
        showFirstPage();
        return this;
    }

    public ConvenientBanner<T> setCanLoop(boolean canLoop) {
        mCanLoop = canLoop;
        mAdapter.notifyDataSetChanged();
        showFirstPage();
        return this;
    }

    /**
     * Turns to the next page every interval milliseconds.
     */
    public ConvenientBanner<T> startTurning(long interval) {
        removeCallbacks(mTurnPage);
        mTurningInterval = interval;
        mTurning = true;
        postDelayed(mTurnPage, interval);
        return this;
    }

    public ConvenientBanner<T> setOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
        return this;
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mTouching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mTouching = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTurning) {
            removeCallbacks(mTurnPage);
            postDelayed(mTurnPage, mTurningInterval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTurnPage);
        super.onDetachedFromWindow();
    }

    private boolean looping() {
        return mCanLoop && mData.size() > 1;
    }

    private int firstLoopPosition() {
        return looping() ? (LOOP_ROUNDS / 2) * mData.size() : 0;
    }

    private void showFirstPage() {
        if (mData.isEmpty()) {
            return;
        }
        int first = firstLoopPosition();
        mPages.scrollToPosition(first);
        onPageShown(first);
    }

    private int currentAdapterPosition() {
        int position = mLayoutManager.findFirstCompletelyVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            position = mLayoutManager.findFirstVisibleItemPosition();
        }
        return position == RecyclerView.NO_POSITION ? firstLoopPosition() : position;
    }

    private void onPageShown(int adapterPosition) {
        if (mData.isEmpty()) {
            return;
        }
        int index = adapterPosition % mData.size();
        if (index != mSelected) {
            mSelected = index;
            if (mOnPageChangeListener != null) {
                mOnPageChangeListener.onPageSelected(index);
            }
        }
    }

    /**
     * Pages over the data; a looping banner repeats the data LOOP_ROUNDS times.
     */
    private class PageAdapter extends RecyclerView.Adapter<Holder> {

        @Override
        public int getItemCount() {
            if (mCreator == null) {
                return 0;
            }
            return looping() ? mData.size() * LOOP_ROUNDS : mData.size();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View page = LayoutInflater.from(parent.getContext()).inflate(mCreator.getLayoutId(), parent, false);
            page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return mCreator.createHolder(page);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            final int index = position % mData.size();
            holder.updateUI(mData.get(index));
            holder.itemView.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(index);
                }
            });
        }
    }
}
