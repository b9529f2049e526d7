/*
 * Runs the change-password screen, where the user enters the current password and the new one
 * twice. onConfirm checks the current password, then the shared new-password rules, and rejects a
 * new password equal to the current one. It then encrypts both passwords with the RSA public key
 * from the verification-code model and sends them to changePassword. The forget-password link
 * opens the reset screen and closes this one, and the login callbacks required by the view
 * interface do nothing here.
 */
package com.brareno.dingsail.patriarch.ui.activity.mime.pwd;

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
    @BindView(R.id.ori_password)
    protected EditText mOriPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showBar(BackBar.create(R.string.alter_password, this::onBackPressed));
    }

    @Override
    protected boolean onConfirm() {
        // The current password goes through the same empty and validator checks as the new one,
        // with the same toasts.
        String oriPassword = mOriPassword.getText().toString().trim();

        if (oriPassword.isEmpty()) {
            showToast(R.string.password_null);
            return false;
        }

        if (!PasswordValidator.isValidPassword(oriPassword)) {
            showToast(R.string.password_invalid);
            return false;
        }

        // The comparison runs only after checkPassword passes; for example, a current password
        // "abc123" with "abc123" entered twice as the new one is rejected here.
        if (checkPassword()) {
            if (oriPassword.equals(mNewPassword.getText().toString().trim())) {
                showToast("新密码不能和原密码相同");
                return false;
            }
        } else {
            return false;
        }

        String newPassword = mNewPassword.getText().toString().trim();

        // Without the model there is no public key, so the model is requested again, an error is
        // toasted and false is returned, which means no result indicator appears.
        if (mVerificationCodeModel == null) {
            mPresenter.getVerificationCode();
            showToast(R.string.server_error);
            return false;
        }

        //密码加密
        oriPassword = RSAUtils.encryptPublicKey(oriPassword, mVerificationCodeModel.getPublicKey());
        // Both passwords are encrypted with the same key before they leave the screen, so only
        // ciphertext reaches the presenter.
        newPassword = RSAUtils.encryptPublicKey(newPassword, mVerificationCodeModel.getPublicKey());

        mPresenter.changePassword(oriPassword, newPassword);

        return true;
    }

    @OnClick(R.id.forget_password)
    protected void onForgetPassword() {
        // Finishing here means back from the reset screen does not return to this one.
        PasswordActivity.start(this, TYPE_RESET);
        finish();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_password_alter_p;
    }

    @Override
    public void responseLogin(Login login, String phoneNumber, String password, boolean isRemember) {
    }

    @Override
    public void responseLogin(User user) {
    }

    @Override
    public void responseLoginError(Throwable throwable) {
    }
}
