/*
 * Appends a footer item after the base adapter's items to show loading, error or end of data, and
 * asks a listener for more data when the list is scrolled to the bottom. setLoadState owns the
 * footer list, which holds at most one item because every state clears it before adding, and it
 * sends the insert, change or remove notice at position super.getItemCount(). The overridden
 * count, view-type and bind methods splice that footer in after the base items. Callers answer
 * onLoadMore with loadSuccess or loadFailure, which act only while the state is LOADING. Attaching
 * installs a scroll listener and a DefaultItemAnimator, and detaching restores the earlier
 * animator.
 */
package com.brareno.dingsail.widget;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.brareno.app.BaseItem;
import com.brareno.app.BaseRecyclerAdapter;
import com.brareno.dingsail.item.LoadMoreItem;
import com.brareno.dingsail.item.RecyclerAdapter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.LinkedList;
import java.util.List;

public class LoadMoreAdapter extends RecyclerAdapter {
    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_ERROR = 2;
    private static final int STATE_NO_DATA = 3;

    /**
     * Footer items, kept apart from the base list so that base positions stay unchanged.
     */
    private final LinkedList<BaseItem> mLoadMore;
    private @State int mState;
    /**
     * Defaults to false, so no load is triggered until setLoadMoreEnable(true) is called.
     */
    private boolean mLoadMoreEnable;

    private OnLoadMoreListener mLoadMoreListener;

    private RecyclerView.OnScrollListener mScrollListener;
    /**
     * The animator that was in place before attach, put back on detach.
     */
    private RecyclerView.ItemAnimator mSaveItemAnimator;

    public LoadMoreAdapter() {
        mLoadMore = new LinkedList<>();
        init();
    }

    public LoadMoreAdapter(List<? extends BaseItem> items) {
        super(items);
        mLoadMore = new LinkedList<>();
        init();
    }

    public void setLoadMoreEnable(boolean enable) {
        this.mLoadMoreEnable = enable;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // 装载加载更多
        mSaveItemAnimator = recyclerView.getItemAnimator();
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Created once and reused, so the instance removed on detach is the same one that was
        // added.
        if (null == mScrollListener) {
            mScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    if (!mLoadMoreEnable) {
                        return;
                    }

                    // canScrollVertically(1) being false means the list cannot scroll further
                    // down; starting only from IDLE blocks repeats while LOADING, ERROR or NO_DATA
                    // is showing.
                    if (!recyclerView.canScrollVertically(1)) {
                        if (mState == STATE_IDLE) {
                            setLoadState(STATE_LOADING);  // load more data
                        }
                    }
                }
            };
        }
        recyclerView.addOnScrollListener(mScrollListener);
    }

    private void setLoadState(@State int state) {
        // A repeated state is ignored, so no duplicate notifications or listener calls are made.
        if (mState == state) {
            return;
        }
        // Set before the listener is called, so a loadSuccess or loadFailure made inside
        // onLoadMore sees LOADING and takes effect.
        mState = state;

        switch (state) {
            case STATE_IDLE: {
                // The footer sits right after the base items; with 20 base items it is at position
                // 20.
                if (!mLoadMore.isEmpty()) {
                    mLoadMore.clear();
                    notifyItemRemoved(super.getItemCount());
                }
            } break;

            case STATE_LOADING: {
                // Insert when there is no footer yet, otherwise swap the footer's item and report
                // a change in place.
                if (mLoadMore.isEmpty()) {
                    mLoadMore.add(LoadMoreItem.loadMore());
                    notifyItemInserted(super.getItemCount());
                } else {
                    mLoadMore.clear();
                    mLoadMore.add(LoadMoreItem.loadMore());
                    notifyItemChanged(super.getItemCount());
                }

                if (mLoadMoreListener != null) {
                    // Called after the loading footer is shown; the listener may call loadSuccess
                    // or loadFailure at once.
                    mLoadMoreListener.onLoadMore();
                }
            } break;

            case STATE_ERROR: {
                if (mLoadMore.isEmpty()) {
                    mLoadMore.add(LoadMoreItem.loadError());
                    notifyItemInserted(super.getItemCount());
                } else {
                    mLoadMore.clear();
                    mLoadMore.add(LoadMoreItem.loadError());
                    notifyItemChanged(super.getItemCount());
                }
            } break;

            case STATE_NO_DATA: {
                if (mLoadMore.isEmpty()) {
                    mLoadMore.add(LoadMoreItem.loadNoData());
                    notifyItemInserted(super.getItemCount());
                } else {
                    mLoadMore.clear();
                    mLoadMore.add(LoadMoreItem.loadNoData());
                    notifyItemChanged(super.getItemCount());
                }
            } break;
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);

        // 取消加载更多
        recyclerView.setItemAnimator(mSaveItemAnimator);
        recyclerView.removeOnScrollListener(mScrollListener);
    }

    private void init() {
        mState = STATE_IDLE;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + mLoadMore.size();
    }

    @Override
    public int getItemViewType(int position) {
        int superCount = super.getItemCount();
        if (position >= superCount) {
            // Positions past the base items index into mLoadMore after subtracting the base count.
            return getItemViewType(mLoadMore.get(position - superCount));
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerAdapter.ViewHolder holder, int position) {
        int superCount = super.getItemCount();
        if (position >= 0 && position < superCount) {
            super.onBindViewHolder(holder, position);
            return;
        }

        // The footer-relative index, which is 0 while the footer holds one item, is what bindItem
        // receives.
        position = position - superCount;

        BaseItem item = mLoadMore.get(position);
        bindItem(item, this, holder.getHelper(), position);
    }

    @IntDef({STATE_IDLE, STATE_LOADING, STATE_ERROR, STATE_NO_DATA})
    @Retention(RetentionPolicy.SOURCE)
    @interface State {}

    /**
     * 加载数据完成，是否还有更多数据
     */
    public void loadSuccess() {
        loadSuccess(false);
    }

    /**
     * 加载数据完成，是否还有更多数据
     * @param empty 是否加载所有数据，true-没有更多数据了 false-还有更多数据
     */
    public void loadSuccess(boolean empty) {
        if (mState == STATE_LOADING) {
            // true moves to NO_DATA, which no code in this class leaves, so loading stops for
            // good; false returns to IDLE and removes the footer, ready for the next scroll to the
            // bottom.
            setLoadState(empty ? STATE_NO_DATA : STATE_IDLE);
        }
    }

    /**
     * 加载数据失败，停止加载
     */
    public void loadFailure() {
        if (mState == STATE_LOADING) {
            setLoadState(STATE_ERROR);
            // The error footer shows for 1000 ms, then IDLE removes it so that a later scroll to
            // the bottom can retry.
            postDelayed(() -> setLoadState(STATE_IDLE), 1000);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMore) {
        this.mLoadMoreListener = loadMore;
    }

    /**
     * 滑动列表到底部{@link #mLoadMoreListener}给出回调
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
