/*
 * Dialog that switches between a loading indicator, a comment-entry panel and a comment-list
 * panel, built from a course and a paper passed in the argument bundle. Each load method sets
 * mUiType and raises mWillRefreshUi, then calls refreshUi(). For the loading, list and comment
 * states, refreshUi() makes one panel visible and hides the other two. When the dialog is created,
 * and after each "more" tap, it first shows the loader and then schedules the next panel two
 * seconds later with postDelayed.
 */
package com.brareno.dingsail.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.dingsail.R;
import com.brareno.dingsail.mvp.modal.Course;
import com.brareno.dingsail.mvp.modal.Paper;
import com.brareno.dingsail.widget.IndicatorView;

public class CommentIndicator extends DialogFragment
{
    private static final String KEY_PAPER = "key-paper";
    private static final String KEY_COURSE = "key-course";
    private static final String KEY_INDEX = "key-index";
    /**
     * Values for mUiType; refreshUi() picks which panel to show from them.
     */
    private static final int UI_TYPE_LOADING = 0;
    private static final int UI_TYPE_LIST = 1;
    private static final int UI_TYPE_COMMENT = 2;
    private static final int UI_TYPE_COMMENTED = 3;

    @BindView(R.id.comment_top_title)
    AppCompatTextView commentTopTitle;
    @BindView(R.id.comment_top_content)
    AppCompatTextView commentTopContent;
    @BindView(R.id.evaluate_star)
    AppCompatRatingBar mEvaluateStar;
    @BindView(R.id.evaluate_content)
    AppCompatEditText mContent;
    @BindView(R.id.comment_list_title)
    AppCompatTextView mListTitle;
    @BindView(R.id.comment_list_content)
    AppCompatTextView mListContent;
    @BindView(R.id.comment_list_lable)
    AppCompatTextView mListLable;
    @BindView(R.id.comment_list_start)
    AppCompatRatingBar mListStart;
    @BindView(R.id.loader_view)
    IndicatorView mIndicator;
    @BindView(R.id.comment_list_recycler)
    RecyclerView mRecycler;
    @BindView(R.id.comment_layout)
    ConstraintLayout mCommentPanel;
    @BindView(R.id.comment_list_layout)
    ConstraintLayout mListPanel;

    private int mUiType;
    /**
     * Starts true so the first refresh applies. refreshUi() clears it once the panels are set, and
     * every load method sets it again before calling refreshUi().
     */
    private boolean mWillRefreshUi = true;
    private final Runnable mDismissRunnable = this::dismissAllowingStateLoss;

    public static CommentIndicator create(Course course, Paper papers)
    {
        CommentIndicator dialog = new CommentIndicator();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_PAPER, papers);
        bundle.putParcelable(KEY_COURSE, course);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void show(FragmentManager fragmentManager)
    {
        show(fragmentManager, CommentIndicator.class.getSimpleName());
    }

    private void refreshUi()
    {
        // Before the view exists, or after it is gone, nothing is touched and the flag stays set,
        // so the pending state is still applied on a later call that finds a view.
        if (null != getView() && mWillRefreshUi)
        {
            if (UI_TYPE_LOADING == mUiType)
            {
                mListPanel.setVisibility(View.GONE);
                mIndicator.setVisibility(View.VISIBLE);
                mCommentPanel.setVisibility(View.GONE);
            }
            else if (UI_TYPE_LIST == mUiType)
            {
                mIndicator.setVisibility(View.GONE);
                mListPanel.setVisibility(View.VISIBLE);
                mCommentPanel.setVisibility(View.GONE);
            }
            else if (UI_TYPE_COMMENT == mUiType)
            {
                mIndicator.setVisibility(View.GONE);
                mListPanel.setVisibility(View.GONE);
                mCommentPanel.setVisibility(View.VISIBLE);
            }
            else if (UI_TYPE_COMMENT == mUiType)
            {
                mIndicator.setVisibility(View.GONE);
                mListPanel.setVisibility(View.GONE);
                mCommentPanel.setVisibility(View.VISIBLE);
            }
            // Reset only inside the view check, so a refresh skipped for lack of a view is not
            // lost.
            mWillRefreshUi = false;
        }
    }

    private void loading()
    {
        mWillRefreshUi = true;
        mUiType = UI_TYPE_LOADING;
        refreshUi();
    }

    private void loadComment()
    {
        mWillRefreshUi = true;
        mUiType = UI_TYPE_COMMENT;
        refreshUi();
    }

    private void loadCommented()
    {
        mWillRefreshUi = true;
        mUiType = UI_TYPE_COMMENTED;
        refreshUi();
    }

    private void loadList()
    {
        mWillRefreshUi = true;
        mUiType = UI_TYPE_LIST;
        refreshUi();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // ADJUST_NOTHING stops the window from resizing or panning when the keyboard opens over
        // the review field, and the transparent background leaves only the layout's own background
        // visible.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The loader shows at once, and the comment-entry panel replaces it 2000 ms later.
        loading();
        postDelayed(this::loadComment, 2000);
    }

    @OnClick(R.id.comment_top_more)
    public void onCommentMore()
    {
        // From the comment panel: show the loader, then the list two seconds later.
        loading();
        postDelayed(this::loadList, 2000);
    }

    @OnClick(R.id.comment_list_more)
    public void onCommentList()
    {
        // From the list: show the loader, then go back to the comment-entry panel two seconds
        // later.
        loading();
        postDelayed(this::loadComment, 2000);
    }

    @OnClick(R.id.evaluate)
    public void onEvaluate()
    {

    }

    @Override
    protected int getContentView()
    {
        return R.layout.indicator_comment;
    }

    @interface UiType
    {
    }
}
