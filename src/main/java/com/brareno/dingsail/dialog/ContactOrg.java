/*
 * Dialog that shows an organisation phone number taken from its arguments. A long press on the
 * number opens the dialer prefilled with it and closes the dialog, while the close and confirm
 * buttons only dismiss.
 */
package com.brareno.dingsail.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.brareno.dingsail.R;

public class ContactOrg extends DialogFragment {
    private static final String TAG = "ContactOrg";
    private static final String ARG_ORG_PHONE = "org_phone";

    @BindView(R.id.org_phone)
    protected TextView mOrgPhoneView;

    private String mOrgPhone;

    @Override
    protected int getContentView() {
        return R.layout.dialog_contact_org;
    }

    @OnLongClick(R.id.org_phone)
    protected boolean onCallOrgPhone() {
        // ACTION_DIAL opens the dialer with the number filled in and places no call itself.
        // Returning true marks the long press as consumed.
        final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mOrgPhone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        dismissAllowingStateLoss();
        return true;
    }

    @OnClick({ R.id.close, R.id.confirm })
    protected void onClose() {
        dismissAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The number comes from the Bundle that show builds, not from a field, so it is read from
        // the arguments here.
        mOrgPhone = getArguments().getString(ARG_ORG_PHONE);
        mOrgPhoneView.setText(getString(R.string.org_phone, mOrgPhone));
    }

    public static void show (final String phone, final FragmentManager fm) {
        final ContactOrg contactOrg = new ContactOrg();
        final Bundle args = new Bundle();
        args.putString(ARG_ORG_PHONE, phone);
        contactOrg.setArguments(args);
        contactOrg.show(fm, TAG);
    }
}
