/*
 * Lets the user edit their profile, including avatar, nickname, signature and sex, and reach
 * account actions such as password change, cache clearing, feedback, help, system info, privacy
 * and logout. The form is filled from UserManager and refreshed whenever it reports a user update.
 * Save validates the fields, shows a result indicator and hands a field map to
 * UpdateUserPresenter, whose callbacks hide the indicator. Dismissal of dialogs drives the
 * follow-up work: finishing after a successful save, deleting caches, or logging out. The avatar
 * is picked and cropped through PictureSelector and kept as Base64 JPEG text until save.
 */
package com.brareno.dingsail.patriarch.ui.activity.mime;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.app.BaseDialog;
import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.App;
import com.brareno.dingsail.R;
import com.brareno.dingsail.activity.PrivacyActivity;
import com.brareno.dingsail.bar.BackBar;
import com.brareno.dingsail.manager.AnalysisManager;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.modal.User;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.presenter.LogoutPresenter;
import com.brareno.dingsail.mvp.presenter.UpdateUserPresenter;
import com.brareno.dingsail.mvp.view.UpdateUserView;
import com.brareno.dingsail.patriarch.dialog.ClearCacheAlert;
import com.brareno.dingsail.patriarch.dialog.LogoutAlert;
import com.brareno.dingsail.patriarch.dialog.ResultIndicator;
import com.brareno.dingsail.patriarch.ui.activity.mime.pwd.PasswordActivity;
import com.brareno.dingsail.patriarch.weight.GlideEngine;
import com.brareno.dingsail.widget.AvatarView;
import com.brareno.permissions.AfterPermissionGranted;
import com.brareno.permissions.EasyPermissions;
import com.brareno.util.$;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingActivity extends ButterKnifeActivity implements UpdateUserView, UserManager.OnUserUpdateListener {

    /**
     * This request code links the permission result back to onAlterAvatar through the
     * AfterPermissionGranted annotation.
     */
    private static final int REQUEST_PERMISSION_AVATAR = 0xEE01;
    private static final String[] PERMISSION_AVATAR = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_setting;
    }

    @BindView(R.id.avatar) protected AvatarView mAvatar;
    @BindView(R.id.nickname) protected EditText mNickname;
    @BindView(R.id.sign) protected EditText mSign;
    @BindView(R.id.sex) protected RadioGroup mSex;
    /**
     * This stays null until a new picture is picked, and onSave sends an icon only when it is set.
     */
    private String mAvatarData;

    private UpdateUserPresenter mPresenter;

    public static void start(Activity context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBar(BackBar.create(R.string.my_setting, this::onBackPressed));
        // The listener is registered before the first attachUser, and onDestroy removes it so
        // UserManager stops calling into this activity.
        UserManager.getInstance().addUserUpdateListener(this);
        attachUser(UserManager.getInstance().getUser());
        mPresenter = new UpdateUserPresenter(this);

        findViewById(R.id.about_privacy).setOnClickListener((__) -> startActivity(new Intent(this, PrivacyActivity.class)));
        findViewById(R.id.about_logout).setOnClickListener((__) -> LogoutAlert.show(this));
    }

    /**
     * Opens the gallery for one image, compressed and cropped to 300 by 300, then turns the chosen
     * image into the Base64 avatar data. The AfterPermissionGranted annotation links this method
     * to REQUEST_PERMISSION_AVATAR.
     */
    @OnClick(R.id.avatar)
    @AfterPermissionGranted(REQUEST_PERMISSION_AVATAR)
    protected void onAlterAvatar() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .isCompress(true)
                .cropImageWideHigh(300, 300)
                .isEnableCrop(true)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // An empty or missing selection leaves both the current avatar data and
                        // the preview unchanged.
                        if (result == null || result.isEmpty()) {
                            return;
                        }
                        // The cropped (and compressed) copy is a file; getPath() is the store's
                        // content address from Android 10 on, which decodeFile cannot read.
                        LocalMedia media = result.get(0);
                        Bitmap bitmap = BitmapFactory.decodeFile(media.isCompressed() ? media.getCompressPath()
                                : media.isCut() ? media.getCutPath() : media.getRealPath());
                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                        // The image is re-encoded as JPEG at quality 70. The bitmap is recycled
                        // right after, because its bytes now live in the stream.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, outputStream);
                        bitmap.recycle();
                        // The CRLF flag makes the Base64 output use CRLF line endings. The same
                        // string feeds both the preview and the icon field sent on save.
                        mAvatarData = Base64.encodeToString(outputStream.toByteArray(), Base64.CRLF);
                        mAvatar.setAvatar(mAvatarData);
                    }

                    @Override
                    public void onCancel() { }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The fixed avatar request code is passed here, together with the permission results from
        // the system callback.
        EasyPermissions.onRequestPermissionsResult(REQUEST_PERMISSION_AVATAR, permissions, grantResults, this);
    }

    @OnClick(R.id.save)
    protected void onSave() {
        Map<String, String> map = new HashMap<>();
        String nickname = mNickname.getText().toString().trim();
        if (nickname.isEmpty()) {
            showToast(R.string.nickname_not_null);
            return;
        }else if (nickname.length() > 8){
            showToast("昵称不能超过8个字");
            return;
        }
        map.put("nickname", nickname);
        // The signature may be empty, but after trimming it must not exceed 14 characters.
        if(mSign.getText().toString().trim().length() > 14){
            showToast("签名不能超过14个字");
            return;
        }
        map.put("sign", mSign.getText().toString().trim());
        // Only the female button yields "女". Any other state, including no button checked, sends
        // "男".
        map.put("sex", mSex.getCheckedRadioButtonId() == R.id.sex_female ? "女" : "男");
        if (mAvatarData != null) {
            map.put("icon", mAvatarData);
        }
        // The indicator stays up until responseUpdateUser or responseUpdateUserFailure hides it.
        ResultIndicator.show(SettingActivity.this);
        mPresenter.update(map);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalysisManager.getInstance().begin(AnalysisManager.Page.INFO_SETTING);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalysisManager.getInstance().end(AnalysisManager.Page.INFO_SETTING);
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before super.onDestroy, so a user update cannot reach a
        // destroyed screen through it.
        UserManager.getInstance().removeUserUpdateListener(this);
        super.onDestroy();
    }

    /**
     * This is set only after a successful save, so that dismissing the save indicator finishes the
     * screen. Other indicator dismissals fall through to the dialog checks below.
     */
    private boolean mShouldFinish;
    @Override
    protected void onDialogDismiss(BaseDialog dialog) {
        super.onDialogDismiss(dialog);
        if (ResultIndicator.TAG.equals(dialog.getTag()) && mShouldFinish) {
            finish();
        } else if (dialog instanceof ClearCacheAlert) {
            if (((ClearCacheAlert) dialog).isShouldClearCache()) {
                // The chat image and voice caches, the external cache dir when one exists, and the
                // internal cache dir are all deleted on the calling thread before success is
                // shown.
                $.deleteFile(App.shared().getChatImageCache());
                $.deleteFile(App.shared().getChatVoiceCache());
                File file = App.shared().getExternalCacheDir();
                if (file != null) {
                    $.deleteFile(file);
                }
                $.deleteFile(App.shared().getCacheDir());
                ResultIndicator.show(this);
                // The hide is posted, so it runs after the show call, and the indicator displays
                // the success message instead of never appearing.
                post(() -> ResultIndicator.hide(this, true, R.string.clear_cache_success));
            }
        } else if (dialog instanceof LogoutAlert) {
            if (((LogoutAlert) dialog).isShouldLogout()) {
                // The server logout is requested, local logout follows, and then the screen
                // finishes.
                ResultIndicator.show(this);
                new LogoutPresenter().logout();
                App.shared().logout();
                finish();
            }
        }
    }

    private void attachUser(User user) {
        // A null avatar field means the views are not bound, so a late user update is ignored here
        // instead of touching views.
        if (mAvatar == null) {
            return;
        }
        mAvatar.setAvatar(user.getIconUrl(), user.isMale());
        mNickname.setText($.nonNullString(user.getNickname()));
        mSign.setText($.nonNullString(user.getSign()));
        // The radio group follows isMale: male users check sex_male, and every other user checks
        // sex_female.
        mSex.check(user.isMale() ? R.id.sex_male : R.id.sex_female);
    }

    @Override
    public void responseNoReadCount(int count) {

    }

    @Override
    public void onUserUpdate(User user) {
        attachUser(user);
    }

    /**
     * The form is refreshed from the returned user, and the finish flag is set before the
     * indicator is hidden. When that indicator is dismissed, onDialogDismiss finishes the
     * activity.
     */
    @Override
    public void responseUpdateUser(User user) {
        attachUser(user);
        mShouldFinish = true;
        ResultIndicator.hide(this, true, R.string.alter_success);
    }

    @Override
    public void responseUpdateUserFailure(Throwable error) {
        // Errors that checkLoginExpired reports as handled skip the indicator update here. An
        // ApiError shows its own message, and anything else shows the generic server error.
        if (!App.shared().checkLoginExpired(error)) {
            if (error instanceof ApiError) {
                ResultIndicator.hide(this, false, error.getMessage());
            } else {
                ResultIndicator.hide(this, false, R.string.server_error);
            }
        }
    }

    /**
     * The clicked view's id selects the action. Both R.id.logout here and about_logout in onCreate
     * open the same LogoutAlert.
     */
    @OnClick({R.id.alter_password, R.id.clear_cache, R.id.logout, R.id.feedback, R.id.about_system, R.id.problem_help})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.alter_password:
                PasswordActivity.start(this, 2);
                break;
            case R.id.clear_cache:
                ClearCacheAlert.show(this);
                break;
            case R.id.feedback:
                FeedbackActivity.start(this);
                break;
            case R.id.problem_help:
                ProblemAndHelpActivity.start(this);
                break;
            case R.id.about_system:
                SystemActivity.start(this);
                break;
            case R.id.logout:
                LogoutAlert.show(this);
                break;
        }
    }
}
