/*
 * Plays a course's chapters and their split clips in a horizontal, snapping list driven by one
 * shared player stored under the key "default", and offers comment, like, share and leave-word
 * actions for the course. The launchers fill a static chapter list and the intent. onCreate
 * flattens chapters and splits into one item list and hands the start index to attachChapter,
 * which loads that item into the player, plays it, scrolls to it and refreshes the title, date and
 * icons. When a clip ends, onFinishPlay moves to the next item and wraps to the first after the
 * last. Presenter replies arrive in the response methods, which close indicators and open dialogs.
 * The lifecycle methods pause and resume the shared player, take the playing position back from
 * PlayerManager, and turn on orientation tracking 1.5 s after resume so that turning to landscape
 * with auto-rotate on opens full screen.
 */
package com.brareno.dingsail.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.R;
import com.brareno.dingsail.dialog.CommentDialog;
import com.brareno.dingsail.dialog.CommentInfoViewer;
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
import com.brareno.widget.CenterAlignImageSpan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Implements the list-item delegate, the like listener and the MVP views, so that list items and
 * presenters call straight back into this activity.
 */
public class VideoActivity extends ButterKnifeActivity implements VideoItem.OnVideoItemDelegate,
        LikeContainer.OnLikeListener, CommentView, CommentDialog.OnCommentListener, ShareView, LikeView {

    /**
     * Both leave-word and share check for this whole set and ask for any of it that is missing.
     */
    private static final String[] REQUIRE_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };
    private static final int REQUEST_PERMISSIONS = 56320;
    /**
     * Share takes the next code, so a grant reruns onShare and not onLeaveWord.
     */
    private static final int REQUEST_SHARE_PERMISSIONS = REQUEST_PERMISSIONS + 1;

    private static final String KEY_COURSE = "course";
    private static final String KEY_CHAPTERS = "chapters";
    private static final String KEY_CHAPTER = "chapter";
    private static final String KEY_SPLIT_VIDEO = "split-video";
    private static final String KEY_INDEX = "index";
    /**
     * Static and shared by every instance; start and createIntent replace its contents before
     * launching, and onCreate reads the intent copy only while this list is empty.
     */
    private static ArrayList<Chapter> mChapters = new ArrayList<>();

    /**
     * The index counts items in the flattened list of chapters and splits, because attachChapter
     * reads mVideoItems.get(index); an index at or past that count throws
     * IndexOutOfBoundsException.
     */
    public static void start(Context context, Course course, ArrayList<Chapter> chapters, Chapter chapter, Chapter.Split split, int index) {
        mChapters.clear();
        mChapters.addAll(chapters);
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra(KEY_COURSE, course);
        // Stores a copy of the list as a parcelable extra, used when the static list is empty.
        intent.putParcelableArrayListExtra(KEY_CHAPTERS, new ArrayList<>(chapters));
        intent.putExtra(KEY_CHAPTER, chapter);
        intent.putExtra(KEY_SPLIT_VIDEO, split);
        intent.putExtra(KEY_INDEX, index);
        context.startActivity(intent);
    }

    /**
     * Sets no chapter, split or index, so onCreate starts at index 0 and marks the first chapter
     * item as the current item.
     */
    public static Intent createIntent(Context context, Course course, ArrayList<Chapter> chapters) {
        mChapters.clear();
        mChapters.addAll(chapters);
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra(KEY_COURSE, course);
        intent.putParcelableArrayListExtra(KEY_CHAPTERS, new ArrayList<>(chapters));
        return intent;
    }

    @BindView(R.id.back) View mBack;
    @BindView(R.id.player_panel) View mPlayerPanel;
    @BindView(R.id.duration) TextView mDuration;
    @BindView(R.id.recycler_view) protected RecyclerView mRecyclerView;
    /**
     * Built over mVideoItems, so notifyDataSetChanged rebinds every item against mCurrentPosition.
     */
    private RecyclerAdapter mAdapter;
    @BindView(R.id.comment) ShadowView mCommentView;
    @BindView(R.id.show_media) View mMedia;
    @BindView(R.id.datetime) TextView mAt;
    @BindView(R.id.title) TextView mTitle;
    @BindView(R.id.like_container) LikeContainer mLikeContainer;
    @BindView(R.id.leave_word) ShadowView mShareView;
    @BindView(R.id.leave_word_txt) TextView mShareTxt;
    @BindView(R.id.like) View mLike;
    private Course mCourse;
    /**
     * Set in onCreate to the item that matches the requested chapter or split; once set, later
     * items cannot replace it.
     */
    private VideoItem mCurrentVideoItem;
    private PlayerHelper mPlayerHelper;
    /**
     * Position in mVideoItems of the playing item; it starts at -1 so that attachChapter's
     * same-index check never skips the first attach.
     */
    private int mCurrentPosition = -1;
    private CommentPresenter mPresenter;
    private SharePresenter mSharePresenter;
    private LikePresenter mLikePresenter;
    private OrientationEventListener mOrientationEventListener;
    /**
     * Last landscape state seen, so that only a change of state can open full screen.
     */
    private boolean mLandscape;

    /**
     * Tells responsePrepareComment whether the reply comes from the automatic request in onCreate
     * or from a tap on the comment button.
     */
    private boolean mIsFirst = true;
    private final ArrayList<VideoItem> mVideoItems = new ArrayList<>();
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBack.setVisibility(View.VISIBLE);
        mCourse = getIntent().getParcelableExtra(KEY_COURSE);
        // The starting like state comes from LikeManager's record, not from the server.
        mLike.setSelected(LikeManager.getInstance().isLike(mCourse));

        // Type 2 courses hide the leave-word button (bound as mShareView) and its label.
        if (mCourse.getType() == 2) {
            mShareTxt.setVisibility(View.GONE);
            mShareView.setVisibility(View.GONE);
        } else {
            mShareTxt.setVisibility(View.VISIBLE);
            mShareView.setVisibility(View.VISIBLE);
        }

        // Created here but stays off until mEnableOrientationEvent runs after onResume.
        mOrientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                VideoActivity.this.onOrientationChanged(orientation);
            }
        };
        // Falls back to the intent copy only when the static list holds nothing.
        if (mChapters == null || mChapters.isEmpty()) {
            mChapters = getIntent().getParcelableArrayListExtra(KEY_CHAPTERS);
        }

        // With no chapters from either source, a warning is shown and a finish is posted; the
        // check below also returns before any item, adapter or player is set up.
        if (mChapters == null || mChapters.isEmpty()) {
            ResultIndicator.showWarning(this, "暂无视频信息");
            postDelayed(this::finish, 1200);
        }

        Chapter.Split initSplitVideo = getIntent().getParcelableExtra(KEY_SPLIT_VIDEO);
        Chapter initChapter = getIntent().getParcelableExtra(KEY_CHAPTER);
        // Defaults to 0 when the extra is absent, as with createIntent.
        int index = getIntent().getIntExtra(KEY_INDEX, 0);

        mVideoItems.clear();
        if (mChapters == null || mChapters.isEmpty()) {
            finish();
            return;
        }
        // Flattens each chapter followed by its splits; for example, chapter A with splits a1 and
        // a2, then chapter B with none, gives [A, a1, a2, B] at indices 0 to 3.
        for (Chapter chapter : mChapters) {
            VideoItem item = new VideoItem(chapter, null, false, this);
            // With no split requested, the first chapter whose name equals the requested chapter's
            // name wins, or the first chapter of all if none was requested.
            if (initSplitVideo == null && this.mCurrentVideoItem == null) {
                this.mCurrentVideoItem = initChapter != null && !initChapter.getName().equals(chapter.getName()) ? null : item;
            }
            this.mVideoItems.add(item);
            if (chapter.getSplits() == null || chapter.getSplits().isEmpty()) continue;
            for (Chapter.Split split : chapter.getSplits()) {
                VideoItem splitItem = new VideoItem(chapter, split, false, this);
                // With a split requested, the first split whose name matches wins, across all
                // chapters; if no chapter was given, the first split found wins.
                if (initSplitVideo != null && this.mCurrentVideoItem == null) {
                    this.mCurrentVideoItem = initChapter != null && !initSplitVideo.getName().equals(split.getName()) ? null : splitItem;
                }
                mVideoItems.add(splitItem);
            }
        }

        mAdapter = new RecyclerAdapter(this.mVideoItems);
        mRecyclerView.setAdapter(mAdapter);
        // Snaps the list so that one item settles at the center after a fling.
        final SnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(mRecyclerView);
        // Every scroll step posts mFixChild so that item scales follow the distance from the
        // center.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                post(mFixChild);
            }
        });
        // A negative index is clamped to 0 here and again in the attachChapter call below.
        mRecyclerView.scrollToPosition(index >= 0 ? index : 0);
        // Kept at -1 so that the attachChapter call below cannot return early.
        mCurrentPosition = -1;
        // attachChapter, the lifecycle methods and the back button all fetch this same player
        // again by the key "default".
        Player player = PlayerManager.getInstance().getPlayer("default", true);
        // The helper reports full-screen requests and the end of playback through these two
        // callbacks.
        mPlayerHelper = new PlayerHelper(mPlayerPanel, player, this::onFullscreen, this::onFinishPlay);
        mPlayerHelper.showLike(VideoActivity.this);
        attachChapter(index >= 0 ? index : 0);

        mPresenter = new CommentPresenter(this);
        mSharePresenter = new SharePresenter(this);
        mLikePresenter = new LikePresenter(this);

        mIsFirst = true;
        // Automatic request at start; its reply arrives while mIsFirst is true, so a comment
        // dialog opens only if the course has no comment yet.
        mPresenter.prepareComment(String.valueOf(mCourse.getId()), String.valueOf(mCourse.getType()), null, mCourse.getSubjectId(), mCourse.getType() == 2 ? "7" : "1");
    }

    /**
     * Example: with 4 items and position 3, index becomes 4, which equals the size, so playback
     * wraps to item 0.
     */
    private void onFinishPlay() {
        final int index = this.mCurrentPosition + 1;
        if (index == this.mVideoItems.size()) {
            attachChapter(0);
        } else {
            attachChapter(index);
        }
    }

    /**
     * Passes the chapter list and whether the shared player is paused, and starts for result with
     * request code 4028.
     */
    private void onFullscreen() {
        VideoFullScreenActivity.startForResult(VideoActivity.this, "default", mChapters,
                PlayerManager.getInstance().getPlayer("default").isPaused(), 4028);
    }

    private void attachChapter(int index) {
        // Tapping the item that is already playing does not restart it.
        if (this.mCurrentPosition == index) return;
        final VideoItem item = this.mVideoItems.get(index);
        final Player player = PlayerManager.getInstance().getPlayer("default");
        // A split item plays its split's chain info; a chapter item plays the whole chapter's.
        if (item.getSplitVideo() != null) {
            player.setChainInfo(Chain.Info.fromChapterSplit(item.getSplitVideo()));
        } else {
            player.setChainInfo(Chain.Info.fromChapter(item.getChapter()));
        }
        player.play();
        mCurrentPosition = index;
        mRecyclerView.scrollToPosition(index);
        // Stores the position in PlayerManager, where onResume reads it back.
        PlayerManager.getInstance().setCurrentPosition(mCurrentPosition);
        // isPlaying compares each position with mCurrentPosition, so every item must rebind to
        // show the new playing state.
        mAdapter.notifyDataSetChanged();
        attachInfo(player, item.getChapter(), item.getSplitVideo());
        // The media button shows only when the item's chapter has media; split items use their
        // parent chapter's media.
        mMedia.setVisibility(TextUtils.isEmpty(item.getChapter().getMedia()) ? View.GONE : View.VISIBLE);
        this.post(mFixChild);
    }

    private void attachInfo(Player player, Chapter chapter, Chapter.Split split) {
        // The duration is read right after play starts, from whatever the player reports at that
        // moment.
        mDuration.setText(mPlayerHelper.getDurationString(player.getDuration()));
        // Split items show the split's name and time; chapter items show the chapter's.
        if (split != null) {
            mTitle.setText(split.getName());
            mAt.setText(mDateFormat.format(new Date(split.getAt())));
        } else {
            mTitle.setText(chapter.getName());
            mAt.setText(mDateFormat.format(new Date(chapter.getAt())));
        }
        final boolean important = chapter.isImportant();
        final boolean question = chapter.isQuestion();
        // An important chapter gets the question icon if it is also a question, otherwise the part
        // icon; a chapter that is not important gets no icon.
        @Nullable Drawable importantDrawable = important ? getSupportDrawable(question ? R.drawable.ic_important_question : R.drawable.ic_important_part) : null;
        @Nullable Drawable mediaDrawable = chapter == null || TextUtils.isEmpty(chapter.getMedia()) ? null : getSupportDrawable(R.drawable.icon_media);
        // setCompoundDrawablesRelative draws with bounds already set on the drawable, so the
        // bitmap's pixel size is applied first.
        if (mediaDrawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) mediaDrawable).getBitmap();
            mediaDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        if (importantDrawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) importantDrawable).getBitmap();
            importantDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        // The media icon sits at the end of the title, or is cleared when mediaDrawable is null.
        TextViewCompat.setCompoundDrawablesRelative(mTitle, null, null, mediaDrawable, null);
        if (importantDrawable != null) {
            // Two spaces are added; the image span replaces the last one, so the first one gives a
            // gap between the title text and the icon.
            SpannableString spannableString = new SpannableString(mTitle.getText() + "  ");
            spannableString.setSpan(new CenterAlignImageSpan(importantDrawable), spannableString.length() - 1, spannableString.length(), 1);
            mTitle.setText(spannableString);
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_video;
    }

    /**
     * Scales each child from 1 at the center down to 0.85 at 0.9 of the list width away.
     */
    private final Runnable mFixChild = () -> {
        // Returns when the list view is not bound.
        if (mRecyclerView == null) return;
        final float centerX = mRecyclerView.getMeasuredWidth() * 0.5F;
        final float maxDistance = (float) (mRecyclerView.getMeasuredWidth() * 0.9);
        final int childCount = mRecyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View view = mRecyclerView.getChildAt(i);
            final float childCenterX = (view.getLeft() + view.getRight()) * 0.5F;
            final float distance = Math.abs(childCenterX - centerX);
            final float distanceScale = distance / maxDistance;
            // Example: width 1000 gives center 500 and max 900; a child centered at 950 is 450
            // away, ratio 0.5, scale 0.925; any child 900 or more away stays at 0.85.
            final float scale = distanceScale >= 1 ? 0.85F : 1 - distanceScale * 0.15F;
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    };

    @Override
    public void onVideoItemClick(VideoItem item, View root, View surfaceView, int index) {
        // The index matches the flattened item list, so it goes straight to attachChapter.
        attachChapter(index);
    }

    @Override
    public void onShowQuestionClick(int index) {

    }

    @Override
    public boolean isPlaying(VideoItem item, int position) {
        // Only the item at mCurrentPosition reports as playing.
        return position == mCurrentPosition;
    }

    private void onOrientationChanged(int orientation) {
        try {
            // Reads the system auto-rotate setting on each call; 1 means rotation is on.
            final int status = Settings.System.getInt(getContentResolver(), "accelerometer_rotation");
            // Counts 80 to 100 and 260 to 280 degrees as landscape; 90 is landscape, 45 is not,
            // and the unknown value -1 reported for a flat device is not.
            final boolean landscape = (orientation >= 80 && orientation <= 100) || (orientation >= 260 && orientation <= 280);
            // Acts only on a change of state, so full screen opens once per turn into landscape,
            // and only when auto-rotate is on.
            if (mLandscape != landscape) {
                mLandscape = landscape;
                if (landscape && status == 1) onFullscreen();
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.comment)
    protected void onCommtent() {
        // Sends "" where onCreate sends null; since mIsFirst is already false by then, the reply
        // shows the existing comment or a new comment dialog.
        mPresenter.prepareComment(String.valueOf(mCourse.getId()), String.valueOf(mCourse.getType()), "", mCourse.getSubjectId(), mCourse.getType() == 2 ? "7" : "1");
    }

    @OnClick(R.id.show_media)
    protected void onShowMedia() {
        // Uses the current position; the button is visible only when that item's chapter has
        // media, as set in attachChapter.
        MediaActivity.start(this, mVideoItems.get(mCurrentPosition).getChapter().getMedia());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes results to EasyPermissions, which uses the request code to pick which
        // @AfterPermissionGranted method to run again.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @OnClick(R.id.leave_word)
    @AfterPermissionGranted(REQUEST_PERMISSIONS)
    protected void onLeaveWord() {
        if (EasyPermissions.hasPermissions(this, REQUIRE_PERMISSIONS)) {
            // Opens chat with the course's IM value and the course itself.
            startActivity(ChatTranslucentActivity.createIntent(this, mCourse.getIm(), mCourse));
        } else {
            EasyPermissions.requestPermissions(this, REQUEST_PERMISSIONS, REQUIRE_PERMISSIONS);
        }
    }

    @OnClick(R.id.share)
    @AfterPermissionGranted(REQUEST_SHARE_PERMISSIONS)
    protected void onShare() {
        final VideoItem videoItem = mVideoItems.get(mCurrentPosition);
        // Shares the current item; for chapter items the split passed is null.
        if (videoItem == null) return;
        if (EasyPermissions.hasPermissions(this, REQUIRE_PERMISSIONS)) {
            // The indicator stays up until responseShare or responseShareFailure hides it.
            Indicator.show(this);
            mSharePresenter.share(mCourse, videoItem.getChapter(), videoItem.getSplitVideo());
        } else {
            EasyPermissions.requestPermissions(this, REQUEST_SHARE_PERMISSIONS, REQUIRE_PERMISSIONS);
        }
    }

    @Override
    public void onComment(int star, String text) {
        // Hidden again by responseComment or responseCommentFailure.
        ResultIndicator.show(this);
        mPresenter.comment(String.valueOf(mCourse.getId()), String.valueOf(mCourse.getType()), "", "", "", mCourse.getSubjectId(), mCourse.getType() == 2 ? "7" : "1", star, text);

    }

    @Override
    public void responseLike(int type, int id) {
        // Type 1 means liked: it selects the button, records the like and plays the like
        // animation; any other type deselects the button and clears the record without animation.
        post(() -> {
            this.mLike.setSelected(type == 1);
            if (type == 1) {
                LikeManager.getInstance().setLike(mCourse, true);
                this.mLikeContainer.showLike();
            } else {
                LikeManager.getInstance().setLike(mCourse, false);
            }
        });
    }

    @Override
    public void responseLikeFailure(Throwable throwable) {
    }

    @Override
    public void onLike() {
        // Sends a like only when the button is not already selected, but plays the animation every
        // time.
        if (!this.mLike.isSelected()) onLikeOrUnlike(this.mLike);
        this.mLikeContainer.showLike();
    }

    @OnClick(R.id.like)
    void onLikeOrUnlike(View view) {
        // Chooses like or unlike from the button's selected state; the state changes only once
        // responseLike arrives.
        if (view.isSelected()) {
            mLikePresenter.unlike(String.valueOf(mCourse.getType()), null, null, null, mCourse.getSubjectId(), mCourse.getType() == 2 ? "7" : "1", String.valueOf(mCourse.getId()), 0);
        } else {
            mLikePresenter.like(String.valueOf(mCourse.getType()), null, null, null, mCourse.getSubjectId(), mCourse.getType() == 2 ? "7" : "1", String.valueOf(mCourse.getId()), 0);
        }
    }

    @Override
    public void responsePrepareComment(boolean isPublished) {
        Indicator.hide(this);
        // On the first reply a dialog opens only when no comment exists; either way later replies
        // take the other branch.
        if (mIsFirst) {
            if (mPresenter.getComment() == null) {
                CommentDialog.create(mCourse, this)
                        .show(getSupportFragmentManager());
            }
            this.mIsFirst = false;
        } else {
            // Later replies show the existing comment read-only, or a dialog to write one.
            if (mPresenter.getComment() != null) {
                CommentInfoViewer.create(mPresenter.getComment())
                        .show(getSupportFragmentManager());
            } else {
                CommentDialog.create(mCourse, this)
                        .show(getSupportFragmentManager());
            }
        }
    }

    @Override
    public void responseListComment(CommentList list) {
    }

    @Override
    public void responseComment(Comment comment) {
        ResultIndicator.hide(this, true, R.string.comment_success);
    }

    @Override
    public void responseCommentFailure(Throwable throwable) {
        Indicator.hide(this);
        // API errors show the server's message; any other failure shows the generic server error.
        if (throwable instanceof ApiError) {
            ResultIndicator.hide(this, false, throwable.getMessage());
        } else {
            ResultIndicator.hide(this, false, R.string.server_error);
        }
    }

    @Override
    public void responseShare(String url, String requestId) {
        Indicator.hide(this);
        ShareDialog.create(url, requestId).show(getSupportFragmentManager());
    }

    @Override
    public void responseShareFailure(Throwable throwable) {
        Indicator.hide(this);
        // API errors show the message both as a toast and in the result indicator; other failures
        // show only a toast.
        if (throwable instanceof ApiError) {
            showToast(throwable.getMessage());
            ResultIndicator.hide(this, false, throwable.getMessage());
        } else {
            showToast(R.string.server_error);
        }
    }

    /*=========================================Start Lifecycle=================================================*/
    private boolean mBackPause;

    @Override
    protected void onResume() {
        super.onResume();
        AnalysisManager.getInstance().begin(AnalysisManager.Page.COURSE_DETAILS);
        // Removing the action before posting leaves at most one pending enable, which runs 1.5 s
        // after the latest resume.
        removeAction(mEnableOrientationEvent);
        postDelayed(mEnableOrientationEvent, 1500);
        mPlayerHelper.onResume();
        Player player = PlayerManager.getInstance().getPlayer("default");
        // Takes the position back from PlayerManager, which attachChapter writes, so the
        // highlighted item follows the stored position.
        mCurrentPosition = PlayerManager.getInstance().getCurrentPosition();
        // Resumes playback and scrolls to the stored item only if the player had not been paused
        // before onPause and reports that it is playing; both branches refresh the items and their
        // scales.
        if (player != null && !this.mBackPause && player.isPlaying()) {
            player.play();
            mRecyclerView.scrollToPosition(mCurrentPosition);
            mAdapter.notifyDataSetChanged();
            this.post(mFixChild);
        } else {
            mAdapter.notifyDataSetChanged();
            this.post(mFixChild);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalysisManager.getInstance().end(AnalysisManager.Page.COURSE_DETAILS);
        // Cancels a pending enable and turns tracking off, so no rotation opens full screen while
        // the activity is paused.
        this.removeAction(mEnableOrientationEvent);
        mOrientationEventListener.disable();
        mPlayerHelper.onPause();
        Player player = PlayerManager.getInstance().getPlayer("default");
        if (player != null) {
            // Records the paused state before the forced pause below changes it.
            this.mBackPause = player.isPaused();
            player.pause();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPlayerHelper is still null when onCreate returned early for lack of chapters.
        if (mPlayerHelper != null) {
            mPlayerHelper.destroy();
            PlayerManager.getInstance().destroy("default");
        }
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        // Pauses the player, releases the helper and the shared player, then finishes.
        final Player player = PlayerManager.getInstance().getPlayer("default");
        if (player != null) {
            player.pause();
        }
        mPlayerHelper.destroy();
        PlayerManager.getInstance().destroy("default");
        finish();
    }

    private Runnable mEnableOrientationEvent = new Runnable() {
        @Override
        public void run() {
            // Guards against running before the listener is created.
            if (mOrientationEventListener != null) {
                mOrientationEventListener.enable();
            }
        }
    };
    /*===========================================End Lifecycle===============================================*/
}
