/*
 * Dialog that either shows an existing star rating and comment read-only, or collects a new one.
 * create stores the inputs in fields, and onActivityCreated picks the mode from mIsCommented and
 * sets up the views. setStar draws the rating from mStarNum. In editable mode, star taps update
 * mStarNum, and the evaluate button validates stars and text before passing them to
 * OnCommentListener and posting a dismissal.
 */
package com.brareno.dingsail.patriarch.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.dingsail.R;
import com.brareno.dingsail.dialog.DialogFragment;

public class CommentIndicator extends DialogFragment {

    /**
     * 是否已经评论过了
     */
    private boolean mIsCommented = true;

    /**
     * 星级
     */
    private int mStarNum = 0;

    /**
     * 评论内容
     */
    private String mContentStr = "";

    /**
     * May be null; a valid submission then neither reports nor dismisses.
     */
    private OnCommentListener mOnCommentListener;

    @BindView(R.id.close)
    AppCompatImageButton close;
    @BindView(R.id.evaluate_content)
    AppCompatEditText evaluateContent;
    @BindView(R.id.evaluate_bottom_line)
    View evaluateBottomLine;
    @BindView(R.id.evaluate_bottom_tips)
    AppCompatTextView evaluateBottomTips;
    @BindView(R.id.evaluate_lable)
    AppCompatTextView evaluateLable;
    @BindView(R.id.evaluate)
    AppCompatButton evaluate;
    /**
     * The five star images are all redrawn together by setStar, and their ids are the click
     * targets of onViewClicked.
     */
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
    @BindView(R.id.content_layout)
    ConstraintLayout contentLayout;

    private final Runnable mDismissRunnable = this::dismissAllowingStateLoss;

    /**
     * Sets the fields directly on the new instance, without an arguments Bundle. Passing true for
     * mIsCommented gives read-only mode, and mStarNum 0 means no star is lit.
     */
    public static CommentIndicator create(boolean mIsCommented,
                                          int mStarNum,
                                          String mContentStr,
                                          OnCommentListener onConfirmListener) {
        CommentIndicator indicator = new CommentIndicator();
        indicator.mOnCommentListener = onConfirmListener;
        indicator.mIsCommented = mIsCommented;
        indicator.mStarNum = mStarNum;
        indicator.mContentStr = mContentStr;
        return indicator;
    }

