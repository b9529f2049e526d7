/*
 * Runs a password-reset screen that takes the user from phone and code entry, through a role
 * picker shown only when the number has several roles, to new-password entry. Taps land in
 * onViewClicked, which validates input and calls PasswordPresenter; the presenter answers through
 * the PasswordView callbacks below, which start the resend countdown, swap panels or route to the
 * next screen. mRoleValue carries the chosen role into every later request, and
 * mVerificationCodeModel, fetched in onCreate, supplies the public key the final submit needs.
 * Panels swap with animations that leave the hidden panel shrunk and pushed down.
 */
package com.brareno.dingsail.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.App;
import com.brareno.dingsail.R;
import com.brareno.dingsail.dialog.Indicator;
import com.brareno.dingsail.dialog.ResultIndicator;
import com.brareno.dingsail.helper.eye.AlarmManagerUtils;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.modal.Login;
import com.brareno.dingsail.mvp.modal.User;
import com.brareno.dingsail.mvp.modal.VerificationCode;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.presenter.PasswordPresenter;
import com.brareno.dingsail.mvp.view.PasswordView;
import com.brareno.dingsail.patriarch.ui.activity.PatriarchActivity;
import com.brareno.dingsail.validator.PasswordValidator;
import com.brareno.dingsail.validator.PhoneValidator;

import java.util.List;

public class FrogetActivity extends ButterKnifeActivity implements PasswordView {

    @BindView(R.id.direct_login)
    AppCompatTextView directLogin;

    @BindView(R.id.phone_number)
    protected EditText mPhoneNumber;

    @SuppressWarnings("unused")
    @BindView(R.id.verification_code_panel)
    View mVerificationCodePanel;

    @SuppressWarnings("unused")
    @BindView(R.id.view_role_panel)
    protected View mRolePanel;

    @BindView(R.id.verify_code)
    protected EditText mVerificationCode;
    @BindView(R.id.send_verify_code)

    protected Button mSendVerificationCodeButton;
    @BindView(R.id.new_password)
    protected EditText mNewPassword;
    @BindView(R.id.new_password_again)
    protected EditText mNewPasswordAgain;

    @BindView(R.id.verification_code2_panel)
    protected View mVerificationCodePanel2;

    /**
     * Role code sent with the code check and the reset; stays "0" unless a single-role lookup or
     * role_confirm replaces it.
     */
    protected String mRoleValue = "0";
    @BindViews({R.id.student_role, R.id.parent_role})
    View[] mRoleViews;
    @BindViews({R.id.student_label, R.id.parent_label})
    View[] mRoleLabelViews;

    @BindView(R.id.password_panel)
    protected View mPasswordPanel;

    @BindView(R.id.title)
    AppCompatTextView title;

    @BindView(R.id.centent)
    ConstraintLayout centent;

    /**
     * Set only by responseVerificationCode; the confirm branch will not submit while it is null,
     * because it needs its public key.
     */
    private VerificationCode mVerificationCodeModel;

    /**
     * Last role tapped in the picker, "0" for student and "1" for parent; it outlives the 2-second
     * highlight reset, so role_confirm can still read it.
     */
    private String mSelectedRole;

    // 缓存数据
    private boolean mShouldGotoHome;
    /**
     * These four hold the arguments passed to responseLogin(Login, String, String, boolean).
     */
    private boolean mDataRememberPassword;
    private String mDataPhoneNumber;
    private String mDataPassword;
    private Login mDataLogin;

    /**
     * 60-second cooldown with one tick per second. The label shows whole seconds left, so 45,300
     * ms shows "(45)".
     */
    CountDownTimer countDownTimer = new CountDownTimer(1000 * 60, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // The null check covers ticks that arrive after the bound views are cleared; each tick
            // also disables the button, so no new code can be requested mid-countdown.
            if (mSendVerificationCodeButton != null) {
                mSendVerificationCodeButton.setText("(" + millisUntilFinished / 1000 + ")后重新获取");
                mSendVerificationCodeButton.setClickable(false);
                mSendVerificationCodeButton.setEnabled(false);
            }
        }

