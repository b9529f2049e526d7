/*
 * Shows a login dialog for tourist users that uses a phone number and an SMS verification code,
 * and hands network work to a LoginPresenter that answers through the LoginView callbacks.
 * Creating the view builds the presenter and asks it for a verification code. onCode requests a
 * phone code; on success it starts a 60-second countdown that disables the resend label. onLogin
 * validates input, shows a ResultIndicator and calls loginCode. The response callbacks then either
 * start the next activity and finish the host activity, or show an error.
 */
package com.brareno.dingsail.dialog;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.dingsail.R;
import com.brareno.dingsail.activity.HomeActivity;
import com.brareno.dingsail.activity.LoginRoleActivity;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.modal.Login;
import com.brareno.dingsail.mvp.modal.User;
import com.brareno.dingsail.mvp.modal.VerificationCode;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.presenter.LoginPresenter;
import com.brareno.dingsail.mvp.view.LoginView;
import com.brareno.dingsail.patriarch.dialog.ResultIndicator;
import com.brareno.dingsail.patriarch.ui.activity.PatriarchActivity;
import com.brareno.dingsail.validator.PhoneValidator;
import com.brareno.widget.mask.MaskTextView;

/**
 * 登录。
 */
public class LoginIndicator extends DialogFragment implements LoginView {
    /**
     * Copied from the first responseLogin overload and passed on to LoginRoleActivity.
     */
    private boolean mDataRememberPassword;
    private Login mDataLogin;
    private String mDataPhoneNumber;
    private String mDataPassword;
    private LoginPresenter mPresenter;
    private VerificationCode mVerificationCode;

    @BindView(R.id.phone_number) AppCompatEditText phoneNumber;
    @BindView(R.id.verify_code) AppCompatEditText verifyCode;
    @BindView(R.id.login_code_tips) MaskTextView loginCodeTips;
    private static final String KEY_SHOW_MESSAGE = "show-message";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_PASSWORD = "psw";


    @Override
    protected void onDidCreateDialog(Bundle savedInstanceState) {
        super.onDidCreateDialog(savedInstanceState);
        getDialog().setCanceledOnTouchOutside(false);
    }


    /**
     * Shows the dialog only when a current user exists and isTourist is true; otherwise it does
     * nothing. There is no check for an instance that is already showing.
     */
    public static void show(FragmentManager fragmentManager) {
        if(UserManager.getInstance().getUser() != null && UserManager.getInstance().getUser().isTourist()) {
            new LoginIndicator().show(fragmentManager, LoginIndicator.class.getSimpleName());
        }
    }
    @Override
    protected void onDidCreateView(View view, Bundle savedInstanceState) {
        super.onDidCreateView(view, savedInstanceState);
        mPresenter = new LoginPresenter(this);
        mPresenter.getVerificationCode();

    }

    @Override public void responseLogin(Login login, String phoneNumber, String password, boolean rememberPassword) {
        mDataLogin = login;
        mDataPhoneNumber = phoneNumber;
        mDataPassword = password;
        mDataRememberPassword = rememberPassword;
        // Passes the stored login data and the literal 1 to LoginRoleActivity as they are.
        startActivity(LoginRoleActivity.createIntent(getActivity(), mDataLogin, mDataPhoneNumber, mDataPassword, 1, mDataRememberPassword));
        // Finishing the host activity also removes this dialog, which belongs to it.
        getActivity().finish();
    }

    @Override public void responseLogin(User user) {
        // Chooses the next screen from UserManager's role check, not from the user argument.
        if(UserManager.getInstance().isParent()) {
            PatriarchActivity.start(getActivity());
        } else {
            HomeActivity.start(getActivity());
        }
        getActivity().finish();
    }

    @Override public void responseLoginError(Throwable ex) {
        // An ApiError's message is shown as it is; any other Throwable is shown as the generic
        // server_error string.
        if(ex instanceof ApiError) {
            ResultIndicator.hide(getActivity(), false, ex.getMessage());
        } else {
            ResultIndicator.hide(getActivity(), false, R.string.server_error);
        }
    }

    @Override public void responseVerificationCode(VerificationCode code) {
        this.mVerificationCode = code;
    }

    @Override
    public void responsePhoneCode(boolean success) {
        if (success) {
            ResultIndicator.showSuccess(getActivity(), "发送成功");
            // Each successful send starts the countdown again from the full 60 seconds.
            countDownTimer.start();
        } else {
            ResultIndicator.showWarning(getActivity(), "发送失败，请重试");
            countDownTimer.cancel();
        }

    }

    /**
     * Runs for 60000 ms and ticks every 1000 ms. With 45300 ms left, integer division shows (45).
     * The null checks cover ticks that arrive after the bound views are cleared.
     */
    CountDownTimer countDownTimer = new CountDownTimer(1000 * 60, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (loginCodeTips != null) {
                loginCodeTips.setText("("+millisUntilFinished / 1000+")后重新获取");
                loginCodeTips.setClickable(false);
                loginCodeTips.setEnabled(false);
            }
        }

        @Override
        public void onFinish() {
            if (loginCodeTips != null) {
                loginCodeTips.setText("重新获取");
                loginCodeTips.setClickable(true);
                loginCodeTips.setEnabled(true);
            }
        }

    };

    @OnClick(R.id.login)
    public void onLogin() {
        // The checks run in order and each failing check overwrites tips, so the last failure
        // wins. A bad phone number with an empty code shows only verify_code_null.
        String mobile = this.phoneNumber.getText().toString().trim();
        String verifyCode = this.verifyCode.getText().toString().trim();
        String tips = null;
        if (mobile.isEmpty()) {
            tips = getString(R.string.phone_number_null);
        }

        if (!PhoneValidator.isPhoneNumber(mobile)) {
            tips = getString(R.string.phone_number_invalid);
        }

        if (verifyCode.isEmpty()) {
            tips = getString(R.string.verify_code_null);
        }
        if (tips != null) {
            ResultIndicator.showWarning(getActivity(), tips);
        } else {
            // The outcome comes back through responseLogin or responseLoginError.
            ResultIndicator.show(getActivity());
            mPresenter.loginCode(mobile, verifyCode);
        }
    }

    @OnClick(R.id.close)
    public void onClose() {
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.login_code_tips)
    public void onCode() {
        String mobile = this.phoneNumber.getText().toString().trim();
        String tips = null;
        if (mobile.isEmpty()) {
            tips = getString(R.string.phone_number_null);
        }

        if (!PhoneValidator.isPhoneNumber(mobile)) {
            tips = getString(R.string.phone_number_invalid);
        }
        if (tips != null) {
            ResultIndicator.showWarning(getActivity(), tips);
        } else {
            mPresenter.phoneCode(mobile);
        }
    }
    @Override
    protected int getContentView() {
        return R.layout.indicator_login;
    }

}
