/*
 * Shows a subject tab bar that swaps one child course fragment per subject, above a header of
 * short clip videos played through a single VideoView shared from SeamlessPlayHelper. On view
 * creation it asks SubjectPresenter for subjects and clips, and OtherPresenter for login coupons
 * or seckill goods; the presenter callbacks build the tabs, the clip pager and the dialogs. The
 * one player is moved between containers: a lone clip plays in mVideoFrame, while several clips
 * play inside the current page of the looping pager and advance when the player reports play state
 * 5. Pause and hide detach the state listener and rotation observer, resume and show reattach
 * them, and mIsMute carries the mute choice across these switches and clip changes.
 */
package com.brareno.dingsail.fragment;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.brareno.app.BaseDialog;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.App;
import com.brareno.dingsail.R;
import com.brareno.dingsail.activity.InstructionActivity;
import com.brareno.dingsail.activity.NewsActivity;
import com.brareno.dingsail.dialog.CouponDialog;
import com.brareno.dingsail.dialog.GuideDialog;
import com.brareno.dingsail.dialog.InstructionIndicator;
import com.brareno.dingsail.dialog.ResultIndicator;
import com.brareno.dingsail.dialog.SignDialog;
import com.brareno.dingsail.helper.video.SeamlessPlayHelper;
import com.brareno.dingsail.helper.video.SeamlessVideoController;
import com.brareno.dingsail.helper.video.listener.OnVideoViewStateChangeListener;
import com.brareno.dingsail.helper.video.player.VideoView;
import com.brareno.dingsail.item.CouponItem;
import com.brareno.dingsail.item.SkillItem;
import com.brareno.dingsail.manager.NewsManager;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.modal.Coupon;
import com.brareno.dingsail.mvp.modal.Result;
import com.brareno.dingsail.mvp.modal.SignUp;
import com.brareno.dingsail.mvp.modal.Subject;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.presenter.OtherPresenter;
import com.brareno.dingsail.mvp.presenter.SubjectPresenter;
import com.brareno.dingsail.mvp.view.OtherView;
import com.brareno.dingsail.mvp.view.SubjectView;
import com.brareno.dingsail.widget.PageViewer;
import com.brareno.dingsail.widget.viewpager.LoopViewPager;
import com.brareno.media.video.VideoModel;
import com.brareno.util.$;
import com.brareno.widget.mask.MaskTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程
 */
public class CourseRoomFragment extends Fragment implements SubjectView, OtherView, TabLayout.BaseOnTabSelectedListener {

    /**
     * Also used as the key checked and recorded in App's guide store, so changing it changes which
     * guide record decides whether the tab guide is shown.
     */
    private static final String TAG = "CourseRoomFragment";
    @BindView(R.id.course_room_appbar)
    protected AppBarLayout mRoomAppbar;
    @BindView(R.id.subjects)
    protected TabLayout mTabLayout;
    @BindView(R.id.course_room_swipe)
    protected CoordinatorLayout mCoordinator;
    @BindView(R.id.function_layout)
    protected FrameLayout mFrameLayout;
    @BindView(R.id.refresh_subject)
    protected Button mRefreshSubject;
    @BindView(R.id.function_viewpager)
    protected LoopViewPager mViewPager;
    @BindView(R.id.page_viewer)
    protected PageViewer mPageViewer;
    @BindView(R.id.progress)
    protected AppCompatSeekBar mSeekBar;
    @BindView(R.id.video_progress_label)
    protected AppCompatTextView mProgressLabel;
    @BindView(R.id.video_duration_label)
    protected AppCompatTextView mDurationLabel;
    @BindView(R.id.news_un_read_number)
    protected MaskTextView mUnReadNumber;
    @BindView(R.id.function_top)
    protected RelativeLayout mVideoLayout;//视频 大布局
    @BindView(R.id.function_video)
    protected FrameLayout mVideoFrame;//视频 显示布局
    @BindView(R.id.control_layout)
    protected RelativeLayout mControlLayout;//视频 底部控制布局
    @BindView(R.id.video_control)
    protected AppCompatImageView videoControl;//视频 控制按钮
    @BindView(R.id.video_mute)
    protected AppCompatImageView videoMute;//静音 开关按钮
    @BindView(R.id.thumb_view)
    protected View mThumbView;
    @BindView(R.id.thumb)
    protected ImageView mThumb;

