/*
 * Shows a refreshable list of news categories and, when a subcategory is picked, hosts a detail
 * fragment inside the NewDetailCategory2 panel. A refresh, started once after create and again on
 * each swipe, asks NewsCategoryPresenter for categories, and the presenter answers through
 * responseCategories or responseCategoriesError, both of which stop the spinner. mItems backs the
 * anonymous adapter, so it is rebuilt before every notifyDataSetChanged. While the detail panel is
 * open, the delegate callbacks disable and hide the list, then restore it on dismiss, and
 * getAnchorView gives the panel the view last tapped.
 */
package com.brareno.dingsail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.brareno.app.BaseItem;
import com.brareno.app.BaseRecyclerAdapter;
import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.App;
import com.brareno.dingsail.R;
import com.brareno.dingsail.bar.BackBar;
import com.brareno.dingsail.dialog.GuideDialog;
import com.brareno.dingsail.fragment.NewCategoryDetailFragment;
import com.brareno.dingsail.item.NewsCategoryItem;
import com.brareno.dingsail.mvp.modal.NewsCategory;
import com.brareno.dingsail.mvp.modal.NewsSubCategory;
import com.brareno.dingsail.mvp.presenter.NewsCategoryPresenter;
import com.brareno.dingsail.mvp.view.NewsCategoryView;
import com.brareno.dingsail.widget.NewDetailCategory2;

import java.util.ArrayList;
import java.util.List;

public class NewsActivity extends ButterKnifeActivity
        implements NewsCategoryView, NewDetailCategory2.Delegate {

    /**
     * Key under which the first-run guide for the category list is recorded, so that guide shows
     * only once.
     */
    private static final String TAG = NewsActivity.class.getSimpleName();
    /**
     * Separate guide key for the subcategory hint, borrowed from the fragment's class name.
     */
    private static final String TAG1 = NewCategoryDetailFragment.class.getSimpleName();

    @BindView(R.id.news_categories)
    RecyclerView mNewsCategories;
    @BindView(R.id.category_detail)
    NewDetailCategory2 mDetailCategory;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mSwipeRefresh;

    /**
     * Backing store for mAdapter; cleared and refilled on each successful load.
     */
    private ArrayList<NewsCategoryItem> mItems = new ArrayList<>();
    private NewsCategoryPresenter mPresenter;
    /**
     * Reads straight from mItems, so the count and rows follow the current list without a copy.
     */
    private BaseRecyclerAdapter mAdapter = new BaseRecyclerAdapter() {

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        @Override
        public BaseItem getItem(int position) {
            return mItems.get(position);
        }
    };
    /**
     * View tapped for the latest subcategory, handed to the panel through getAnchorView; null
     * until the first tap.
     */
    private View mAnchor;

    public static Intent createIntent(Context context) {
        return new Intent(context, NewsActivity.class);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_news;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSwipeRefresh.setColorSchemeColors(
                getSupportColor(R.color.colorPrimary),
                getSupportColor(R.color.colorPrimaryDark));
        mSwipeRefresh.setOnRefreshListener(this::onRefresh);

        mPresenter = new NewsCategoryPresenter(this);

        mNewsCategories.setAdapter(mAdapter);

        // Queued rather than called directly, so the first load starts after onCreate has
        // returned.
        post(this::onRefresh);

        mDetailCategory.setDelegate(this);

        BackBar bar = BackBar.create(R.string.news, this::onBackPressed);
        showBar(bar);
    }

    /**
     * Shows the spinner and requests the categories; the answer comes back through
     * responseCategories or responseCategoriesError.
     */
    private void onRefresh() {
        mSwipeRefresh.setRefreshing(true);
        mPresenter.getCategories();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebinds the rows on every resume without asking the presenter for new data.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void responseCategoriesError(Throwable e) {
        mSwipeRefresh.setRefreshing(false);
    }

    @Override
    public void onBackPressed() {
        finish();

        super.onBackPressed();
    }

    @Override
    public void responseCategories(List<NewsCategory> categories) {
        // Delayed 100 ms so the RecyclerView has time to lay out rows and getChildAt(0) can point
        // at the first one; nothing is shown for an empty list, and the key is recorded after
        // showing so the guide appears once.
        postDelayed(() -> {
            if (!categories.isEmpty()) {
                if (!App.shared().getGuide().isGuide(TAG)) {
                    GuideDialog.newBuilder()
                            .add(mNewsCategories.getChildAt(0), "点击查看\n资讯列表~")
                            .show(getSupportFragmentManager());
                    App.shared().getGuide().guide(TAG);
                }
            }
        }, 100);

        mSwipeRefresh.setRefreshing(false);

        // Each NewsCategory becomes one NewsCategoryItem, in order; an empty response leaves the
        // list empty.
        mItems.clear();
        for (NewsCategory category : categories) {
            mItems.add(NewsCategoryItem.createItem(category));
        }

        mAdapter.notifyDataSetChanged();
    }

    public void onSubCategoryClick(NewsCategory category, NewsSubCategory subCategory, View anchor) {
        // Clears the panel before the new fragment replaces whatever occupies category_detail.
        mDetailCategory.removeAllViews();
        mAnchor = anchor;

        // commitAllowingStateLoss lets the replace go through even after state has been saved,
        // accepting that it may be lost on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.category_detail,
                        NewCategoryDetailFragment.createFragment(category, subCategory.getId()),
                        NewCategoryDetailFragment.class.getSimpleName())
                .commitAllowingStateLoss();

        // Same delayed one-time guide, keyed by TAG1 and shown only when the category has
        // subcategories.
        postDelayed(() -> {
            if (!category.getSubCategories().isEmpty()) {
                if (!App.shared().getGuide().isGuide(TAG1)) {
                    GuideDialog.newBuilder()
                            .add(mNewsCategories.getChildAt(1), "点击查看\n资讯详情~")
                            .show(getSupportFragmentManager());
                    App.shared().getGuide().guide(TAG1);
                }
            }
        }, 100);
    }

    @Override
    public void onDetailWillShow(View view) {
        // While the detail is open, the list and pull-to-refresh are disabled and hidden;
        // onDetailDidDismiss reverses all three.
        mSwipeRefresh.setEnabled(false);
        mNewsCategories.setEnabled(false);
        mSwipeRefresh.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDetailDidShow(View view) {
    }

    @Override
    public void onDetailWillDismiss() {
    }

    @Override
    public void onDetailDidDismiss() {
        mNewsCategories.setEnabled(true);
        mSwipeRefresh.setEnabled(true);
        mSwipeRefresh.setVisibility(View.VISIBLE);
    }

    @Override
    public View getAnchorView() {
        return mAnchor;
    }
}
