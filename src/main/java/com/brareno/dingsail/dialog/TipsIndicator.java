/*
 * Shows the tips layout as a dialog that closes from either its close view or its confirm view.
 * open shows it under a fixed tag. If the lookup already finds an instance under that tag, open
 * dismisses that instance and shows it again instead of adding a second one.
 */
package com.brareno.dingsail.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.OnClick;

import com.brareno.app.butterknife.ButterKnifeDialogFragment;
import com.brareno.dingsail.R;

public class TipsIndicator extends ButterKnifeDialogFragment {

    private static final String TAG = "TipsIndicator";

    public TipsIndicator() {
    }

    /**
     * Both ids dismiss the dialog without throwing after the host's state has been saved; any
     * other id does nothing.
     */
    @OnClick({R.id.tips_close, R.id.confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tips_close:
                dismissAllowingStateLoss();
                break;
            case R.id.confirm:
                dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_tips;
    }

    /**
     * If the lookup by TAG returns null, a new instance is shown. Otherwise the instance it found
     * is dismissed and shown again under the same TAG.
     */
    public static void open(FragmentManager fm) {
        TipsIndicator indicator = fromFragmentManager(fm, TAG, TipsIndicator.class);
        if (indicator == null) {
            new TipsIndicator().show(fm, TAG);
        } else {
            indicator.dismissAllowingStateLoss();
            indicator.show(fm, TAG);
        }
    }
}
