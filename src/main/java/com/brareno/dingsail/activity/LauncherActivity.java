/*
 * Runs the startup sequence: a version check, an optional looping intro video, a permission
 * request and a session check, ending at the home screen or the login screen. Callbacks from
 * CheckVersionPresenter and CheckTokenPresenter drive each step, and mType records where the skip
 * control leads while a video is set. Without a video, a missing or expired session opens login at
 * once. Otherwise navigation happens when the skip control is clicked, either by the user or by a
 * 3-second timer that clicks it only if the video is not playing.
 */
package com.brareno.dingsail.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.app.BaseDialog;
import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.App;
import com.brareno.dingsail.R;
import com.brareno.dingsail.dialog.UpdateIndicator;
import com.brareno.dingsail.manager.AnalysisManager;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.modal.User;
import com.brareno.dingsail.mvp.modal.Version;
import com.brareno.dingsail.mvp.presenter.CheckTokenPresenter;
import com.brareno.dingsail.mvp.presenter.CheckVersionPresenter;
import com.brareno.dingsail.mvp.view.CheckTokenView;
import com.brareno.dingsail.mvp.view.CheckVersionView;
import com.brareno.dingsail.patriarch.ui.activity.PatriarchActivity;
import com.brareno.dingsail.widget.ProgressView;
import com.permissionx.guolindev.PermissionX;

public class LauncherActivity extends ButterKnifeActivity implements CheckTokenView, CheckVersionView {

    private static final int REQUEST_PERMISSIONS = 0xDC00;

