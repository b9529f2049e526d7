/*
 * Shows a message dialog with one or two buttons and tells a listener which button was pressed by
 * passing back that button's string resource id. The static open methods do one of two things. If
 * fromFragmentManager finds no dialog under the type's tag, they create one, store the message,
 * labels, type and listener in plain fields, and show it under that tag. Otherwise they overwrite
 * the text and labels on the dialog they found and refresh it. onViewCreated only sets whether the
 * cancel button is visible, and doUpdate, run from onActivityCreated, fills in the text and
 * labels.
 */
package com.brareno.dingsail.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.brareno.app.butterknife.ButterKnifeDialogFragment;
import com.brareno.dingsail.R;
import com.brareno.widget.mask.MaskButton;

public class CommonIndicator extends ButterKnifeDialogFragment {

    @BindView(R.id.message)
    TextView     mContentView;
    @BindView(R.id.confirm)
    AppCompatButton mConfirmBtn;
    @BindView(R.id.cancel)
    MaskButton      mCancelBtn;

    private String          mContent;
    private int             mBtnRes;
    private int             mBtn1Res;
    private BtnType         mBtnType;
    private OnClickListener mClickListener;

    /**
     * Each button carries its label's string resource id under R.id.tagId, which doUpdate sets
     * before attaching this listener, so the cast reads an Integer back. The dialog is dismissed
     * first, and the listener call is handed to post rather than made inline.
     */
    private View.OnClickListener mBtnClick = (v) -> {
        final int index = (int) v.getTag(R.id.tagId);
        dismissAllowingStateLoss();
        if (mClickListener != null) {
            post(() -> mClickListener.onClick(index));
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.dialog_clear_cache;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mBtnType == null) {
            return;
        }
        switch (mBtnType) {
            case TIPS_TOW_BUTTON:
                mCancelBtn.setVisibility(View.VISIBLE);
                break;
            case TIPS_SINGLE_BUTTON:
                mCancelBtn.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        doUpdate();
    }

    /**
     * Used only when open reuses a dialog that is already shown. With a null message nothing is
     * refreshed, so the old text and both old labels stay on screen.
     */
    private void update() {
        if (mContent != null) {
            doUpdate();
        }
    }

    private void doUpdate() {
        if (mBtnType == null) {
            return;
        }
        switch (mBtnType) {
            // For two buttons the right label (mBtn1Res) goes on the cancel button and the left
            // label (mBtnRes) on the confirm button. A left label id therefore comes back from the
            // confirm button.
            case TIPS_TOW_BUTTON:
                mCancelBtn.setText(mBtn1Res);
                mCancelBtn.setTag(R.id.tagId, mBtn1Res);
                mCancelBtn.setOnClickListener(mBtnClick);
                // falls through: the two-button layout also sets up the confirm button
            case TIPS_SINGLE_BUTTON:
                mContentView.setText(mContent);
                mConfirmBtn.setText(mBtnRes);
                mConfirmBtn.setTag(R.id.tagId, mBtnRes);
                mConfirmBtn.setOnClickListener(mBtnClick);
                break;
            default:
                break;
        }
    }

    public static void open(final FragmentManager fm, final String content, @StringRes final int confirm) {
        open(fm, content, confirm, null);
    }

    public static void open(final FragmentManager fm, final String content, @StringRes final int confirm, final OnClickListener listener) {
        final CommonIndicator indicator = fromFragmentManager(fm, BtnType.TIPS_SINGLE_BUTTON.TAG, CommonIndicator.class);
        if (indicator == null) {
            final CommonIndicator _indicator = new CommonIndicator();
            _indicator.mBtnType = BtnType.TIPS_SINGLE_BUTTON;
            _indicator.mContent = content;
            _indicator.mBtnRes = confirm;
            _indicator.mClickListener = listener;
            _indicator.show(fm, BtnType.TIPS_SINGLE_BUTTON.TAG);
        } else {
            indicator.mBtnRes = confirm;
            indicator.mContent = content;
            indicator.update();
        }

    }

    public static void open(final FragmentManager fm, final String content, @StringRes final int btnLeft, @StringRes final int btnRight) {
        open(fm, content, btnLeft, btnRight, null);
    }

    public static void open(final FragmentManager fm, final String content, @StringRes final int btnLeft, @StringRes final int btnRight, final OnClickListener listener) {
        final CommonIndicator indicator = fromFragmentManager(fm, BtnType.TIPS_TOW_BUTTON.TAG, CommonIndicator.class);
        if (indicator == null) {
            final CommonIndicator _indicator = new CommonIndicator();
            _indicator.mBtnType = BtnType.TIPS_TOW_BUTTON;
            _indicator.mContent = content;
            _indicator.mBtnRes = btnLeft;
            _indicator.mBtn1Res = btnRight;
            _indicator.mClickListener = listener;
            _indicator.show(fm, BtnType.TIPS_TOW_BUTTON.TAG);
        } else {
            indicator.mBtnRes = btnLeft;
            indicator.mBtn1Res = btnRight;
            indicator.mContent = content;
            indicator.update();
        }
    }

    /**
     * Each TAG is the fragment tag used both to show and to look up a dialog, so single-button and
     * two-button dialogs are found separately.
     */
    private enum BtnType {
        TIPS_SINGLE_BUTTON("tips-single-button"),
        TIPS_TOW_BUTTON("tips-two-button");

        final String TAG;

        BtnType(String name) {
            this.TAG = name;
        }
    }

    /**
     * res is the clicked button's label resource id, so two buttons given the same label id cannot
     * be told apart.
     */
    public interface OnClickListener {
        void onClick(int res);
    }
}
