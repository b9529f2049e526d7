/*
 * Runs the password-reset screen on top of PasswordActivity. It reads a phone number and a
 * verification code, asks for a code and drives a countdown on the send button. On confirm it
 * checks the password, then the phone and code, then that a public key exists; it then
 * RSA-encrypts the trimmed new password and hands everything to the presenter's resetPassword.
 * mRoleValue is shared between sending the code and resetting, so the role used for the code is
 * the one sent with the reset. Login callbacks from the shared view interface are left empty.
 */
package com.brareno.dingsail.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.dingsail.R;
import com.brareno.dingsail.bar.BackBar;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.modal.Login;
import com.brareno.dingsail.mvp.modal.User;
import com.brareno.dingsail.util.VerifyCodeHelper;
import com.brareno.dingsail.validator.PhoneValidator;
import com.brareno.util.RSAUtils;

public class PasswordResetActivity extends PasswordActivity {

    @BindView(R.id.send_verify_code)
    protected Button mSendVerificationCodeButton;
    @BindView(R.id.phone_number)
    protected EditText mPhoneNumber;
    @BindView(R.id.verify_code)
    protected EditText mVerificationCode;
    protected VerifyCodeHelper mHelper;//倒计时
    /**
     * Role sent with both the code request and the reset. It stays "0" unless
     * onSendVerificationCode runs on a non-forgot-password page, which replaces it with the
     * logged-in user's type.
     */
    protected String mRoleValue = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBar(BackBar.create(R.string.forget_password, this::onBackPressed));
        // The helper owns the send button's label and enabled state. It switches between the idle
        // string and the formatted waiting string, and responseSendVerificationCode later reports
        // the outcome to it.
        mHelper = new VerifyCodeHelper(mSendVerificationCodeButton, R.string.get_verify_code,
                R.string.wait_verify_code_fmt, "PasswordReset");
    }
    /*设置完密码后的操作*/
    @Override
    protected boolean onConfirm() {
        // Checks run in order and stop at the first failure, which returns false without calling
        // the presenter. For example, a valid password with an empty code returns at the second
        // check.
        if (!checkPassword()) {
            return false;
        }
        if (!checkPhoneAndVerificationCode()) {
            return false;
        }
        if (!hasPublicKey()) {
            return false;
        }
        String password = mNewPassword.getText().toString().trim();
        // Encryption uses the key from mVerificationCodeModel, which hasPublicKey has just
        // checked. The trimmed text is what gets encrypted, so leading or trailing spaces never
        // reach the server.
        password = RSAUtils.encryptPublicKey(password, mVerificationCodeModel.getPublicKey());
        mPresenter.resetPassword(mPhoneNumber.getText().toString().trim(),
                mVerificationCode.getText().toString().trim(), mRoleValue, password);
        // True only means the request was issued; the reset outcome arrives later through
        // presenter callbacks.
        return true;
    }

    @OnClick(R.id.send_verify_code)
    protected void onSendVerificationCode() {
        String phoneNumber = mPhoneNumber.getText().toString().trim();
        if (!PhoneValidator.isPhoneNumber(phoneNumber)) {
            showToast(R.string.phone_number_invalid);
        } else {
            // On the forgot-password subclass, checkRole is called instead of sending a code, and
            // the countdown is not started here.
            if(this instanceof FrogetPasswordActivity){//判断在忘记密码页面
                mPresenter.checkRole(phoneNumber);
            }else {//否则在重置密码页面
                // Requires UserManager to hold a user. Its numeric type becomes the role string,
                // for example type 2 gives "2".
                mRoleValue = String.valueOf(UserManager.getInstance().getUser().getType());
                mPresenter.sendVerificationCode(phoneNumber,mRoleValue);//通过两个参数发送验证码
                // The countdown starts as soon as the request is made, before the server answers;
                // sendSuccess or sendFailure follow in responseSendVerificationCode.
                mHelper.send();
            }
        }
    }

    /*将获取到的数据判断是否为空*/
    protected boolean checkPhoneAndVerificationCode() {
        String phoneNumber = mPhoneNumber.getText().toString().trim();
        if (!PhoneValidator.isPhoneNumber(phoneNumber)) {
            showToast(R.string.phone_number_invalid);
            return false;
        }
        String verificationCode = mVerificationCode.getText().toString().trim();
        // Only emptiness is checked here; the code's length and format are left to the server.
        if (verificationCode.isEmpty()) {
            showToast(R.string.verification_code_invalid);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void responseSendVerificationCode(boolean success) {
        super.responseSendVerificationCode(success);
        // The parent handles the result first, then the countdown helper is told the outcome.
        if (success) {
            mHelper.sendSuccess();
        } else {
            mHelper.sendFailure();
        }
    }

    /**
     * These login results are not acted on by this screen.
     */
    @Override
    public void responseLogin(User user) {
        // do nothing
    }

    @Override
    public void responseLogin(Login login, String phoneNumber, String password, boolean isRemember) {
        // do nothing
    }

    @Override
    public void responseLoginError(Throwable error) {
        // do nothing
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_password_reset;
    }

}