    /**
     * check() continues only when all four are granted; if any is denied, a toast lists them and
     * the launcher stays put.
     */
    private static final String[] REQUIRE_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    };

    @BindView(R.id.video_place_holder)
    View mView;
    @BindView(R.id.video_view)
    VideoView mVideoView;
    @BindView(R.id.video_jump)
    RelativeLayout mJump;
    @BindView(R.id.video_jump_progress)
    ProgressView mProgressView;

    CheckVersionPresenter mPresenter;

    /**
     * Target of the skip control: 0 is home, 1 is login, 2 is login with the expired-session
     * message, and any other value also goes home. It changes only while a video URL is set.
     */
    private int mType = 0;
    /**
     * Set by responseVideo; while it is non-empty, navigation waits for the skip control instead
     * of happening at once.
     */
    private String mVideoUrl = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPresenter = new CheckVersionPresenter(this);
        // First version check; responseVideo schedules another checkVersion 500 ms after it is
        // called.
        mPresenter.checkVersion();

        mVideoUrl = null;
        mType = 0;
        // Restarting on completion makes the intro video loop.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mVideoView.start();
            }
        });
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Once the video is ready, the placeholder fades out over 500 ms. Only then is it
                // hidden and the skip control shown with its progress animation; the null check
                // guards mView being cleared before the fade ends.
                runOnUiThread(() -> mView.animate().alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (mView != null) {
                            mView.setVisibility(View.GONE);
                            mJump.setVisibility(View.VISIBLE);
                            mProgressView.startAnim();
                        }
                    }
                }));
            }
        });
    }


    /**
     * Requests the permissions. If all are granted, a stored token together with a user leads to a
     * server token check; otherwise the user must log in.
     */
    public void check() {
        PermissionX.init(this).permissions(REQUIRE_PERMISSIONS).request((allGranted, grantedList, deniedList) -> {
            if (allGranted) {
                User user = UserManager.getInstance().getUser();
                if (UserManager.getInstance().getToken() != null && user != null) {

                    CheckTokenPresenter presenter = new CheckTokenPresenter(this);
                    presenter.check();
                } else {
                    // Without a video, login opens at once; with one, mType 1 points the skip
                    // control at login.
                    if (TextUtils.isEmpty(mVideoUrl)) {
                        gotoLogin();
                    } else {
                        mType = 1;
                    }

                    // After 3000 ms the skip control is clicked automatically unless the video is
                    // playing, so an absent or stalled video does not hold the launcher.
                    postDelayed(() -> {
                        if (mVideoView != null && !mVideoView.isPlaying()) {
                            mJump.performClick();
                        }
                    }, 3000);
                }
            } else {
                Toast.makeText(this, "These permissions are denied: " + deniedList, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void gotoHome() {
        // Parent accounts go to PatriarchActivity, and all others go to HomeActivity.
        if (UserManager.getInstance().isParent()) {
            PatriarchActivity.start(this);
        } else {
            HomeActivity.start(this);
        }
    }

    private void gotoLogin() {
        startActivity(LoginActivity.createIntent(this));
        finish();
    }

    /**
     * Same as gotoLogin() but passes a message to the login screen, such as the expired-session
     * string.
     */
    private void gotoLogin(String msg) {
        startActivity(LoginActivity.createIntent(this, msg));
        finish();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_launcher;
    }

    @Override
    protected boolean onSystemAnimation() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the intro only when hasVideo gives a non-empty string for the stored URL and the
        // video is not already playing.
        runOnUiThread(() -> {
            if (!TextUtils.isEmpty(App.shared().hasVideo(mVideoUrl))) {
                if (!mVideoView.isPlaying()) {
                    mVideoView.resume();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        runOnUiThread(() -> {
            if (!TextUtils.isEmpty(App.shared().hasVideo(mVideoUrl))) {
                // The placeholder is shown again before pausing so it covers the video while it is
                // paused.
                if (mVideoView.canPause()) {
                    mView.setVisibility(View.VISIBLE);
                    mVideoView.pause();
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The launcher finishes whenever it is stopped, so it is never returned to.
        finish();
    }

    @Override
    public void responseCheckToken(User user) {
        if (user == null) {
            if (TextUtils.isEmpty(mVideoUrl)) {
                gotoLogin(getSupportString(R.string.login_expired));
            } else {
                mType = 2;
            }
        } else {
            if (!TextUtils.isEmpty(mVideoUrl)) {
                mType = 0;
            }
            AnalysisManager.Config config = new AnalysisManager.Config();
            String json = AnalysisManager.getInstance().build(config);
            AnalysisManager.getInstance().upload(json, config, UserManager.getInstance().getToken());
        }

        // Same 3-second fallback as in check(): the skip control is clicked unless the video is
        // still playing.
        postDelayed(() -> {
            if (mVideoView != null && !mVideoView.isPlaying()) {
                mJump.performClick();
            }
        }, 3000);
    }

    @Override
    protected void onDialogDismiss(BaseDialog dialog) {
        super.onDialogDismiss(dialog);
        // The permission and session checks resume only after the update dialog closes with
        // isNextStep true; other dialogs or outcomes stop the sequence here.
        if ("update-indicator".equals(dialog.getTag()) && ((UpdateIndicator) dialog).isNextStep()) {
            check();
        }
    }

    @Override
    public void responseCheckVersion(Version body) {
        if (body != null) {
            UpdateIndicator.open(getSupportFragmentManager(), body);
        } else {
            check();
        }
    }

    @Override
    public void responseVideo(String url) {
        mVideoUrl = url;

        // An empty hasVideo result hides the video, the placeholder and the skip control; a
        // non-empty one is parsed as the URI to play.
        if (TextUtils.isEmpty(App.shared().hasVideo(url))) {
            mVideoView.setVisibility(View.GONE);
            mView.setVisibility(View.GONE);
            mJump.setVisibility(View.GONE);
        } else {
            mVideoView.setVisibility(View.VISIBLE);
            mView.setVisibility(View.VISIBLE);
            mJump.setVisibility(View.VISIBLE);

            mVideoView.setVideoURI(Uri.parse(App.shared().hasVideo(url)));
            mVideoView.start();
        }

        // Triggers a second version check 500 ms after the video decision.
        postDelayed(() -> {
            mPresenter.checkVersion();
        }, 500);
    }


    @OnClick(R.id.video_jump)
    public void onViewClicked() {
        switch (mType) {
            case 0:
                gotoHome();
                break;
            case 1:
                gotoLogin();
                break;
            case 2:
                gotoLogin(getSupportString(R.string.login_expired));
                break;
            default:
                gotoHome();
                break;

        }
        mVideoUrl = null;
    }
}
