/*
 * Shows a paged news list for one category and sub-category pair taken from the fragment's
 * arguments. createFragment packs the two IDs, and onDidCreateView reads them, builds a
 * NewsPresenter, seeds the rows from NewsManager's local news when none are held, and wires
 * pull-to-refresh and load-more. A refresh asks for news newer than the first row's ID and puts
 * the results at the top; load-more asks for news after the last row's ID and appends them. Every
 * received item is also stored through NewsManager. While no news is held, the adapter shows
 * placeholder rows instead.
 */
package com.brareno.dingsail.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.brareno.app.BaseItem;
import com.brareno.app.BaseRecyclerAdapter;
import com.brareno.dingsail.R;
import com.brareno.dingsail.activity.NewsDetailActivity;
import com.brareno.dingsail.item.LoadingItem;
import com.brareno.dingsail.item.NewsItem;
import com.brareno.dingsail.item.NoDataItem;
import com.brareno.dingsail.manager.NewsManager;
import com.brareno.dingsail.mvp.modal.News;
import com.brareno.dingsail.mvp.presenter.NewsPresenter;
import com.brareno.dingsail.mvp.view.NewsView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class NewsListFragment extends Fragment implements NewsView, SwipeRefreshLayout.OnRefreshListener, SwipeRecyclerView.LoadMoreListener, NewsItem.OnNewsItemDelegate {

    /**
     * Argument keys written by createFragment and read in onDidCreateView; a missing key reads as
     * 0.
     */
    private static final String KEY_CATEGORY_ID = "key-category-id";

    private static final String KEY_SUB_CATEGORY_ID = "key-sub-category-id";

    private NewsPresenter mPresenter;

    @BindView(R.id.news_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.news_list)
    SwipeRecyclerView mNewsList;

    /**
     * News rows, newest first: index 0 anchors a refresh and the last index anchors load-more.
     */
    private final ArrayList<NewsItem> mNewsItems = new ArrayList<>();

    /**
     * Rows shown only while mNewsItems is empty: a LoadingItem during the first refresh, or a
     * NoDataItem once that refresh returns nothing.
     */
    private final ArrayList<BaseItem> mLoadingStateItems = new ArrayList<>();

    /**
     * The adapter holds no list of its own; each call picks one of the two lists, so switching
     * between placeholder and news needs only notifyDataSetChanged.
     */
    private final BaseRecyclerAdapter mAdapter = new BaseRecyclerAdapter() {
        @Override
        public int getItemCount() {
            final ArrayList<? extends BaseItem> items = mNewsItems.isEmpty() ? mLoadingStateItems : mNewsItems;
            return items.size();
        }

        @Override
        public BaseItem getItem(int position) {
            final ArrayList<? extends BaseItem> items = mNewsItems.isEmpty() ? mLoadingStateItems : mNewsItems;
            return items.get(position);
        }
    };

    /**
     * Last root view built here, offered again by onCreatingView.
     */
    private View sView;

    public NewsListFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_news_list;
    }

    @Override
    protected View onCreatingView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The kept view is taken again only in the activity it was made for.
        return sView != null && sView.getContext() == getActivity() ? sView : null;
    }

    @Override
    protected void onDidCreateView(View view, Bundle savedInstanceState) {
        super.onDidCreateView(view, savedInstanceState);
        sView = view;
        final Bundle arguments = getArguments();
        // The fragment must be built through createFragment; without arguments this throws an
        // Error.
        if (arguments == null) throw new Error("No Arguments.");
        final long categoryId = arguments.getLong(KEY_CATEGORY_ID, 0);
        final long subCategoryId = arguments.getLong(KEY_SUB_CATEGORY_ID, 0);
        mPresenter = new NewsPresenter(this, categoryId, subCategoryId);
        // Local news is read only when no rows are held, so a recreated view keeps the rows in
        // memory instead of adding them twice.
        final List<News> newsList = mNewsItems.isEmpty() ? NewsManager.getInstance().getLocalNews(categoryId, subCategoryId) : new ArrayList<News>();
        for (News news : newsList) {
            mNewsItems.add(NewsItem.createItem(news, this));
        }
        mSwipeRefreshLayout.setColorSchemeColors(getSupportColor(R.color.colorPrimary), getSupportColor(R.color.colorPrimaryDark));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mNewsList.setLoadMoreListener(this);
        mNewsList.setAdapter(mAdapter);
        // With no rows, load-more is closed and onRefresh shows the loading row and fetches.
        // Otherwise more pages are assumed at 20 or more rows: 25 cached rows allow load-more, 12
        // do not.
        if (mNewsItems.isEmpty()) {
            mNewsList.loadMoreFinish(true, true);
            onRefresh();
        } else {
            mNewsList.loadMoreFinish(false, mNewsItems.size() >= 20);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Rebinds the rows when the fragment is hidden; onResume does the same while it is
        // visible.
        if (hidden) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public static NewsListFragment createFragment(long categoryId, long subCategoryId) {
        final NewsListFragment fragment = new NewsListFragment();
        final Bundle args = new Bundle();
        args.putLong(KEY_CATEGORY_ID, categoryId);
        args.putLong(KEY_SUB_CATEGORY_ID, subCategoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onRefresh() {
        if (getArguments() == null) return;
        // With no rows, shows the loading row and asks for a full refresh; otherwise asks only for
        // news newer than the first row's ID.
        if (mNewsItems.isEmpty()) {
            mLoadingStateItems.clear();
            mLoadingStateItems.add(LoadingItem.createItem());
            mAdapter.notifyDataSetChanged();
            mPresenter.refresh();
        } else {
            mPresenter.refresh(mNewsItems.get(0).getNews().getId());
        }
    }

    @Override
    public void onLoadMore() {
        // Expects at least one row, since the anchor is the last row's news ID.
        mPresenter.loadMore(mNewsItems.get(mNewsItems.size() - 1).getNews().getId());
    }

    @Override
    public void responseRefreshNews(List<News> news, int pageSize) {
        // The batch is built separately so it can be inserted at index 0 as one block, in the
        // order received, above the existing rows.
        final ArrayList<NewsItem> newsItems = new ArrayList<>();
        for (News news1 : news) {
            newsItems.add(NewsItem.createItem(news1, this));
            NewsManager.getInstance().insert(news1);
        }
        // Load-more state is set only on the first fill. More pages are allowed when the batch
        // reaches pageSize: with a pageSize of 20, 20 items allow more, 8 do not. An empty first
        // batch swaps the loading row for a no-data row.
        if (mNewsItems.isEmpty()) {
            mNewsList.loadMoreFinish(news.isEmpty(), news.size() >= pageSize);
            if (news.isEmpty()) {
                mLoadingStateItems.clear();
                mLoadingStateItems.add(NoDataItem.createItem());
            }
        }
        mNewsItems.addAll(0, newsItems);
        mAdapter.notifyDataSetChanged();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void responseRefreshNewsFailure(Throwable error) {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void responseMoreNews(List<News> news) {
        for (News news1 : news) {
            mNewsItems.add(NewsItem.createItem(news1, this));
            NewsManager.getInstance().insert(news1);
        }
        mAdapter.notifyDataSetChanged();
        mNewsList.loadMoreFinish(news.isEmpty(), false);
    }

    @Override
    public void responseMoreNewsFailure(Throwable error) {
        // A failed page closes load-more as empty with no more pages.
        mNewsList.loadMoreFinish(true, false);
    }

    @Override
    public void onNewsItemClick(NewsItem item, View itemView) {
        startActivity(NewsDetailActivity.createIntent(itemView.getContext(), item.getNews()));
    }
}
