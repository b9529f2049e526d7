/*
 * Shows a vertical list that adds a footer row while more data is being fetched, and an
 * end-of-list message once the source runs out. When the list is scrolled to its bottom while
 * idle, the view switches to loading, announces one extra row after the wrapped adapter's items
 * and calls the listener. The caller then calls loadComplete to leave the loading state. The
 * footer works only when setAdapter received a BaseRecyclerAdapter, which is wrapped so that item
 * count, lookup and binding include the extra row; the shared mState decides both whether that row
 * exists and what it shows.
 */
package com.brareno.widget;

import android.content.Context;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.app.BaseRecyclerAdapter;
import com.brareno.app.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class LoadMoreRecyclerView extends RecyclerView {

    /**
     * The state moves from idle to loading on scroll, then back to idle or on to no-more-data in
     * loadComplete; setLoadMoreEnabled is the only way out of no-more-data.
     */
    @IntDef({STATE_IDLE, STATE_LOADING, STATE_NO_MORE_DATA})
    @Retention(RetentionPolicy.SOURCE)
    @interface State {
    }

    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_NO_MORE_DATA = 2;

    /**
     * One footer item is reused for every load, and it reads mState when bound instead of keeping
     * its own copy.
     */
    private final LoadMoreItem mLoadMoreItem = new LoadMoreItem();

    @State
    private int mState;
    private boolean mLoadMoreEnable;
    private AdapterWrapper mAdapterWrapper;
    private OnLoadMoreListener mLoadMoreListener;

    public LoadMoreRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // This calls super directly because the setLayoutManager override below ignores its
        // argument, so this vertical, non-reversed linear manager stays for the life of the view.
        super.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
    }

    /**
     * Whatever the flag, a state that is not idle is reset to idle and the footer at the index
     * equal to the wrapped count is removed; with 20 real items, position 20 is removed.
     */
    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnable = enabled;
        if (mState != STATE_IDLE) {
            mState = STATE_IDLE;
            mAdapterWrapper.notifyItemRemoved(mAdapterWrapper.mAdapter.getItemCount());
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (mAdapterWrapper != null && mLoadMoreEnable && mLoadMoreListener != null) {
            // canScrollVertically(1) returns false once the list cannot move further down, so the
            // end is visible; requiring idle allows one request per trip to the bottom and none
            // after no-more-data.
            if (!canScrollVertically(1) && mState == STATE_IDLE) {
                // The state is set before the notify call, so getItemCount already reports count
                // plus one when the insertion at index count is announced.
                mState = STATE_LOADING;
                mAdapterWrapper.notifyItemInserted(mAdapterWrapper.mAdapter.getItemCount());
                mLoadMoreListener.onLoadMore();
            }
        }
    }

    /**
     * Does nothing unless loading. With noMoreData the footer stays and is rebound to show the end
     * message. Otherwise the state returns to idle and the footer goes, through a full refresh
     * when isFullLoad is true or by removing the row at the wrapped adapter's current count.
     */
    public void loadComplete(boolean noMoreData, boolean isFullLoad) {
        if (mState == STATE_LOADING) {
            mState = noMoreData ? STATE_NO_MORE_DATA : STATE_IDLE;
            if (noMoreData) {
                mAdapterWrapper.notifyItemChanged(mAdapterWrapper.mAdapter.getItemCount());
            } else if (isFullLoad) {
                mAdapterWrapper.notifyDataSetChanged();
            } else {
                mAdapterWrapper.notifyItemRemoved(mAdapterWrapper.mAdapter.getItemCount());
            }
        }
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        // 强制使用线性布局管理器
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // Any other adapter, or null, is set unwrapped, and load-more stays inactive because
        // onScrolled needs a wrapper.
        if (adapter instanceof BaseRecyclerAdapter) {
            mAdapterWrapper = new AdapterWrapper((BaseRecyclerAdapter) adapter);
            super.setAdapter(mAdapterWrapper);
        } else {
            super.setAdapter(adapter);
            mAdapterWrapper = null;
        }
    }

    @Nullable
    @Override
    public Adapter getAdapter() {
        Adapter adapter = super.getAdapter();
        // Unwraps so that callers get back the adapter they passed rather than the wrapper.
        if (adapter instanceof AdapterWrapper) {
            adapter = ((AdapterWrapper) adapter).mAdapter;
        }
        return adapter;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.mLoadMoreListener = listener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    class LoadMoreItem extends BaseItem {
        @Override
        protected int getItemLayout() {
            return R.layout.app_item_load_more;
        }

        @Override
        protected void onBind(BaseAdapter adapter, Helper helper, int position) {
            View progressBar = helper.findViewById(R.id.progress_bar);
            TextView stateMsg = helper.findViewById(R.id.state_message);
            // The footer is counted only while not idle, so these two branches cover every state
            // in which it is bound.
            if (mState == STATE_LOADING) {
                progressBar.setVisibility(VISIBLE);
                stateMsg.setText(R.string.load_more_loading);
            } else if (mState == STATE_NO_MORE_DATA) {
                progressBar.setVisibility(GONE);
                stateMsg.setText(R.string.load_more_no_more_data);
            }
        }
    }

    class AdapterWrapper extends BaseRecyclerAdapter {

        private final BaseRecyclerAdapter mAdapter;

        AdapterWrapper(BaseRecyclerAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public int getItemCount() {
            // With 20 real items, idle gives 20 and the other states give 21, with the footer at
            // position 20.
            if (mState == STATE_IDLE) {
                return mAdapter.getItemCount();
            } else {
                return mAdapter.getItemCount() + 1;
            }
        }

        @Override
        public BaseItem getItem(int position) {
            // Any position at or past the wrapped count maps to the shared footer item.
            if (position >= mAdapter.getItemCount()) {
                return mLoadMoreItem;
            } else {
                return mAdapter.getItem(position);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            // Real rows are bound by the wrapped adapter, and the footer goes through this
            // wrapper's inherited binding.
            if (position < mAdapter.getItemCount()) {
                mAdapter.onBindViewHolder(holder, position, payloads);
            } else {
                super.onBindViewHolder(holder, position, payloads);
            }
        }

        @Override
        public void setHasStableIds(boolean hasStableIds) {
            super.setHasStableIds(hasStableIds);
            mAdapter.setHasStableIds(hasStableIds);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            super.onViewRecycled(holder);
            mAdapter.onViewRecycled(holder);
        }

        @Override
        public boolean onFailedToRecycleView(@NonNull ViewHolder holder) {
            return mAdapter.onFailedToRecycleView(holder);
        }

        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            mAdapter.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
            mAdapter.onViewDetachedFromWindow(holder);
        }

        @Override
        public void registerAdapterDataObserver(@NonNull AdapterDataObserver observer) {
            // Observers are registered on both adapters, so change notifications raised on the
            // wrapped adapter reach the list as well as those the wrapper raises itself.
            super.registerAdapterDataObserver(observer);
            mAdapter.registerAdapterDataObserver(observer);
        }

        @Override
        public void unregisterAdapterDataObserver(@NonNull AdapterDataObserver observer) {
            super.unregisterAdapterDataObserver(observer);
            mAdapter.unregisterAdapterDataObserver(observer);
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            mAdapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onDetachedFromRecyclerView(recyclerView);
            mAdapter.onDetachedFromRecyclerView(recyclerView);
        }
    }
}
