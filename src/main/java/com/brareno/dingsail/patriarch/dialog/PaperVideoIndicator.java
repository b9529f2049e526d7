/*
 * Shows a course's videos as a snapping list next to a shared player keyed "default". Each item's
 * actions (choose, question images, chat, comment, share, like) are sent to presenters, and their
 * callbacks come back to this class. The arguments carry the course and a start index. On view
 * creation the list is built, a course refresh is requested, and attachChapter queues playback.
 * attachChapter is the one method that moves mCurrentPosition and stores it in PlayerManager, and
 * onResume reads the position back from there. Most request callbacks close the loading indicator
 * that the matching action opened, and the lifecycle methods pause or destroy the shared player.
 */
package com.brareno.dingsail.patriarch.dialog;

import android.os.Bundle;
import android.provider.Settings;
import android.view.OrientationEventListener;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;

import com.brareno.dingsail.R;
import com.brareno.dingsail.activity.ChatTranslucentActivity;
import com.brareno.dingsail.activity.PortraitVideoActivity;
import com.brareno.dingsail.dialog.DialogFragment;
import com.brareno.dingsail.dialog.ImageViewer;
import com.brareno.dingsail.dialog.ShareDialog;
import com.brareno.dingsail.helper.PlayerHelper;
import com.brareno.dingsail.helper.videocontroller.StandardVideoController;
import com.brareno.dingsail.helper.videocontroller.component.CompleteView;
import com.brareno.dingsail.helper.videocontroller.component.ErrorView;
import com.brareno.dingsail.helper.videocontroller.component.VodControlView;
import com.brareno.dingsail.item.RecyclerAdapter;
import com.brareno.dingsail.manager.PlayerManager;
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
import com.brareno.dingsail.patriarch.mvp.item.ItemVideoPaper;
import com.brareno.dingsail.patriarch.mvp.model.CourseInfo;
import com.brareno.dingsail.patriarch.mvp.model.MonthInfo;
import com.brareno.dingsail.patriarch.mvp.presenter.CoursePresenter;
import com.brareno.dingsail.patriarch.mvp.view.CourseView;
import com.brareno.dingsail.patriarch.ui.activity.chat.ChatDialogActivity;
import com.brareno.dingsail.widget.LikeContainer;
import com.brareno.media.player.Chain;
import com.brareno.media.player.Player;
import com.brareno.media.player.dk.player.VideoView;
import com.brareno.media.video.VideosBean;
import com.brareno.util.$;
import com.liulishuo.okdownload.DownloadContext;
import com.liulishuo.okdownload.DownloadContextListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.permissionx.guolindev.PermissionX;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频课
 */
