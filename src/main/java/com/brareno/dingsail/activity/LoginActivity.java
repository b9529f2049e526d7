/*
 * Runs the login screen, which switches between password login (phone, password and an image
 * captcha) and SMS-code login, and also offers a guest entry. onCreate finishes every other
 * activity that App tracks, fills in the stored phone and any remembered password, and asks
 * LoginPresenter for a captcha image. The login actions check the input, show the ResultIndicator
 * and call the presenter. The presenter callbacks record the result and set a flag, and
 * onDialogDismiss reads those flags once the indicator closes, so navigation waits for the
 * indicator. A static reference to the current instance lets LoginRoleActivity close this screen
 * through onFinish.
 */
package com.brareno.dingsail.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.app.BaseDialog;
import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.App;
import com.brareno.dingsail.R;
import com.brareno.dingsail.dialog.PrivacyIndicator;
import com.brareno.dingsail.helper.eye.AlarmManagerUtils;
import com.brareno.dingsail.manager.LikeManager;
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
import com.brareno.dingsail.widget.ResizableImageView;
import com.brareno.util.$;
import com.brareno.widget.mask.MaskTextView;

import java.util.List;

/**
 * 登录界面
 */
public class LoginActivity extends ButterKnifeActivity implements LoginView {

    @BindView(R.id.phone_number)
    protected EditText    mPhoneNumber;
    @BindView(R.id.verify_code)
    protected EditText    mVerifyCode;
    @BindView(R.id.password)
    protected EditText    mPassword;
    @BindView(R.id.remember_password)
    protected CheckBox    mRememberPassword;
    @BindView(R.id.verify_code_image)
    protected ResizableImageView mVerifyCodeImage;/*验证码*/
    @BindView(R.id.pwd_layout)
    LinearLayoutCompat pwdLayout;
    @BindView(R.id.login_code_tips)
    MaskTextView loginCodeTips;
    @BindView(R.id.login_code_layout)
    RelativeLayout loginCodeLayout;
    @BindView(R.id.code_layout)
    RelativeLayout codeLayout;/*验证码栏目*/
    @BindView(R.id.bottom_layout)
    RelativeLayout bottomLayout;
    @BindView(R.id.login_change)
    ImageView loginChange;
    @BindView(R.id.privacy_checkbox)
    AppCompatCheckBox checkBox;
    @BindView(R.id.privacy_info)
    AppCompatTextView privacyInfo;

    /**
     * Intent extra whose non-empty text onCreate shows as a warning when the screen opens.
     */
    private static final String KEY_SHOW_MESSAGE          = "show-message";
    private static final String KEY_PHONE                 = "phone";
    private static final String KEY_PASSWORD              = "psw";

    /**
     * Taken from the stored user; the password is kept only when that user chose to remember it,
     * otherwise it stays null.
     */
    private String           mPrevLoginPhone;
    private String           mPrevLoginPassword;
    private LoginPresenter   mPresenter;
    private VerificationCode mVerificationCode;
    /**
     * Set by the presenter callbacks and read in onDialogDismiss. onLogin resets both flags before
     * each request so an older result cannot trigger navigation.
     */
    private boolean          mShouldGotoHome;
    private boolean          mShouldGotoSelectRole;
    /**
     * Copies of the first-step login result, handed to LoginRoleActivity. They stay null until
     * responseLogin(Login, ...) runs.
     */
    private String           mDataPhoneNumber;
    private String           mDataPassword;
    private boolean          mDataRememberPassword;
    private Login mDataLogin;

    /**
     * True while the SMS-code layout is shown; login_change flips it, and onLogin branches on it.
     */
    boolean isCodeLogin = false;

    /**
     * 密码登录 0
     * 短信登录 1
     * 游客登录 2
     */
    int type = 0;

    public static Intent createIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    /**
     * onCreate reads the message back from KEY_SHOW_MESSAGE.
     */
    public static Intent createIntent(Context context, String message) {
        Intent intent = createIntent(context);
        intent.putExtra(KEY_SHOW_MESSAGE, message);
        return intent;
    }

    /**
     * Points to the most recently created instance so the static onFinish can close it from
     * another screen.
     */
    private static Activity activity;
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the loop below so this instance is the one left open.
        activity = this;
        // Finishes every tracked activity except this one, leaving login as the only open screen.
        List<Activity> activities = App.getInstance()
                                       .dumpActivities();
        AlarmManagerUtils.cancelAlarm();
        for (Activity activity : activities) {
            if (activity == this) {
                continue;
            }
            activity.finish();
        }

        String message = getIntent().getStringExtra(KEY_SHOW_MESSAGE);
        if (message != null && !message.isEmpty()) {
            ResultIndicator.showWarning(this, message);
        }


        LikeManager.getInstance().clearLike();
        // The privacy dialog opens only while LikeManager.isFirst() returns true.
        if (LikeManager.getInstance().isFirst()){
            PrivacyIndicator.open(getSupportFragmentManager());
        }

