/*
 * Shows a rating dialog that works in one of two modes: the user picks one to five stars and
 * writes text, or an earlier rating is shown read-only. create stores the mode, the star count and
 * the text both in fields and in the arguments bundle. onActivityCreated reads them back, picks
 * the panel and the button behaviour, and paints the stars through setStar. Which panel is visible
 * depends on mUiType, applied by refreshUi only while mWillRefreshUi is set; each load method sets
 * both and then calls it. Star taps change mStarNum and repaint the stars, and the submit button
 * checks the text before handing stars and text to OnCommentListener and posting the dismissal.
 */
package com.brareno.dingsail.patriarch.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.IntDef;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.dingsail.R;
import com.brareno.dingsail.dialog.DialogFragment;
import com.brareno.dingsail.patriarch.weight.PIndicatorView;
import com.brareno.dingsail.patriarch.weight.utils.SoftKeyBoardListener;
import com.brareno.dingsail.util.KeyboardStatusDetector;
import com.brareno.util.$;

/**
 * 评价对话框
 */
public class CommentIndicator2 extends DialogFragment {

    /**
     * Keys written in create and read back in onActivityCreated; renaming one needs the same
     * change on both sides.
     */
    private static final String KEY_COMMENT = "key-comment";
    private static final String KEY_START = "key-starNum";
    private static final String KEY_CONTENT = "key-content";

    /**
     * States that refreshUi maps onto the loader, list and comment panels; COMMENT and COMMENTED
     * both show the comment panel and differ only in whether the bottom tip or the label is
     * visible.
     */
    private static final int UI_TYPE_LOADING = 0;
    private static final int UI_TYPE_LIST = 1;
    private static final int UI_TYPE_COMMENT = 2;
    private static final int UI_TYPE_COMMENTED = 3;

    @BindView(R.id.evaluate_content)
    AppCompatEditText mContent;
    @BindView(R.id.comment_list_title)
    AppCompatTextView mListTitle;
    @BindView(R.id.comment_list_content)
    AppCompatTextView mListContent;
    @BindView(R.id.comment_list_lable)
    AppCompatTextView mListLable;
    @BindView(R.id.loader_view)
    PIndicatorView mIndicator;
    @BindView(R.id.comment_list_recycler)
    RecyclerView mRecycler;
    @BindView(R.id.comment_layout)
    RelativeLayout mCommentPanel;
    @BindView(R.id.comment_list_layout)
    ConstraintLayout mListPanel;

    @BindView(R.id.comment_star_one)
    AppCompatImageView commentStarOne;
    @BindView(R.id.comment_star_two)
    AppCompatImageView commentStarTwo;
    @BindView(R.id.comment_star_three)
    AppCompatImageView commentStarThree;
    @BindView(R.id.comment_star_four)
    AppCompatImageView commentStarFour;
    @BindView(R.id.comment_star_five)
    AppCompatImageView commentStarFive;
    @BindView(R.id.comment_star_title)
    AppCompatImageView commentStarTitle;
    @BindView(R.id.evaluate)
    AppCompatButton evaluate;
    @BindView(R.id.close)
    AppCompatImageView close;

    @BindView(R.id.evaluate_bottom_tips)
    AppCompatTextView evaluateBottomTips;
    @BindView(R.id.evaluate_lable)
    AppCompatTextView evaluateLable;

    /**
     * Restricts mUiType, for lint checks, to the four UI_TYPE_ constants above.
     */
    @IntDef({
            UI_TYPE_LOADING,
            UI_TYPE_LIST,
            UI_TYPE_COMMENT,
            UI_TYPE_COMMENTED
    })
    @interface UiType {
    }

    /**
     * Called only from onEvaluate in editable mode, with the current star count (0 if no star was
     * tapped) and the trimmed text of at least 10 characters.
     */
    public interface OnCommentListener {
        void onComment(int starNum, String content);
    }

    private @UiType
    int mUiType;
    private OnCommentListener mOnCommentListener;
    /**
     * Gate for refreshUi: every load method sets it to true, and a completed refresh resets it to
     * false, so calling refreshUi again without a new state does nothing.
     */
    private boolean mWillRefreshUi = true;

    /**
     * Read-only is the default here, and onActivityCreated also falls back to true when the key is
     * absent.
     */
    private boolean mIsCommented = true;
    /**
     * 0 means no star chosen; setStar draws 0, and any value outside 1..5, as five unselected
     * stars.
     */
    private int mStarNum = 0;
    private String mContentStr = "";


    /**
     * Values are kept in fields and in the arguments bundle. An instance recreated by the
     * system restores mode, stars and text from the arguments; the listener is not kept.
     */
    public static CommentIndicator2 create(boolean isCommented, int starNum, String content, OnCommentListener commentListener) {
        CommentIndicator2 indicator = new CommentIndicator2();
        Bundle args = new Bundle();
        args.putBoolean(KEY_COMMENT, isCommented);
        args.putInt(KEY_START, starNum);
        args.putString(KEY_CONTENT, content);
        indicator.setArguments(args);
        indicator.mOnCommentListener = commentListener;
        indicator.mIsCommented = isCommented;
        indicator.mStarNum = starNum;
        indicator.mContentStr = content;
        return indicator;
    }

