/*
 * Shows a title bar with a back control and a finish control. Static factories fill a new instance
 * with a title, an optional finish label and two listeners. Once the view is bound, the title and
 * label are displayed, and each control's click goes to its own listener.
 */
package com.brareno.dingsail.bar;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.dingsail.R;
import com.brareno.util.$;

public class BackFinishBar extends Bar {

    private String mTitle;
    /**
     * Label for the finish control; the factories that take only a title leave it null.
     */
    private String mSubTitle;
    private OnBackListener mOnBackListener;
    private OnFinishListener mOnFinishListener;

    @BindView(R.id.title)
    protected TextView mTitleView;

    @BindView(R.id.finish)
    protected TextView mFinishView;

    @Override
    protected void onDidCreateView(View view, @Nullable Bundle savedInstanceState) {
        // Runs first so the parent binds mTitleView and mFinishView before they are read.
        super.onDidCreateView(view, savedInstanceState);
        if (mTitleView != null) {
            mTitleView.setText($.nonNullString(mTitle));
        }
        if (mFinishView != null) {
            // The finish control shows mSubTitle, which is null after the title-only factories, so
            // it goes through $.nonNullString like the title.
            mFinishView.setText($.nonNullString(mSubTitle));
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.bar_back_finish;
    }

    @OnClick(2131296357)
    protected void onBack() {
        // Each click is dropped when its listener is null.
        if (mOnBackListener != null) mOnBackListener.onBack();
    }

    @OnClick(2131296887)
    protected void onFinish() {
        if (mOnFinishListener != null) mOnFinishListener.onFinish();
    }

    /**
     * Leaves mSubTitle unset, so the finish control gets no label from this bar.
     */
    public static BackFinishBar create(String title, OnBackListener backListener, OnFinishListener finishListener) {
        BackFinishBar bar = new BackFinishBar();
        bar.mOnBackListener = backListener;
        bar.mOnFinishListener = finishListener;
        bar.mTitle = title;
        return bar;
    }

    public static BackFinishBar create(String title, String finishTitle, OnBackListener backListener, OnFinishListener finishListener) {
        BackFinishBar bar = new BackFinishBar();
        bar.mOnBackListener = backListener;
        bar.mOnFinishListener = finishListener;
        bar.mTitle = title;
        bar.mSubTitle = finishTitle;
        return bar;
    }

    public static BackFinishBar create(@StringRes int title, OnBackListener backListener, OnFinishListener finishListener) {
        BackFinishBar bar = new BackFinishBar();
        bar.mOnBackListener = backListener;
        bar.mOnFinishListener = finishListener;
        bar.mTitle = bar.getSupportString(title);
        return bar;
    }

    /**
     * Both resource ids are turned into strings at creation, so only text is kept on the bar.
     */
    public static BackFinishBar create(@StringRes int title, @StringRes int finishTitle, OnBackListener backListener, OnFinishListener finishListener) {
        BackFinishBar bar = new BackFinishBar();
        bar.mOnBackListener = backListener;
        bar.mOnFinishListener = finishListener;
        bar.mTitle = bar.getSupportString(title);
        bar.mSubTitle = bar.getSupportString(finishTitle);
        return bar;
    }

    public interface OnBackListener {
        void onBack();
    }

    public interface OnFinishListener {
        void onFinish();
    }
}
