/*
 * A paged list of sign-up entries for one type and subject. The ids live in the arguments bundle
 * that the constructor creates; view setup builds a SignUpPresenter with them, shows a loading row
 * and starts a refresh. The presenter answers through responseGoods, which replaces the rows on
 * refresh and appends them on load-more. An empty refresh shows a no-data row, and a full page of
 * ten decides whether more can be loaded.
 */
package com.brareno.dingsail.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.brareno.dingsail.item.LoadingItem;
import com.brareno.dingsail.item.NoDataItem;
import com.brareno.dingsail.item.SignUpItem;
import com.brareno.dingsail.mvp.modal.ClassType;
import com.brareno.dingsail.mvp.modal.SignUp;
import com.brareno.dingsail.mvp.presenter.SignUpPresenter;
import com.brareno.dingsail.mvp.view.SignUpView;

import java.util.ArrayList;

/**
 * 报名列表
 */
public class SignUpCourseFragment extends BaseRecyclerFragment implements SignUpView {
    private static final String TAG = CourseParentFragment.class.getSimpleName();
    private static final String KEY_NAME = "name";
    private static final String KEY_TYPE_ID = "type-id";
    private static final String KEY_SUBJECT_ID = "subject-id";

    private SignUpPresenter mPresenter;
    private String mPageId = "";


    /**
     * getArguments is non-null here because the no-argument constructor always sets a fresh
     * Bundle.
     */
    public static SignUpCourseFragment createSignUpFragment(int typeId, int subjectId) {
        SignUpCourseFragment fragment = new SignUpCourseFragment();
        fragment.getArguments().putInt(KEY_TYPE_ID, typeId);
        fragment.getArguments().putInt(KEY_SUBJECT_ID, subjectId);
        return fragment;
    }

    /**
     * For example, type 3 and subject 12 give "SignUpCourseFragment-3-12", so each pair gets its
     * own tag.
     */
    public static String createTag(int typeId, int subjectId) {
        return "SignUpCourseFragment" + "-" + typeId + "-" + subjectId;
    }

    /**
     * The fragment is created with an empty bundle so the factory can write ids into it before the
     * fragment is attached.
     */
    public SignUpCourseFragment() {
        setArguments(new Bundle());
    }

    @Override
    protected void onDidCreateView(View rootView, @Nullable Bundle savedInstanceState) {
        super.onDidCreateView(rootView, savedInstanceState);
        mPresenter = new SignUpPresenter(this, getTypeId(), getSubjectId());

        mSwipeRefresh.setRefreshing(true);
        // The list has just been cleared, so the check always passes, and one loading row shows
        // until the first response replaces it.
        mBaseItems.clear();
        if (mBaseItems.isEmpty()) {
            mBaseItems.add(new LoadingItem());
            mBaseAdapter.notifyDataSetChanged();
        }
        onRefresh();
    }

    /**
     * Returns -1 when there is no bundle or the id was never stored; getTypeId follows the same
     * rule.
     */
    public int getSubjectId() {
        Bundle arguments = getArguments();
        if (arguments == null) return -1;
        return arguments.getInt(KEY_SUBJECT_ID, -1);
    }

    public int getTypeId() {
        Bundle arguments = getArguments();
        if (arguments == null) return -1;
        return arguments.getInt(KEY_TYPE_ID, -1);
    }

    @Override
    public void onLoadMore() {
        // mPageId is the id of the last item of the most recent full page, and it stays empty
        // until a page of ten arrives.
        mPresenter.loadmore(mPageId);
    }

    @Override
    public void onRefresh() {
        mSwipeRefresh.setRefreshing(true);
        mPresenter.refresh();
    }

    @Override
    public void responseGoods(ArrayList<SignUp> signUps, boolean refresh) {
        // An empty refresh swaps the whole list for one no-data row and stops the spinner. An
        // empty load-more keeps the rows and only ends loading more.
        if (signUps.isEmpty()) {
            if (refresh) {
                mBaseItems.clear();
                mBaseItems.add(NoDataItem.createItem());
                mSwipeRefresh.setRefreshing(false);
            } else {
                mRecyclerView.loadMoreFinish(true, false);
            }
        }else {
            // On refresh the old rows, including the loading row, are dropped before the new page
            // is added; on load-more the page is appended.
            if (refresh) {
                mBaseItems.clear();
                mSwipeRefresh.setRefreshing(false);
            }
            for (SignUp goods : signUps) {
                mBaseItems.add(SignUpItem.createItem(goods));
            }
            // A page of exactly ten may not be the last, so its last id becomes the next cursor
            // and load-more stays open. For example, 10 items keep it open, and 7 items end it.
            if (signUps.size() == 10) {
                mPageId = signUps.get(signUps.size() - 1).getId();
                mRecyclerView.loadMoreFinish(false, true);
            }else {
                mRecyclerView.loadMoreFinish(true, false);
            }

        }

        // A single notify covers every branch above, including the no-data and append cases.
        mBaseAdapter.notifyDataSetChanged();

    }

    @Override
    public void responseFailure(Throwable e) {

    }

    @Override
    public void responseSignUp(ArrayList<ClassType> data) {

    }
}