    /**
     * Uses the class's simple name as the fragment tag.
     */
    public void show(FragmentManager manager) {
        show(manager, CommentIndicator2.class.getSimpleName());
    }

    /**
     * Before the view exists this returns with the flag still set, so the requested state takes
     * effect only when a later load method calls refreshUi again.
     */
    private void refreshUi() {
        if (getView() == null || !mWillRefreshUi) {
            return;
        }
        if (mUiType == UI_TYPE_LOADING) {
            mListPanel.setVisibility(View.GONE);
            mIndicator.setVisibility(View.VISIBLE);
            mCommentPanel.setVisibility(View.GONE);
        } else if (mUiType == UI_TYPE_LIST) {
            mIndicator.setVisibility(View.GONE);
            mListPanel.setVisibility(View.VISIBLE);
            mCommentPanel.setVisibility(View.GONE);
        } else if (mUiType == UI_TYPE_COMMENT) {
            // Only the two comment states touch the tip and the label; LOADING and LIST leave them
            // as they were.
            evaluateBottomTips.setVisibility(View.VISIBLE);
            evaluateLable.setVisibility(View.GONE);
            mIndicator.setVisibility(View.GONE);
            mListPanel.setVisibility(View.GONE);
            mCommentPanel.setVisibility(View.VISIBLE);
        } else if (mUiType == UI_TYPE_COMMENTED) {
            evaluateBottomTips.setVisibility(View.GONE);
            evaluateLable.setVisibility(View.VISIBLE);
            mIndicator.setVisibility(View.GONE);
            mListPanel.setVisibility(View.GONE);
            mCommentPanel.setVisibility(View.VISIBLE);
        }
        mWillRefreshUi = false;
    }

    /**
     * The flag is set before the state so that refreshUi is not skipped after an earlier refresh
     * has cleared it.
     */
    private void loading() {
        mWillRefreshUi = true;
        mUiType = UI_TYPE_LOADING;
        refreshUi();
    }

    private void loadComment(){
        mWillRefreshUi = true;
        mUiType = UI_TYPE_COMMENT;
        refreshUi();
    }

    private void loadCommented(){
        mWillRefreshUi = true;
        mUiType = UI_TYPE_COMMENTED;
        refreshUi();
    }

    private void loadList() {
        mWillRefreshUi = true;
        mUiType = UI_TYPE_LIST;
        refreshUi();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Values in the arguments replace the fields set by create, which matters when the system
        // recreates the fragment from the bundle alone; with no arguments, the field values stay.
        Bundle args = getArguments();
        if (args != null) {
            mIsCommented = args.getBoolean(KEY_COMMENT, true);
            mStarNum = args.getInt(KEY_START, 0);
            mContentStr = args.getString(KEY_CONTENT, "");
        }

        //键盘弹出时不调整布局
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Loading is at once replaced below by loadCommented or loadComment, so within this method
        // the indicator never stays visible.
        loading();

        // Read-only mode: the text and the stars are disabled so they cannot be edited or
        // re-rated, and the close icon is hidden, which leaves the evaluate button, whose handler
        // dismisses in this mode, as the way out.
        if (mIsCommented) {
            loadCommented();
            evaluate.setText("关闭");
            mContent.setText(mContentStr);
            mContent.setEnabled(false);
            commentStarOne.setEnabled(false);
            commentStarTwo.setEnabled(false);
            commentStarThree.setEnabled(false);
            close.setVisibility(View.GONE);
            commentStarFour.setEnabled(false);
            commentStarFive.setEnabled(false);
            commentStarTitle.setImageResource(R.drawable.bg_comment_title_two);
        } else {
            loadComment();
            evaluate.setText("发表评价");
            close.setVisibility(View.VISIBLE);
            commentStarTitle.setImageResource(R.drawable.bg_comment_title_one);
        }

        // Runs after the mode is set, so in either mode the stored rating is drawn, for example 4
        // filled stars for a restored rating of 4.
        setStar();

        //键盘显示隐藏的监听
        KeyboardStatusDetector keyboardStatusDetector = new KeyboardStatusDetector();
        // Both keyboard listeners only log; the dialog layout itself does not react, because of
        // the adjust-nothing soft input mode set above.
        keyboardStatusDetector.registerView(mContent)
                .setVisibilityListener(new KeyboardStatusDetector.KeyboardVisibilityListener() {
                    @Override
                    public void onVisibilityChanged(boolean keyboardVisible) {
                        $.error("====", "===onVisibilityChanged===============" + keyboardVisible);
                    }
                });
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                $.error("====", "===keyBoardShow===============");
            }

