/*
 * Shows a course's videos as a snapping list and plays the chosen one in a single shared
 * VideoView, which is moved into the player container. It also routes each item's question, chat,
 * comment, share and like actions to presenters or dialogs. onCreate fills the list from the
 * CourseInfo in the launch intent, then CoursePresenter fetches a fresh course, and its callback
 * classQues rebuilds the list and starts playback at the launch index. mCurPos links the playing
 * video to the same index in mCourseInfo.getVideos() and in the inherited mBaseItems, both built
 * from the videos in one order; startPlay sets it, and releaseVideoView and the idle callback
 * clear it to -1.
 */
package com.brareno.dingsail.patriarch.ui.activity.study;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;

import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.R;
import com.brareno.dingsail.activity.ChatTranslucentActivity;
import com.brareno.dingsail.dialog.ImageViewer;
import com.brareno.dingsail.dialog.ShareDialog;
import com.brareno.dingsail.helper.videocontroller.StandardVideoController;
import com.brareno.dingsail.helper.videocontroller.component.CompleteView;
import com.brareno.dingsail.helper.videocontroller.component.ErrorView;
import com.brareno.dingsail.helper.videocontroller.component.PrepareView;
import com.brareno.dingsail.helper.videocontroller.component.VodControlView;
import com.brareno.dingsail.mvp.modal.Comment;
import com.brareno.dingsail.mvp.modal.CommentList;
import com.brareno.dingsail.mvp.modal.Group;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.presenter.CommentPresenter;
import com.brareno.dingsail.mvp.presenter.GroupPresenter;
import com.brareno.dingsail.mvp.presenter.LikePresenter;
import com.brareno.dingsail.mvp.presenter.SharePresenter;
import com.brareno.dingsail.mvp.view.CommentView;
import com.brareno.dingsail.mvp.view.GroupView;
import com.brareno.dingsail.mvp.view.LikeView;
import com.brareno.dingsail.mvp.view.ShareView;
import com.brareno.dingsail.patriarch.dialog.CommentIndicator;
import com.brareno.dingsail.patriarch.dialog.ResultIndicator;
import com.brareno.dingsail.patriarch.mvp.item.ItemVideoPaper;
import com.brareno.dingsail.patriarch.mvp.model.CourseInfo;
import com.brareno.dingsail.patriarch.mvp.model.MonthInfo;
import com.brareno.dingsail.patriarch.mvp.presenter.CoursePresenter;
import com.brareno.dingsail.patriarch.mvp.view.CourseView;
import com.brareno.dingsail.widget.LikeContainer;
import com.brareno.media.player.dk.player.VideoView;
import com.brareno.media.player.dk.player.VideoViewManager;
import com.brareno.media.video.VideosBean;
import com.brareno.util.$;
import com.liulishuo.okdownload.DownloadContext;
import com.liulishuo.okdownload.DownloadContextListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.permissionx.guolindev.PermissionX;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PaperVideoActivity
        extends ButterKnifeActivity
        implements ItemVideoPaper.ItemDelegate,
                   LikeContainer.OnLikeListener,
                   CommentView, GroupView, ShareView, LikeView, CourseView {

    private static final String KEY_INDEX = "key-index";
    /**
     * onChat and onShare both request all four and act only when every one is granted; a partial
     * grant does nothing.
     */
    private static final String[] REQUIRE_PERMISSIONS = new String[] {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Index of the video now playing, or -1 when none is; startPlay skips a request for this same
     * index, and onLike uses it to find the item to like.
     */
    protected int mCurPos = -1;

    protected int mLastPos = -1; //上次播放的位置

    protected VideoView mVideoView;

    protected StandardVideoController mController;

    protected CompleteView mCompleteView;

    protected ErrorView mErrorView;

    protected VodControlView mControlView;

    @BindView(R.id.prepare_view) PrepareView prepareView;
    @BindView(R.id.player_container) FrameLayout playerContainer;
    @BindView(R.id.course_video_recycler) RecyclerView mRecycler;
    @BindView(R.id.like_container) LikeContainer mLikeContainer;

    private CommentPresenter mPresenter;
    private SharePresenter mSharePresenter;
    private LikePresenter mLikePresenter;
    private GroupPresenter mGroupPresenter;

    CoursePresenter mCoursePresenter;

    /**
     * Course whose videos fill the list; classQues replaces it when the fresh course arrives, so
     * later actions use that data.
     */
    private CourseInfo mCourseInfo;

    /** The item whose comment button opened the current comment request. */
    private VideosBean mCommentItem;

    @Override protected int getLayoutResource() {
        return R.layout.activity_paper_video_layout;
    }
    /**
     * Extra key for the parcelable CourseInfo; KEY_INDEX carries the index of the video to open.
     */
    private static final String KEY_TYPE = "key-video";

    /**
     * pos must be a valid index into item's videos, because startPlay reads that element with
     * List.get, which throws when it is out of range.
     */
    public static void start(Context context, CourseInfo item, int pos) {
        context.startActivity(new Intent(context, PaperVideoActivity.class)
                .putExtra(KEY_TYPE, item)
                .putExtra(KEY_INDEX, pos)
        );
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stretches the window to fill the screen in both directions, whatever window size the
        // theme gives.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

    // The activity must be launched through start: without the CourseInfo extra this is null and
    // the loop below throws.
    mCourseInfo = getIntent().getParcelableExtra(KEY_TYPE);
    int currentPosition = getIntent().getIntExtra(KEY_INDEX, 0);
        for (VideosBean questionsBean : mCourseInfo.getVideos()) {
            mBaseItems.add(new ItemVideoPaper(questionsBean, this));
        }
        mRecycler.setAdapter(mBaseAdapter);
        LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
        // The snap helper settles each scroll with one item centered.
        linearSnapHelper.attachToRecyclerView(mRecycler);
        initVideoView();
        // Releasing right after setup leaves the player detached and mCurPos at -1, so the first
        // startPlay always goes through.
        releaseVideoView();
        // Only scrolls to the launch index; playback waits for classQues.
        mRecycler.smoothScrollToPosition(currentPosition);

        mPresenter = new CommentPresenter(this);
        mSharePresenter = new SharePresenter(this);
        mLikePresenter = new LikePresenter(this);
        mGroupPresenter = new GroupPresenter(this);
        mLikeContainer.setOnLikeListener(this);

        mCoursePresenter = new CoursePresenter(this);
        // Stays visible until classQues hides it.
        ResultIndicator.show(this);
        mCoursePresenter.classQues(mCourseInfo);
    }

    protected void initVideoView() {
        mVideoView = new VideoView(this);
        mVideoView.setPlayerBackgroundColor(Color.WHITE);
        // When the player goes idle it is detached and its index moves to mLastPos, so mCurPos
        // does not keep pointing at a video that has stopped.
        mVideoView.setOnStateChangeListener(new VideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                // 0: idle, the player was released
                if (playState == 0) {
                    removePlayerFormParent();
                    mLastPos = mCurPos;
                    mCurPos = -1;
                }
            }
        });
        // The error, complete, prepare and control components are added to one controller; the
        // prepare view comes from the layout instead of being created here.
        mController = new StandardVideoController(this);
        mControlView = new VodControlView(this);
        mErrorView = new ErrorView(this);
        mController.addControlComponent(mErrorView);
        mCompleteView = new CompleteView(this);
        mController.addControlComponent(mCompleteView);
        mController.setEnableOrientation(true);
        mVideoView.setVideoController(mController);
        mController.addControlComponent(prepareView, true);
        mController.addControlComponent(mControlView);
    }

    /**
     * Only a FrameLayout parent is handled; the player is only added to playerContainer, which is
     * one.
     */
    private void removePlayerFormParent() {
        ViewParent parent = mVideoView.getParent();
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).removeView(mVideoView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback follows the activity lifecycle: it pauses when the screen is hidden and resumes
        // when it is shown again.
        mVideoView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mVideoView.pause();
    }

    @Override
    protected void onDestroy() {
        // Stops and detaches the player so playback does not outlive the screen.
        releaseVideoView();
        super.onDestroy();
    }

    protected void startPlay(int position) {
        // The work is posted, and the guard is checked when the posted block runs, so two quick
        // taps on the same item start it only once.
        post(() -> {
            if (mCurPos == position) return;
            VideosBean videoBean = mCourseInfo.getVideos().get(position);
            // Releasing first stops any other video and clears mCurPos, which is set again only
            // after start below.
            releaseVideoView();
            mVideoView.setUrl(videoBean.getVideoUrl());
            // Index 0 puts the player beneath the container's other children in drawing order, so
            // they draw over the video.
            playerContainer.addView(mVideoView, 0);
            VideoViewManager.instance().add(mVideoView, "LISTa");
            mVideoView.start();
            mCurPos = position;
            // Keeps the list in step when playback is started from classQues rather than by a tap.
            mRecycler.smoothScrollToPosition(position);
        });
    }

    /**
     * Formats a millisecond timestamp with the first pattern given and ignores any others, or uses
     * "yyyy.MM.dd HH:mm:ss" when none is passed; the long is boxed, and DateFormat.format accepts
     * a Number as milliseconds.
     */
    public String timeStampToDate(long timestamp, String... pattern) {
    SimpleDateFormat simpleDateFormat = pattern.length < 1
            ? new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault())
            : new SimpleDateFormat(pattern[0], Locale.getDefault());
    return simpleDateFormat.format(timestamp);
    }

    private void releaseVideoView() {
        // Guards against a call before initVideoView has created the player.
        if (mVideoView == null) return;
        mVideoView.release();
        if (mVideoView.isFullScreen()) {
            mVideoView.stopFullScreen();
        }
        // Any requested orientation other than portrait, such as landscape left from full screen,
        // is handed back to the system.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        removePlayerFormParent();
        // Cleared here directly, without relying on the idle callback.
        mCurPos = -1;
    }

    /**
     * Bound to the layout's back button as well as to the system back key.
     */
    @OnClick(R.id.back) @Override public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCourse(VideosBean item, int position) {
        startPlay(position);
    }

    @Override
    public void onShowQuestion(VideosBean item, int position) {
        // With more than one image, all are downloaded and shown as one combined picture;
        // otherwise the URL list is passed straight to the viewer.
        if (item.getQueImgUrl().size() > 1) {
            // The folder id is the class id followed by the video name, so each video of a class
            // gets its own folder.
            download(mCourseInfo.getClassId() +item.getName(), item.getQueImgUrl());
        } else {
            ImageViewer.create(getSupportFragmentManager(), item.getQueImgUrl());
        }
    }

    void download(final String id, final List<String> urls) {
        ResultIndicator.show(this);
        // One queue writes every file into the folder for this id and reports progress at most
        // every 150 ms.
        DownloadContext.Builder builder = new DownloadContext.QueueSet()
                .setParentPathFile($.getQuestions(id))
                .setMinIntervalMillisCallbackProcess(150)
                .commit();
        List<String> stringList = new ArrayList<>();
        // A one-element array lets the listener set the flag, because a captured local cannot be
        // reassigned.
        final boolean[] failed = new boolean[1];
        for (String url : urls) {
            // The file name is everything after the last slash, so ".../img/q1.png" saves as
            // "q1.png"; a URL with no slash gives lastIndexOf -1, start 0, and keeps the whole
            // string.
            String fileName = url.substring(url.lastIndexOf("/")+1);
            String localPath = $.getQuestions(id).getAbsolutePath() +File.separator+ fileName;
            DownloadTask task = new DownloadTask.Builder(url, $.getQuestions(id).getAbsolutePath(), fileName).build();
            // Local paths are collected in URL order and passed in that order to
            // combineUrltoBitMap.
            stringList.add(localPath);
            builder.bindSetTask(task);
        }
        builder.setListener(new DownloadContextListener() {
            @Override
            public void queueEnd(DownloadContext context) {
                // queueEnd runs once every task has ended; if any task ended with a cause other
                // than COMPLETED, a server error is shown and no image opens.
                if (failed[0]) {
                    ResultIndicator.hide(PaperVideoActivity.this, false, R.string.server_error);
                    return;
                }
                ResultIndicator.hide(PaperVideoActivity.this);
                String imageUrl = $.combineUrltoBitMap(id, stringList);
                ImageViewer.create(getSupportFragmentManager(), imageUrl);
            }

            @Override
            public void taskEnd(DownloadContext context, DownloadTask task, EndCause cause, Exception realCause, int remainCount) {
                if (cause != EndCause.COMPLETED) {
                    failed[0] = true;
                }
            }
        });

        DownloadContext context = builder.build();
        // No per-task listener is given, so only the context listener above reports; false runs
        // the tasks in parallel rather than in series.
        context.start(null, false);
    }

    @Override
    public void onChat(VideosBean item, int position) {
        PermissionX.init(this).permissions(REQUIRE_PERMISSIONS).request((allGranted, grantedList, deniedList) -> {
            if (allGranted) {
                if (mCourseInfo.getGroup() == null) {
                    ResultIndicator.showWarning(this, "群组不存在");
                    return;
                }
                // The group id is a string parsed as a long, so a non-numeric id throws
                // NumberFormatException; an existing group conversation is reused, otherwise one
                // is created.
                Conversation conversation = JMessageClient.getGroupConversation(Long.valueOf(mCourseInfo.getGroup().getGrougId()));
                if (conversation == null) {
                    conversation = Conversation.createGroupConversation(Long.valueOf(mCourseInfo.getGroup().getGrougId()));
                }
                // The chat opens only when $.isFastClick() returns true for this tap.
                if (conversation != null && $.isFastClick()) {
                    ChatTranslucentActivity.start(this, ((GroupInfo) conversation.getTargetInfo()).getGroupID());
                }
            }
        });
    }

    @Override
    public void onComment(VideosBean item, int position) {
        ResultIndicator.show(this);
        // Saved before the request so that responsePrepareComment knows which video the dialog is
        // for.
        mCommentItem = item;
        mPresenter.prepareComment(mCourseInfo.getClassId(), mCourseInfo.getClassType() + "", item.getResourceVideoId(), mCourseInfo.getSubjectId(), "4");
    }

    @Override
    public void onShare(VideosBean item, int position) {
        PermissionX.init(this).permissions(REQUIRE_PERMISSIONS)
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        ResultIndicator.show(this);
                        // This shares the tapped item.
                        mSharePresenter.attendVideoShareUrl (mCourseInfo.getClassId(),
                                item.getResourceId(), item.getImportant(),
                                mCourseInfo.getSubjectId(), item.getResourceType(), item.getResourceVideoId(),
                                mCourseInfo.getPaperName());
                    }
                });
    }

    @Override
    public void onLike() {
        // Called by the like container with no item: it likes the video now playing and does
        // nothing while mCurPos is -1.
        if (mCurPos >= 0 && mBaseItems.get(mCurPos) instanceof ItemVideoPaper) {
            onLike(((ItemVideoPaper) mBaseItems.get(mCurPos)).getVideosBean(), mCurPos);
        }
    }

    @Override
    public void onLike(VideosBean item, int position) {
        // Acts as a toggle: a liked item sends unlike, any other sends like, and the position
        // comes back in responseLike.
        if (item.isLiked()) {
            mLikePresenter.unlike(mCourseInfo.getClassType()+"", item.getResourceVideoId(), item.getResourceId(), item.getResourceType(), mCourseInfo.getSubjectId(), "4", mCourseInfo.getClassId(), position);
        } else {
            mLikePresenter.like(mCourseInfo.getClassType()+"", item.getResourceVideoId(), item.getResourceId(), item.getResourceType(), mCourseInfo.getSubjectId(), "4", mCourseInfo.getClassId()+"", position);
        }
    }

    @Override
    public void responseLike(int type, int position) {
        // Type 1 marks the item liked and calls showLike; any other value marks it not liked.
        if (mBaseItems.get(position) instanceof ItemVideoPaper) {
            if (type == 1) {
                mLikeContainer.showLike();
            }
            ((ItemVideoPaper) mBaseItems.get(position)).getVideosBean().setLiked(type == 1);
            // The refresh is posted to the list's queue instead of running inside this callback.
            mRecycler.post(mBaseAdapter::notifyDataSetChanged);
        }
    }

    @Override
    public void responseLikeFailure(Throwable throwable) {
        // On failure the bean is unchanged, so redrawing restores each item's like state from it.
        mRecycler.post(mBaseAdapter::notifyDataSetChanged);
    }

    @Override
    public void responseShare(String shareCode, String shareImage) {
        ResultIndicator.hide(this);
        ShareDialog.create(shareCode, shareImage).show(getSupportFragmentManager());
    }

    @Override
    public void responseShareFailure(Throwable throwable) {
        ResultIndicator.hide(this);
        // For an ApiError the server message is shown both as a toast and on the indicator; other
        // errors get the generic server error toast.
        if (throwable instanceof ApiError) {
            showToast(throwable.getMessage());
            ResultIndicator.hide(this, false, throwable.getMessage());
        } else showToast(R.string.server_error);
    }

    @Override
    public void responseGroup(Group group) {
        ResultIndicator.hide(this);
        // Opens the group chat the same way onChat does, but without the permission and
        // quick-click checks.
        Conversation conversation = JMessageClient.getGroupConversation(Long.valueOf(group.getGrougId()));
        if (conversation == null) {
            conversation = Conversation.createGroupConversation(Long.valueOf(group.getGrougId()));
        }
        if (conversation != null) {
            ChatTranslucentActivity.start(this, ((GroupInfo) conversation.getTargetInfo()).getGroupID());
        }
    }

    @Override
    public void responseGroupFailure(Throwable throwable) {
        if (throwable instanceof ApiError) {
            ResultIndicator.hide(this, false, throwable.getMessage());
        } else {
            ResultIndicator.hide(this, false, R.string.server_error);
        }
    }

    @Override
    public void responsePrepareComment(boolean isCommented) {
        ResultIndicator.hide(this);
        // When the presenter already holds a comment, the dialog opens with its stars and text and
        // an empty submit callback, so nothing is sent again.
        if (mPresenter.getComment() != null) {
            CommentIndicator.create(true,
                    mPresenter.getComment().getStar(), mPresenter.getComment().getContent(), (starNum, content) -> {

                    }).show(getSupportFragmentManager());
        } else {
            // Copied into a final local now, so a later onComment that replaces mCommentItem
            // cannot change which video this dialog submits for.
            final VideosBean commentItem = mCommentItem;
            CommentIndicator.create(false,
                    0, "", (starNum, content) -> {
                        ResultIndicator.show(PaperVideoActivity.this);
                        // Submits for the item that opened the dialog.
                        mPresenter.comment (mCourseInfo.getClassId(), mCourseInfo.getClassType()+"",
                                commentItem.getResourceVideoId(), commentItem.getResourceId(),
                                commentItem.getResourceType(), mCourseInfo.getSubjectId(), "4",
                                starNum, content);
                    }).show(getSupportFragmentManager());
        }
    }

    @Override
    public void responseCommentFailure(Throwable throwable) {
        if (throwable instanceof ApiError) {
            ResultIndicator.hide(this, false, throwable.getMessage());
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
        ResultIndicator.show(this);
    }
    @Override
    public void classQues(CourseInfo courseInfo) {
        ResultIndicator.hide(this);
        // A failed request brings no course; the one already shown stays.
        if (courseInfo == null) return;
        mCourseInfo = courseInfo;
        // Rebuilds the list from the fresh course and starts at the launch index, read again from
        // the intent.
        int currentPosition = getIntent().getIntExtra(KEY_INDEX, 0);
        mBaseItems.clear();
        for (VideosBean questionsBean : mCourseInfo.getVideos()) {
            mBaseItems.add(new ItemVideoPaper(questionsBean, this));
        }
        mBaseAdapter.notifyDataSetChanged();
        startPlay(currentPosition);
    }

    @Override
    public void classByMonth(MonthInfo monthInfo) {

    }
}
