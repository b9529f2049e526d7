/*
 * Lists one news subcategory as a refreshable list that loads page by page. createFragment stores
 * the NewsSub in the fragment's arguments, and every request reads it back. onRefresh asks
 * NewPresenter for the first page and onLoadMore for the page after mPageId. The reply arrives in
 * subClassPage, which replaces or extends mBaseItems and records the last row's id as the cursor
 * for the next load. Each onResume triggers a full refresh.
 */
package com.brareno.dingsail.patriarch.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.brareno.dingsail.fragment.BaseRecyclerFragment;
import com.brareno.dingsail.item.NoDataItem;
import com.brareno.dingsail.patriarch.mvp.item.ItemNewsPage;
import com.brareno.dingsail.patriarch.mvp.model.NewsSub;
import com.brareno.dingsail.patriarch.mvp.model.NewsSubPage;
import com.brareno.dingsail.patriarch.mvp.presenter.NewPresenter;
import com.brareno.dingsail.patriarch.mvp.view.NewView;

import java.util.ArrayList;
import java.util.List;

public class FragmentNewSub extends BaseRecyclerFragment implements NewView {
    private static final String KEY_NEW_SUB = "new-sub";

    public static FragmentNewSub createFragment(NewsSub newsSub) {
        FragmentNewSub fragmentNewSub = new FragmentNewSub();
        final Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_NEW_SUB, newsSub);
        fragmentNewSub.setArguments(bundle);
        return fragmentNewSub;
    }

    /**
     * Returns null when no arguments are set. onRefresh and onLoadMore call methods on the result
     * directly, so the fragment must be built through createFragment.
     */
    public NewsSub newsSub() {
        final Bundle bundle = getArguments();
        if (bundle == null) return null;
        return bundle.getParcelable(KEY_NEW_SUB);
    }

    private NewPresenter mNewPresenter;
    /**
     * Id of the last row received, sent as the cursor for the next load. Null starts again from
     * the first page.
     */
    private String mPageId = null;

    @Override
    protected void onDidCreateView(View view, Bundle savedInstanceState) {
        super.onDidCreateView(view, savedInstanceState);
        mNewPresenter = new NewPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Clearing the cursor first makes a refresh restart from the top, however far load-more
        // had gone.
        mPageId = null;
        mNewPresenter.subPage(null, 1, newsSub().getSubClassId(), newsSub().getClassId());
    }

    @Override
    public void onLoadMore() {
        mNewPresenter.subPage(mPageId, 2, newsSub().getSubClassId(), newsSub().getClassId());
    }

    @Override
    public void subClass(List<NewsSub> subArrayList) {

    }

    @Override
    public void subClassOrder(boolean ok) {

    }

    @Override
    public void subClassPage(ArrayList<NewsSubPage> newsSubPages, boolean push) {
        // A null list stops the refresh indicator but leaves the items and the cursor unchanged.
        refreshComplete();
        if (newsSubPages != null) {
            // When push is true the current items are replaced; when false the new rows are
            // appended.
            if (push) {
                mBaseItems.clear();
            }
            for (NewsSubPage newsSubPage : newsSubPages) {
                mBaseItems.add(new ItemNewsPage(newsSubPage));
            }
            // loadMoreComplete is called only when exactly 10 rows arrive. For example, a reply of
            // 10 rows calls it, while 7 rows or 0 rows do not.
            if (newsSubPages.size() == 10) {
                loadMoreComplete();
            }
            // An empty list after merging shows a single NoDataItem. The cursor moves only when
            // this reply had rows, so an empty page on load-more keeps the old mPageId.
            if (mBaseItems.isEmpty()) {
                mBaseItems.add(NoDataItem.createItem());
            } else if (!newsSubPages.isEmpty()) {
                mPageId = newsSubPages.get(newsSubPages.size() - 1).getId();
            }
            mBaseAdapter.notifyDataSetChanged();
        }
    }
}
