/*
 * Base for list screens that show mBaseItems through a pull-to-refresh layout wrapping a load-more
 * recycler. onActivityCreated sets the refresh colours, registers this fragment as both the
 * refresh and the load-more listener, and attaches mBaseAdapter. Subclasses fill mBaseItems, then
 * call refreshComplete or one of the loadMore methods to end the matching spinner.
 */
package com.brareno.dingsail.fragment;

import android.os.Bundle;

import butterknife.BindView;

import com.brareno.app.BaseItem;
import com.brareno.app.BaseRecyclerAdapter;
import com.brareno.dingsail.R;
import com.brareno.widget.SwipeRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;

public abstract class BaseRecyclerFragment extends Fragment
    implements SwipeRefreshLayout.OnRefreshListener, SwipeRecyclerView.LoadMoreListener {

  @BindView(R.id.recycler_view) SwipeRecyclerView mRecyclerView;

  @BindView(R.id.swipe_refresh) SwipeRefreshLayout mSwipeRefresh;

  public ArrayList<BaseItem> mBaseItems = new ArrayList<>();

  /**
   * The adapter reads mBaseItems directly, so list changes appear only after notifyDataSetChanged,
   * which refreshComplete calls.
   */
  public BaseRecyclerAdapter mBaseAdapter =
      new BaseRecyclerAdapter() {
        @Override
        public int getItemCount() {
          return mBaseItems.size();
        }

        @Override
        public BaseItem getItem(int position) {
          if (position > mBaseItems.size()) return null;
          return mBaseItems.get(position);
        }
      };

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    mSwipeRefresh.setColorSchemeColors(
        getSupportColor(R.color.colorPrimary), getSupportColor(R.color.colorPrimaryDark));
    mSwipeRefresh.setOnRefreshListener(this);

    mRecyclerView.useDefaultLoadMore();
    mRecyclerView.setAdapter(mBaseAdapter);
    mRecyclerView.setLoadMoreListener(this);
  }

  /**
   * loadMoreFinish takes whether the data is empty, then whether more remains. Here that is not
   * empty with more to come; loadMoreNoData passes empty with nothing left.
   */
  public void loadMoreComplete() {
    mRecyclerView.loadMoreFinish(false, true);
  }

  public void loadMoreError() {
    mRecyclerView.loadMoreError(0, "");
  }

  public void loadMoreNoData() {
    mRecyclerView.loadMoreFinish(true, false);
  }

  public void refreshComplete() {
    mSwipeRefresh.setRefreshing(false);
    mBaseAdapter.notifyDataSetChanged();
  }

  public void setRefreshEnable(boolean refreshEnable) {
    mSwipeRefresh.setEnabled(refreshEnable);
  }

  /**
   * Returns false before the views are bound, while mRecyclerView is still null.
   */
  public boolean isScrollTop() {
    return mRecyclerView != null && mRecyclerView.computeVerticalScrollOffset() == 0;
  }

  @Override
  protected int getLayoutResource() {
    return R.layout.fragment_recycler_load;
  }
}
