/*
 * Plays the videos of one course in a snapping list backed by the shared "default" player, and
 * handles sharing, comments and likes for that course. onCreate builds list items from the
 * CourseInfo in the intent, starts the chapter at the passed index and asks CoursePresenter for
 * fresh course data, which classQues later swaps in. attachChapter switches the playing video, and
 * item callbacks, end of playback and the course reload all call it. It keeps mCurrentPosition,
 * the list scroll and the PlayerManager position in step. Most presenter requests show
 * ResultIndicator before they start, and the matching callbacks hide it.
 */
package com.brareno.dingsail.patriarch.ui.activity.study;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.OrientationEventListener;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.R;
import com.brareno.dingsail.activity.PortraitVideoActivity;
import com.brareno.dingsail.dialog.PhotoViewer;
import com.brareno.dingsail.dialog.ShareDialog;
import com.brareno.dingsail.helper.PlayerHelper;
import com.brareno.dingsail.manager.AnalysisManager;
import com.brareno.dingsail.manager.PlayerManager;
import com.brareno.dingsail.mvp.modal.Comment;
import com.brareno.dingsail.mvp.modal.CommentList;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.presenter.CommentPresenter;
import com.brareno.dingsail.mvp.presenter.LikePresenter;
import com.brareno.dingsail.mvp.presenter.SharePresenter;
import com.brareno.dingsail.mvp.view.CommentView;
import com.brareno.dingsail.mvp.view.LikeView;
import com.brareno.dingsail.mvp.view.ShareView;
import com.brareno.dingsail.patriarch.dialog.CommentIndicator;
import com.brareno.dingsail.patriarch.dialog.ResultIndicator;
import com.brareno.dingsail.patriarch.mvp.item.ItemVideoAi;
import com.brareno.dingsail.patriarch.mvp.model.CourseInfo;
import com.brareno.dingsail.patriarch.mvp.model.MonthInfo;
import com.brareno.dingsail.patriarch.mvp.presenter.CoursePresenter;
import com.brareno.dingsail.patriarch.mvp.view.CourseView;
import com.brareno.dingsail.widget.LikeContainer;
import com.brareno.media.player.Chain;
import com.brareno.media.player.Player;
import com.brareno.media.video.VideosBean;
import com.permissionx.guolindev.PermissionX;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class AiVideoActivity extends ButterKnifeActivity implements ItemVideoAi.ItemDelegate,
        LikeContainer.OnLikeListener, CommentView, ShareView, LikeView, CourseView {
    /**
     * Intent extra key for the Parcelable CourseInfo that start() passes and onCreate reads back.
     */
    private static final String KEY_TYPE = "key-video";
    private static final String KEY_INDEX = "key-index";

    /**
     * Asked for all at once before a share link is requested; sharing goes ahead only if every one
     * is granted.
     */
    private static final String[] REQUIRE_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    @BindView(R.id.course_video_recycler)
    RecyclerView mVideoRecycler;
    @BindView(R.id.course_video_like_img)
    AppCompatImageView mVideoLikeImg;
    @BindView(R.id.like_container)
    LikeContainer likeContainer;
    @BindView(R.id.player_panel)
    View mPlayerPanel;
    private OrientationEventListener mOrientationEventListener;
    private CourseInfo mCourseInfo;
    private PlayerHelper mPlayerHelper;
    private boolean mLandscape;
    /**
     * Starts at -1 so the first attachChapter call never matches it and always starts playback.
     */
    private int mCurrentPosition = -1;

    private SharePresenter mSharePresenter;
    private LikePresenter mLikePresenter;
    private CommentPresenter mPresenter;
    CoursePresenter mCoursePresenter;
    /**
     * Posted with a delay from onResume so that rotation detection starts only after the screen
     * has settled; the null check covers a run before the listener exists.
     */
    private Runnable mEnableOrientationEvent = new Runnable() {
        @Override
        public void run() {
            if (mOrientationEventListener != null)
                mOrientationEventListener.enable();
        }
    };

    protected int mLastPos = 1;


    /**
     * Both extras are required by onCreate; index picks the chapter that plays first.
     */
    public static void start(Context context, CourseInfo info, int index) {
        context.startActivity(new Intent(context, AiVideoActivity.class)
                .putExtra(KEY_TYPE, info)
                .putExtra(KEY_INDEX, index));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mBaseItems and mBaseAdapter are inherited list state; the bound views are used only
        // after super.onCreate.
        mCourseInfo = getIntent().getParcelableExtra(KEY_TYPE);
        for (VideosBean video : mCourseInfo.getVideos()) {
            mBaseItems.add(new ItemVideoAi(video, this));
        }
        mOrientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                AiVideoActivity.this.onOrientationChanged(orientation);
            }
        };
        mVideoLikeImg.setImageResource(mCourseInfo.isLiked() ? R.drawable.icon_zan_select : R.drawable.icon_like);
        mVideoRecycler.setAdapter(mBaseAdapter);
        // The snap helper makes a scrolled list settle on a single item.
        new LinearSnapHelper().attachToRecyclerView(mVideoRecycler);
        int idx = getIntent().getIntExtra(KEY_INDEX, 0);
        mVideoRecycler.smoothScrollToPosition(idx);
        mSharePresenter = new SharePresenter(this);
        mLikePresenter = new LikePresenter(this);
        mPresenter = new CommentPresenter(this);
        mCoursePresenter= new CoursePresenter(this);
        // The indicator stays up until classQues hides it, including when the request fails.
        ResultIndicator.show(this);
        mCoursePresenter.classQues(mCourseInfo);
        Player player = PlayerManager.getInstance().getPlayer("default", true);
        // The helper calls onFullscreen when fullscreen is asked for and onFinishPlay when a video
        // ends.
        mPlayerHelper = new PlayerHelper(mPlayerPanel, player, this::onFullscreen, this::onFinishPlay);
        mPlayerHelper.showLike(this);
        attachChapter(idx);
    }

    /**
     * Advances to the next chapter and wraps around: with 3 videos and position 2, the index
     * becomes 3, which equals the size, so playback restarts at 0.
     */
    private void onFinishPlay() {
        int index = mCurrentPosition + 1;
        if (index == mCourseInfo.getVideos().size()) {
            index = 0;
        }
        attachChapter(index);
    }

    private void onFullscreen() {
        PortraitVideoActivity.startForResult(this,
                "default",
                mCourseInfo.getVideos(),
                5,
                PlayerManager.getInstance().getPlayer("default").isPaused(), true, 4028);
    }

    /**
     * Returns early for the chapter already playing, so repeated calls with the same index do not
     * restart the video.
     */
    private void attachChapter(int index) {
        if (mCurrentPosition == index) {
            return;
        }
        VideosBean video = mCourseInfo.getVideos().get(index);
        Player player = PlayerManager.getInstance().getPlayer("default");
        // The chain info must be set before play() so the player starts the newly chosen video.
        player.setChainInfo(Chain.Info.fromVideo(video));
        player.play();
        mCurrentPosition = index;
        mVideoRecycler.scrollToPosition(mCurrentPosition);
        // Storing the position in the shared manager is what lets onResume restore it.
        PlayerManager.getInstance().setCurrentPosition(mCurrentPosition);
        // Refreshes every item so that each can redraw its playing or idle state.
        mBaseAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalysisManager.getInstance().begin(AnalysisManager.Page.COURSE_DETAILS);
        // Removing any pending enable first keeps exactly one delayed enable queued across quick
        // pause/resume cycles.
        removeAction(mEnableOrientationEvent);
        postDelayed(mEnableOrientationEvent, 1500);
        mPlayerHelper.onResume();
        Player player = PlayerManager.getInstance().getPlayer("default");
        // Takes whatever position the shared PlayerManager holds, which may differ from this
        // activity's last attachChapter.
        mCurrentPosition = PlayerManager.getInstance().getCurrentPosition();
        if ((player != null) && player.isPlaying()) {
            player.play();
            mVideoRecycler.scrollToPosition(mCurrentPosition);
            mBaseAdapter.notifyDataSetChanged();
        } else {
            mBaseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalysisManager.getInstance().end(AnalysisManager.Page.COURSE_DETAILS);
        // Stops rotation detection while paused, so turning the device cannot open fullscreen from
        // the background.
        removeAction(mEnableOrientationEvent);
        mOrientationEventListener.disable();
        mPlayerHelper.onPause();
        Player player = PlayerManager.getInstance().getPlayer("default");
        if (player != null) {
            player.pause();
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_ai_video;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper is null only if onCreate did not get that far, and then there is no player
        // state to release.
        if (mPlayerHelper != null) {
            mPlayerHelper.destroy();
            PlayerManager.getInstance().destroy("default");
        }
    }

    /**
     * Fires fullscreen only on a change into landscape while system auto-rotate is on
     * (ACCELEROMETER_ROTATION == 1).
     */
    private void onOrientationChanged(int orientation) {
        try {
            int accelerometerRotation = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
            // Only narrow bands around 90 and 270 degrees count as landscape. For example, 95
            // counts, 120 does not, and the unknown value -1 does not.
            boolean landscape = ((orientation >= 80) && (orientation <= 100)) || ((orientation >= 260) && (orientation <= 280));
            // Acting only on a state change means readings of 88, 92, 95 open fullscreen once; a
            // reading outside both bands must reset the state before the next landscape can
            // trigger again.
            if (mLandscape != landscape) {
                mLandscape = landscape;
                if (landscape && (accelerometerRotation == 1)) {
                    onFullscreen();
                }
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * With no pattern the date is formatted as year.month.day hours:minutes:seconds; otherwise
     * only the first pattern is used and any others are ignored.
     */
    public String timeStampToDate(long timestamp, String... pattern) {
        String date;
        if (pattern.length < 1) {
            date = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault()).format(timestamp);
        } else {
            date = new SimpleDateFormat(pattern[0], Locale.getDefault()).format(timestamp);
        }
        return date;
    }

    @OnClick(R.id.back)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Called by a list item; routes the choice through attachChapter, which keeps the position in
     * step.
     */
    @Override
    public void onCourse(VideosBean item, int position) {
        attachChapter(position);
    }

    @Override
    public void onShowQuestion(VideosBean item, int position) {
        PhotoViewer.showImages(getSupportFragmentManager(), item.getQueImgUrl());
    }

    @Override
    public void classByMonth(MonthInfo info) {

    }

    @OnClick({R.id.course_video_chat, R.id.course_video_comment, R.id.course_video_like_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.course_video_chat:
                // The share request depends on the permission callback; denial in any way does
                // nothing further.
                PermissionX.init(this)
                        .permissions(REQUIRE_PERMISSIONS)
                        .request((allGranted, grantedList, deniedList) -> {
                            if (allGranted) {
                                ResultIndicator.show(this);
                                // All the video details come from the chapter currently playing;
                                // the result arrives in responseShare or responseShareFailure.
                                mSharePresenter.attendVideoShareUrl(mCourseInfo.getClassId(), mCourseInfo.getVideos().get(mCurrentPosition).getResourceId(), mCourseInfo.getVideos().get(mCurrentPosition).getImportant(), mCourseInfo.getSubjectId(), mCourseInfo.getVideos().get(mCurrentPosition).getResourceType(), mCourseInfo.getVideos().get(mCurrentPosition).getResourceVideoId(), mCourseInfo.getVideos().get(mCurrentPosition).getName());
                            }
                        });
                break;
            case R.id.course_video_comment:
                ResultIndicator.show(this);
                // Asks the server for any existing comment first; responsePrepareComment then
                // decides which dialog to show.
                mPresenter.prepareComment(mCourseInfo.getClassId(), String.valueOf(mCourseInfo.getClassType()), "", mCourseInfo.getSubjectId(),"7");
                break;
            case R.id.course_video_like_img:
                // Sends unlike or like depending on the current state; the arguments are the same
                // as in onLike.
                if (mCourseInfo.isLiked()) {
                    mLikePresenter.unlike(String.valueOf(mCourseInfo.getClassType()),null,null, null,mCourseInfo.getSubjectId(),"7",String.valueOf(mCourseInfo.getClassId()),0);
                } else {
                    mLikePresenter.like(String.valueOf(mCourseInfo.getClassType()),null,null, null,mCourseInfo.getSubjectId(),"7",String.valueOf(mCourseInfo.getClassId()),0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void responseShare(String url, String type) {
        ResultIndicator.hide(this);
        ShareDialog.create(url, type).show(getSupportFragmentManager());
    }

    @Override
    public void responseShareFailure(Throwable error) {
        ResultIndicator.hide(this);
        if (error instanceof ApiError) {
            showToast(error.getMessage());
            ResultIndicator.hide(this, false, error.getMessage());
        } else {
            showToast(R.string.server_error);
        }
    }


    @Override
    public void responseLike(int model, int type) {
        // Deferred via post; the liked flag is set from the response, and 1 means liked.
        post(() -> {
            mCourseInfo.setLiked(model == 1);
            if (mCourseInfo.isLiked()) {
                // The like animation plays only on becoming liked, not on unliking.
                likeContainer.showLike();
            }
            mVideoLikeImg.setImageResource(mCourseInfo.isLiked() ? R.drawable.icon_zan_select : R.drawable.icon_like);
        });
    }

    @Override
    public void responseLikeFailure(Throwable error) {
        ResultIndicator.hide(this);
    }

    /**
     * Called from LikeContainer, and toggles the like the same way the like button does.
     */
    @Override
    public void onLike() {
        if (mCourseInfo.isLiked()) {
            mLikePresenter.unlike(String.valueOf(mCourseInfo.getClassType()),null,null, null,mCourseInfo.getSubjectId(),"7",String.valueOf(mCourseInfo.getClassId()),0);
        } else {
            mLikePresenter.like(String.valueOf(mCourseInfo.getClassType()),null,null, null,mCourseInfo.getSubjectId(),"7",String.valueOf(mCourseInfo.getClassId()),0);
        }
    }

    @Override
    public void responsePrepareComment(boolean comment) {
        ResultIndicator.hide(this);
        // A comment the presenter already holds is shown prefilled, and its listener sends
        // nothing.
        if (mPresenter.getComment() != null) {
            CommentIndicator.create(true,
                    mPresenter.getComment().getStar(),
                    mPresenter.getComment().getContent(),new CommentIndicator.OnCommentListener() {
                        @Override
                        public void onComment(int star, String comment) {

                        }
                    })
                    .show(getSupportFragmentManager());
        } else {
            // A blank dialog whose submit sends the new comment; the outcome arrives in
            // responseComment or responseCommentFailure.
            CommentIndicator.create(false, 0, "", (star, content) -> {
                ResultIndicator.show(this);
                mPresenter.comment(mCourseInfo.getClassId(), String.valueOf(mCourseInfo.getClassType()), "", "","",mCourseInfo.getSubjectId(),"7",star, content);
            }).show(getSupportFragmentManager());
        }
    }

    @Override
    public void responseComment(Comment comment) {
        ResultIndicator.hide(this, true, R.string.comment_success);
    }

    @Override
    public void responseCommentFailure(Throwable error) {
        if (error instanceof ApiError) {
            ResultIndicator.hide(this, false, error.getMessage());
        } else {
            ResultIndicator.hide(this, false, R.string.server_error);
        }
    }

    @Override
    public void responseListComment(CommentList list) {

    }

    @Override
    public void classQues(CourseInfo courseInfo) {
        ResultIndicator.hide(this);
        // A failed request brings no course; the one already shown stays.
        if (courseInfo == null) return;
        mCourseInfo = courseInfo;
        // The list is rebuilt from the fresh course so the items match its videos.
        mBaseItems.clear();
        for (VideosBean video : mCourseInfo.getVideos()) {
            mBaseItems.add(new ItemVideoAi(video, this));
        }
        mVideoLikeImg.setImageResource(mCourseInfo.isLiked() ? R.drawable.icon_zan_select : R.drawable.icon_like);
        mBaseAdapter.notifyDataSetChanged();
        // Goes back to the chapter from the intent; if that chapter is already playing,
        // attachChapter does nothing.
        int idx = getIntent().getIntExtra(KEY_INDEX, 0);
        attachChapter(idx);
    }
}
