/*
 * Single- or two-button message dialog whose button labels are string resource ids. The static
 * open methods either create and show a new instance under a tag for each layout, or, if one with
 * that tag already exists, swap in the new text and labels and refresh it. The button layout
 * itself is settled in onViewCreated, the texts in onActivityCreated. A tap dismisses the dialog
 * and then reports the tapped button's resource id to the listener.
 */
package com.brareno.dingsail.patriarch.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.brareno.app.butterknife.ButterKnifeDialogFragment;
import com.brareno.dingsail.R;
import com.brareno.widget.mask.MaskButton;

/**
 * 通用弹框
 */
public class CommonIndicator extends ButterKnifeDialogFragment {
    /**
     * Receives the string resource id of the tapped button, not a view id, so two buttons with
     * different labels can be told apart.
     */
    public interface OnClickListener {
        void onClick(int btnRes);
    }

    /**
     * Each layout type carries its own fragment tag, so a single-button dialog and a two-button
     * dialog can be open at once without finding each other.
     */
    private enum BtnType {
        TIPS_SINGLE_BUTTON("tips-single-button"),
        TIPS_TOW_BUTTON("tips-two-button");
        final String TAG;

        BtnType(String tag) {
            TAG = tag;
        }
    }

    @BindView(R.id.message)
    TextView mContentView;
    @BindView(R.id.confirm)
    TextView mConfirmBtn;
    @BindView(R.id.cancel)
    MaskButton mCancelBtn;

    /**
     * mBtnRes always labels the confirm button; mBtn1Res labels the cancel button and is only used
     * in the two-button layout.
     */
    private int mBtnRes, mBtn1Res;
    private String mContent;
    private BtnType mBtnType;
    private OnClickListener mClickListener;

    /**
     * Shared by both buttons; the resource id is read from the view's tag, which doUpdate sets to
     * the same id as the label.
     */
    private View.OnClickListener mBtnClick = view -> {
        int btnRes = (int) view.getTag(R.id.tagId);
        dismissAllowingStateLoss();

        // The listener is handed to post rather than called directly, after the dismissal has been
        // requested; a null listener means taps only close the dialog.
        if (mClickListener != null) post(() -> mClickListener.onClick(btnRes));
    };

    @Override
    protected int getContentView() {
        return R.layout.dialog_clear_cache_p;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fragment with no button type set has not come through open (for example one rebuilt
        // from saved state, whose fields start empty), so nothing is configured.
        if (mBtnType == null) return;
        switch (mBtnType) {
            case TIPS_SINGLE_BUTTON:
                mCancelBtn.setVisibility(View.GONE);
                break;
            case TIPS_TOW_BUTTON:
                mCancelBtn.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Such a dialog cannot be filled in, so it closes itself instead of showing empty views.
        if (mBtnType == null) {
            dismissAllowingStateLoss();
            return;
        }

        doUpdate();
    }

    private void update() {
        // Text is only refreshed once content is set; doUpdate itself requires mBtnType to be
        // non-null.
        if (mContent == null) return;

        doUpdate();
    }

    private void doUpdate() {
        // Example: open(m, "Clear?", A, B) labels confirm with A and cancel with B; tapping cancel
        // reports B to the listener.
        switch (mBtnType) {
            case TIPS_SINGLE_BUTTON:
                mContentView.setText(mContent);
                mConfirmBtn.setText(mBtnRes);
                mConfirmBtn.setTag(R.id.tagId, mBtnRes);
                mConfirmBtn.setOnClickListener(mBtnClick);
                break;
            case TIPS_TOW_BUTTON:
                mCancelBtn.setText(mBtn1Res);
                mCancelBtn.setTag(R.id.tagId, mBtn1Res);
                mCancelBtn.setOnClickListener(mBtnClick);

                mContentView.setText(mContent);
                mConfirmBtn.setText(mBtnRes);
                mConfirmBtn.setTag(R.id.tagId, mBtnRes);
                mConfirmBtn.setOnClickListener(mBtnClick);
                break;
        }
    }

    public static void open(FragmentManager manager, String content, int btnRes) {
        open(manager, content, btnRes, null);
    }

    public static void open(FragmentManager manager, String content, int btnRes, OnClickListener listener) {
        // Returns any dialog already shown under the single-button tag, so repeated calls update
        // that dialog instead of stacking new ones.
        CommonIndicator d = fromFragmentManager(manager, BtnType.TIPS_SINGLE_BUTTON.TAG, CommonIndicator.class);
        if (d == null) {
            d = new CommonIndicator();
            d.mBtnType = BtnType.TIPS_SINGLE_BUTTON;
            d.mContent = content;
            d.mBtnRes = btnRes;
            d.mClickListener = listener;

            d.show(manager, BtnType.TIPS_SINGLE_BUTTON.TAG);
        } else {
            d.mBtnRes = btnRes;
            d.mContent = content;

            d.update();
        }
    }

    public static void open(FragmentManager manager, String content, int btn1Res, int btn2Res) {
        open(manager, content, btn1Res, btn2Res, null);
    }

    public static void open(FragmentManager manager, String content, int btn1Res, int btn2Res, OnClickListener listener) {
        CommonIndicator d = fromFragmentManager(manager, BtnType.TIPS_TOW_BUTTON.TAG, CommonIndicator.class);
        if (d == null) {
            d = new CommonIndicator();
            d.mBtnType = BtnType.TIPS_TOW_BUTTON;
            d.mContent = content;
            // The first label goes to confirm and the second to cancel, matching the field roles
            // described above.
            d.mBtnRes = btn1Res;
            d.mBtn1Res = btn2Res;
            d.mClickListener = listener;

            d.show(manager, BtnType.TIPS_TOW_BUTTON.TAG);
        } else {
            d.mBtnRes = btn1Res;
            d.mBtn1Res = btn2Res;
            d.mContent = content;

            d.update();
        }
    }
}
