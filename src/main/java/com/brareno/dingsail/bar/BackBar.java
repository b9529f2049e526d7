/*
 * Shows a title bar with a back control. A static factory stores the title text and a back
 * listener on a new instance. Once the view exists, the title is shown and clicks on the back
 * control are forwarded to the listener.
 */
package com.brareno.dingsail.bar;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.dingsail.R;
import com.brareno.util.$;

public class BackBar extends Bar {

    /**
     * Protected, so TintBackBar's factories can fill it directly.
     */
    protected String mTitle;
    protected OnBackListener mOnBackListener;

    @BindView(R.id.title)
    protected TextView mTitleView;

    @Override
    protected void onDidCreateView(View view, @Nullable Bundle savedInstanceState) {
        // Must run first: the parent binds the annotated views, so mTitleView is only filled after
        // this call.
        super.onDidCreateView(view, savedInstanceState);
        if (mTitleView != null) {
            // A title that was never set goes through $.nonNullString rather than straight to
            // setText.
            mTitleView.setText($.nonNullString(mTitle));
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.bar_back;
    }

    @OnClick(2131296357)
    protected void onBack() {
        // A bar built with a null listener ignores the click.
        if (mOnBackListener != null) mOnBackListener.onBack();
    }

    public static BackBar create(String title, OnBackListener backListener) {
        BackBar bar = new BackBar();
        bar.mOnBackListener = backListener;
        bar.mTitle = title;
        return bar;
    }

    public static BackBar create(String title, @ColorInt int tintColor, OnBackListener backListener) {
        BackBar bar = new BackBar();
        bar.mOnBackListener = backListener;
        bar.mTitle = title;
        return bar;
    }

    public static BackBar create(@StringRes int title, OnBackListener backListener) {
        BackBar bar = new BackBar();
        bar.mOnBackListener = backListener;
        // The resource id is resolved to text at creation, so the bar keeps only the resulting
        // string.
        bar.mTitle = bar.getSupportString(title);
        return bar;
    }

    public interface OnBackListener {
        void onBack();
    }
}
