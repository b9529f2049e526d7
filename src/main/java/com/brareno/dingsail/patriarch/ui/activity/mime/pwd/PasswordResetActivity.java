/*
 * Resets a password by phone number and SMS code. Tapping send validates the phone, then either
 * asks the presenter to check the role, when the top activity is FrogetPasswordActivity, or sends
 * a code for the current user's type and starts the button countdown. Confirm runs the shared
 * new-password checks, then the phone and code checks, and sends the phone, code, role and
 * RSA-encrypted new password to resetPassword. The send result toasts through the base class and
 * then tells the helper whether the code went out.
 */
package com.brareno.dingsail.patriarch.ui.activity.mime.pwd;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.dingsail.App;
import com.brareno.dingsail.R;
import com.brareno.dingsail.activity.FrogetPasswordActivity;
import com.brareno.dingsail.bar.BackBar;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.modal.Login;
import com.brareno.dingsail.mvp.modal.User;
import com.brareno.dingsail.util.VerifyCodeHelper;
import com.brareno.dingsail.validator.PhoneValidator;
import com.brareno.util.RSAUtils;

public class PasswordResetActivity extends PasswordActivity {
    @BindView(R.id.phone_number)
    protected EditText mPhoneNumber;

    @BindView(R.id.verify_code)
    protected EditText mVerificationCode;

    @BindView(R.id.send_verify_code)
    protected Button mSendVerificationCodeButton;

    protected VerifyCodeHelper mHelper;
    /**
     * Starts as "0" and is replaced only when a code is sent for the current user; the same value
     * goes to resetPassword.
     */
    protected String mRoleValue = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showBar(BackBar.create(R.string.forget_password, this::onBackPressed));

        // The helper drives the send button's label and countdown text; the last argument is
        // passed through as given.
        mHelper = new VerifyCodeHelper(mSendVerificationCodeButton, R.string.get_verify_code, R.string.wait_verify_code_fmt, "PasswordReset");
    }

    @Override
    protected boolean onConfirm() {
        if (!checkPassword()) {
            return false;
        }

        if (!checkPhoneAndVerificationCode()) {
            return false;
        }

        // Encrypts with the public key of the model fetched on create.
        String code = mVerificationCodeModel.getPublicKey();
        String password = RSAUtils.encryptPublicKey(mNewPassword.getText().toString().trim(), code);

        mPresenter.resetPassword(
                mPhoneNumber.getText().toString().trim(),
                mVerificationCode.getText().toString().trim(),
                mRoleValue,
                password);

        return true;
    }

    @OnClick(R.id.send_verify_code)
    protected void onSendVerificationCode() {
        String phone = mPhoneNumber.getText().toString().trim();

        if (!PhoneValidator.isPhoneNumber(phone)) {
            showToast(R.string.phone_number_invalid);
        } else {
            // The branch depends on which activity is on top, not on this class, so a subclass
            // hosted under FrogetPasswordActivity takes the role-check path.
            if(App.getInstance().topActivity() instanceof FrogetPasswordActivity){
                //忘记密码
                mPresenter.checkRole(phone);
            }else {
                // The user type is turned into text; for example, type 2 becomes "2" for both the
                // send request and a later reset.
                mRoleValue = UserManager.getInstance().getUser().getType()+"";
                mPresenter.sendVerificationCode(phone,mRoleValue);
                // The helper is told about the send right after the request, before the result
                // arrives.
                mHelper.send();
            }
        }
    }

    protected boolean checkPhoneAndVerificationCode() {
        if (!PhoneValidator.isPhoneNumber(mPhoneNumber.getText().toString().trim())) {
            showToast(R.string.phone_number_invalid);
            return false;
        }

        if (mVerificationCode.getText().toString().trim().isEmpty()) {
            showToast(R.string.verification_code_invalid);
            return false;
        }

        return true;
    }

    @Override
    public void responseSendVerificationCode(boolean success) {
        // The base toast shows first; the helper then gets the matching success or failure call.
        super.responseSendVerificationCode(success);

        if (success) {
            mHelper.sendSuccess();
        } else {
            mHelper.sendFailure();
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_password_reset_p;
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
