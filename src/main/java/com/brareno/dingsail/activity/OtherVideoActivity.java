/*
 * Plays a course's chapters and their split videos in one shared player, and lists them in a
 * snapping RecyclerView whose items shrink with horizontal distance from the center. start or
 * createIntent first load the chapter list into a static field and into the intent. onCreate then
 * flattens every chapter and each of its splits into one VideoItem list. attachChapter points the
 * shared "default" player at the item at a position and records that position here and in
 * PlayerManager. Comment, like, share and chat actions call presenters, which report back through
 * the view callbacks implemented below, while onResume and onPause pause and resume playback and
 * gate the orientation listener.
 */
package com.brareno.dingsail.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.R;
import com.brareno.dingsail.dialog.CommentDialog;
import com.brareno.dingsail.dialog.CommentInfoViewer;
import com.brareno.dingsail.dialog.ImageViewer;
import com.brareno.dingsail.dialog.Indicator;
import com.brareno.dingsail.dialog.ResultIndicator;
import com.brareno.dingsail.dialog.ShareDialog;
import com.brareno.dingsail.helper.PlayerHelper;
import com.brareno.dingsail.item.RecyclerAdapter;
import com.brareno.dingsail.item.VideoItem;
import com.brareno.dingsail.manager.AnalysisManager;
import com.brareno.dingsail.manager.LikeManager;
import com.brareno.dingsail.manager.PlayerManager;
import com.brareno.dingsail.mvp.modal.Comment;
import com.brareno.dingsail.mvp.modal.CommentList;
import com.brareno.dingsail.mvp.modal.Course;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.presenter.CommentPresenter;
import com.brareno.dingsail.mvp.presenter.LikePresenter;
import com.brareno.dingsail.mvp.presenter.SharePresenter;
import com.brareno.dingsail.mvp.view.CommentView;
import com.brareno.dingsail.mvp.view.LikeView;
import com.brareno.dingsail.mvp.view.ShareView;
import com.brareno.dingsail.widget.LikeContainer;
import com.brareno.dingsail.widget.ShadowView;
import com.brareno.media.player.Chain;
import com.brareno.media.player.Player;
import com.brareno.media.video.Chapter;
import com.brareno.permissions.AfterPermissionDenied;
import com.brareno.permissions.AfterPermissionGranted;
import com.brareno.permissions.EasyPermissions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class OtherVideoActivity extends ButterKnifeActivity implements VideoItem.OnVideoItemDelegate, LikeContainer.OnLikeListener, CommentView, CommentDialog.OnCommentListener, ShareView, LikeView {
    @BindView(R.id.leave_word)
    ShadowView mShareView;
    @BindView(R.id.comment)
    ShadowView mCommentView;
    @BindView(R.id.leave_word_txt)
    TextView mShareTxt;
    @BindView(R.id.show_media)
    View mMedia;
    @BindView(R.id.like_container)
    LikeContainer mLikeContainer;
    @BindView(R.id.like)
    View mLike;
    @BindView(R.id.player_panel)
    View mPlayerPanel;
    @BindView(R.id.recycler_view)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.back)
    View mBack;

    /**
     * Read from the intent in onCreate; its id, type and subject id go into every comment, like
     * and share request.
     */
    private Course mCourse;
    private LikePresenter mLikePresenter;
    private SharePresenter mSharePresenter;
    private RecyclerAdapter mAdapter;
    private VideoItem mCurrentVideoItem;
    private CommentPresenter mPresenter;
    /**
     * Index into mVideoItems of the attached item; -1 means none yet, so attachChapter's
     * same-position check never skips the first attach, and onResume overwrites it from
     * PlayerManager.
     */
    private int mCurrentPosition = -1;
    /**
     * True until the first prepareComment response, which only opens the comment dialog when no
     * comment exists and never shows an existing one.
     */
    private boolean mIsFirst = true;
    /**
     * Flattened list where each chapter is followed by its splits, e.g. chapter A with splits a1
     * and a2, then chapter B without splits, gives [A, a1, a2, B], so positions here are not
     * chapter indices.
     */
    private final ArrayList<VideoItem> mVideoItems = new ArrayList<>();
    /**
     * Static, so it is shared by every instance; start and createIntent replace its contents
     * before launching, and onCreate falls back to the intent's parcelled copy when it is empty.
     */
    private static ArrayList<Chapter> mChapters = new ArrayList<>();
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private OrientationEventListener mOrientationEventListener;
    private PlayerHelper mPlayerHelper;
    /**
     * Last orientation bucket seen, so fullscreen opens on the change into landscape rather than
     * on every sensor event.
     */
    private boolean mLandscape;
    /**
     * Whether the player was already paused when onPause paused it; onResume then leaves playback
     * stopped.
     */
    private boolean mBackPause;

    private static final String KEY_COURSE = "course";
    private static final String KEY_SPLIT_VIDEO = "split-video";
    private static final String KEY_CHAPTER = "chapter";
    private static final String KEY_CHAPTERS = "chapters";
    private static final String KEY_INDEX = "index";

    /**
     * Request codes tell EasyPermissions which annotated method to run again after the permissions
     * are granted.
     */
    private static final int REQUEST_PERMISSIONS = 0xDC00;
    private static final int REQUEST_SHARE_PERMISSIONS = 0xDC01;
    /**
     * Both chat and share need all four of these before they proceed.
     */
    private static final String REQUIRE_PERMISSIONS[] = new String[]{
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * The index is used directly as the initial scroll and play position in the flattened item
     * list, not as a chapter index.
     */
    public static void start(Context context, Course course, ArrayList<Chapter> chapters, Chapter chapter,
                             Chapter.Split childChapter, int normalChapterPosition) {
        mChapters.clear();
        mChapters.addAll(chapters);
        Intent intent = new Intent(context, OtherVideoActivity.class);
        intent.putExtra(KEY_COURSE, course);
        intent.putParcelableArrayListExtra(KEY_CHAPTERS, new ArrayList<>(chapters));
        intent.putExtra(KEY_CHAPTER, chapter);
        intent.putExtra(KEY_SPLIT_VIDEO, childChapter);
        intent.putExtra(KEY_INDEX, normalChapterPosition);
        context.startActivity(intent);
    }

    /**
     * Only the course and chapters are put in the intent, so onCreate reads the index as 0 and
     * picks the first chapter item as current.
     */
    public static Intent createIntent(Context context, Course course, ArrayList<Chapter> chapters) {
        mChapters.clear();
        mChapters.addAll(chapters);
        Intent intent = new Intent(context, OtherVideoActivity.class);
        intent.putExtra(KEY_COURSE, course);
        intent.putParcelableArrayListExtra(KEY_CHAPTERS, new ArrayList<>(chapters));
        return intent;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_other_video;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBack.setVisibility(View.VISIBLE);
        mCourse = getIntent().getParcelableExtra(KEY_COURSE);
        mLike.setSelected(LikeManager.getInstance().isLike(mCourse));
        // Type 2 courses hide both the chat entry and its label.
        if (mCourse.getType() == 2) {
            mShareTxt.setVisibility(View.GONE);
            mShareView.setVisibility(View.GONE);
        } else {
            mShareTxt.setVisibility(View.VISIBLE);
            mShareView.setVisibility(View.VISIBLE);
        }
        // The listener starts disabled; only the delayed runnable posted in onResume enables it.
        mOrientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                OtherVideoActivity.this.onOrientationChanged(orientation);
            }
        };

        // The static list can be empty, for example in a new process, so the parcelled copy from
        // the intent is used instead.
        if (mChapters == null || mChapters.isEmpty()) {
            mChapters = getIntent().getParcelableArrayListExtra(KEY_CHAPTERS);
        }
        // Shows a warning and schedules a finish 1200 ms later; the check below also returns at
        // once, so nothing is built from an empty list.
        if (mChapters == null || mChapters.isEmpty()) {
            ResultIndicator.showWarning(this, "暂无视频信息");
            postDelayed(() -> finish(), 1200L);
        }
        final Chapter.Split curVideo = getIntent().getParcelableExtra(KEY_SPLIT_VIDEO);
        final Chapter curChapter = getIntent().getParcelableExtra(KEY_CHAPTER);
        final int position = getIntent().getIntExtra(KEY_INDEX, 0);
        mVideoItems.clear();
        if (mChapters == null || mChapters.isEmpty()) {
            finish();
            return;
        }
        // With no split extra, the first chapter item whose name matches the chapter extra becomes
        // current, or simply the first chapter item if there is no chapter extra; with a split
        // extra, the same rule is applied to splits by name.
        for (Chapter chapter : mChapters) {
            final VideoItem videoItem = new VideoItem(chapter, null, true, this);
            if (curVideo == null && mCurrentVideoItem == null) {
                // A non-matching item leaves the field null, so later items keep being tested
                // until one matches.
                mCurrentVideoItem = curChapter == null || curChapter.getName().equals(chapter.getName()) ? videoItem : null;
            }
            mVideoItems.add(videoItem);
            if (chapter.getSplits() == null || chapter.getSplits().isEmpty()) {
                continue;
            }
            for (Chapter.Split splitVideo : chapter.getSplits()) {
                final VideoItem splitVideoItem = new VideoItem(chapter, splitVideo, true, this);
                if (curVideo != null && mCurrentVideoItem == null) {
                    mCurrentVideoItem = curChapter == null || curVideo.getName().equals(splitVideo.getName()) ? splitVideoItem : null;
                }
                mVideoItems.add(splitVideoItem);
            }
        }

        mRecyclerView.setAdapter(mAdapter = new RecyclerAdapter(mVideoItems));
        // 滑动停止时将item居中对齐
        new LinearSnapHelper().attachToRecyclerView(mRecyclerView);
        // Each scroll step posts mFixChild, so item scaling follows the scroll.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                post(mFixChild);
            }
        });

        // A negative index falls back to 0; an index past the end of the list is not checked here.
        final int startPosition = position >= 0 ? position : 0;
        mRecyclerView.scrollToPosition(startPosition);
        // Reset so attachChapter below does not return early when the start position equals an old
        // value.
        mCurrentPosition = -1;

        // Every other method looks the player up by this same "default" key, so they all act on
        // this one player.
        Player player = PlayerManager.getInstance().getPlayer("default", true);
        // The helper calls back here for fullscreen requests and when playback finishes.
        mPlayerHelper = new PlayerHelper(mPlayerPanel, player, () -> onFullscreen(), () -> onFinishPlay());
        mPlayerHelper.showLike(this);
        attachChapter(startPosition);
        mPresenter = new CommentPresenter(this);
        mSharePresenter = new SharePresenter(this);
        mLikePresenter = new LikePresenter(this);
        mIsFirst = true;
        // This first request runs with mIsFirst set, so its response may open the comment dialog
        // by itself.
        mPresenter.prepareComment(String.valueOf(mCourse.getId()), String.valueOf(mCourse.getType()), null, mCourse.getSubjectId(), mCourse.getType() == 2 ? "7" : "1");
    }

    /**
     * Advances to the next item and wraps after the last, e.g. with 4 items, finishing item 3
     * attaches item 0.
     */
    private void onFinishPlay() {
        if (mCurrentPosition + 1 == mVideoItems.size()) {
            attachChapter(0);
        } else {
            attachChapter(mCurrentPosition + 1);
        }
    }

    /**
     * Opens PortraitVideoActivity for a result with the same player key, the chapter list and
     * whether playback is paused.
     */
    private void onFullscreen() {
        boolean paused = PlayerManager.getInstance().getPlayer("default").isPaused();
        PortraitVideoActivity.startForResult(OtherVideoActivity.this, "default", mChapters, paused, 4028);
    }

    /**
     * Posted 1500 ms after each resume and removed on pause, so orientation events only count once
     * the screen has settled.
     */
    private Runnable mEnableOrientationEvent = new Runnable() {
        @Override
        public void run() {
            if (mOrientationEventListener != null) {
                mOrientationEventListener.enable();
            }
        }
    };

    // 按与中心的距离缩放可见item
    private final Runnable mFixChild = () -> {
        // The runnable is posted and may run after the views are unbound.
        if (mRecyclerView == null) {
            return;
        }
        // Scale falls linearly from 1 at the center to 0.85 at 90% of the width away; e.g. width
        // 1000 gives centerX 500 and offset 900, an item centered at 950 gets sx 0.5 and scale
        // 0.925, and one centered at 1400 or beyond gets 0.85.
        final float centerX = mRecyclerView.getMeasuredWidth() * 0.5f;
        final float offset = (float) (mRecyclerView.getMeasuredWidth() * 0.9);
        final int count = mRecyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View itemView = mRecyclerView.getChildAt(i);
            float itemCenterX = (itemView.getLeft() + itemView.getRight()) * 0.5f;
            float sx = Math.abs(itemCenterX - centerX) / offset;
            float scale;
            if (sx >= 1) {
                scale = 0.85f;
            } else {
                scale = 1 - sx * 0.15f;
            }
            itemView.setScaleX(scale);
            itemView.setScaleY(scale);
        }
    };

    /**
     * Does nothing for the current position; otherwise it loads the split or chapter into the
     * player and plays it. The position is stored locally and in PlayerManager so onResume can
     * restore it, and the adapter is refreshed so each item's isPlaying check is evaluated again.
     */
    private void attachChapter(int position) {
        if (mCurrentPosition == position) {
            return;
        }
        VideoItem videoItem = mVideoItems.get(position);
        Player player = PlayerManager.getInstance().getPlayer("default");
        if (videoItem.getSplitVideo() != null) {
            player.setChainInfo(Chain.Info.fromChapterSplit(videoItem.getSplitVideo()));
        } else {
            player.setChainInfo(Chain.Info.fromChapter(videoItem.getChapter()));
        }
        player.play();
        mCurrentPosition = position;
        mRecyclerView.scrollToPosition(position);
        PlayerManager.getInstance().setCurrentPosition(mCurrentPosition);
        mAdapter.notifyDataSetChanged();
        attachInfo(player, videoItem.getChapter(), videoItem.getSplitVideo());
        // Split items use their parent chapter's media, so the media button follows the chapter.
        mMedia.setVisibility(TextUtils.isEmpty(videoItem.getChapter().getMedia()) ? View.GONE : View.VISIBLE);
        post(mFixChild);
    }

    @Override
    public void onVideoItemClick(VideoItem videoItem, View view, View image, int position) {
        attachChapter(position);
    }

    @Override
    public void onShowQuestionClick(int position) {
        // A split item resolves to its parent chapter, so it shows the same images.
        Chapter chapter = mVideoItems.get(position).getChapter();
        // More than one merged image opens the whole list; otherwise the single image URL is
        // shown.
        if (chapter.getMergeImgUrls().size() > 1) {
            ImageViewer.create(getSupportFragmentManager(), chapter.getMergeImgUrls());
        } else {
            ImageViewer.create(getSupportFragmentManager(), chapter.getImageUrl());
        }
    }

    @Override
    public boolean isPlaying(VideoItem videoItem, int position) {
        // Compares the adapter position with the attached position, so only one item reports
        // playing.
        return position == mCurrentPosition;
    }

    private void attachInfo(Player player, Chapter chapter, Chapter.Split chapterVideo) {
    }

    /**
     * Readings of 80 to 100 and 260 to 280 degrees count as landscape, e.g. 90 is landscape and 45
     * is not. Fullscreen opens only on the change into landscape and only when the system
     * auto-rotate setting is 1. If the setting is missing, the stack trace is printed and no state
     * changes.
     */
    private void onOrientationChanged(int orientation) {
        try {
            int autoRotation = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
            boolean landscape = (orientation >= 80 && orientation <= 100) || orientation >= 260 && orientation <= 280;
            if (mLandscape != landscape) {
                mLandscape = landscape;
                if (landscape && autoRotation == 1) {
                    onFullscreen();
                }
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.comment)
    protected void onCommtent() {
        // mIsFirst is false by now, so the response shows the existing comment or the comment
        // dialog.
        mPresenter.prepareComment(String.valueOf(mCourse.getId()), String.valueOf(mCourse.getType()), "", mCourse.getSubjectId(), mCourse.getType() == 2 ? "7" : "1");
    }

    @OnClick(R.id.show_media)
    protected void onShowMedia() {
        // Opens the media of the attached item's chapter.
        MediaActivity.start(this, mVideoItems.get(mCurrentPosition).getChapter().getMedia());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions run the matching @AfterPermissionGranted method once
        // everything is granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Runs on click and again after the permissions are granted. Chat opens only when all four
     * permissions are held.
     */
    @AfterPermissionGranted(REQUEST_PERMISSIONS)
    @OnClick(R.id.leave_word)
    protected void onLeaveWord() {
        if (EasyPermissions.hasPermissions(this, REQUIRE_PERMISSIONS)) {
            startActivity(ChatTranslucentActivity.createIntent(OtherVideoActivity.this, mCourse.getIm(), mCourse));
        } else {
            EasyPermissions.requestPermissions(this, REQUEST_PERMISSIONS, REQUIRE_PERMISSIONS);
        }
    }

    @AfterPermissionGranted(REQUEST_SHARE_PERMISSIONS)
    @OnClick(R.id.share)
    protected void onShare() {
        // The request carries the course, the chapter and the split, which is null for chapter
        // items; the indicator stays up until responseShare or responseShareFailure hides it.
        final VideoItem current = mVideoItems.get(mCurrentPosition);
        if (current == null) {
            return;
        }
        if (EasyPermissions.hasPermissions(this, REQUIRE_PERMISSIONS)) {
            Indicator.show(this);
            mSharePresenter.share(mCourse, current.getChapter(), current.getSplitVideo());
        } else {
            EasyPermissions.requestPermissions(this, REQUEST_SHARE_PERMISSIONS, REQUIRE_PERMISSIONS);
        }
    }

    @Override
    public void onComment(int numberStar, String comment) {
        // The indicator shown here is hidden by responseComment on success or by
        // responseCommentFailure.
        ResultIndicator.show(this);
        mPresenter.comment(String.valueOf(mCourse.getId()), String.valueOf(mCourse.getType()), "", "", "", mCourse.getSubjectId(), mCourse.getType() == 2 ? "7" : "1", numberStar, comment);
    }

    /**
     * who == 1 counts as liked and any other value as unliked; LikeManager is updated so onCreate
     * shows the same state next time.
     */
    @Override
    public void responseLike(int who, int what) {
        post(() -> {
            mLike.setSelected(who == 1);
            if (who == 1) {
                LikeManager.getInstance().setLike(mCourse, true);
                mLikeContainer.showLike();
            } else {
                LikeManager.getInstance().setLike(mCourse, false);
            }
        });
    }

    @Override
    public void responseLikeFailure(Throwable cause) {

    }

    /**
     * Sends a like only when none is selected, so repeating it never unlikes, and the animation
     * plays either way.
     */
    @Override
    public void onLike() {
        if (!mLike.isSelected()) {
            onLikeOrUnlike(mLike);
        }
        mLikeContainer.showLike();
    }

    /**
     * Chooses like or unlike from the view's selected state; that state changes only when
     * responseLike arrives, not here.
     */
    @OnClick(R.id.like)
    void onLikeOrUnlike(View view) {
        if (view.isSelected()) {
            mLikePresenter.unlike(String.valueOf(mCourse.getType()), null, null, null, mCourse.getSubjectId(), mCourse.getType() == 2 ? "7" : "1", String.valueOf(mCourse.getId()), 0);
        } else {
            mLikePresenter.like(String.valueOf(mCourse.getType()), null, null, null, mCourse.getSubjectId(), mCourse.getType() == 2 ? "7" : "1", String.valueOf(mCourse.getId()), 0);
        }
    }

    @Override
    public void responseListComment(CommentList commentList) {

    }

    @Override
    public void responsePrepareComment(boolean commented) {
        Indicator.hide(this);
        if (mIsFirst) {
            if (mPresenter.getComment() == null) {
                CommentDialog.create(mCourse, this).show(getSupportFragmentManager());
            }
            mIsFirst = false;
        } else {
            if (mPresenter.getComment() != null) {
                CommentInfoViewer.create(mPresenter.getComment()).show(getSupportFragmentManager());
            } else {
                CommentDialog.create(mCourse, this).show(getSupportFragmentManager());
            }
        }
    }

    @Override
    public void responseComment(Comment comment) {
        ResultIndicator.hide(this, true, R.string.comment_success);
    }

    /**
     * ApiError messages are shown as they are; any other failure shows the generic server error
     * text.
     */
    @Override
    public void responseCommentFailure(Throwable cause) {
        Indicator.hide(this);
        if (cause instanceof ApiError) {
            ResultIndicator.hide(OtherVideoActivity.this, false, cause.getMessage());
        } else {
            ResultIndicator.hide(OtherVideoActivity.this, false, R.string.server_error);
        }
    }

    @Override
    public void responseShare(String url, String name) {
        Indicator.hide(this);
        ShareDialog.create(url, name).show(getSupportFragmentManager());
    }

    /**
     * An ApiError shows both a toast and the result indicator; other failures only show a toast.
     */
    @Override
    public void responseShareFailure(Throwable cause) {
        Indicator.hide(this);
        if (cause instanceof ApiError) {
            showToast(cause.getMessage());
            ResultIndicator.hide(OtherVideoActivity.this, false, cause.getMessage());
        } else {
            showToast(R.string.server_error);
        }
    }

    /**
     * Restores the attached position from PlayerManager, then only calls play and scrolls when the
     * player exists, is playing and was not paused before leaving.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AnalysisManager.getInstance().begin(AnalysisManager.Page.COURSE_DETAILS);
        // Removing before posting keeps at most one pending enable.
        removeAction(mEnableOrientationEvent);
        postDelayed(mEnableOrientationEvent, 1500L);
        mPlayerHelper.onResume();
        Player player = PlayerManager.getInstance().getPlayer("default");
        mCurrentPosition = PlayerManager.getInstance().getCurrentPosition();
        if (player == null || mBackPause || !player.isPlaying()) {
            mAdapter.notifyDataSetChanged();
            post(mFixChild);
        } else {
            player.play();
            mRecyclerView.scrollToPosition(mCurrentPosition);
            mAdapter.notifyDataSetChanged();
            post(mFixChild);
        }
    }

    /**
     * The paused state is read before pausing, so onResume can tell a user pause from this one.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AnalysisManager.getInstance().end(AnalysisManager.Page.COURSE_DETAILS);
        removeAction(mEnableOrientationEvent);
        mOrientationEventListener.disable();
        mPlayerHelper.onPause();
        Player player = PlayerManager.getInstance().getPlayer("default");
        if (player != null) {
            mBackPause = player.isPaused();
            player.pause();
        }
    }

    /**
     * onCreate can finish before the helper exists, so the shared player is released only when the
     * helper was made.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPlayerHelper != null) {
            mPlayerHelper.destroy();
            PlayerManager.getInstance().destroy("default");
        }
    }

    /**
     * Pauses, then releases the helper and the shared player before finishing, just as onDestroy
     * does.
     */
    @OnClick(R.id.back)
    public void onViewClicked() {
        Player player = PlayerManager.getInstance().getPlayer("default");
        if (player != null) {
            player.pause();
        }
        mPlayerHelper.destroy();
        PlayerManager.getInstance().destroy("default");
        finish();
    }
}