        User user = UserManager.getInstance()
                               .getUser();
        if (user != null) {
            mPrevLoginPhone = user.getPhoneNumber();
            mPrevLoginPassword = user.isRememberPassword() ? user.getPassword() : null;
        }
        // The checkbox starts ticked only when a remembered password was found.
        mRememberPassword.setChecked(mPrevLoginPassword != null);
        mPassword.setText($.nonNullString(mPrevLoginPassword));
        mPhoneNumber.setText($.nonNullString(mPrevLoginPhone));
        // The watcher is added after the phone text is filled in, so the prefill does not trigger
        // it. On the first edit that makes the trimmed phone differ from the remembered one, it
        // clears the password and removes itself. Restoring the old number afterwards does not
        // bring the password back.
        if (mPrevLoginPassword != null) {
            mPhoneNumber.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!s.toString().trim().equals(mPrevLoginPhone)) {
                        mPassword.setText("");
                        mPhoneNumber.removeTextChangedListener(this);
                    }
                }
            });
        }
        // Opens the splash screen on top when App reports that it should be shown.
        if (App.shared().isShowSplash()) {
            startActivity(SplashActivity.createIntent(LoginActivity.this));
        }
        // The presenter must exist before the captcha request. The captcha is fetched up front
        // because password mode is the default.
        mPresenter = new LoginPresenter(this);
        mPresenter.getVerificationCode();

        // The initial visibility matches isCodeLogin == false, the password layout.
        mVerifyCodeImage.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        pwdLayout.setVisibility(View.VISIBLE);
        loginCodeLayout.setVisibility(View.GONE);
        loginChange.setImageResource(R.drawable.icon_login_pwd);//密码登录
        privacyInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, PrivacyActivity.class));
            }
        });


    }

    /**
     * Both the captcha image and the separate change link request a fresh captcha.
     */
    @OnClick({R.id.verify_code_image, R.id.change_verify_code})
    protected void onChangeVerifyCode() {
        mPresenter.getVerificationCode();
    }

    /**
     * Clears the typed code because it belonged to the previous image. A null result leaves
     * mVerificationCode null, and onLogin then refuses password login.
     */
    @Override
    public void responseVerificationCode(VerificationCode verificationCode) {
        mVerifyCode.getText()
                   .clear();
        mVerificationCode = verificationCode;
        if (verificationCode != null) {
            mVerifyCodeImage.setImageBitmap(verificationCode.getImage());
        } else {
            mVerifyCodeImage.setImageBitmap(null);
        }
    }


    /**
     * Does nothing when no instance is registered.
     */
    public static void onFinish() {
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * On success, starts the 60-second countdown that disables the resend text. On failure,
     * cancels any countdown still running.
     */
    @Override
    public void responsePhoneCode(boolean success) {
        if (success) {
            ResultIndicator.showSuccess(LoginActivity.this, "发送成功");
            countDownTimer.start();
        } else {
            ResultIndicator.showWarning(LoginActivity.this, "发送失败，请重试");
            countDownTimer.cancel();
        }
    }

    /**
     * First-step success: keeps the login data and credentials for the role screen. The navigation
     * itself happens in onDialogDismiss.
     */
    @Override
    public void responseLogin(Login login, String phoneNumber, String password, boolean rememberPassword) {
        mShouldGotoSelectRole = true;
        mDataLogin = login;
        mDataPhoneNumber = phoneNumber;
        mDataPassword = password;
        mDataRememberPassword = rememberPassword;
        ResultIndicator.hide(this);
    }

    /**
     * The login completed directly, so onDialogDismiss goes straight to the home screen.
     */
    @Override
    public void responseLogin(User user) {
        mShouldGotoHome = true;
        ResultIndicator.hide(this);
    }

    /**
     * Shows the ApiError message, or a generic server error for anything else. No flag is set, so
     * the user stays on this screen.
     */
    @Override
    public void responseLoginError(Throwable error) {
        if (error instanceof ApiError) {
            ResultIndicator.hide(this, false, error.getMessage());
        } else {
            ResultIndicator.hide(this, false, getSupportString(R.string.server_error));
        }
    }

    @OnClick(R.id.login)
    protected void onLogin() {

        // Login is blocked until the privacy checkbox is ticked.
        if (!checkBox.isChecked()) {
            ResultIndicator.showWarning(LoginActivity.this, "请先勾选用户隐私协议");
            return;
        }

        String phoneNumber = mPhoneNumber.getText()
                                         .toString()
                                         .trim();
        String code = mVerifyCode.getText()
                                 .toString()
                                 .trim();
        String password = mPassword.getText()
                                   .toString()
                                   .trim();
        VerificationCode verificationCode = mVerificationCode;

        // Each later failing check overwrites message, so the last one wins. For example, a valid
        // phone with an empty code field shows verify_code_null. The code field is required in
        // both modes.
        String message = null;
        if (phoneNumber.isEmpty()) {
            message = getString(R.string.phone_number_null);
        }
        if (!PhoneValidator.isPhoneNumber(phoneNumber)) {
            message = getString(R.string.phone_number_invalid);
        }
        if (code.isEmpty()) {
            message = getString(R.string.verify_code_null);
        }


        // SMS mode: type 1 is recorded so the role screen later knows which request to send.
        if (isCodeLogin) {
            if (message != null) {
                ResultIndicator.showWarning(this, message);
            } else {
                mShouldGotoSelectRole = mShouldGotoHome = false;
                ResultIndicator.show(this);
                type = 1;
                mPresenter.loginCode(phoneNumber, code);

            }
        } else {


            // Password mode also needs a captcha token and a password. These checks run last, so
            // their messages take precedence over the shared ones.
            if (verificationCode == null || verificationCode.getToken() == null) {
                message = getString(R.string.verify_code_image_null);
            }
            if (password.isEmpty()) {
                message = getString(R.string.password_null);
            }

            if (message != null) {
                ResultIndicator.showWarning(this, message);
            } else {
                mShouldGotoSelectRole = mShouldGotoHome = false;
                ResultIndicator.show(this);
                type = 0;

                // The remember choice is passed along and returned through responseLogin(Login,
                // ...).
                mPresenter.login(phoneNumber, password, code, verificationCode, mRememberPassword.isChecked());
            }


        }


    }

    @OnClick(R.id.forget_password)
    protected void onForgetPassword() {
        FrogetActivity.start(this);
    }

    /**
     * Acts only when the ResultIndicator closes. Role selection opens LoginRoleActivity with the
     * stored data and type, then finishes this screen. The home path picks PatriarchActivity for a
     * parent user and HomeActivity otherwise.
     */
    @Override
    protected void onDialogDismiss(BaseDialog dialog) {
        super.onDialogDismiss(dialog);
        if (ResultIndicator.TAG.equals(dialog.getTag())) {
            if (mShouldGotoSelectRole) {
                startActivity(LoginRoleActivity.createIntent(this, mDataLogin, mDataPhoneNumber, mDataPassword, type, mDataRememberPassword));
                finish();
            }
            if (mShouldGotoHome) {
                if (UserManager.getInstance()
                               .isParent()) {
                    PatriarchActivity.start(this);
                } else {
                    HomeActivity.start(this);
                }

            }
        }
    }


    /**
     * Runs for 60000 ms with a tick every 1000 ms. Integer division shows whole seconds: 59800 ms
     * becomes "(59)". The null checks skip updates once the view is unbound.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            if (null != loginCodeTips) {
                loginCodeTips.setText("(" + millisUntilFinished / 1000 + ")后重新获取");
                loginCodeTips.setClickable(false);
                loginCodeTips.setEnabled(false);
            }

        }

        @Override
        public void onFinish() {
            if (null != loginCodeTips) {
                loginCodeTips.setText("重新获取");
                loginCodeTips.setClickable(true);
                loginCodeTips.setEnabled(true);
            }
        }

    };

    /**
     * login_code_tips, login_change and login_other share this handler, which branches on the view
     * id.
     */
    @OnClick({R.id.login_code_tips, R.id.login_change, R.id.login_other})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_code_tips:
                //重新获取验证码
                String phoneNumber = mPhoneNumber.getText()
                        .toString()
                        .trim();

                String message = null;
                if (phoneNumber.isEmpty()) {
                    message = getString(R.string.phone_number_null);
                }
                if (!PhoneValidator.isPhoneNumber(phoneNumber)) {
                    message = getString(R.string.phone_number_invalid);
                }


                // The SMS request goes out only after the phone passes the same checks as onLogin.
                // The countdown starts only when responsePhoneCode reports success.
                if (message != null) {
                    ResultIndicator.showWarning(LoginActivity.this, message);
                } else {
                    mPresenter.phoneCode(phoneNumber);
                }

                break;
            case R.id.login_change:
                // Each click switches mode and swaps the layouts. The captcha image and bottom
                // layout are shown only in password mode.
                isCodeLogin = !isCodeLogin;
                if (isCodeLogin) {//隐藏账号密码，显示手机号登录
                    mVerifyCodeImage.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                    loginCodeLayout.setVisibility(View.VISIBLE);
                    pwdLayout.setVisibility(View.GONE);
                    loginChange.setImageResource(R.drawable.icon_login_code);

                } else {//显示验证码、账号密码登录，隐藏手机号登录
                    loginChange.setImageResource(R.drawable.icon_login_pwd);//密码登录
                    loginCodeLayout.setVisibility(View.GONE);
                    pwdLayout.setVisibility(View.VISIBLE);
                    mVerifyCodeImage.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                }
                break;
            // Guest entry opens the role screen with type 2 and whatever mData* currently holds,
            // which is null unless an earlier login stored values.
            case R.id.login_other:
                type = 2;
                startActivity(LoginRoleActivity.createIntent(this, mDataLogin, mDataPhoneNumber, mDataPassword, 2, mDataRememberPassword));
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so no further ticks reach this screen's views. The static reference is
        // cleared only if it still points here, so an older instance being destroyed cannot clear
        // a newer one.
        countDownTimer.cancel();
        if (activity == this) {
            activity = null;
        }

    }
}