            @Override
            public void keyBoardHide(int height) {
                $.error("====", "===keyBoardHide===============");
            }
        });
    }

    @OnClick(R.id.close)
    public void onViewClicked() {
        // dismissAllowingStateLoss, which the runnable calls, does not throw if the host state was
        // already saved.
        post(mDismissRunnable);
    }

    @OnClick({R.id.comment_star_five, R.id.comment_star_four, R.id.comment_star_one,
            R.id.comment_star_three, R.id.comment_star_two})
    public void onViewClicked(View view) {
        // Each star sets an absolute count rather than toggling, so tapping the third star after
        // the fifth lowers the rating from 5 to 3.
        switch (view.getId()) {
            case R.id.comment_star_five:
                mStarNum = 5;
                setStar();
                break;
            case R.id.comment_star_four:
                mStarNum = 4;
                setStar();
                break;
            case R.id.comment_star_one:
                mStarNum = 1;
                setStar();
                break;
            case R.id.comment_star_three:
                mStarNum = 3;
                setStar();
                break;
            case R.id.comment_star_two:
                mStarNum = 2;
                setStar();
                break;
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.indicator_comment_p;
    }

    @OnClick(R.id.evaluate)
    public void onEvaluate() {
        // In read-only mode the button only closes the dialog and skips validation.
        if (mIsCommented) {
            post(mDismissRunnable);
            return;
        }
        // Trimming comes before the length check, so "  abc  " counts as 3 characters and is
        // rejected with a toast.
        mContentStr = mContent.getText().toString().trim();
        if (mContentStr.length() < 10) {
            showToast("评价内容不能少于5个字");
            return;
        }
        // With no listener, valid text is kept in mContentStr but the dialog stays open.
        if (mOnCommentListener != null) {

            mOnCommentListener.onComment(mStarNum, mContentStr);

            post(mDismissRunnable);
        }
    }

    @OnClick(R.id.comment_list_more)
    public void onCommentList() {
        // Shows the loader, then after 2000 ms switches to the comment form state; the list panel
        // is not shown on this path.
        loading();
        postDelayed(() -> loadComment(),
                2000);
    }

    /**
     * Shared by the close icon, the read-only evaluate button and a successful submit.
     */
    private final Runnable mDismissRunnable = () -> dismissAllowingStateLoss();

    /**
     * Resets all five stars to their unselected images, then fills stars 1..mStarNum; for 3 it
     * fills one, two and three and leaves four and five unselected.
     */
    void setStar() {
        commentStarOne.setImageResource(R.drawable.icon_comment_star_one_un);
        commentStarTwo.setImageResource(R.drawable.icon_comment_star_two_un);
        commentStarThree.setImageResource(R.drawable.icon_comment_star_three_un);
        commentStarFour.setImageResource(R.drawable.icon_comment_star_four_un);
        commentStarFive.setImageResource(R.drawable.icon_comment_star_five_un);
        switch (mStarNum) {
            case 1:
                commentStarOne.setImageResource(R.drawable.icon_comment_star_one);
                break;
            case 2:
                commentStarOne.setImageResource(R.drawable.icon_comment_star_one);
                commentStarTwo.setImageResource(R.drawable.icon_comment_star_two);
                break;
            case 3:
                commentStarOne.setImageResource(R.drawable.icon_comment_star_one);
                commentStarTwo.setImageResource(R.drawable.icon_comment_star_two);
                commentStarThree.setImageResource(R.drawable.icon_comment_star_three);
                break;
            case 4:
                commentStarOne.setImageResource(R.drawable.icon_comment_star_one);
                commentStarTwo.setImageResource(R.drawable.icon_comment_star_two);
                commentStarThree.setImageResource(R.drawable.icon_comment_star_three);
                commentStarFour.setImageResource(R.drawable.icon_comment_star_four);
                break;
            case 5:
                commentStarOne.setImageResource(R.drawable.icon_comment_star_one);
                commentStarTwo.setImageResource(R.drawable.icon_comment_star_two);
                commentStarThree.setImageResource(R.drawable.icon_comment_star_three);
                commentStarFour.setImageResource(R.drawable.icon_comment_star_four);
                commentStarFive.setImageResource(R.drawable.icon_comment_star_five);
                break;
            // Repeats the reset for 0 or out-of-range counts, leaving every star unselected.
            default:
                commentStarOne.setImageResource(R.drawable.icon_comment_star_one_un);
                commentStarTwo.setImageResource(R.drawable.icon_comment_star_two_un);
                commentStarThree.setImageResource(R.drawable.icon_comment_star_three_un);
                commentStarFour.setImageResource(R.drawable.icon_comment_star_four_un);
                commentStarFive.setImageResource(R.drawable.icon_comment_star_five_un);

                break;
        }
    }
}