        @Override
        public void onFinish() {
            if (mSendVerificationCodeButton != null) {
                mSendVerificationCodeButton.setText("重新获取");
                mSendVerificationCodeButton.setClickable(true);
                mSendVerificationCodeButton.setEnabled(true);
            }
        }
    };
    protected PasswordPresenter mPresenter;

    /**
     * Plain launch with no extras; nothing in this screen reads its intent.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, FrogetActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_froget_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before the call below and before any click can reach
        // onViewClicked.
        mPresenter = new PasswordPresenter(this);
        AlarmManagerUtils.cancelAlarm();
        // Puts the role panel in the same resting state that animator leaves a hidden panel in:
        // gone, scaled to 0.8 and 60dp lower (180px at density 3), so its first reveal starts from
        // there.
        mRolePanel.setVisibility(View.GONE);
        mRolePanel.setScaleX(0.8f);
        mRolePanel.setScaleY(0.8f);
        mRolePanel.setTranslationY(60 * getResources().getDisplayMetrics().density);
        // Fetches the model whose public key confirm needs; the reply arrives in
        // responseVerificationCode.
        mPresenter.getVerificationCode();
    }

    @Override
    protected void onDestroy() {
        // Stops the ticks so the timer does not keep touching the button of a finished screen.
        countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Swaps two stacked panels in two 618ms phases. First both are shown and pushed apart by half
     * of from's measured height while shrinking to 0.9; with a height of 400px, from rises to -200
     * and to drops to +200. When that ends, from is hidden, to is raised above it, and a second
     * phase brings to back to offset 0 at full size while moving from 60dp down at 0.8 scale, the
     * state onCreate gives the role panel.
     */
    void animator(View from, View to) {
        // Measured height is 0 before the first layout pass, and then the first phase only scales.
        int h4 = from.getMeasuredHeight() / 2;
        ObjectAnimator animator;
        ObjectAnimator animator2;
        Animator animator3;
        animator3 = ObjectAnimator.ofFloat(from, "translationY", from.getTranslationY(), -h4);
        animator2 = ObjectAnimator.ofFloat(to, "translationY", to.getTranslationY(), h4);
        animator = ObjectAnimator.ofFloat(from, "scaleX", from.getScaleX(), 0.9f);
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(from, "scaleY", from.getScaleY(), 0.9f);
        ObjectAnimator animator5 = ObjectAnimator.ofFloat(to, "scaleX", to.getScaleX(), 0.9f);
        ObjectAnimator animator6 = ObjectAnimator.ofFloat(to, "scaleY", to.getScaleY(), 0.9f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator3).
                with(animator2).
                with(animator).
                with(animator4).
                with(animator5).
                with(animator6);
        animatorSet.setDuration(618);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                from.setVisibility(View.VISIBLE);
                to.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                from.setVisibility(View.GONE);
                to.setVisibility(View.VISIBLE);
                to.bringToFront();
                post(() -> {
                    ObjectAnimator animator3 = ObjectAnimator.ofFloat(from, "translationY", from.getTranslationY(), 60 * from.getResources().getDisplayMetrics().density);
                    ObjectAnimator animator2 = ObjectAnimator.ofFloat(to, "translationY", to.getTranslationY(), 0);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(from, "scaleX", from.getScaleX(), 0.8f);
                    ObjectAnimator animator4 = ObjectAnimator.ofFloat(from, "scaleY", from.getScaleY(), 0.8f);
                    ObjectAnimator animator5 = ObjectAnimator.ofFloat(to, "scaleX", to.getScaleX(), 1f);
                    ObjectAnimator animator6 = ObjectAnimator.ofFloat(to, "scaleY", to.getScaleY(), 1f);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.play(animator3).
                            with(animator2).
                            with(animator).
                            with(animator4).
                            with(animator5).
                            with(animator6);
                    animatorSet.setInterpolator(new AccelerateInterpolator());
                    animatorSet.setDuration(618);
                    animatorSet.start();
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    /**
     * Slides the second code panel left by its own width (a 1080px-wide panel ends at -1080) while
     * the password panel's alpha goes from 0.5 to 1, both over 500ms. Visibility changes only when
     * the slide ends or is cancelled; on cancel the title keeps its old text.
     */
    private void doNestStep() {
        float measuredWidth = mVerificationCodePanel2.getMeasuredWidth();
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(mVerificationCodePanel2, "translationX", 0, -measuredWidth);
        animator3.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                title.setText("修改密码");
                mPasswordPanel.setVisibility(View.VISIBLE);
                mVerificationCodePanel2.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mPasswordPanel.setVisibility(View.VISIBLE);
                mVerificationCodePanel2.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(mPasswordPanel, "alpha", 0.5f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.setDuration(500);
        animatorSet.play(animator1).with(animator3);
        animatorSet.start();
    }

    /**
     * One handler for all eight tappable views; it reads the trimmed phone number first because
     * most branches check or send it.
     */
    @OnClick({R.id.direct_login, R.id.verify_code, R.id.send_verify_code, R.id.next_step, R.id.role_confirm, R.id.confirm, R.id.student_role, R.id.parent_role})
    public void onViewClicked(View view) {
        final String phoneNumber = mPhoneNumber.getText().toString().trim();
        switch (view.getId()) {
            case R.id.direct_login:
                finish();
                break;
            // Checks the phone, then asks which roles the number has; the code itself is sent
            // later, from responseUserType or role_confirm.
            case R.id.send_verify_code: {
                if (!PhoneValidator.isPhoneNumber(phoneNumber)) {
                    showToast(R.string.phone_number_invalid);
                    break;
                }
                mPresenter.checkRole(phoneNumber);
            }
            break;
            // Uses return rather than break on bad input, with the same effect since nothing
            // follows the switch. The indicator shown below is hidden by both the success and the
            // failure callback.
            case R.id.next_step: {
                // 判断手机号码格式是否正确
                String phone = phoneNumber;
                if (!PhoneValidator.isPhoneNumber(phone)) {
                    showToast(R.string.phone_number_invalid);
                    return;
                }
                // 判断验证码非空
                String verificationCode = mVerificationCode.getText().toString().trim();
                if (verificationCode.isEmpty()) {
                    showToast(R.string.verification_code_invalid);
                    return;
                }
                // 验证验证码是否正确
                Indicator.show(this);
                mPresenter.checkVerificationCode(phone, mRoleValue, verificationCode);
            }
            break;

            // Runs the password checks before the phone and code checks, so only the first failing
            // rule shows a toast.
            case R.id.confirm:
                if (!checkPassword()) {
                    break;
                }
                if (!checkPhoneAndVerificationCode()) {
                    break;
                }

                // If the model has not arrived, asks for it again and shows an error instead of
                // submitting without a key.
                if (mVerificationCodeModel == null) {
                    mPresenter.getVerificationCode();
                    showToast(R.string.server_error);
                    break;
                }

                ResultIndicator.show(this);
                // The presenter encrypts the trimmed password with the public key stored by
                // responseVerificationCode, and remembers it plain for the next login.
                mPresenter.froget(mPhoneNumber.getText().toString().trim(), mVerificationCode.getText().toString().trim(), mRoleValue,
                        mNewPassword.getText().toString().trim(), mVerificationCodeModel.getPublicKey());
                break;
            case R.id.parent_role:
            // Highlights the tapped role for two seconds and records it; a tap on parent_role, for
            // example, sets mSelectedRole to "1" and selects index 1 of both arrays until the
            // delayed reset clears them.
            case R.id.student_role: {
                setRoleView(view.getId() == R.id.student_role, !(view.getId() == R.id.student_role));
                mSelectedRole = view.getId() == R.id.student_role ? String.valueOf(0) : String.valueOf(1);
                App.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setRoleView(false, false);
                    }
                }, 2000);
            }
            break;
            case R.id.role_confirm: {
                // Swaps the picker back out for the code panel and sends the code for the chosen
                // role.
                animator(mRolePanel, mVerificationCodePanel);
                // 重新获取验证码
                String role = mSelectedRole != null ? mSelectedRole : (mRoleViews[0].isSelected() ? String.valueOf(0) : String.valueOf(1));
                mRoleValue = role;
                mPresenter.sendVerificationCode(phoneNumber, role);
            }
            break;
        }
    }

    /**
     * The same checks as the next_step branch, run again before the final submit; it shows a toast
     * for the first failure and returns false.
     */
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

    /**
     * Applies four rules in order and stops at the first failure: not empty, isValidPassword,
     * isMatcherPassword, then equal to the repeated entry. Both entries are trimmed first, so
     * "abc1 " and "abc1" count as equal.
     */
    protected boolean checkPassword() {
        String password = mNewPassword.getText().toString().trim();
        if (password.isEmpty()) {
            showToast(R.string.password_null);
            return false;
        }
        if (!PasswordValidator.isValidPassword(password)) {
            showToast(R.string.password_invalid);
            return false;
        }

        if(!PasswordValidator.isMatcherPassword(password)) {
            showToast(R.string.password_invalid_tips);
            return false;
        }

        String password2 = mNewPasswordAgain.getText().toString().trim();
        if (!password.equals(password2)) {
            showToast(R.string.twice_password_not_matched);
            return false;
        }
        return true;
    }

    /**
     * Index 0 of each array is the student view and index 1 the parent view, in the order they are
     * bound; passing false twice clears both highlights.
     */
    void setRoleView(boolean isStudent, boolean isParent) {
        mRoleViews[0].setSelected(isStudent);
        mRoleViews[1].setSelected(isParent);
        mRoleLabelViews[0].setSelected(isStudent);
        mRoleLabelViews[1].setSelected(isParent);
    }

    /**
     * 响应发送验证码
     */
    @Override
    public void responseSendVerificationCode(boolean success) {
        // Only a successful send starts the 60-second lock on the resend button.
        if (success) {
            countDownTimer.start();
        } else {
            countDownTimer.cancel();
        }
    }

    /**
     * 响应请求验证码
     *
     * @param verificationCode
     */
    @Override
    public void responseVerificationCode(VerificationCode verificationCode) {
        // Replaces any earlier model; confirm reads its public key when it submits.
        mVerificationCodeModel = verificationCode;
    }

    /**
     * 响应检查验证码
     */
    @Override
    public void responseCheckVerificationCode() {
        // Matches the Indicator.show call in the next_step branch.
        Indicator.hide(this);
        doNestStep();
    }

    /**
     * 响应用户角色
     *
     * @param roles
     */
    @Override
    public void responseUserType(List<String> roles) {
        String phone = mPhoneNumber.getText().toString().trim();
        // More than one role means the user must choose: the code panel gives way to the picker,
        // and sending waits for role_confirm. With a single role such as ["1"], mRoleValue becomes
        // "1" and the code is sent at once.
        if (roles.size() > 1) {
            animator(mVerificationCodePanel, mRolePanel);
        } else {
            mRoleValue = roles.get(0);
            mPresenter.sendVerificationCode(phone, roles.get(0));
        }
    }

    /**
     * 响应检查验证码失败
     *
     * @param v
     */
    @Override
    public void responseCheckVerificationCodeFailure(Throwable v) {
        Indicator.hide(this);
        // An ApiError's own message is shown as is; any other failure gets the generic server
        // error text.
        if (v instanceof ApiError) {
            showToast(v.getMessage());
        } else {
            showToast(R.string.server_error);
        }
    }

    @Override
    public void responseChangePassword(Login login, boolean success) {

    }

    @Override
    public void responseChangePasswordFailure(boolean success, Throwable v) {

    }

    @Override
    public void responseLogin(Login login, String user, String password, boolean success) {
        // Hides the indicator shown by confirm and stores the login details the presenter passes
        // back.
        ResultIndicator.hide(this);
        this.mDataLogin = login;
        this.mDataPhoneNumber = user;
        this.mDataPassword = password;
        this.mDataRememberPassword = success;
    }

    /**
     * 响应登录获取用户信息
     *
     * @param user
     */
    @Override
    public void responseLogin(User user) {
        // Chooses the next screen from UserManager's role, not from the user argument, which is
        // not read here.
        ResultIndicator.hide(this);
        if (UserManager.getInstance().isParent()) {
            PatriarchActivity.start(this);
        } else {
            HomeActivity.start(this);
        }
    }

    /**
     * 响应登录失败
     *
     * @param e
     */
    @Override
    public void responseLoginError(Throwable e) {
        // Hides the confirm indicator in its failure form, with the ApiError message or the
        // generic server error text.
        if (e instanceof ApiError) {
            ResultIndicator.hide(this, false, e.getMessage());
        } else {
            ResultIndicator.hide(this, false, getSupportString(R.string.server_error));
        }
    }

}
