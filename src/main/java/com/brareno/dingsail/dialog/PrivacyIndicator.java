/*
 * Shows the privacy dialog, which outside touches cannot close, and handles its two buttons.
 * Confirm clears LikeManager's first-run flag and dismisses the dialog; cancel ends the process.
 */
package com.brareno.dingsail.dialog;

import android.os.Bundle;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.brareno.dingsail.App;
import com.brareno.dingsail.R;
import com.brareno.dingsail.manager.LikeManager;

public class PrivacyIndicator extends DialogFragment {


    /**
     * Not final; open uses it as the fragment tag.
     */
    public static String TAG = "-pri-instruction";

    @BindView(R.id.confirm)
    AppCompatTextView confirm;
    @BindView(R.id.cancle)
    AppCompatTextView cancle;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().setCanceledOnTouchOutside(false);
        doUpdate();
    }

    private void doUpdate() {

        confirm.setOnClickListener(v -> {
            // The flag is set right away, while the dismissal is only queued through App.post.
            App.post(() -> {
                dismissAllowingStateLoss();
            });
            LikeManager.getInstance().setFirst(false);
        });

        cancle.setOnClickListener(v -> {
            App.post(() -> {
                dismissAllowingStateLoss();
            });
            // System.exit ends the process at once, so the queued dismissal may never run.
            System.exit(0);
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_privacy;
    }

    public static void open(FragmentManager fragmentManager) {
        new PrivacyIndicator()
                .show(fragmentManager, TAG);
    }
}