    /**
     * Index into mClipVideos and mViewList of the clip loaded in the player; -1 until
     * initIndicator sets it to 0, then updated by the page listener and by play state 5.
     */
    private int mCurrentPlayPosition = -1;

    private SubjectPresenter mPresenter;
    private OtherPresenter mOtherPresenter;
    /**
     * The shared player instance; a view has only one parent, so every move to another container
     * first goes through removePlayerFormParent.
     */
    private VideoView mVideoView;
    private SeamlessVideoController mSeamlessController;
    /**
     * Starts muted; saved from the player on pause, hide and the mute button, and reapplied after
     * each restart so a newly loaded clip keeps the user's choice.
     */
    private boolean mIsMute = true;

    /**
     * Parallel to mClipVideos: page view i shows clip i, and initIndicator refills both lists
     * together.
     */
    private List<View> mViewList = new ArrayList<>();
    private ArrayList<VideoModel> mClipVideos = new ArrayList<>();
    private ArrayList<Coupon> mCoupons = new ArrayList<>();
    private ArrayList<SignUp> mSignUps = new ArrayList<>();
    private CustomPagerAdapter mPagerAdapter;
    /**
     * Original label of the refresh button, captured once before it is switched to the loading
     * text, and restored when the subject request succeeds or fails.
     */
    private CharSequence mRefreshText;

