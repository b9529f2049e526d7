/*
 * Edits the signed-in user's profile and hands it to UpdateUserPresenter as a string map. The form
 * is filled from UserManager on create and again on every user update, while a newly chosen avatar
 * is kept until it is saved. A save shows ResultIndicator. The successful reply sets
 * mShouldFinish, so dismissing the indicator closes the screen; a confirmed LogoutAlert also logs
 * out and closes.
 */
package com.brareno.dingsail.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.app.BaseDialog;
import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.App;
import com.brareno.dingsail.R;
import com.brareno.dingsail.bar.BackBar;
import com.brareno.dingsail.dialog.ImageSelector;
import com.brareno.dingsail.dialog.LogoutAlert;
import com.brareno.dingsail.dialog.ResultIndicator;
import com.brareno.dingsail.manager.AnalysisManager;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.modal.User;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.presenter.LogoutPresenter;
import com.brareno.dingsail.mvp.presenter.UpdateUserPresenter;
import com.brareno.dingsail.mvp.view.UpdateUserView;
import com.brareno.dingsail.widget.AvatarView;
import com.brareno.util.$;

import java.util.HashMap;
import java.util.Map;

/**
 * The student's settings, from the my page: the profile (avatar taken or picked and cropped,
 * nickname, signature, sex) saved to the server in one go, changing the password, and logging out.
 * The form follows user updates made elsewhere while it is open.
 */
public class MySettingActivity extends ButterKnifeActivity implements UpdateUserView, UserManager.OnUserUpdateListener {

    @BindView(R.id.avatar)
    protected AvatarView mAvatar;
    @BindView(R.id.nickname)
    protected EditText mNickname;
    @BindView(R.id.sign)
    protected EditText mSign;
    @BindView(R.id.sex)
    protected RadioGroup mSex;

    /**
     * Base64 JPEG of a newly chosen avatar; null until one is chosen, and then no icon is sent.
     */
    private String mAvatarData;

    /**
     * Set after a successful save, so the screen closes when the success message goes.
     */
    private boolean mShouldFinish;

    private UpdateUserPresenter mPresenter;

    public static void start(Activity context) {
        context.startActivity(new Intent(context, MySettingActivity.class));
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_my_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBar(BackBar.create(R.string.my_setting, this::onBackPressed));
        mPresenter = new UpdateUserPresenter(this);
        // Held weakly by UserManager; this activity keeps itself alive while open.
        UserManager.getInstance().addUserUpdateListener(this);
        // Fills the form from the user already held by UserManager, so the screen is complete
        // before any update arrives.
        attachUser(UserManager.getInstance().getUser());
    }

    @Override
    protected void onDestroy() {
        // Unregisters here so that later user updates do not reach a destroyed activity.
        UserManager.getInstance().removeUserUpdateListener(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page time for INFO_SETTING is measured between onResume and onPause, so each begin is
        // paired with an end.
        AnalysisManager.getInstance().begin(AnalysisManager.Page.INFO_SETTING);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalysisManager.getInstance().end(AnalysisManager.Page.INFO_SETTING);
    }

    private void attachUser(User user) {
        // Does nothing without a user, or when mAvatar is null, as it is while the views are not
        // bound.
        if (user == null || mAvatar == null) {
            return;
        }
        // A chosen but unsaved avatar stays on screen. A user update replaces the picture only
        // when no new one is pending.
        if (mAvatarData == null) {
            mAvatar.setAvatar(user.getIconUrl(), user.isMale());
        }
        // A null nickname or sign becomes empty text through $.nonNullString.
        mNickname.setText($.nonNullString(user.getNickname()));
        mSign.setText($.nonNullString(user.getSign()));
        mSex.check(user.isMale() ? R.id.sex_male : R.id.sex_female);
    }

    @OnClick(R.id.avatar)
    protected void onAlterAvatar() {
        // The selector's result is shown at once and kept in mAvatarData for the next save.
        // Nothing is sent until save is tapped.
        ImageSelector.show(getSupportFragmentManager(), data -> {
            mAvatarData = data;
            mAvatar.setAvatar(data);
        });
    }

    @OnClick(R.id.save)
    protected void onSave() {
        String nickname = mNickname.getText().toString().trim();
        // Lengths are counted after trimming: "  Sam " counts as 3, and 9 characters are refused.
        // An empty sign is allowed, but an empty nickname is not.
        if (nickname.isEmpty()) {
            showToast(R.string.nickname_not_null);
            return;
        } else if (nickname.length() > 8) {
            showToast("昵称不能超过8个字");
            return;
        }
        String sign = mSign.getText().toString().trim();
        if (sign.length() > 14) {
            showToast("签名不能超过14个字");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("nickname", nickname);
        map.put("sign", sign);
        // Any checked id other than sex_female, including none at all, is sent as male.
        map.put("sex", mSex.getCheckedRadioButtonId() == R.id.sex_female ? "女" : "男");
        if (mAvatarData != null) {
            map.put("icon", mAvatarData);
        }
        // The indicator stays up until responseUpdateUser or responseUpdateUserFailure hides it.
        ResultIndicator.show(this);
        mPresenter.update(map);
    }

    @OnClick({R.id.alter_password, R.id.logout})
    protected void onViewClicked(View view) {
        if (view.getId() == R.id.alter_password) {
            PasswordActivity.start(this, PasswordActivity.TYPE_CHANGE);
        } else if (view.getId() == R.id.logout) {
            LogoutAlert.show(this);
        }
    }

    @Override
    protected void onDialogDismiss(BaseDialog dialog) {
        super.onDialogDismiss(dialog);
        // Only the indicator dismissed after a successful save closes the screen. A failure
        // message leaves mShouldFinish false, so the form stays open.
        if (ResultIndicator.TAG.equals(dialog.getTag()) && mShouldFinish) {
            finish();
        } else if (dialog instanceof LogoutAlert && ((LogoutAlert) dialog).isShouldLogout()) {
            // The logout request and the App-level logout run one after the other, and the screen
            // closes right after.
            ResultIndicator.show(this);
            new LogoutPresenter().logout();
            App.shared().logout();
            finish();
        }
    }

    @Override
    public void onUserUpdate(User user) {
        attachUser(user);
    }

    @Override
    public void responseUpdateUser(User user) {
        // mAvatarData is cleared first, so attachUser shows the saved user's icon URL instead of
        // the local picture.
        mAvatarData = null;
        attachUser(user);
        mShouldFinish = true;
        ResultIndicator.hide(this, true, R.string.alter_success);
    }

    /**
     * Required by UpdateUserView. This screen shows no unread count.
     */
    @Override
    public void responseNoReadCount(int count) {
    }

    @Override
    public void responseUpdateUserFailure(Throwable error) {
        // On an expired login the indicator is left as it is and no message is shown.
        if (App.shared().checkLoginExpired(error)) {
            return;
        }
        if (error instanceof ApiError) {
            ResultIndicator.hide(this, false, error.getMessage());
        } else {
            ResultIndicator.hide(this, false, R.string.server_error);
        }
    }
}