    /**
     * Uses the simple name of CommentIndicator2, not of this class, as the tag, so any lookup by
     * tag must use that name.
     */
    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, CommentIndicator2.class.getSimpleName());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Read-only mode shows the saved text and stars but disables them, hides the close icon
        // and relabels the evaluate button Close. setStar then draws the saved rating at once.
        if (mIsCommented) {
            evaluate.setText("关闭");
            evaluateContent.setText(mContentStr);
            evaluateContent.setEnabled(false);
            commentStarOne.setEnabled(false);
            commentStarTwo.setEnabled(false);
            commentStarThree.setEnabled(false);
            close.setVisibility(View.GONE);
            commentStarFour.setEnabled(false);
            commentStarFive.setEnabled(false);
            evaluateBottomTips.setVisibility(View.GONE);
            evaluateLable.setVisibility(View.VISIBLE);
            commentStarTitle.setImageResource(R.drawable.bg_comment_title_two);

            setStar();
        } else {
            // Editable mode relabels the button Post review and shows the close icon and tips; the
            // text field is not filled from mContentStr.
            evaluate.setText("发表评价");
            close.setVisibility(View.VISIBLE);
            evaluateBottomTips.setVisibility(View.VISIBLE);
            evaluateLable.setVisibility(View.GONE);
            commentStarTitle.setImageResource(R.drawable.bg_comment_title_one);
            // The fifth star gets a separate image and flashes. One second later setStar replaces
            // it with the normal rating images, all unlit when mStarNum is 0.
            commentStarFive.setImageResource(R.drawable.icon_comment_star_five_flask);

            startAlpha(commentStarFive);

            postDelayed(() -> {
                setStar();
            }, 1000L);
        }
    }

    /**
     * Clears all five stars to unlit images, then lights stars one through mStarNum. Any value
     * outside 1 to 5 takes the default branch and leaves all unlit. For example, mStarNum 4 lights
     * one to four and leaves five unlit.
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
            default:
                commentStarOne.setImageResource(R.drawable.icon_comment_star_one_un);
                commentStarTwo.setImageResource(R.drawable.icon_comment_star_two_un);
                commentStarThree.setImageResource(R.drawable.icon_comment_star_three_un);
                commentStarFour.setImageResource(R.drawable.icon_comment_star_four_un);
                commentStarFive.setImageResource(R.drawable.icon_comment_star_five_un);
                break;
        }
    }


    /**
     * With REVERSE and two repeats the animation runs three 100 ms passes: 0.1 to 1, then 1 to
     * 0.1, then 0.1 to 1. The view ends fully opaque after about 300 ms.
     */
    void startAlpha(View view) {
        //创建AlphaAnimation对象，透明度从0.1变为完全显示
        AlphaAnimation mShowAnimation = new AlphaAnimation(0.1f, 1.0f);
        //动画的持续时间 100ms
        mShowAnimation.setDuration(100);
        //重复执行的次数，这里设置为重复2次
        mShowAnimation.setRepeatCount(2);
        //动画重复执行方式设置为反转
        mShowAnimation.setRepeatMode(Animation.REVERSE);
        //现将该view的相关动画全部停止。
        view.setAnimation(null);
        //为该view启动动画
        view.startAnimation(mShowAnimation);
    }

    /**
     * Sets mStarNum to the tapped star's position and redraws, then flashes that star even when
     * the rating is unchanged. The stars are disabled in read-only mode, so taps arrive here only
     * in editable mode.
     */
    @OnClick({R.id.comment_star_one, R.id.comment_star_three, R.id.comment_star_two, R.id.comment_star_four, R.id.comment_star_five})
    public void onViewClicked(View view) {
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

        startAlpha(view);
    }


    @OnClick(R.id.evaluate)
    public void onEvaluate() {
        // In read-only mode the button only closes the dialog; nothing is validated or reported.
        if (mIsCommented) {
            dismissAllowingStateLoss();
            return;
        }
        // Stored trimmed before validation, so surrounding spaces never count toward the length,
        // and the field keeps the trimmed text even when a check fails.
        mContentStr = evaluateContent.getText().toString().trim();
        // Checks run in this order: star, empty text, length. The first failure shows a warning
        // and returns, with the dialog still open.
        if (mStarNum == 0) {
            ResultIndicator.showWarning(getActivity(), getString(R.string.comment_star));
            return;
        }

        if (mContentStr.isEmpty()) {
            ResultIndicator.showWarning(getActivity(), getString(R.string.content_null));
            return;
        }

        // Bounds are inclusive and counted in chars: 4 chars is rejected, 5 and 100 pass, and 101
        // is rejected.
        if (mContentStr.length() < 5 || mContentStr.length() > 100) {
            ResultIndicator.showWarning(getActivity(), getString(R.string.comment_content_limit));
            return;
        }

        // Dismissal is posted rather than done inline, so it runs after onComment returns and this
        // click finishes. With no listener the dialog stays open.
        if (mOnCommentListener != null) {
            mOnCommentListener.onComment(mStarNum, mContentStr);
            post(mDismissRunnable);
        }
    }

    /**
     * Closes without calling the listener, dropping any stars or text entered.
     */
    @OnClick(R.id.close)
    protected void onClose() {
        dismissAllowingStateLoss();
    }

    @Override
    protected int getContentView() {
        return R.layout.indicator_comment_patriarch;
    }

    /**
     * Receives a nonzero star count (1 to 5 when chosen by a tap) and trimmed text of 5 to 100
     * chars.
     */
    public interface OnCommentListener {
        void onComment(int starNum, String contentStr);
    }
}
