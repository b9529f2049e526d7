/*
 * Lists the videos of one course and plays the chosen one in a single shared VideoView, with a
 * details panel beneath it. start() passes a CourseInfo and a start index. onCreate fills the list
 * from the passed course and asks CoursePresenter to reload it; classQues then replaces the list
 * and starts the requested index. Each play request goes through startPlay, which highlights one
 * row, fills the panel and moves the one player into playerContainer. mCurPos tracks the playing
 * index and is reset to -1 when the player reports state 0. Comment, like, share and chat actions
 * call their presenters, and the presenters' callbacks hide the progress indicator and show the
 * outcome.
 */
package com.brareno.dingsail.patriarch.ui.activity.study;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.app.BaseItem;
import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.R;
import com.brareno.dingsail.dialog.PhotoViewer;
import com.brareno.dingsail.dialog.ShareDialog;
import com.brareno.dingsail.helper.videocontroller.StandardVideoController;
import com.brareno.dingsail.helper.videocontroller.component.CompleteView;
import com.brareno.dingsail.helper.videocontroller.component.ErrorView;
import com.brareno.dingsail.helper.videocontroller.component.PrepareView;
import com.brareno.dingsail.helper.videocontroller.component.VodControlView;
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
import com.brareno.dingsail.patriarch.mvp.item.ItemVideo;
import com.brareno.dingsail.patriarch.mvp.model.CourseInfo;
import com.brareno.dingsail.patriarch.mvp.model.MonthInfo;
import com.brareno.dingsail.patriarch.mvp.presenter.CoursePresenter;
import com.brareno.dingsail.patriarch.mvp.view.CourseView;
import com.brareno.dingsail.patriarch.ui.activity.chat.ChatDialogActivity;
import com.brareno.dingsail.patriarch.weight.CenterAlignImageSpan;
import com.brareno.dingsail.widget.LikeContainer;
import com.brareno.media.player.dk.player.VideoView;
import com.brareno.media.player.dk.player.VideoViewManager;
import com.brareno.media.video.VideosBean;
import com.brareno.util.$;
import com.permissionx.guolindev.PermissionX;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class CourseVideoActivity extends ButterKnifeActivity implements ItemVideo.ItemDelegate, LikeContainer.OnLikeListener, CommentView, ShareView, LikeView, CourseView {
    /**
     * Intent extra key under which start() stores the Parcelable CourseInfo and onCreate reads it
     * back.
     */
    private static final String KEY_TYPE = "key-video";
    /**
     * Intent extra key for the index to play first; it is read in onCreate for scrolling and again
     * in classQues for playback, defaulting to 0 both times.
     */
    private static final String KEY_INDEX = "key-index";
    /**
     * Asked for before chat and before sharing; either action does nothing unless every permission
     * here is granted.
     */
    private static final String[] REQUIRE_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE};

    protected StandardVideoController mController;
    protected CompleteView mCompleteView;
    protected ErrorView mErrorView;
    /**
     * The one player reused for every video; startPlay attaches it to playerContainer and
     * releaseVideoView detaches it again.
     */
    protected VideoView mVideoView;
    protected VodControlView mControlView;

    @BindView(R.id.course_video_recycler)
    RecyclerView mVideoRecycler;
    @BindView(R.id.like_container)
    LikeContainer likeContainer;

    @BindView(R.id.course_video_name)
    AppCompatTextView mVideoName;
    @BindView(R.id.course_video_title)
    AppCompatTextView mVideoTitle;
    @BindView(R.id.course_video_dur)
    AppCompatTextView mVideoDur;
    @BindView(R.id.course_video_time)
    AppCompatTextView mVideoTime;
    @BindView(R.id.course_video_subname)
    AppCompatTextView mVideoSubname;
    @BindView(R.id.course_video_media)
    AppCompatImageView mVideoMedia;
    @BindView(R.id.course_video_like_img)
    AppCompatImageView mVideoLikeImg;
    @BindView(R.id.course_video_important)
    AppCompatImageView mVideoImportant;
    @BindView(R.id.course_video_error)
    AppCompatImageView mVideoError;

    @BindView(R.id.player_container)
    FrameLayout playerContainer;
    @BindView(R.id.prepare_view)
    PrepareView prepareView;

    private CourseInfo mCourseInfo;
    private CommentPresenter mPresenter;
    private SharePresenter mSharePresenter;
    private LikePresenter mLikePresenter;
    CoursePresenter mCoursePresenter;

    /**
     * Index of the video now playing, or -1 when none; startPlay ignores a request for this same
     * index.
     */
    protected int mCurPos = -1;
    /**
     * Index that was playing when the player last reported state 0; only the state listener sets
     * it.
     */
    protected int mLastPos = -1;

    /**
     * index picks the video that classQues starts once the course has been reloaded, not the one
     * shown at once.
     */
    public static void start(Context context, CourseInfo videos, int index) {
        context.startActivity(new Intent(context, CourseVideoActivity.class)
                .putExtra(KEY_TYPE, videos)
                .putExtra(KEY_INDEX, index));
    }

    @OnClick(R.id.iv_back)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_course_video;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCurPos = -1;
        // The passed course fills the list immediately; classQues later swaps it for the reloaded
        // copy.
        mCourseInfo = (CourseInfo) getIntent().getParcelableExtra(KEY_TYPE);
        int pos = getIntent().getIntExtra(KEY_INDEX, 0);
        for (VideosBean item : mCourseInfo.getVideos()) {
            mBaseItems.add(new ItemVideo(item, this));
        }
        mVideoRecycler.setAdapter(mBaseAdapter);
        // initVideoView must come first, because releaseVideoView returns early while mVideoView
        // is null. Here the release detaches the new player and takes mControlView out of the
        // controller until startPlay adds both back.
        initVideoView();
        releaseVideoView();
        // Only scrolls; nothing plays until classQues answers.
        mVideoRecycler.smoothScrollToPosition(pos);

        mSharePresenter = new SharePresenter(this);
        mLikePresenter = new LikePresenter(this);
        mPresenter = new CommentPresenter(this);
        mCoursePresenter = new CoursePresenter(this);

        // Hidden again at the start of classQues, whatever the reload returns.
        ResultIndicator.show(this);
        mCoursePresenter.classQues(mCourseInfo);
    }

    protected void initVideoView() {
        mVideoView = new VideoView(this);
        mVideoView.setPlayerBackgroundColor(Color.WHITE);
        mVideoView.setOnStateChangeListener(new VideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                //监听VideoViewManager释放，重置状态
                if (playState == 0) {
                    // Detaching and clearing mCurPos lets a later startPlay of the same index run
                    // instead of being skipped.
                    removePlayerFormParent();
                    mLastPos = mCurPos;
                    mCurPos = -1;
                }
            }
        });
        mController = new StandardVideoController(this);
        mControlView = new VodControlView(this);

        mErrorView = new ErrorView(this);
        mController.addControlComponent(mErrorView);
        mCompleteView = new CompleteView(this);
        mController.addControlComponent(mCompleteView);
        mController.setEnableOrientation(true);
        mVideoView.setVideoController(mController);
        // mControlView is added here, removed by every releaseVideoView, and re-added in
        // startPlay, so the controller never keeps a stale copy.
        mController.addControlComponent(mControlView);

        String name = "《" + mCourseInfo.getClassName() + "》";
        // For a course with 3 videos this reads 共3个视频, which gets() shows in the smaller 12sp
        // style after the bold name.
        String subName = "共" + mCourseInfo.getVideos().size() + "个视频";
        mVideoName.setText(gets(name, subName));
    }

    private void removePlayerFormParent() {
        ViewParent viewParent = mVideoView.getParent();
        // Only a FrameLayout parent is detached, which is what playerContainer is.
        if (viewParent instanceof FrameLayout) {
            ((FrameLayout) viewParent).removeView(mVideoView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mVideoView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mVideoView.pause();
    }

    @Override
    protected void onDestroy() {
        // The player is released before super.onDestroy so it stops while the activity is still
        // intact.
        releaseVideoView();
        super.onDestroy();
    }

    protected void startPlay(int position) {
        // Posted, so the mCurPos check runs when the runnable runs: two posts for one index play
        // it once.
        post(() -> {
            if (mCurPos == position) {
                return;
            }
            // Every row is cleared before one is set, so at most one row stays highlighted.
            for (BaseItem baseItem : mBaseItems) {
                if (baseItem instanceof ItemVideo) {
                    ((ItemVideo) baseItem).getVideosBean().setSelected(false);
                }
            }
            if (mBaseItems.get(position) instanceof ItemVideo) {
                ((ItemVideo) mBaseItems.get(position)).getVideosBean().setSelected(true);
            }
            mBaseAdapter.notifyDataSetChanged();

            // Details come from mCourseInfo's list by the same position used for mBaseItems; the
            // two line up because the items are built one per video in order.
            VideosBean entity = mCourseInfo.getVideos().get(position);
            // The media button appears only for videos that have media data.
            mVideoMedia.setVisibility(TextUtils.isEmpty(entity.getMeida()) ? View.GONE : View.VISIBLE);
            // Stops the old video and detaches the player, because addView below throws if the
            // view still has a parent.
            releaseVideoView();

            // Duration is taken as seconds: 125 gives 02:05, and 6000 gives 100:00, since %02d
            // only pads and never truncates.
            mVideoDur.setText("录制时长：" + $.nonNullString(String.format(Locale.ENGLISH, "%02d:%02d", entity.getDuration() / 60, entity.getDuration() % 60)));
            // createAt is treated as epoch milliseconds and printed in the default pattern of
            // timeStampToDate.
            mVideoTime.setText("录制时间：" + timeStampToDate(entity.getCreateAt()));
            mVideoTitle.setText(appendImage(entity));
            // Important videos that are not questions get the important icon, important questions
            // get the error icon, and videos that are not important get neither.
            mVideoImportant.setVisibility(entity.isImportant() && !entity.isQuestion() ? View.VISIBLE : View.GONE);
            mVideoError.setVisibility(entity.isImportant() && entity.isQuestion() ? View.VISIBLE : View.GONE);
            //设置视频地址
            mVideoView.setUrl(entity.getVideoUrl());
            // The controls are added again on every play because releaseVideoView removed
            // mControlView.
            mController.addControlComponent(prepareView, true);
            mController.addControlComponent(mControlView);
            // Index 0 puts the player below the container's other children.
            playerContainer.addView(mVideoView, 0);
            //VideoViewManager管理
            VideoViewManager.instance().add(mVideoView, "LIST");
            //开始视频播放
            mVideoView.start();
            //标记当前播放位置
            mCurPos = position;
            // Keeps the playing row in view, also when playback starts from classQues rather than
            // a tap.
            mVideoRecycler.smoothScrollToPosition(position);
        });
    }

    /**
     * The name is padded with eight spaces so an image span can cover one of them. For a
     * 4-character name the important icon replaces index 5, the second space, and the error icon
     * replaces index 7, the fourth space. The two conditions exclude each other, so at most one
     * icon is set.
     */
    SpannableString appendImage(VideosBean videosBean) {
        String text = videosBean.getName() + "        ";
        SpannableString ss = new SpannableString(text);
        if (videosBean.isImportant() && !videosBean.isQuestion()) {
            ss.setSpan(new CenterAlignImageSpan(this, R.drawable.icon_video_important), videosBean.getName().length() + 1, videosBean.getName().length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (videosBean.isImportant() && videosBean.isQuestion()) {
            ss.setSpan(new CenterAlignImageSpan(this, R.drawable.icon_video_error), videosBean.getName().length() + 3, videosBean.getName().length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    SpannableString gets(String name, String des){
        AbsoluteSizeSpan ss = new AbsoluteSizeSpan(15, true);          //设置字体大小 true表示单位是sp
        AbsoluteSizeSpan as = new AbsoluteSizeSpan(12, true);          //设置字体大小 true表示单位是sp
        String text = name + des;
        SpannableString s = new SpannableString(text);
        // The name part is bold and 15sp, the rest 12sp. The second size span is inclusive at its
        // end, so it reaches the last character.
        s.setSpan(new StyleSpan(Typeface.BOLD), 0,  name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(ss, 0,  name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(as,  name.length(), s.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return s;
    }

    /**
     * tsp is epoch milliseconds, formatted in the device's zone and locale. An optional first
     * pattern replaces the default yyyy.MM.dd HH:mm:ss, and any further patterns are ignored.
     */
    public String timeStampToDate(long tsp, String... formatStr) {
        SimpleDateFormat format;
        if (formatStr.length < 1) {
            format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault());
        } else {
            format = new SimpleDateFormat(formatStr[0], Locale.getDefault());
        }
        return format.format(tsp);
    }

    private void releaseVideoView() {
        if (mVideoView == null)
            return;
        mVideoView.release();
        // Full screen is left after release, so a new video always starts in the inline container.
        if (mVideoView.isFullScreen()) {
            mVideoView.stopFullScreen();
        }
        // A portrait request is kept; any other request is cleared so the screen can rotate freely
        // again after full screen.
        if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        removePlayerFormParent();
        mController.removeControlComponent(mControlView);
    }

    @OnClick({R.id.course_video_comment, R.id.course_video_chat, R.id.course_video_image, R.id.course_video_media, R.id.course_video_like_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.course_video_chat:
                // Chat opens only when all permissions are granted and the course has an IM
                // account; otherwise a warning is shown.
                PermissionX.init(this)
                        .permissions(REQUIRE_PERMISSIONS).request((allGranted, grantedList, deniedList) -> {
                            if (allGranted) {
                                if (!TextUtils.isEmpty(mCourseInfo.getImAccount())) {
                                    ChatDialogActivity.start(this, mCourseInfo.getImAccount());
                                } else {
                                    ResultIndicator.showWarning(this, "用户不存在");
                                }
                            }
                        });
                break;
            case R.id.course_video_comment:
                ResultIndicator.show(this);
                // The reply comes in responsePrepareComment, which decides between showing an
                // existing comment and offering a new one.
                mPresenter.prepareComment(mCourseInfo.getClassId(), String.valueOf(mCourseInfo.getClassType()), "", mCourseInfo.getSubjectId(), "1");
                break;
            case R.id.course_video_image:
                PhotoViewer.showImages(getSupportFragmentManager(), mCourseInfo.getImages());
                break;
            case R.id.course_video_media:
                // Media is looked up for the video at mCurPos, the one now playing.
                VideosBean videosBean = mCourseInfo.getVideos().get(mCurPos);
                if (TextUtils.isEmpty(videosBean.getMeida())) {
                    ResultIndicator.showWarning(this, "暂无多媒体数据");
                } else {
                    MediaActivity.start(this, videosBean.getName(), videosBean.getMeida());
                }
                break;
            case R.id.course_video_like_img:
                // Toggles on the course's current liked flag; responseLike stores the new state,
                // as with onLike.
                if (mCourseInfo.isLiked()) {
                    mLikePresenter.unlike(String.valueOf(mCourseInfo.getClassType()), null, null, null, mCourseInfo.getSubjectId(), "1", String.valueOf(mCourseInfo.getClassId()), 0);
                } else {
                    mLikePresenter.like(String.valueOf(mCourseInfo.getClassType()), null, null, null, mCourseInfo.getSubjectId(), "1", String.valueOf(mCourseInfo.getClassId()), 0);
                }
                break;
        }
    }

    @Override
    public void onCourse(VideosBean item, int position) {
        startPlay(position);
    }

    @Override
    public void responsePrepareComment(boolean status) {
        ResultIndicator.hide(this);
        if (mPresenter.getComment() != null) {
            CommentIndicator.create(true, mPresenter.getComment().getStar(), mPresenter.getComment().getContent(), (rating, text) -> {
            }).show(getSupportFragmentManager());
        } else {
            CommentIndicator.create(false, 0, "", (rating, text) -> {
                ResultIndicator.show(CourseVideoActivity.this);
                mPresenter.comment(mCourseInfo.getClassId(), String.valueOf(mCourseInfo.getClassType()), "", "", "", mCourseInfo.getSubjectId(), "1", rating, text);
            }).show(getSupportFragmentManager());
        }
    }

    @Override
    public void responseCommentFailure(Throwable ex) {
        // Server errors of type ApiError show their own message; any other failure shows the
        // generic server error.
        if (ex instanceof ApiError) {
            ResultIndicator.hide(this, false, ex.getMessage());
        } else {
            ResultIndicator.hide(this, false, R.string.server_error);
        }
    }

    @Override
    public void responseComment(Comment comment) {
        ResultIndicator.hide(this, true, R.string.comment_success);
    }

    @Override
    public void responseListComment(CommentList commentList) {
        ResultIndicator.hide(this);
    }

    @Override
    public void responseLike(int curr, int num) {
        // curr equal to 1 means liked, and num is not used here. The like animation plays only
        // when the state becomes liked, while the icon is updated either way.
        post(()->{
            mCourseInfo.setLiked(curr == 1);
            if (mCourseInfo.isLiked()) {
                likeContainer.showLike();
            }
            mVideoLikeImg.setImageResource(mCourseInfo.isLiked() ? R.drawable.icon_zan_select : R.drawable.icon_like);
        });
    }

    @Override
    public void responseLikeFailure(Throwable ex) {
        ResultIndicator.hide(this);
    }

    @Override
    public void responseShare(String shareUrl, String name) {
            ResultIndicator.hide(this);
            // The progress indicator from the share request is hidden before the dialog opens with
            // the returned link.
            ShareDialog.create(shareUrl, name).show(getSupportFragmentManager());

    }

    @Override
    public void responseShareFailure(Throwable ex) {
        ResultIndicator.hide(this);
        if (ex instanceof ApiError) {
            showToast(ex.getMessage());
            ResultIndicator.hide(this, false, ex.getMessage());
        } else {
            showToast(R.string.server_error);
        }
    }

    @Override
    public void onLike() {
        if (mCourseInfo.isLiked()) {
            mLikePresenter.unlike(String.valueOf(mCourseInfo.getClassType()), null, null, null, mCourseInfo.getSubjectId(), "1", String.valueOf(mCourseInfo.getClassId()), 0);
        } else {
            mLikePresenter.like(String.valueOf(mCourseInfo.getClassType()), null, null, null, mCourseInfo.getSubjectId(), "1", String.valueOf(mCourseInfo.getClassId()), 0);
        }
    }

    @Override
    public void classQues(CourseInfo courseInfo) {
        ResultIndicator.hide(this);
        // A failed request brings no course; the one already shown stays.
        if (courseInfo == null) return;
        post(()->{
            mCourseInfo = courseInfo;
            // The list is rebuilt from the new course so that rows and mCourseInfo's videos keep
            // the same positions.
            mBaseItems.clear();
            for (VideosBean item : mCourseInfo.getVideos()) {
                mBaseItems.add(new ItemVideo(item, this));
            }
            mVideoLikeImg.setImageResource(mCourseInfo.isLiked() ? R.drawable.icon_zan_select : R.drawable.icon_like);
            mBaseAdapter.notifyDataSetChanged();
            // Plays the index from the intent only now, after fresh data; startPlay skips it only
            // if that index is already playing.
            startPlay(getIntent().getIntExtra(KEY_INDEX, 0));
        });
    }

    @Override
    public void classByMonth(MonthInfo monthInfo) {

    }

    @OnClick(R.id.course_video_share)
    public void onViewClicked() {
        // Uses the same permission set as chat, then asks for a share link for the video at
        // mCurPos; responseShare opens the share dialog with it.
        PermissionX.init(this)
                .permissions(REQUIRE_PERMISSIONS).request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        ResultIndicator.show(this);
                        mSharePresenter.attendVideoShareUrl(mCourseInfo.getClassId(), mCourseInfo.getVideos().get(mCurPos).getResourceId(), mCourseInfo.getVideos().get(mCurPos).getImportant(), mCourseInfo.getSubjectId(), mCourseInfo.getVideos().get(mCurPos).getResourceType(), mCourseInfo.getVideos().get(mCurPos).getResourceVideoId(), mCourseInfo.getVideos().get(mCurPos).getName());
                    }
                });
    }
}
