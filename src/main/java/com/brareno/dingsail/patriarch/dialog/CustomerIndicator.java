/*
 * Dialog showing the organisation's phone number, with a close action and a call action. The
 * number comes from the current user held by UserManager. Calling first requests the CALL_PHONE
 * permission through PermissionX, and only when it is granted starts a direct call; otherwise it
 * shows a toast.
 */
package com.brareno.dingsail.patriarch.dialog;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.app.butterknife.ButterKnifeDialogFragment;
import com.brareno.dingsail.R;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.util.$;
import com.permissionx.guolindev.PermissionX;

public class CustomerIndicator extends ButterKnifeDialogFragment {

    @BindView(R.id.customer_phone)
    TextView mPhone;

    @Override
    protected int getContentView() {
        return R.layout.indicator_customer;
    }

    @Override
    protected void onDidCreateDialog(Bundle savedInstanceState) {
        super.onDidCreateDialog(savedInstanceState);

        // Taps outside the dialog do not close it, so it can only be left through the close
        // button.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onDidCreateView(View view, Bundle savedInstanceState) {
        super.onDidCreateView(view, savedInstanceState);
        String phone = "机构电话：";
        // Example: a null or empty organisation phone gives "机构电话：" followed by the fixed fallback
        // number, while any other value is shown as it is.
        phone += $.nonNullString(UserManager.getInstance().getUser().getOrgPhone()).isEmpty()?
                "10000000000" : UserManager.getInstance().getUser().getOrgPhone();
        mPhone.setText(phone);
    }

    public static void open(FragmentManager manager) {
        CustomerIndicator d = new CustomerIndicator();

        d.show(manager, "Call_TAG");
    }

    @OnClick({R.id.customer_close, R.id.customer_contacts})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.customer_close:
                // The dismissal is handed to post instead of running inside the click handler.
                post(() -> dismissAllowingStateLoss());
            break;
            case R.id.customer_contacts:
                // The result callback receives allGranted; the call is only placed when every
                // requested permission, here just CALL_PHONE, was granted.
                PermissionX.init(getActivity())
                        .permissions(Manifest.permission.CALL_PHONE)
                        .request((allGranted, grantedList, deniedList) -> {
                            if (allGranted) {
                                callPhone();
                            } else {
                                showToast("请先开启权限后再联系");
                            }
                        });
            break;
        }
    }

    public void callPhone(){
        Intent intent = new Intent(Intent.ACTION_CALL);
        // Unlike the text shown in the dialog, the dialed number uses the raw organisation phone,
        // not the fallback.
        Uri data = Uri.parse("tel:" + UserManager.getInstance().getUser().getOrgPhone());
        intent.setData(data);
        startActivity(intent);

    }
}