public class PaperVideoIndicator extends DialogFragment implements ItemVideoPaper.ItemDelegate, LikeContainer.OnLikeListener,
        CommentView, GroupView, ShareView, LikeView, CourseView {
    private static final String TAG = "PaperVideoIndicator";
    /**
     * Argument keys: the start video index and the parcelled CourseInfo, both written by create
     * and read in onDidCreateView and classQues.
     */
    private static final String KEY_INDEX = "key-index";
    private static final String KEY_COURSE = "key-course";

    /**
     * Sharing goes ahead only when every one of these permissions is granted (see onShare).
     */
    private static final String[] REQUIRE_PERMISSIONS = new String[]{
            "android.permission.CAMERA",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.RECORD_AUDIO",
            "android.permission.READ_EXTERNAL_STORAGE",
    };

    /**
     * The index is the video to start on. It is read again when a refreshed course arrives, so it
     * must be a valid position in the course's video list.
     */
    public static PaperVideoIndicator create(CourseInfo courseInfo, int index) {
        final PaperVideoIndicator indicator = new PaperVideoIndicator();
        final Bundle bundle = new Bundle();
        bundle.putInt(KEY_INDEX, index);
        bundle.putParcelable(KEY_COURSE, courseInfo);
        indicator.setArguments(bundle);
        return indicator;
    }

    @BindView(R.id.course_video_recycler)
    RecyclerView mRecycler;
    @BindView(R.id.player_panel)
    View mPlayerPanel;

    private RecyclerAdapter mAdapter;
    /**
     * One item per entry of mCourseInfo.getVideos(), in the same order, so a list position and a
     * video index are interchangeable.
     */
    private final ArrayList<ItemVideoPaper> mVideoItems = new ArrayList<>();
    private CommentPresenter mPresenter;
    private SharePresenter mSharePresenter;
    private LikePresenter mLikePresenter;
    private GroupPresenter mGroupPresenter;
    CoursePresenter mCoursePresenter;
    private OrientationEventListener mOrientationEventListener;

    protected VideoView mVideoView;
    protected StandardVideoController mController;
    protected ErrorView mErrorView;
    protected CompleteView mCompleteView;
    protected VodControlView mControlView;
    private CourseInfo mCourseInfo;
    /**
     * Index of the video now attached to the player. The value -1 means none, which ensures that
     * the first attachChapter call is never skipped as a repeat.
     */
    private int mCurrentPosition = -1;

    /**
     * Last landscape state seen by the orientation listener. Full screen is triggered only when
     * this flips to true.
     */
    private boolean mLandscape;
    private PlayerHelper mPlayerHelper;

    @Override
    protected int getContentView() {
        return R.layout.indicator_paper_video;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Uses the class's simple name as the fragment tag.
     */
    public void show(FragmentManager manager) {
        show(manager, PaperVideoIndicator.class.getSimpleName());
    }

    @Override
    protected void onDidCreateView(View root, Bundle savedInstanceState) {
        super.onDidCreateView(root, savedInstanceState);
        final Bundle args = getArguments();
        mOrientationEventListener = new OrientationEventListener(getActivity()) {
            @Override
            public void onOrientationChanged(int orientation) {
                PaperVideoIndicator.this.onOrientationChanged(orientation);
            }
        };

        // Without arguments no course, presenters or player helper are created. onDestroyView
        // checks mPlayerHelper for that reason.
        if (args != null) {
            mCourseInfo = args.getParcelable(KEY_COURSE);
            final int index = args.getInt(KEY_INDEX, 0);
            for (VideosBean videosBean : mCourseInfo.getVideos()) {
                mVideoItems.add(new ItemVideoPaper(videosBean, this));
            }
            mAdapter = new RecyclerAdapter(mVideoItems);
            mRecycler.setAdapter(mAdapter);
            // The snap helper settles each fling on one item.
            new LinearSnapHelper().attachToRecyclerView(mRecycler);
            mRecycler.smoothScrollToPosition(index);
            mPresenter = new CommentPresenter(this);
            mSharePresenter = new SharePresenter(this);
            mLikePresenter = new LikePresenter(this);
            mGroupPresenter = new GroupPresenter(this);
            mCoursePresenter = new CoursePresenter(this);
            // The loading indicator opened here is closed by the classQues callback.
            ResultIndicator.show(getActivity());
            mCoursePresenter.classQues(mCourseInfo);
            // Reset so that attachChapter(index) below always starts playback, even if an earlier
            // position happened to match.
            mCurrentPosition = -1;
            // The true flag is passed only here, when the shared "default" player is first
            // fetched. Later lookups omit it.
            final Player player = PlayerManager.getInstance().getPlayer("default", true);
            // The helper drives the player panel and calls back into onFullscreen and
            // onFinishPlay.
            mPlayerHelper = new PlayerHelper(mPlayerPanel, player, this::onFullscreen, this::onFinishPlay);
            mPlayerHelper.showLike(this);
            attachChapter(index);
        }
    }

    /**
     * Opens the portrait video activity for a result. It passes the shared player key, the whole
     * video list, and whether that player is paused right now, so playback can carry on there.
     */
    public void onFullscreen() {
        PortraitVideoActivity.startForResult(getActivity(),
                "default",
                mCourseInfo.getVideos(),
                5,
                PlayerManager.getInstance().getPlayer("default").isPaused(), true, 4028);
    }

    /**
     * Advances to the next video and wraps to the first after the last one. With three videos and
     * position 2, index becomes 3, which equals the size, so attachChapter(0) runs.
     */
    public void onFinishPlay() {
        int index = mCurrentPosition + 1;
        if (index == mCourseInfo.getVideos().size()) {
            attachChapter(0);
            return;
        }
        attachChapter(index);
    }

    @Override
    public void responsePrepareComment(boolean isComment) {
        ResultIndicator.hide(getActivity());
        if (mPresenter.getComment() != null) {
            CommentIndicator.create(true, mPresenter.getComment().getStar(), mPresenter.getComment().getContent(), (starNum, content) -> {

            }).show(this.getChildFragmentManager());
        } else {
            CommentIndicator.create(false, 0, "", (starNum, content) -> {
                // Reopens the loading indicator, which responseComment or responseCommentFailure
                // closes.
                ResultIndicator.show(getActivity());
                mPresenter.comment(mCourseInfo.getClassId(), String.valueOf(mCourseInfo.getClassType()),
                        mCourseInfo.getVideos().get(mCurrentPosition).getResourceVideoId(),
                        mCourseInfo.getVideos().get(mCurrentPosition).getResourceId(),
                        mCourseInfo.getVideos().get(mCurrentPosition).getResourceType(),
                        mCourseInfo.getSubjectId(), "4", starNum, content);
            }).show(this.getChildFragmentManager());
        }
    }

    @Override
    public void responseCommentFailure(Throwable thwoable) {
        if (thwoable instanceof ApiError) {
            ResultIndicator.hide(getActivity(), false, thwoable.getMessage());
        } else {
            ResultIndicator.hide(getActivity(), false, R.string.server_error);
        }
    }

    @Override
    public void responseComment(Comment comment) {
        ResultIndicator.hide(getActivity(), true, R.string.comment_success);
    }

    @Override
    public void responseListComment(CommentList commentList) {
        ResultIndicator.show(getActivity());
    }

    @Override
    public void responseGroup(Group group) {
        ResultIndicator.hide(getActivity());
        Conversation conversation = JMessageClient.getGroupConversation(Long.valueOf(group.getGrougId()));
        if (conversation == null) {
            conversation = Conversation.createGroupConversation(Long.valueOf(group.getGrougId()));
        }
        if (conversation != null) {
            ChatTranslucentActivity.start(getActivity(), ((GroupInfo) conversation.getTargetInfo()).getGroupID());
        }
    }

    @Override
    public void responseGroupFailure(Throwable thwoable) {
        if (thwoable instanceof ApiError) {
            ResultIndicator.hide(getActivity(), false, thwoable.getMessage());
        } else {
            ResultIndicator.hide(getActivity(), false, R.string.server_error);
        }
    }

    @Override
    public void responseLike(int type, int position) {
        if (mVideoItems.get(position) instanceof ItemVideoPaper) {
            if (type == 1) {
                mPlayerHelper.showLike();
            }
            mVideoItems.get(position).getVideosBean().setLiked(type == 1 ? true : false);
            mRecycler.post(mAdapter::notifyDataSetChanged);
        }
    }

    @Override
    public void responseLikeFailure(Throwable throwable) {
        ResultIndicator.hide(getActivity());
        mRecycler.post(mAdapter::notifyDataSetChanged);
    }

    @Override
    public void responseShare(String url, String content) {
        ResultIndicator.hide(getActivity());
        ShareDialog.create(url, content).show(this.getChildFragmentManager());
    }

    @Override
    public void responseShareFailure(Throwable throwable) {
        ResultIndicator.hide(getActivity());
        if (throwable instanceof ApiError) {
            showToast(throwable.getMessage());
            ResultIndicator.hide(getActivity(), false, throwable.getMessage());
        } else {
            showToast(R.string.server_error);
        }
    }

    @Override
    public void onCourse(VideosBean bean, int index) {
        attachChapter(index);
    }

    /**
     * With more than one question image, the images are downloaded and merged before viewing. With
     * zero or one, the URL list goes straight to the image viewer.
     */
    @Override
    public void onShowQuestion(VideosBean bean, int index) {
        if (bean.getQueImgUrl().size() > 1) {
            download(mCourseInfo.getClassId() + bean.getName(), bean.getQueImgUrl());
        } else {
            ImageViewer.create(this.getChildFragmentManager(), bean.getQueImgUrl());
        }
    }

    @Override
    public void onChat(VideosBean bean, int index) {
        if (mCourseInfo.getGroup() != null) {
            Conversation conversation = JMessageClient.getGroupConversation(Long.valueOf(mCourseInfo.getGroup().getGrougId()));
            if (conversation == null) {
                conversation = Conversation.createGroupConversation(Long.valueOf(mCourseInfo.getGroup().getGrougId()));
            }
            if (conversation != null) {
                ChatDialogActivity.start(getActivity(), ((GroupInfo) conversation.getTargetInfo()).getGroupID());
            }
        } else {
            ResultIndicator.showWarning(getActivity(), "群组不存在");
        }
    }

    @Override
    public void onComment(VideosBean bean, int index) {
        ResultIndicator.show(getActivity());
        mPresenter.prepareComment(mCourseInfo.getClassId(), String.valueOf(mCourseInfo.getClassType()),
                mCourseInfo.getVideos().get(mCurrentPosition).getResourceVideoId(), mCourseInfo.getSubjectId(), "4");
    }

    @Override
    public void onShare(VideosBean bean, int index) {
        PermissionX.init(getActivity())
                .permissions(REQUIRE_PERMISSIONS)
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        ResultIndicator.show(getActivity());
                        mSharePresenter.attendVideoShareUrl(
                                mCourseInfo.getClassId(),
                                mCourseInfo.getVideos().get(mCurrentPosition).getResourceId(),
                                mCourseInfo.getVideos().get(mCurrentPosition).getImportant(),
                                mCourseInfo.getSubjectId(),
                                mCourseInfo.getVideos().get(mCurrentPosition).getResourceType(),
                                mCourseInfo.getVideos().get(mCurrentPosition).getResourceVideoId(),
                                mCourseInfo.getPaperName());
                    }
                });
    }

    @Override
    public void onLike(VideosBean bean, int index) {
        if (bean.isLiked()) {
            mLikePresenter.unlike(String.valueOf(mCourseInfo.getClassType()), bean.getResourceVideoId(), bean.getResourceId(),
                    bean.getResourceType(), mCourseInfo.getSubjectId(), "4", mCourseInfo.getClassId(), index);
        } else {
            mLikePresenter.like(String.valueOf(mCourseInfo.getClassType()), bean.getResourceVideoId(), bean.getResourceId(),
                    bean.getResourceType(), mCourseInfo.getSubjectId(), "4", String.valueOf(mCourseInfo.getClassId()), index);
        }
    }

    @Override
    public void onLike() {
        if (mVideoItems.get(mCurrentPosition) instanceof ItemVideoPaper) {
            onLike(mVideoItems.get(mCurrentPosition).getVideosBean(), mCurrentPosition);
        }
    }

    @Override
    public void classQues(CourseInfo courseInfo) {
        ResultIndicator.hide(getActivity());
        // A failed request brings no course; the one already shown stays.
        if (courseInfo == null) return;
        mCourseInfo = courseInfo;
        final Bundle args = getArguments();
        // The index still comes from the arguments, not the current position. attachChapter then
        // skips replay if that video is already attached.
        final int index = args.getInt(KEY_INDEX, 0);
        // The items are rebuilt from the refreshed course so they stay parallel to its video list.
        mVideoItems.clear();
        for (VideosBean videosBean : mCourseInfo.getVideos()) {
            mVideoItems.add(new ItemVideoPaper(videosBean, this));
        }
        mAdapter.notifyDataSetChanged();
        attachChapter(index);
    }

    /**
     * Posted so it runs after pending UI work. It sets the chosen video on the shared player,
     * starts playback, scrolls to the video and saves the position in PlayerManager. A call with
     * the position already attached returns without restarting playback.
     */
    private void attachChapter(int position) {
        post(() -> {
            if (mCurrentPosition == position) {
                return;
            }
            final VideosBean item = mCourseInfo.getVideos().get(position);
            final Player player = PlayerManager.getInstance().getPlayer("default");
            player.setChainInfo(Chain.Info.fromVideo(item));
            player.play();
            mCurrentPosition = position;
            mRecycler.scrollToPosition(mCurrentPosition);
            PlayerManager.getInstance().setCurrentPosition(mCurrentPosition);
            mAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Queues one download per URL into the question folder for the id, and merges the files into a
     * single image once the queue ends. Each file keeps the last path segment of its URL, so
     * ".../img/q1.png" is saved as "q1.png".
     */
    void download(String id, List<String> urls) {
        ResultIndicator.show(getActivity());
        DownloadContext.Builder builder = new DownloadContext
                .QueueSet()
                .setParentPathFile($.getQuestions(id))
                .setMinIntervalMillisCallbackProcess(150)
                .commit();
        // Local paths, in URL order, that are handed to the merge step.
        List<String> stringList = new ArrayList<>();
        for (String url : urls) {
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            String path = $.getQuestions(id).getAbsolutePath() + File.separator + fileName;
            DownloadTask download = new DownloadTask.Builder(url, $.getQuestions(id).getAbsolutePath(), fileName).build();
            stringList.add(path);
            builder.bindSetTask(download);
        }

        builder.setListener(new DownloadContextListener() {
            @Override
            public void queueEnd(DownloadContext context) {
                ResultIndicator.hide(getActivity());
                String path = $.combineUrltoBitMap(id, stringList);
                ImageViewer.create(PaperVideoIndicator.this.getChildFragmentManager(), path);
            }

            @Override
            public void taskEnd(DownloadContext context, DownloadTask task, EndCause cause, Exception realCause, int remainCount) {
            }
        }).build().start(null, false);
    }

    private void onOrientationChanged(int orientation) {
        // Angles from 80 to 100 and from 260 to 280 count as landscape. An orientation of 90 gives
        // landscape, and 45 gives portrait. Full screen opens only when the state changes into
        // landscape and the system auto-rotate setting is on.
        try {
            boolean isAutoRotateOn = (Settings.System.getInt(getActivity().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 1);
            boolean isLandscape = orientation >= 80 && orientation <= 100 || orientation >= 260 && orientation <= 280;
            if (mLandscape != isLandscape) {
                mLandscape = isLandscape;
                if (mLandscape && isAutoRotateOn) {
                    onFullscreen();
                }
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void classByMonth(MonthInfo monthInfo) {

    }

    @Override
    public void onResume() {
        super.onResume();
        removeAction(mEnableOrientationEvent);
        postDelayed(mEnableOrientationEvent, 1500);
        mPlayerHelper.onResume();
        final Player player = PlayerManager.getInstance().getPlayer("default");
        mCurrentPosition = PlayerManager.getInstance().getCurrentPosition();
        // Playback is resumed only if the player reports it is playing. Otherwise the list is just
        // redrawn.
        if (player != null && player.isPlaying()) {
            player.play();
            mRecycler.scrollToPosition(mCurrentPosition);
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        // Destroys both the helper and the shared "default" player, so a new view needs the player
        // fetched again with the create flag.
        super.onDestroyView();
        if (mPlayerHelper != null) {
            mPlayerHelper.destroy();
            PlayerManager.getInstance().destroy("default");
        }
    }

    /**
     * Enables the orientation listener. It is posted with a delay from onResume and cancelled in
     * onPause.
     */
    private Runnable mEnableOrientationEvent = new Runnable() {
        @Override
        public void run() {
            if (mOrientationEventListener != null) {
                mOrientationEventListener.enable();
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        removeAction(mEnableOrientationEvent);
        mOrientationEventListener.disable();
        mPlayerHelper.onPause();
        final Player player = PlayerManager.getInstance().getPlayer("default");
        if (player != null) {
            player.pause();
        }
    }

}
