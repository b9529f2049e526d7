/*
 * Footer for a SwipeRecyclerView's load-more slot. It inflates the study footer layout into
 * itself, full width and centred, and drives only its own visibility from the load state. It is
 * visible while loading, while waiting for more and after an error, and INVISIBLE once a load
 * finishes.
 */
package com.brareno.dingsail.patriarch.ui.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brareno.dingsail.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class StudyLoadView extends LinearLayout implements SwipeRecyclerView.LoadMoreView {

    public StudyLoadView(Context context) {
        // Passes null attributes, which is how code, rather than XML, builds this footer.
        this(context, null);
    }

    public StudyLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);
        inflate(getContext(), R.layout.view_footer_study, this);
    }

    @Override
    public void onLoading() {
        setVisibility(VISIBLE);
    }

    @Override
    public void onLoadFinish(boolean isEmpty, boolean hasMore) {
        // isEmpty and hasMore are ignored. INVISIBLE rather than GONE keeps the footer's height
        // reserved, so the list does not jump.
        setVisibility(INVISIBLE);
    }

    @Override
    public void onWaitToLoadMore(SwipeRecyclerView.LoadMoreListener loadMoreListener) {
        setVisibility(VISIBLE);
    }

    @Override
    public void onLoadError(int errorCode, String errorMessage) {
        // The error code and message are not displayed; the footer only stays visible with its own
        // layout.
        setVisibility(VISIBLE);
    }

}
