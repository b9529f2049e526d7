/*
 * Changes the signed-in user's password. onConfirm checks the original password, the new password
 * pair and that the two differ. It then encrypts both with the RSA public key and sends them
 * through the presenter. The forget-password link opens the reset screen and closes this one, and
 * the login callbacks required by PasswordView do nothing here.
 */
package com.brareno.dingsail.activity;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.dingsail.R;
import com.brareno.dingsail.bar.BackBar;
import com.brareno.dingsail.mvp.modal.Login;
import com.brareno.dingsail.mvp.modal.User;
import com.brareno.dingsail.validator.PasswordValidator;
import com.brareno.util.RSAUtils;

public class PasswordAlterActivity extends PasswordActivity {

    @BindView(R.id.ori_password) protected EditText mOriPassword;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_password_alter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showBar(BackBar.create(R.string.alter_password, this::onBackPressed));
    }

    @Override
    protected boolean onConfirm() {
        // 原密码
        String oriPassword = mOriPassword.getText().toString().trim();
        if (oriPassword.isEmpty()) {
            showToast(R.string.password_null);
            return false;
        }
        if (!PasswordValidator.isValidPassword(oriPassword)) {
            showToast(R.string.password_invalid);
            return false;
        }

        // 新密码
        if (!checkPassword()) {
            return false;
        }

        // Both values are trimmed before comparing, so "secret1 " and "secret1" count as the same
        // password.
        if (oriPassword.equals(mNewPassword.getText().toString().trim())) {
            showToast("新密码不能和原密码相同");
            return false;
        }

        String newPassword = mNewPassword.getText().toString().trim();

        // If the key has not arrived, hasPublicKey requests it again and shows a toast, and
        // returning false keeps the indicator hidden.
        if (!hasPublicKey()) {
            return false;
        }

        // 加密
        oriPassword = RSAUtils.encryptPublicKey(oriPassword, mVerificationCodeModel.getPublicKey());
        // Both values use the public key from responseVerificationCode.
        newPassword = RSAUtils.encryptPublicKey(newPassword, mVerificationCodeModel.getPublicKey());

        // The presenter receives only encrypted values; the outcome comes back through
        // responseChangePassword or responseChangePasswordFailure.
        mPresenter.changePassword(oriPassword, newPassword);

        return true;
    }

    @OnClick(R.id.forget_password) protected void onForgetPassword() {
        PasswordActivity.start(this, PasswordActivity.TYPE_RESET);
        // Closing here means going back from the reset screen does not return to this form.
        finish();
    }

    @Override
    public void responseLogin(Login login, String phoneNumber, String password, boolean isRemember) {

    }

    @Override
    public void responseLogin(User user) {

    }

    @Override
    public void responseLoginError(Throwable error) {

    }

}
