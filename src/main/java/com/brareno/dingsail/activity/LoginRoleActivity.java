/*
 * Runs the second step of login: the user picks the student or parent role, then confirms. The
 * login type from the intent decides the request: type 0 sends the token from the first-step
 * Login, type 1 sends the SMS code with the phone, and any other type sends a guest login.
 * Presenter results set a flag and hide the ResultIndicator. onDialogDismiss then opens the home
 * screen and closes the login screen, or returns to a fresh login screen after an error.
 */
package com.brareno.dingsail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.brareno.app.BaseDialog;
import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.R;
import com.brareno.dingsail.helper.eye.AlarmManagerUtils;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.modal.Login;
import com.brareno.dingsail.mvp.modal.User;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.presenter.LoginRolePresenter;
import com.brareno.dingsail.mvp.view.LoginRoleView;
import com.brareno.dingsail.patriarch.dialog.ResultIndicator;
import com.brareno.dingsail.patriarch.ui.activity.PatriarchActivity;

public class LoginRoleActivity extends ButterKnifeActivity implements LoginRoleView {

    /**
     * Intent extra keys, written by createIntent and read back in onCreate.
     */
    private static final String KEY_LOGIN_DATA = "key-login-data";
    private static final String KEY_PHONE      = "key-phone";
    private static final String KEY_PASSWORD   = "key-password";
    private static final String KEY_REMEMBER_PASSWORD   = "key-remember-password";
    private static final String KEY_TYPE       = "key-type";

    /**
     * Index 0 is the student role and index 1 the parent role; onSelectRole and onConfirm depend
     * on this order.
     */
    @BindViews({R.id.student_role, R.id.parent_role})
    View[]        mRoleViews;
    @BindViews({R.id.student_label, R.id.parent_label})
    View[] mRoleLabelViews;
    @BindView(R.id.role_confirm)
    Button   mConfirm;
    /**
     * 密码登录 0
     * 短信登录 1
     * 游客登录 2
     */
    private int    mType       = 0;
    private LoginRolePresenter mPresenter;
    /**
     * Set by the presenter callbacks and read in onDialogDismiss once the indicator closes.
     */
    private boolean  mShouldGotoHome;
    private boolean  mShouldGotoLogin;
    private Login    mLogin;
    private String   mPhone;
    private String   mPassword;
    private boolean  mRememberPassword;
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_login_role;
    }

    /**
     * The Login object travels as a Parcelable extra; guest entry may pass null here.
     */
    public static Intent createIntent(Context context, Login data, String phone, String password, int type, boolean rememberPassword) {
        return new Intent(context, LoginRoleActivity.class).putExtra(KEY_LOGIN_DATA, data)
                                                           .putExtra(KEY_PHONE, phone)
                                                           .putExtra(KEY_TYPE, type)
                                                           .putExtra(KEY_PASSWORD, password)
                                                           .putExtra(KEY_REMEMBER_PASSWORD, rememberPassword);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Confirm stays disabled until a role is picked, so onConfirm always has a selection.
        mConfirm.setVisibility(View.VISIBLE);
        mConfirm.setEnabled(false);
        AlarmManagerUtils.cancelAlarm();
        mPresenter = new LoginRolePresenter(this);
        mLogin = getIntent().getParcelableExtra(KEY_LOGIN_DATA);
        // A missing type extra falls back to 0, password login.
        mType = getIntent().getIntExtra(KEY_TYPE, 0);
        mPhone = getIntent().getStringExtra(KEY_PHONE);
        mPassword = getIntent().getStringExtra(KEY_PASSWORD);
        mRememberPassword = getIntent().getBooleanExtra(KEY_REMEMBER_PASSWORD,false);
    }

    /**
     * Makes the choice exclusive: a student click selects index 0, and any other click selects
     * index 1.
     */
    @OnClick({R.id.student_role, R.id.parent_role})
    void onSelectRole(View view) {
        mRoleViews[0].setSelected(view.getId() == R.id.student_role);
        mRoleLabelViews[0].setSelected(view.getId() == R.id.student_role);
        mRoleViews[1].setSelected(view.getId() != R.id.student_role);
        mRoleLabelViews[1].setSelected(view.getId() != R.id.student_role);
        mConfirm.setEnabled(true);
    }

    @OnClick(R.id.role_confirm)
    void onConfirm() {
        ResultIndicator.show(this);
        // Every branch encodes the role as 0 for student and 1 for parent. Types 0 and 1 read from
        // mLogin, so they need the Login object from the first step.
        if (this.mType == 0) {
            mPresenter.loginRole(mLogin.getToken(), mRoleViews[0].isSelected() ? 0 : 1, mPhone, mPassword, mRememberPassword);
        }
        else if (this.mType == 1) {
            // 短信登录
            mPresenter.toLogin(!mRoleViews[0].isSelected() ? 1 : 0, mLogin.getCode(), mPhone);
        }
        else {
            mPresenter.touristLogin(mRoleViews[0].isSelected() ? 0 : 1);
        }
    }

    @Override
    public void responseLogin(User user) {
        mShouldGotoHome = true;
        ResultIndicator.hide(this);
    }

    @Override
    public void responseLoginError(Throwable error) {
        // Any failure sends the user back to the login screen once the indicator closes.
        mShouldGotoLogin = true;
        if (error instanceof ApiError) {
            ResultIndicator.hide(this, false, error.getMessage());
        } else {
            ResultIndicator.hide(this, false, R.string.server_error);
        }
    }

    @Override
    protected void onDialogDismiss(BaseDialog dialog) {
        super.onDialogDismiss(dialog);
        if (ResultIndicator.TAG.equals(dialog.getTag())) {
            // After opening the home screen for the role, closes the LoginActivity still in the
            // back stack, then this screen.
            if (mShouldGotoHome) {
                if (UserManager.getInstance().isParent()) {
                    PatriarchActivity.start(this);
                }
                else {
                    HomeActivity.start(this);
                }
                LoginActivity.onFinish();
                finish();
            }
            if (mShouldGotoLogin) {
                // A fresh LoginActivity finishes all other tracked activities in its onCreate.
                startActivity(LoginActivity.createIntent(this));
                finish();
            }
        }
    }
}
