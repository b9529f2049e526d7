/*
 * Shows a bar with a title, a back control and a right-hand image button. createBar records the
 * title and image resource ids plus one listener per control. Once the view is bound, the title
 * and image are applied, and each click goes to its own listener.
 */
package com.brareno.dingsail.bar;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.dingsail.R;

public class ToolImgBar extends Bar {

    /**
     * -1 means not supplied; onDidCreateView then leaves that view as the layout defines it.
     */
    private int mTitleRes = -1;
    private int mRightImageRes = -1;

    @BindView(R.id.title)
    protected TextView mTitleView;

    @BindView(R.id.image_right)
    ImageButton mImage;

    protected OnRightListener mOnRightListener;
    protected OnBackListener mOnBackListener;

    @Override
    protected int getLayoutResource() {
        return R.layout.bar_image;
    }

    @Override
    protected void onDidCreateView(View view, @Nullable Bundle savedInstanceState) {
        // Runs before the fields below are read, since the parent binds mTitleView and mImage.
        super.onDidCreateView(view, savedInstanceState);

        // The int goes to setText's resource overload, so it must be a string resource id.
        if (mTitleRes != -1) mTitleView.setText(mTitleRes);
        if (mRightImageRes != -1) mImage.setImageResource(mRightImageRes);
    }

    @OnClick(2131297044)
    protected void onBack() {
        // Back clicks are ignored when no back listener was given.
        if (mOnBackListener != null) mOnBackListener.onBack();
    }

    @OnClick(2131297047)
    void onRight() {
        if (mOnRightListener != null) mOnRightListener.onRight();
    }

    public static ToolImgBar createBar(@StringRes int title, @DrawableRes int right, OnRightListener rightListener, OnBackListener onBackListener) {
        ToolImgBar bar = new ToolImgBar();
        bar.mTitleRes = title;
        bar.mRightImageRes = right;
        bar.mOnRightListener = rightListener;
        bar.mOnBackListener = onBackListener;

        return bar;
    }

    public interface OnRightListener {
        void onRight();
    }

    public interface OnBackListener {
        void onBack();
    }
}