    private RotationObserver mRotationObserver;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_course_room;
    }

    @Override
    protected void onDidCreateView(View view, Bundle savedInstanceState) {
        super.onDidCreateView(view, savedInstanceState);
        mPresenter = new SubjectPresenter(this);
        mOtherPresenter = new OtherPresenter(this);
        mTabLayout.addOnTabSelectedListener(this);
        // Needs both presenters, so it must run after they are created.
        onRefreshSubjects();
        updateReadCount();
        // Created here but only registered in onResumeCommon; the Handler is bound to the UI
        // thread's looper, so onChange runs there.
        mRotationObserver = new RotationObserver(new Handler());
        mRoomAppbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Fades the white background as the app bar collapses: with a total scroll range
                // of 200 and an offset of -50, the fraction is 1 - 50/200 = 0.75, giving alpha
                // (int)(255 * 0.75) = 191.
                mFrameLayout.setBackgroundColor(changeAlpha(App.getSupportColor(R.color.white), 1 - Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange()));
            }
        });
        // The controller is bound to this fragment's seek bar and time labels, so progress is
        // drawn in the header controls rather than the player's own bottom bar.
        mVideoView = SeamlessPlayHelper.getInstance().getVideoView();
        mSeamlessController = new SeamlessVideoController(getActivity(), mSeekBar, mProgressLabel, mDurationLabel);
        mSeamlessController.setShowBottomContainer(false);
        mSeamlessController.setClickFull(true);
        mVideoView.setVideoController(mSeamlessController);
        mVideoView.setScreenScale(3);
        mVideoView.setAutoRotate(true);//自动通过 陀螺仪 切换全屏、正常
        // Overrides the setAutoRotate(true) above with the system auto-rotate setting.
        setScreenOrientation();

        // Users whose first-login coupon flag is 0 get the coupon request first, and the seckill
        // request for type 1 users is then chained from responseCoupon or responseFailure;
        // everyone else goes straight to the seckill check.
        if (UserManager.getInstance().getUser().getFirstLoginCoupon() == 0) {
            mOtherPresenter.getCouponsLogin();
        } else {
            if (UserManager.getInstance().getUser().getType() == 1) {
                mOtherPresenter.seckillGoods();
            }
        }
    }
    /**
     * Keeps the red, green and blue channels and scales only alpha, so fraction is meant to lie in
     * 0..1; for example opaque white with 0.5 gives alpha (int)(255 * 0.5) = 127.
     */
    public int changeAlpha(int color, float fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, red, green, blue);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Rebuilds the clip pages and starts clip 0; callers pass a non-empty list, since the posted
     * block reads index 0.
     */
    private void initIndicator(final ArrayList<VideoModel> videos) {
        mClipVideos.clear();
        mViewList.clear();
        for (VideoModel video : videos) {
            // Inflated without a parent; CustomPagerAdapter.instantiateItem adds each view to the
            // pager.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.room_video, null);
            mViewList.add(view);
            mClipVideos.add(video);
        }
        mPagerAdapter = new CustomPagerAdapter(mViewList);
        mViewPager.setAdapter(mPagerAdapter);
        mVideoView.setOnVideoViewStateChangeListener(mOnVideoViewStateChangeListener);
        // Removing before adding keeps exactly one copy of the page listener registered when clip
        // responses arrive more than once.
        mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        mPageViewer.setPage(mClipVideos.size());
        mPageViewer.setCurrentPage(0);
        // While dragging only the time label follows the thumb; the actual seek happens once, on
        // release.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) return;
                long duration = mVideoView.getDuration();
                // Multiplies in long before dividing so small progress values keep precision:
                // duration 60000 with progress 250 of max 1000 gives 15000.
                long newPosition = (duration * progress) / mSeekBar.getMax();
                if (mProgressLabel != null) {
                    mProgressLabel.setText(mSeamlessController.stringForTime((int) newPosition));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                long duration = mVideoView.getDuration();
                long newPosition = (duration * seekBar.getProgress()) / mSeekBar.getMax();
                mVideoView.seekTo((int) newPosition);
            }
        });
        mCurrentPlayPosition = 0;
        // Posted so the player is attached on a later UI-thread pass, after the new adapter has
        // been set.
        mViewPager.post(() -> {
            VideoModel videoModel = mClipVideos.get(0);
            // Several clips go into page 0's player_container with mute forced on; a single clip
            // goes into mVideoFrame and keeps whatever mute state the player already has, while
            // mIsMute is still reset to true.
            if (mClipVideos.size() > 1) {
                removePlayerFormParent();
                mSeamlessController.displayThumbImage(getActivity(), videoModel.getUrl());
                mVideoView.setVideoController(mSeamlessController);
                mVideoView.setUrl(videoModel.getUrl());
                mVideoView.start();
                mIsMute = true;
                mVideoView.setMute(true);
                mCurrentPlayPosition = 0;
                ((FrameLayout) mViewList.get(0).findViewById(R.id.player_container)).addView(mVideoView);
            } else {
                removePlayerFormParent();
                mVideoView.setUrl(videoModel.getUrl());
                mSeamlessController.displayThumbImage(getActivity(), videoModel.getUrl());
                mVideoView.setVideoController(mSeamlessController);
                mVideoView.start();
                mIsMute = true;
                mVideoView.setMute(mVideoView.isMute());
                mCurrentPlayPosition = 0;
                mVideoFrame.addView(mVideoView);
            }
        });
    }

    /**
     * Skips the update when the badge view or NewsManager is absent; otherwise shows the unread
     * count formatted with 99 passed to the helper.
     */
    private void updateReadCount() {
        if (mUnReadNumber != null) {
            if (NewsManager.getInstance() != null) {
                int unreadCount = NewsManager.getInstance().getUnreadCount();
                mUnReadNumber.setText($.numberToString(unreadCount, 99));
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onResumeCommon();
        } else {
            // Mute is read before pausing so the next start or resume restores the same setting.
            mIsMute = mVideoView.isMute();
            ResultIndicator.hide(getActivity());
            mRotationObserver.stopObserver();//停止监听屏幕旋转
            mVideoView.pause();
            mVideoView.removeOnVideoViewStateChangeListener(mOnVideoViewStateChangeListener);
        }
    }

    @Override
    public void onPause() {
        // Stops rotation tracking and drops the state listener so a paused screen neither reacts
        // to the setting nor updates the play icon.
        super.onPause();
        mIsMute = mVideoView.isMute();
        ResultIndicator.hide(getActivity());
        mRotationObserver.stopObserver();
        mVideoView.pause();
        mVideoView.removeOnVideoViewStateChangeListener(mOnVideoViewStateChangeListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment that resumes while hidden gets the same teardown as onPause, so the player
        // stays paused until onHiddenChanged shows it.
        if (isVisible()) {
            onResumeCommon();
        } else {
            mIsMute = mVideoView.isMute();

            ResultIndicator.hide(getActivity());
            mRotationObserver.stopObserver();
            mVideoView.pause();
            mVideoView.removeOnVideoViewStateChangeListener(mOnVideoViewStateChangeListener);
        }
    }

    /**
     * Registers the rotation observer and state listener that every pause path removes, so calls
     * must alternate with those paths to avoid duplicates.
     */
    void onResumeCommon() {
        mRotationObserver.startObserver();
        mVideoView.addOnVideoViewStateChangeListener(mOnVideoViewStateChangeListener);
        // Syncs the play icon and the controller's start button with the player's real state,
        // which may have changed while the listener was detached.
        if (mVideoView.isPlaying()) {
            mSeamlessController.mStartPlayButton.setVisibility(View.GONE);
            videoControl.setImageResource(R.drawable.icon_course_pause);
        } else {
            videoControl.setImageResource(R.drawable.icon_course_play);
            mSeamlessController.mStartPlayButton.setVisibility(View.VISIBLE);
        }

        // Outside the resumed state any guide is dismissed; otherwise the tab guide appears 500 ms
        // later, at most once per guide record.
        if(!isResumed()){
            GuideDialog.hide(getChildFragmentManager());
        }else{

            postDelayed(() -> {
                App.Guide guide = App.shared().getGuide();
                if (!guide.isGuide(TAG)) {
                    GuideDialog.newBuilder()
                            .add(mTabLayout, "左右滑动\n查看更多科目~")
                            .show(getChildFragmentManager());
                    // Recording the key makes isGuide(TAG) true on later resumes, so the guide is
                    // not shown again.
                    App.shared().getGuide().guide(TAG);
                }
            }, 500);
        }
        // Re-reads the rotation setting, which may have changed while the observer was stopped.
        setScreenOrientation();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the shared player from this view tree before releasing it, so it no longer
        // holds a view from a destroyed layout.
        removePlayerFormParent();
        mVideoView.setVideoController(null);
        mVideoView.release();
    }

    /**
     * Only FrameLayout parents are handled; both containers used here, mVideoFrame and each page's
     * player_container, are FrameLayouts, and a detached player is left untouched.
     */
    private void removePlayerFormParent() {
        ViewParent parent = mVideoView.getParent();
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).removeView(mVideoView);
        }
    }

    @Override
    public void responseSubjects(List<Subject> subjects) {
        mRefreshSubject.setVisibility(subjects.isEmpty() ? View.VISIBLE : View.GONE);
        mRefreshSubject.setEnabled(true);
        mRefreshSubject.setText(mRefreshText);
        mTabLayout.removeAllTabs();
        for (Subject subject : subjects) {
            TabLayout.Tab newTab = mTabLayout.newTab()
                    .setCustomView(R.layout.tab_subject)
                    .setText(subject.getName())
                    .setTag(subject);
            mTabLayout.addTab(newTab);
        }
        // Up to five subjects share the width in fixed mode; six or more make the bar scrollable.
        mTabLayout.setTabMode(subjects.size() <= 5 ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
    }

    /**
     * Only the idle scroll state matters: once the pager settles, the player is released, moved
     * into the current page and started on that page's clip with the saved mute state.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Read before posting so the posted block uses the page that was current when
                // scrolling stopped.
                final int currentItem = mViewPager.getCurrentItem();
                mViewPager.post(() -> {
                    mVideoView.release();
                    removePlayerFormParent();
                    VideoModel videoModel = mClipVideos.get(currentItem);
                    mVideoView.setUrl(videoModel.getUrl());
                    mSeamlessController.displayThumbImage(getActivity(), videoModel.getUrl());
                    mSeamlessController.setShowBottomContainer(false);
                    mVideoView.setVideoController(mSeamlessController);
                    mVideoView.start();
                    mVideoView.setMute(mIsMute);
                    mCurrentPlayPosition = currentItem;
                    mPageViewer.setCurrentPage(currentItem);
                    // The view comes from the adapter's setPrimaryItem; if it is still null the
                    // clip is started but not attached to any container.
                    View currentView = mPagerAdapter.getCurrentView();
                    if (currentView != null) {
                        FrameLayout playerContainer = currentView.findViewById(R.id.player_container);
                        playerContainer.addView(mVideoView);
                    }
                });
            }
        }
    };
    @OnClick(R.id.refresh_subject)
    protected void onRefreshSubjects() {
        mPresenter.getSubjects();
        mPresenter.findByOrg();
        // Captured only once, because later calls would otherwise store the loading text as the
        // label.
        if (mRefreshText == null) mRefreshText = mRefreshSubject.getText();
        mRefreshSubject.setEnabled(false);
        mRefreshSubject.setText(R.string.data_loading);
    }

    /**
     * Keeps the play icon in step with the player and chains clip playback; mIsComplete marks that
     * the last play state seen was 5.
     */
    private OnVideoViewStateChangeListener mOnVideoViewStateChangeListener = new OnVideoViewStateChangeListener() {
        boolean mIsComplete = false;

        @Override
        public void onPlayerStateChanged(int playerState) {
            // Player states 4 and 3 select the play and pause icons; other states leave the icon
            // as it is.
            if (playerState == 4) {
                videoControl.setImageResource(R.drawable.icon_course_play);
            } else if (playerState == 3) {
                videoControl.setImageResource(R.drawable.icon_course_pause);
            }
        }

        @Override
        public void onPlayStateChanged(int playState) {
            if (playState == 3) {
                mIsComplete = false;
                videoControl.setImageResource(R.drawable.icon_course_pause);
                mVideoView.setMute(mIsMute);//只要没播放完成， 静音状态就和之前提前保存的一致
            } else if (playState == 4) {
                videoControl.setImageResource(R.drawable.icon_course_play);
                mIsComplete = false;
            } else if (playState == 5) {
                // Advances with wrap-around: with 3 clips at position 2, the index becomes 3,
                // equals the list size and resets to 0.
                if (!mIsComplete && mClipVideos.size() > 1) {
                    mCurrentPlayPosition += 1;
                    if (mCurrentPlayPosition == mViewList.size()) {
                        mCurrentPlayPosition = 0;
                    }
                    if (mCurrentPlayPosition == 0) {
                        mViewPager.post(() -> mOnPageChangeListener.onPageSelected(mCurrentPlayPosition));
                    }
                    // Starting the next clip is left to the page listener's idle-state handler
                    // after the pager moves.
                    mViewPager.post(() -> mViewPager.setCurrentItem(mCurrentPlayPosition));
                    mPageViewer.setCurrentPage(mCurrentPlayPosition);
                } else {//只有一个视频或重复完成时，从第一个视频重新播放
                    // Reloads clip 0 into the container that initIndicator used for this clip
                    // count: page 0 for several clips, mVideoFrame for one.
                    mViewPager.post(() -> {
                        mVideoView.release();
                        removePlayerFormParent();
                        VideoModel videoModel = mClipVideos.get(0);
                        mVideoView.setUrl(videoModel.getUrl());
                        mSeamlessController.displayThumbImage(getActivity(), videoModel.getUrl());
                        mSeamlessController.setShowBottomContainer(false);
                        mVideoView.setVideoController(mSeamlessController);
                        mVideoView.start();
                        mVideoView.setMute(mIsMute);
                        mCurrentPlayPosition = 0;
                        if (mClipVideos.size() > 1) {
                            mViewPager.setCurrentItem(0);
                            mPageViewer.setCurrentPage(0);
                            ((FrameLayout) mViewList.get(0).findViewById(R.id.player_container)).addView(mVideoView);
                        } else {
                            mVideoFrame.addView(mVideoView);
                        }
                    });
                }
                // Set after either branch, so a second state 5 with no other state in between
                // takes the restart branch.
                mIsComplete = true;
            } else {
                mIsComplete = false;
            }
        }
    };


    /**
     * The controller's start button is kept visible exactly when the player is paused, matching
     * the play icon.
     */
    @OnClick({R.id.video_control, R.id.video_mute, R.id.thumb_view_btn, 2131296933})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.video_control:
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    videoControl.setImageResource(R.drawable.icon_course_play);
                    mSeamlessController.mStartPlayButton.setVisibility(View.VISIBLE);
                } else {
                    mVideoView.start();
                    mSeamlessController.mStartPlayButton.setVisibility(View.GONE);
                    videoControl.setImageResource(R.drawable.icon_course_pause);
                }
                break;
            case R.id.video_mute:
                if (mVideoView.isMute()) {
                    mVideoView.setMute(false);
                    videoMute.setImageResource(R.drawable.icon_course_mute_voice);
                } else {
                    mVideoView.setMute(true);
                    videoMute.setImageResource(R.drawable.icon_course_mute);
                }
                // Saved so the next clip and the next resume keep this choice.
                mIsMute = mVideoView.isMute();
                break;
            case R.id.thumb_view_btn:
                startActivity(NewsActivity.createIntent(getContext()));
                break;
        }
    }

    @Override
    public void responseSubjectsFailure(Throwable throwable) {
        mRefreshSubject.setEnabled(true);
        mRefreshSubject.setText(mRefreshText);
        if (App.shared().checkLoginExpired(throwable)) return;
        String message;
        if (throwable instanceof ApiError) {
            message = throwable.getMessage();
            showToast(message);
        } else {
            showToast(R.string.server_error);
        }
    }

    @Override
    public void responseAllSubject(List<Subject> subjects) {

    }


    @Override
    public void responseClipVideo(ArrayList<VideoModel> clipVideos) {
        if (clipVideos.isEmpty()) {
            ViewGroup.LayoutParams params = mVideoLayout.getLayoutParams();
            params.height = 10;
            mVideoLayout.setLayoutParams(params);
            ViewGroup.LayoutParams params1 = mControlLayout.getLayoutParams();
            params1.height = 10;
            mControlLayout.setLayoutParams(params1);
            ViewGroup.LayoutParams params2 = mFrameLayout.getLayoutParams();
            params2.height = $.dip2px(getActivity(), 92);
            mFrameLayout.setLayoutParams(params2);
            mFrameLayout.setBackground(null);
            mCoordinator.setPadding(0, $.dip2px(getActivity(), 60), 0, 0);
            mVideoLayout.setVisibility(View.INVISIBLE);
            mControlLayout.setVisibility(View.INVISIBLE);
        } else {
            if (clipVideos.size() == 1) {
                mVideoFrame.setVisibility(View.VISIBLE);
                mControlLayout.setVisibility(View.VISIBLE);
                mViewPager.setVisibility(View.GONE);
                initIndicator(clipVideos);
            } else {
                mViewPager.setVisibility(View.VISIBLE);
                mControlLayout.setVisibility(View.VISIBLE);
                mVideoFrame.setVisibility(View.GONE);
                initIndicator(clipVideos);
            }
        }
    }

    @Override
    public void responseSuccess(Result result) {

    }


    @Override
    protected void onDialogDismiss(BaseDialog dialog) {
        super.onDialogDismiss(dialog);
        if (dialog instanceof GuideDialog) {
            InstructionIndicator.open(getChildFragmentManager(), () -> {
                startActivity(InstructionActivity.createIntent(getActivity()));
            });
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        Subject subject = (Subject) tab.getTag();
        if (subject == null) return;
        $.error(TAG, subject.getName());
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        CourseParentFragment hold = null;
        for (androidx.fragment.app.Fragment frg : fm.getFragments()) {
            if (frg instanceof CourseParentFragment) {
                if (((CourseParentFragment) frg).getSubjectId() == subject.getId()) {
                    hold = (CourseParentFragment) frg;
                } else {
                    ft.hide(frg);
                }
            }
        }
        if (hold == null) {
            ft.add(R.id.container, CourseParentFragment.createCourseFragment(subject.getId()),
                    CourseParentFragment.createTag(subject.getId()));
        } else {
            ft.show(hold);
        }
        // Allowing state loss lets a tab switch made after the state is saved commit without
        // throwing.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * Watches the system auto-rotate setting and reapplies it to the player on each change; the
     * resolver is taken from the activity, so the observer must be built while the fragment is
     * attached.
     */
    private class RotationObserver extends ContentObserver {
        ContentResolver mResolver;

        public RotationObserver(Handler handler) {
            super(handler);
            mResolver = getActivity().getContentResolver();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            setScreenOrientation();
        }

        public void startObserver() {
            mResolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, this);
        }

        public void stopObserver() {
            mResolver.unregisterContentObserver(this);
        }
    }

    @Override
    public void responseCoupon(ArrayList<Coupon> coupons) {
        mCoupons = coupons;
        if (!mCoupons.isEmpty()) {
            ArrayList<BaseItem> items = new ArrayList<>();
            for (Coupon coupon : mCoupons) {
                items.add(CouponItem.createItem(coupon, false));
            }
            CouponDialog.create(items).show(getChildFragmentManager());
        }
        if (UserManager.getInstance().getUser().getType() == 1) {
            mOtherPresenter.seckillGoods();
        }
    }

    @Override
    public void responseCouponFailure(Throwable e) {
    }

    @Override
    public void responseSign(ArrayList<SignUp> signUps) {
        mSignUps = signUps;
        if (!mSignUps.isEmpty()) {
            ArrayList<BaseItem> items = new ArrayList<>();
            for (SignUp signUp : mSignUps) {
                items.add(SkillItem.createItem(signUp));
            }
            SignDialog.create(items).show(getChildFragmentManager());
        }
    }

    @Override
    public void responseFailure(Throwable e) {
        if (UserManager.getInstance().getUser().getType() == 1) {
            mOtherPresenter.seckillGoods();
        }
    }

    /**
     * A setting value of 1 turns player auto-rotation on and any other value turns it off; when
     * the setting is missing the player keeps its current flag.
     */
    private void setScreenOrientation() {
        try {
            int screenRotation = Settings.System.getInt(getActivity().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
            if (screenRotation == 1) {
                mVideoView.setAutoRotate(true);
            } else {
                mVideoView.setAutoRotate(false);
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Serves the pre-inflated page views from mViewList, with each page's thumbnail loaded from
     * the clip at the same index; setPrimaryItem records the current page view for the page
     * listener.
     */
    class CustomPagerAdapter extends PagerAdapter {

        List<View> mViews;

        private View mCurrentView;

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            mCurrentView = (View) object;
        }


        public View getCurrentView() {
            return mCurrentView;
        }

        public CustomPagerAdapter(List<View> views) {
            super();
            this.mViews = views;
        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page object is its view, so identity comparison is enough.
            return view == o;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (mViews.get(position).getParent() != null) {
                ((ViewGroup) mViews.get(position).getParent()).removeView(mViews.get(position));
            }
            ImageView imageView = mViews.get(position).findViewById(R.id.thumb);
            // Loads the matching clip's URL into the page's thumb image with Glide each time the
            // page is instantiated.
            Glide.with(getActivity())
                    .load(mClipVideos.get(position).getUrl()).into(imageView);
            container.addView(mViews.get(position));
            return mViews.get(position);
        }
    }

}
