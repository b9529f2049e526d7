/*
 * Shows a bar with a title and a right-hand image button. Both are given as resource ids through
 * createBar, and clicks on the button go to one listener.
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

public class RightImageBar extends Bar {

    /**
     * -1 marks a value as not set; onDidCreateView skips any field still holding it, leaving the
     * layout's own text or image.
     */
    private int mTitleRes = -1;
    private int mRightImageRes = -1;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.image)
    ImageButton mImage;

    private OnRightClickListener mListener;

    @Override
    protected int getLayoutResource() {
        return R.layout.bar_right_image;
    }

    @Override
    protected void onDidCreateView(View view, @Nullable Bundle savedInstanceState) {
        super.onDidCreateView(view, savedInstanceState);

        // mTitle here is the bound TextView; passing the int uses setText's resource overload, so
        // the id must name a string resource.
        if (mTitleRes != -1) mTitle.setText(mTitleRes);
        if (mRightImageRes != -1) mImage.setImageResource(mRightImageRes);
    }

    @OnClick(2131297031)
    void onClickRight() {
        // With no listener the click is ignored.
        if (mListener != null) mListener.onRightClick();
    }

    public static RightImageBar createBar(@StringRes int title, @DrawableRes int right, OnRightClickListener rightClickListener) {
        RightImageBar bar = new RightImageBar();
        bar.mTitleRes = title;
        bar.mRightImageRes = right;
        bar.mListener = rightClickListener;

        return bar;
    }

    public interface OnRightClickListener {
        void onRightClick();
    }
}
