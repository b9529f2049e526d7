/*
 * Connects CommentIndicator's twelve annotated view fields and its three click handlers to the
 * views in its inflated layout, and undoes that in unbind(). The constructor assigns each required
 * view to the matching field of the target. It then attaches debounced listeners that route taps
 * on the top "more" view, the evaluate view and the list "more" view to onCommentMore, onEvaluate
 * and onCommentList. unbind() clears the target and every field, then detaches and forgets each
 * clicked view.
 */
package com.brareno.dingsail.dialog;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.brareno.dingsail.widget.IndicatorView;

public class CommentIndicator_ViewBinding implements Unbinder
{
    /**
     * Set to null by unbind(); a null value marks the bindings as already cleared.
     */
    private CommentIndicator target;

    /**
     * Kept only so unbind() can remove the listeners set on these views.
     */
    private View commentMoreView;
    private View evaluateView;
    private View commentListMoreView;

    public CommentIndicator_ViewBinding(final CommentIndicator target, View source)
    {
        this.target = target;

        // Each lookup is required: if the id is missing from indicator_comment, ButterKnife
        // throws, and the message names the field.
        target.commentTopTitle = Utils.findRequiredViewAsType(source, R.id.comment_top_title, "field 'commentTopTitle'", AppCompatTextView.class);
        target.commentTopContent = Utils.findRequiredViewAsType(source, R.id.comment_top_content, "field 'commentTopContent'", AppCompatTextView.class);
        target.mEvaluateStar = Utils.findRequiredViewAsType(source, R.id.evaluate_star, "field 'mEvaluateStar'", AppCompatRatingBar.class);
        target.mContent = Utils.findRequiredViewAsType(source, R.id.evaluate_content, "field 'mContent'", AppCompatEditText.class);
        target.mListTitle = Utils.findRequiredViewAsType(source, R.id.comment_list_title, "field 'mListTitle'", AppCompatTextView.class);
        target.mListContent = Utils.findRequiredViewAsType(source, R.id.comment_list_content, "field 'mListContent'", AppCompatTextView.class);
        target.mListLable = Utils.findRequiredViewAsType(source, R.id.comment_list_lable, "field 'mListLable'", AppCompatTextView.class);
        target.mListStart = Utils.findRequiredViewAsType(source, R.id.comment_list_start, "field 'mListStart'", AppCompatRatingBar.class);
        // The loader is the custom IndicatorView, and it is typed as such so that refreshUi() can
        // toggle its visibility.
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.loader_view, "field 'mIndicator'", IndicatorView.class);
        target.mRecycler = Utils.findRequiredViewAsType(source, R.id.comment_list_recycler, "field 'mRecycler'", RecyclerView.class);
        target.mCommentPanel = Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'mCommentPanel'", ConstraintLayout.class);
        target.mListPanel = Utils.findRequiredViewAsType(source, R.id.comment_list_layout, "field 'mListPanel'", ConstraintLayout.class);

        commentMoreView = Utils.findRequiredView(source, R.id.comment_top_more, "method 'onCommentMore'");
        // The debouncing listener ignores quick repeated taps, so one tap cannot queue two delayed
        // panel switches.
        commentMoreView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.onCommentMore();
            }
        });

        // The evaluate view is bound as well, so its taps reach onEvaluate.
        evaluateView = Utils.findRequiredView(source, R.id.evaluate, "method 'onEvaluate'");
        evaluateView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.onEvaluate();
            }
        });

        commentListMoreView = Utils.findRequiredView(source, R.id.comment_list_more, "method 'onCommentList'");
        // The list's "more" view returns to the comment-entry flow through onCommentList.
        commentListMoreView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.onCommentList();
            }
        });
    }

    @Override
    public void unbind()
    {
        CommentIndicator target = this.target;
        if (target == null)
        {
            // Calling unbind() twice fails here instead of nulling fields again.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields keeps the fragment from holding views after its layout is torn down;
        // any access after this sees null.
        target.commentTopTitle = null;
        target.commentTopContent = null;
        target.mEvaluateStar = null;
        target.mContent = null;
        target.mListTitle = null;
        target.mListContent = null;
        target.mListLable = null;
        target.mListStart = null;
        target.mIndicator = null;
        target.mRecycler = null;
        target.mCommentPanel = null;
        target.mListPanel = null;

        // Detaching the listeners releases the anonymous classes that capture the target.
        commentMoreView.setOnClickListener(null);
        commentMoreView = null;
        evaluateView.setOnClickListener(null);
        evaluateView = null;
        commentListMoreView.setOnClickListener(null);
        commentListMoreView = null;
    }
}
