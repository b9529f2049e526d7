/*
 * Modal update prompt that shows a Version's number and description, and records whether the user
 * chose to update now. show adds at most one instance under TAG and sets the version before
 * display. onViewCreated fills the two text views, using empty text when the version or its fields
 * are null. Callers read shouldUpdateNow and getVersion after dismissal.
 */
package com.brareno.dingsail.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.dingsail.R;
import com.brareno.dingsail.mvp.modal.Version;
import com.brareno.util.$;

/**
 * 新版本提示弹框。
 */
public class NewVersionAlert extends DialogFragment {
    public static final String TAG = "NewVersionAlert";
    @BindView(R.id.new_version_des) protected TextView mDesc;
    @BindView(R.id.new_version_string) protected TextView mVersionTextView;
    private boolean mShouldUpdateNow;
    private Version mVersion;

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * The later button leaves mShouldUpdateNow false.
     */
    @OnClick(R.id.update_latter) protected void onUpdateLatter() {
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.update_now) protected void onUpdateNow() {
        dismissAllowingStateLoss();
        mShouldUpdateNow = true;
    }

    @Override protected void onDidCreateDialog(Bundle savedInstanceState) {
        super.onDidCreateDialog(savedInstanceState);
        // Touches outside the dialog do not cancel it.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override protected int getContentView() {
        return R.layout.dialog_new_version;
    }

    @Override protected boolean isModal() {
        return true;
    }

    /**
     * The version is held only in this field; an instance without it shows empty text.
     */
    public void setVersion(Version version) {
        mVersion = version;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(mVersion == null) {
            mVersionTextView.setText("");
            mDesc.setText("");
        } else {
            // nonNullString turns a null version string or description into text the view can
            // show.
            mVersionTextView.setText($.nonNullString(mVersion.getVersion()));
            mDesc.setText($.nonNullString(mVersion.getDescription()));
        }
    }

    public boolean shouldUpdateNow() {
        return mShouldUpdateNow;
    }

    public Version getVersion() {
        return mVersion;
    }

    public static void show(FragmentManager manager, Version version) {
        // Returns early when any fragment is already under TAG, so the new version is not applied
        // to it.
        if(manager.findFragmentByTag(TAG) != null) {
            return;
        }

        NewVersionAlert alert = new NewVersionAlert();
        alert.setVersion(version);
        alert.show(manager, TAG);
    }

}
