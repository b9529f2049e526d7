/*
 * Plays the videos of a paper's questions in a snapping horizontal carousel inside a dialog, and
 * switches the same dialog between a video panel, a loading spinner, a comment form, the user's
 * own comment and the full comment list. onDidCreateView builds one chapter and one page per
 * question, wires the shared "default" player through PlayerHelper and creates the presenters;
 * attachChapter then moves playback between pages and records the position in PlayerManager so
 * onResume can restore it. Every panel change goes through a load method that sets mUiType and
 * mWillRefreshUi before refreshUi toggles visibilities. Presenter response callbacks pick the next
 * panel, and page callbacks start liking, sharing, chat and question-image downloads. Closing
 * pauses and destroys the player and hands the paper, with its updated like flags, to the
 * listener.
 */
package com.brareno.dingsail.dialog;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;

import com.brareno.app.BaseItem;
import com.brareno.app.BaseRecyclerAdapter;
import com.brareno.dingsail.R;
import com.brareno.dingsail.activity.ChatTranslucentActivity;
import com.brareno.dingsail.activity.PortraitVideoActivity;
import com.brareno.dingsail.helper.PlayerHelper;
import com.brareno.dingsail.item.CommentListItem;
import com.brareno.dingsail.item.NoDataItem;
import com.brareno.dingsail.item.PaperVideoItem;
import com.brareno.dingsail.item.RecyclerAdapter;
import com.brareno.dingsail.manager.PlayerManager;
import com.brareno.dingsail.mvp.modal.Comment;
import com.brareno.dingsail.mvp.modal.CommentList;
import com.brareno.dingsail.mvp.modal.Course;
import com.brareno.dingsail.mvp.modal.Group;
import com.brareno.dingsail.mvp.modal.Paper;
import com.brareno.dingsail.mvp.modal.PaperQuestion;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.presenter.CommentPresenter;
import com.brareno.dingsail.mvp.presenter.GroupPresenter;
import com.brareno.dingsail.mvp.presenter.LikePresenter;
import com.brareno.dingsail.mvp.presenter.SharePresenter;
import com.brareno.dingsail.mvp.view.CommentView;
import com.brareno.dingsail.mvp.view.GroupView;
import com.brareno.dingsail.mvp.view.LikeView;
import com.brareno.dingsail.mvp.view.ShareView;
import com.brareno.dingsail.widget.IndicatorView;
import com.brareno.dingsail.widget.LikeContainer;
import com.brareno.media.player.Chain;
import com.brareno.media.player.Player;
import com.brareno.media.video.Chapter;
import com.brareno.permissions.AfterPermissionDenied;
import com.brareno.permissions.AfterPermissionGranted;
import com.brareno.permissions.EasyPermissions;
import com.brareno.util.$;
import com.brareno.util.GsonUtil;
import com.liulishuo.okdownload.DownloadContext;
import com.liulishuo.okdownload.DownloadContextListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class VideoIndicator extends DialogFragment implements PaperVideoItem.OnPaperDelegate, LikeContainer.OnLikeListener, CommentView, GroupView, ShareView, LikeView {

    @BindView(R.id.dialog_video_recycler)
    RecyclerView mRecycler;

    @BindView(R.id.dialog_video_layout)
    View mVideoPanel;

    @BindView(R.id.comment_all_layout)
    View mCommentAllPanel;

    @BindView(R.id.comment_layout)
    View mCommentPanel;

    @BindView(R.id.comment_list_layout)
    View mListPanel;

    @BindView(R.id.player_panel)
    View mPlayerPanel;

    @BindView(R.id.comment_top_title)
    AppCompatTextView mTopTitle;

    @BindView(R.id.comment_top_content)
    AppCompatTextView mTopContent;

    @BindView(R.id.evaluate_star)
    AppCompatRatingBar mEvaluateStar;

    @BindView(R.id.evaluate_content)
    AppCompatEditText mContent;

    @BindView(R.id.evaluate_content_end)
    AppCompatTextView mContentEnd;

    @BindView(R.id.comment_list_star)
    AppCompatRatingBar mListStar;

    @BindView(R.id.comment_list_lable)
    AppCompatTextView mListLable;

    @BindView(R.id.evaluate)
    AppCompatButton mEvaluate;

    @BindView(R.id.comment_top_more)
    AppCompatButton mTopMore;

    @BindView(R.id.comment_list_more)
    AppCompatButton mListMore;

    @BindView(R.id.loader_view)
    IndicatorView mIndicator;

    @BindView(R.id.comment_list_recycler)
    RecyclerView mCommentRecycler;

    /**
     * Limits mUiType to the five panel states that refreshUi switches on.
     */
    @IntDef({UI_TYPE_LOADING, UI_TYPE_LIST, UI_TYPE_COMMENT, UI_TYPE_COMMENTED, UI_TYPE_VIDEO})
    @Retention(RetentionPolicy.SOURCE)
    @interface UiType {
    }

    private static final String TAG = "VideoIndicator";
    private static final String KEY_PAPER = "key-paper";
    private static final String KEY_INDEX = "key-index";
    private static final String KEY_COURSE = "key-course";
    private static final int UI_TYPE_LOADING = 0X00;
    private static final int UI_TYPE_LIST = 0X01;
    private static final int UI_TYPE_COMMENT = 0X02;
    private static final int UI_TYPE_COMMENTED = 0X03;
    private static final int UI_TYPE_VIDEO = 0X04;
    /**
     * Request code shared by the permission request in onChat and the forwarding in
     * onRequestPermissionsResult, so the annotated onChat runs again once the permissions are
     * granted.
     */
    private static final int REQUEST_PERMISSIONS = 0XDC00;
    /**
     * All four must be held before onChat asks for the chat group; if any is missing, the whole
     * set is requested again.
     */
    private static final String[] REQUIRE_PERMISSIONS = {
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Panel that refreshUi shows; each load method sets it together with mWillRefreshUi.
     */
    private int mUiType = UI_TYPE_VIDEO;
    /**
     * Last landscape state seen by onOrientationChanged, kept so fullscreen opens only on a change
     * into landscape and not on every sensor event.
     */
    private boolean mLandscape;
    /**
     * refreshUi applies visibilities only while this is true and then clears it, so a second call
     * with no new state does nothing.
     */
    private boolean mWillRefreshUi = true;
    private OnPaperListener mPaperListener;
    private PlayerHelper mPlayerHelper;
    private CommentPresenter mPresenter;
    /**
     * Whether the player was already paused when onPause ran; onResume resumes playback only when
     * this is false.
     */
    private boolean mBackPause;
    private int mProgressValue;
    private RecyclerAdapter mAdapter;
    private GroupPresenter mGroupPresenter;
    private SharePresenter mSharePresenter;
    private Course mCourse;
    /**
     * Question whose comments are open; onComment sets it, the comment requests read its video id,
     * and a return to the video panel clears it.
     */
    private PaperQuestion mQuestion = null;
    private LikePresenter mLikePresenter;
    private OrientationEventListener mOrientationEventListener;

    /**
     * Posted with a delay in onResume so orientation events start only after the dialog has
     * settled; onPause removes it again.
     */
    private Runnable mEnableOrientationEvent = new Runnable() {
        @Override
        public void run() {
            if (null != mOrientationEventListener) {
                mOrientationEventListener.enable();
            }
        }
    };

    /**
     * Pages of the carousel, one per question, in the same order as mChapters and the paper's
     * question list, so one index addresses all three.
     */
    private final ArrayList<PaperVideoItem> mVideoItems = new ArrayList<>();
    /**
     * Adapter position of the page now playing; -1 means none, which lets the first attachChapter
     * call run.
     */
    private int mCurrentPosition = -1;
    private ArrayList<Chapter> mChapters = new ArrayList<>();
    private final Runnable mDismissRunnable = this::dismissAllowingStateLoss;
    /**
     * Scales each visible page by how far its centre lies from the carousel's centre. With a width
     * of 1000 the centre is 500 and the offset 900: a page centred at 500 gets 1.0, one at 950
     * gets 1 - 0.5 * 0.15 = 0.925, and one at 1400 or farther gets the floor of 0.85.
     */
    private final Runnable mFixChild = () -> {

        // Skipped outside the video panel, where the carousel is hidden and its children have no
        // useful layout.
        if (mUiType != UI_TYPE_VIDEO) return;

        float width = mRecycler.getMeasuredWidth();

        float center = width * 0.5f;

        float offset = (float) (width * 0.9);

        int childCount = mRecycler.getChildCount();

        for (int i = 0; i < childCount; ++i) {
            View childAt = mRecycler.getChildAt(i);
            float scale = (childAt.getLeft() + childAt.getRight()) * 0.5f;
            float distance = Math.abs(scale - center) / offset;
            float fraction = distance >= 1.0f ? 0.85f : 1f - distance * 0.15f;
            childAt.setScaleX(fraction);
            childAt.setScaleY(fraction);
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.dialog_video_two;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps the dialog open on outside taps, since the comment form and the player would
        // otherwise be lost by accident.
        getDialog().setCanceledOnTouchOutside(false);
    }

    private void refreshUi() {

        // Nothing to toggle before the view exists.
        if (null == getView()) return;

        if (!mWillRefreshUi) return;

        switch (mUiType) {
            case UI_TYPE_LOADING: {
                mCommentAllPanel.setVisibility(View.VISIBLE);
                mListPanel.setVisibility(View.GONE);
                mIndicator.setVisibility(View.VISIBLE);
                mVideoPanel.setVisibility(View.GONE);
                mCommentPanel.setVisibility(View.GONE);
                break;
            }
            case UI_TYPE_LIST: {
                mCommentAllPanel.setVisibility(View.VISIBLE);
                mVideoPanel.setVisibility(View.GONE);
                mIndicator.setVisibility(View.GONE);
                mListPanel.setVisibility(View.VISIBLE);
                mCommentPanel.setVisibility(View.GONE);
                break;
            }
            case UI_TYPE_COMMENT: {
                mVideoPanel.setVisibility(View.GONE);
                mCommentAllPanel.setVisibility(View.VISIBLE);
                mIndicator.setVisibility(View.GONE);
                mListPanel.setVisibility(View.GONE);
                mCommentPanel.setVisibility(View.VISIBLE);
                break;
            }
            case UI_TYPE_COMMENTED: {
                mCommentAllPanel.setVisibility(View.VISIBLE);
                mIndicator.setVisibility(View.GONE);
                mVideoPanel.setVisibility(View.GONE);
                mListPanel.setVisibility(View.GONE);
                mCommentPanel.setVisibility(View.VISIBLE);
                break;
            }
            // Returning to the video panel drops the open question, scrolls back to the playing
            // page and rebinds the pages, then rescales them once layout has run.
            case UI_TYPE_VIDEO: {
                mQuestion = null;
                mIndicator.setVisibility(View.GONE);
                mVideoPanel.setVisibility(View.VISIBLE);
                mListPanel.setVisibility(View.GONE);
                mCommentPanel.setVisibility(View.GONE);
                mCommentAllPanel.setVisibility(View.GONE);
                mRecycler.scrollToPosition(mCurrentPosition);
                mAdapter.notifyDataSetChanged();
                post(mFixChild);
                break;
            }
        }

        mWillRefreshUi = false;
    }

    private void loading() {
        mWillRefreshUi = true;
        mUiType = UI_TYPE_LOADING;
        refreshUi();
    }

    /**
     * Resets the form to an editable empty state: zero stars, empty text, the submit button shown
     * and the read-only text hidden.
     */
    private void loadComment() {

        mWillRefreshUi = true;
        mUiType = UI_TYPE_COMMENT;
        refreshUi();
        mEvaluateStar.setRating(0.0f);
        mContent.setText("");
        mTopTitle.setText("发表评价");
        mEvaluateStar.setIsIndicator(false);
        mContent.setVisibility(View.VISIBLE);
        mContentEnd.setVisibility(View.GONE);
        mEvaluate.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the comment the presenter holds as read-only: the rating bar becomes an indicator, and
     * the text moves from the edit field to a plain text view.
     */
    private void loadCommented() {

        mWillRefreshUi = true;
        mUiType = UI_TYPE_COMMENTED;
        refreshUi();
        mTopTitle.setText("我的评价");
        mEvaluateStar.setRating(mPresenter.getComment().getStar());
        mEvaluateStar.setIsIndicator(true);
        mEvaluate.setVisibility(View.GONE);
        mContentEnd.setVisibility(View.VISIBLE);
        mContent.setVisibility(View.GONE);
        mContentEnd.setText(mPresenter.getComment().getContent());
    }

    /**
     * Passing null to initParams resets the presenter's comment state before the next question is
     * opened.
     */
    private void loadVideo() {

        mWillRefreshUi = true;
        mQuestion = null;
        mUiType = UI_TYPE_VIDEO;

        refreshUi();

        mPresenter.initParams(null);
    }

    /**
     * The button below the list reads "去评价" when the presenter holds no comment of the user's and
     * "我的评价" when it does.
     */
    private void loadList() {

        mWillRefreshUi = true;
        mUiType = UI_TYPE_LIST;

        refreshUi();

        mTopTitle.setText("全部评价");

        if (mPresenter.getComment() == null) {
            mListMore.setText("去评价");
        } else {
            mListMore.setText("我的评价");
        }
    }


    /**
     * Only the paper, index and course go into the arguments; the listener is held in a field,
     * which is why onViewClicked checks it for null.
     */
    public static VideoIndicator create(Paper paper, Course course, int index, OnPaperListener paperListener) {
        VideoIndicator indicator = new VideoIndicator();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_PAPER, paper);
        bundle.putInt(KEY_INDEX, index);
        bundle.putParcelable(KEY_COURSE, course);
        indicator.mPaperListener = paperListener;
        indicator.setArguments(bundle);
        return indicator;
    }

    public void show(FragmentManager manager) {
        show(manager, ShareDialog.class.getSimpleName());
    }

    @Override
    protected void onDidCreateView(View contentView, Bundle savedInstanceState) {
        super.onDidCreateView(contentView, savedInstanceState);

        Bundle arguments = getArguments();

        mOrientationEventListener = new OrientationEventListener(getActivity()) {

            // 竖屏,正向:0度; 物理方向左转变横屏:270度; 倒向:180度; 右转变横屏:90度
            @Override
            public void onOrientationChanged(int orientation) {
                VideoIndicator.this.onOrientationChanged(orientation);
            }
        };

        if (arguments != null) {

            mCourse = arguments.getParcelable(KEY_COURSE);

            int index = arguments.getInt(KEY_INDEX, 0);

            if (null != getPaper()) {

                mUiType = UI_TYPE_VIDEO;

                // mChapters and mVideoItems get an entry for every question, so attachChapter can
                // index mChapters with adapter positions. A question without a video description
                // has a null chapter, which plays nothing.
                for (PaperQuestion question : getPaper().getQuestions()) {
                    Chapter chapter = null;
                    if (!TextUtils.isEmpty(question.getVideoDesc())) {
                        chapter = GsonUtil.GsonToBean(question.getVideoDesc(), Chapter.class);
                    }
                    mChapters.add(chapter);
                    mVideoItems.add(PaperVideoItem.creatItem(question, mCourse, this));
                }

                mAdapter = new RecyclerAdapter(mVideoItems);

                mRecycler.setAdapter(mAdapter);

                new LinearSnapHelper().attachToRecyclerView(mRecycler);

                mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        post(mFixChild);
                    }
                });

                mRecycler.scrollToPosition(index);

                // Reset just before attachChapter so its same-index early return cannot skip the
                // first playback.
                mCurrentPosition = -1;

                // Fetches the shared "default" player that attachChapter, the lifecycle methods
                // and the fullscreen activity look up by the same key.
                Player player = PlayerManager.getInstance().getPlayer("default", true);

                // PlayerHelper reports fullscreen requests and the end of playback back to
                // onFullscreen and onFinishPlay, so finished videos advance the carousel.
                mPlayerHelper = new PlayerHelper(mPlayerPanel, player, this::onFullscreen, this::onFinishPlay);

                mPlayerHelper.showLike(this);

                attachChapter(index);

                mPresenter = new CommentPresenter(this);
                mGroupPresenter = new GroupPresenter(this);
                mSharePresenter = new SharePresenter(this);
                mLikePresenter = new LikePresenter(this);
            }
        }
    }

    /**
     * Read from the arguments on each call, so it returns null when no arguments were set.
     */
    private Paper getPaper() {
        return null == getArguments() ? null : (Paper) getArguments().getParcelable(KEY_PAPER);
    }

    /**
     * Called with the same index again it does nothing, which keeps taps on the playing page from
     * restarting it.
     */
    private void attachChapter(int index) {
        if (mCurrentPosition == index) return;
        Chapter chapter = mChapters.get(index);
        Player player = PlayerManager.getInstance().getPlayer("default");
        player.setChainInfo(Chain.Info.fromChapter(chapter));
        player.play();
        mCurrentPosition = index;
        mRecycler.scrollToPosition(index);
        // Stored in PlayerManager so onResume can restore the position after the fullscreen
        // activity or another screen changes it.
        PlayerManager.getInstance().setCurrentPosition(mCurrentPosition);
        mAdapter.notifyDataSetChanged();
        post(mFixChild);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Treats 80 to 100 and 260 to 280 degrees as landscape. Turning from 10 to 90 degrees opens
     * fullscreen, but only when the system auto-rotate setting reads 1; staying at 95 afterwards
     * does not open it again because mLandscape is already true.
     */
    private void onOrientationChanged(int orientation) {
        try {
            int int_value = Settings.System.getInt(getActivity().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
            boolean landscape = (orientation >= 80 && orientation <= 100) || (orientation >= 260 && orientation <= 280);
            if (mLandscape != landscape) {
                mLandscape = landscape;
                if (landscape && int_value == 1) onFullscreen();
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onChapterClick(int index) {
        attachChapter(index);
    }

    /**
     * A like from the player panel only ever likes the playing question: if it is already liked,
     * no request is sent, but the like display is still refreshed.
     */
    @Override
    public void onLike() {
        if (!mVideoItems.get(mCurrentPosition).getPaperQuestion().isZam()) {
            onLike(mCurrentPosition, mVideoItems.get(mCurrentPosition).getPaperQuestion());
        }
        mPlayerHelper.showLike();
    }

    /**
     * Toggles by the question's current flag. The index goes to the presenter and comes back as
     * the id in responseLike, which uses it to find the page to update.
     */
    @Override
    public void onLike(int index, PaperQuestion question) {
        if (question.isZam()) {
            mLikePresenter.unlike(String.valueOf(mCourse.getType()), question.getResourceVideoId()
                    , question.get_id(), "4", mCourse.getSubjectId(), "4", String.valueOf(mCourse.getId()), index);
        } else {
            mLikePresenter.like(String.valueOf(mCourse.getType()), question.getResourceVideoId()
                    , question.get_id(), "4", mCourse.getSubjectId(), "4", String.valueOf(mCourse.getId()), index);
        }
    }

    /**
     * Shows the spinner while prepareComment runs; responsePrepareComment then picks the form or
     * the user's own comment.
     */
    @Override
    public void onComment(PaperQuestion question) {
        loading();
        mQuestion = question;
        mTopContent.setText(mCourse.getName() + " 试题-" + question.getQuestionNo());
        mPresenter.prepareComment(String.valueOf(mCourse.getId()), String.valueOf(mCourse.getType())
                , question.getResourceVideoId(), mCourse.getSubjectId(), "4");
    }

    /**
     * Questions with more than one image are downloaded and combined into a single picture first;
     * with one image, or none, the URL list goes straight to the viewer.
     */
    @Override
    public void onShowQuestion(PaperQuestion question) {
        if (question.getQuestionUrls().size() > 1) {
            download(String.valueOf(mCourse.getId()) + question.get_id(), question.getQuestionUrls());
        } else {
            ImageViewer.create(getChildFragmentManager(), question.getQuestionUrls());
        }
    }

    /**
     * Files go to a folder chosen by id, each named after the last path segment of its URL;
     * stringList keeps their local paths in URL order for the combining step.
     */
    void download(String id, final List<String> urls) {
        ResultIndicator.show(getActivity());

        DownloadContext.Builder builder = new DownloadContext.QueueSet()
                .setParentPathFile($.getQuestions(id))
                .setMinIntervalMillisCallbackProcess(150)
                .commit();

        List<String> stringList = new ArrayList<>();

        for (String url : urls) {
            String filename = url.substring(url.lastIndexOf("/") + 1);
            String path = $.getQuestions(id).getAbsolutePath() + File.separator + filename;
            DownloadTask task = new DownloadTask.Builder(url, $.getQuestions(id).getAbsolutePath(), filename).build();
            stringList.add(path);
            builder.bindSetTask(task);
        }

        DownloadContext context = builder.setListener(new DownloadContextListener() {
            // Set by any task that ends without COMPLETED, so one failed image makes queueEnd show
            // the server error instead of combining.
            private boolean mFailed;
            @Override
            public void queueEnd(@NonNull DownloadContext context) {
                if (mFailed) {
                    ResultIndicator.hide(getActivity(), false, R.string.server_error);
                    return;
                }
                ResultIndicator.hide(getActivity());
                // Runs once the whole queue has ended and only when taskEnd saw every task
                // complete, so this step reads the downloaded files at those paths.
                String combine = $.combineUrltoBitMap(id, stringList);
                ImageViewer.create(getChildFragmentManager(), combine);
            }

            @Override
            public void taskEnd(@NonNull DownloadContext context, @NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, int remainCount) {
                if (cause != EndCause.COMPLETED) mFailed = true;
            }
        }).build();
        context.start(null, false);
    }

    /**
     * The annotation makes EasyPermissions call this method again once the permissions are
     * granted. Chat opens only when all four permissions are held.
     */
    @AfterPermissionGranted(REQUEST_PERMISSIONS)
    @Override
    public void onChat() {
        // The spinner shown here is hidden by responseGroup or responseGroupFailure.
        if (EasyPermissions.hasPermissions(getActivity(), REQUIRE_PERMISSIONS)) {
            ResultIndicator.show(getActivity());
            mGroupPresenter.paperClipGroup(mCourse.getPaperClipId());
        } else {
            EasyPermissions.requestPermissions(this, REQUEST_PERMISSIONS, REQUIRE_PERMISSIONS);
        }
    }

    /**
     * Indicator is hidden again by responseShare or responseShareFailure.
     */
    @Override
    public void onShare(PaperQuestion question) {
        Indicator.show(getActivity());
        mSharePresenter.share("3", mCourse.getPaperClipId(), question.get_id(), mCourse.getSubjectId(), question.getResourceVideoId(), mCourse.getName());
    }

    /**
     * Pages ask this to mark themselves as playing; only the page at mCurrentPosition matches.
     */
    @Override
    public boolean isPlaying(int index) {
        return index == mCurrentPosition;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Removing first keeps repeated resumes from queueing more than one enable.
        removeAction(mEnableOrientationEvent);
        postDelayed(mEnableOrientationEvent, 1500);

        mPlayerHelper.onResume();

        Player player = PlayerManager.getInstance().getPlayer("default");

        // Restored from PlayerManager because the fullscreen activity may have changed the chapter
        // while this dialog was paused.
        mCurrentPosition = PlayerManager.getInstance().getCurrentPosition();

        // Playback resumes only if the player was not already paused at the last onPause. Both
        // branches rebind the pages so the playing marker is redrawn.
        if (player != null && !mBackPause) {
            player.play();
            mRecycler.scrollToPosition(mCurrentPosition);
            mAdapter.notifyDataSetChanged();
            post(mFixChild);
        } else {
            mAdapter.notifyDataSetChanged();
            post(mFixChild);
        }
    }

    /**
     * The player is destroyed only when onDidCreateView created the helper, that is, only when a
     * paper was present.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mQuestion = null;
        if (null != mPlayerHelper) {
            mPlayerHelper.destroy();
            PlayerManager.getInstance().destroy("default");
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops orientation events while hidden, including an enable still waiting from onResume.
        removeAction(mEnableOrientationEvent);

        mOrientationEventListener.disable();

        mPlayerHelper.onPause();

        Player player = PlayerManager.getInstance().getPlayer("default");

        if (null != player) {
            // Records the paused state before pausing, since after player.pause() the player would
            // always report paused.
            mBackPause = player.isPaused();
            player.pause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(REQUEST_PERMISSIONS, permissions, grantResults, this);
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    /**
     * Pauses and tears down the shared player before dismissing, then hands back the paper, whose
     * like flags responseLike keeps current.
     */
    @OnClick(R.id.dialog_video_close)
    public void onViewClicked() {
        Player player = PlayerManager.getInstance().getPlayer("default");
        if (null != player) player.pause();
        mPlayerHelper.destroy();
        PlayerManager.getInstance().destroy("default");
        post(mDismissRunnable);
        if (null != mPaperListener) mPaperListener.onPaper(getPaper());
    }

    /**
     * loadList replaces the loading state at once, so the list panel is what shows while
     * allCommentRes runs; responseListComment fills it.
     */
    @OnClick(R.id.comment_list_more)
    public void onCommentMore() {

        loading();

        loadList();

        mPresenter.allCommentRes(String.valueOf(mCourse.getId()), String.valueOf(mCourse.getType()), mQuestion.getResourceVideoId()
                , mCourse.getSubjectId(), "4");
    }

    /**
     * Checks run in order: no stars, then empty text, then a length outside 10 to 100 characters.
     * The rating is cut to an int, so 0.5 stars counts as 0; trimmed text of 9 characters is
     * refused, while 10 or 100 characters pass.
     */
    @OnClick(R.id.evaluate)
    public void onEvaluate() {

        String commentContent = mContent.getText().toString().trim();

        int star = (int) mEvaluateStar.getRating();

        if (star == 0) {
            ResultIndicator.showWarning(getActivity(), getString(R.string.comment_star));
            return;
        }

        if (commentContent.isEmpty()) {
            ResultIndicator.showWarning(getActivity(), getString(R.string.content_null));
            return;
        }

        if (commentContent.length() < 10 || commentContent.length() > 100) {
            ResultIndicator.showWarning(getActivity(), getString(R.string.comment_content_limit));
            return;
        }

        if (mPresenter != null) {
            loading();
            mPresenter.comment(String.valueOf(mCourse.getId()), String.valueOf(mCourse.getType())
                    , mQuestion.getResourceVideoId(), mQuestion.get_id(), "4", mCourse.getSubjectId(), "4", star, commentContent);
        }
    }

    /**
     * Hides the keyboard before the form disappears, then returns to the video panel, which also
     * resets the presenter.
     */
    @OnClick(R.id.evaluate_close)
    public void onCloseComment() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm)
            imm.hideSoftInputFromWindow(mContent.getWindowToken(), 0);
        loadVideo();
    }

    @OnClick(R.id.comment_top_more)
    public void onCommentTop() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) imm.hideSoftInputFromWindow(mContent.getWindowToken(), 0);
    }

    /**
     * Leaving the list sends prepareComment again, so the panel reflects the user's current
     * comment.
     */
    @OnClick(R.id.comment_list_close)
    public void onCommentList() {
        loading();
        mPresenter.prepareComment(String.valueOf(mCourse.getId()), String.valueOf(mCourse.getType()), mQuestion.getResourceVideoId(), mCourse.getSubjectId(), "4");
    }

    /**
     * Opens the portrait activity on the same "default" player with every chapter and the current
     * paused state, so playback carries over.
     */
    public void onFullscreen() {
        PortraitVideoActivity.startForResult(getActivity(), "default", mChapters,
                PlayerManager.getInstance().getPlayer("default").isPaused(), 4028);
    }

    /**
     * Moves to the next question when a video ends and wraps around: with 5 chapters, ending index
     * 4 gives 5, which equals the size, so index 0 plays next.
     */
    public void onFinishPlay() {

        int newIndex = mCurrentPosition + 1;

        if (newIndex == mChapters.size()) {
            attachChapter(0);
        } else {
            attachChapter(newIndex);
        }
    }

    /**
     * The panel is chosen from the comment the presenter holds, not from the flag passed in.
     */
    @Override
    public void responsePrepareComment(boolean isCommented) {
        if (mPresenter.getComment() != null) {
            loadCommented();
        } else {
            loadComment();
        }
    }

    @Override
    public void responseComment(Comment comment) {
        ResultIndicator.hide(getActivity());
        ResultIndicator.showSuccess(getActivity(), getString(R.string.comment_success));
        loadCommented();
    }

    /**
     * A fresh adapter over a local list is set on each response; when the response has no
     * comments, a single NoDataItem takes the list's place.
     */
    @Override
    public void responseListComment(CommentList commentList) {

        mListStar.setRating(commentList.getStar());

        mListLable.setText("课程评价（" + commentList.getSize() + "条）");

        List<BaseItem> items = new ArrayList<>();

        items.clear();

        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter() {
            @Override
            public int getItemCount() {
                return items.size();
            }

            @Override
            public BaseItem getItem(int position) {
                return position > items.size() ? null : items.get(position);
            }
        };

        mCommentRecycler.setAdapter(adapter);

        for (Comment comment : commentList.getAccessList()) {
            items.add(new CommentListItem(comment));
        }

        if (items.isEmpty()) {
            items.add(NoDataItem.createItem());
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Only when the presenter reports comment type 2 does the dialog fall back to the video panel;
     * otherwise the current panel stays. API errors show their own message and all others a
     * generic server error.
     */
    @Override
    public void responseCommentFailure(Throwable throwable) {

        if (mPresenter.getCommentType() == 2) {
            loadVideo();
        }
        Indicator.hide(getActivity());

        if (throwable instanceof ApiError) {
            showToast(throwable.getMessage());
        } else {
            showToast(R.string.server_error);
        }
    }

    /**
     * Reuses the existing group conversation for the returned group id and creates it only when
     * none exists, then opens chat with the group's id.
     */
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
    public void responseGroupFailure(Throwable throwable) {
        if (throwable instanceof ApiError) {
            ResultIndicator.hide(getActivity(), false, throwable.getMessage());
        } else {
            ResultIndicator.hide(getActivity(), false, R.string.server_error);
        }
    }

    /**
     * type 1 marks the question liked and 0 unliked; any other value leaves it as it was. The same
     * index updates the paper's question list and replaces the page, and the rebind is posted to
     * run after the current layout pass.
     */
    @Override
    public void responseLike(int type, int id) {
        PaperQuestion question = mVideoItems.get(id).getPaperQuestion();
        if (type == 1) {
            question.setZam(true);
        } else if (type == 0) {
            question.setZam(false);
        }
        getPaper().getQuestions().set(id, question);
        mVideoItems.set(id, PaperVideoItem.creatItem(question, mCourse, this));
        mRecycler.post(mAdapter::notifyDataSetChanged);
    }

    /**
     * Rebinding returns each page to the like state its question still holds.
     */
    @Override
    public void responseLikeFailure(Throwable throwable) {
        mRecycler.post(mAdapter::notifyDataSetChanged);
    }

    @Override
    public void responseShare(String url, String title) {
        Indicator.hide(getActivity());
        ShareDialog.create(url, title).show(getChildFragmentManager());
    }

    /**
     * An API error shows its message both as a toast and through ResultIndicator; other errors
     * show only the generic toast.
     */
    @Override
    public void responseShareFailure(Throwable throwable) {
        Indicator.hide(getActivity());
        if (throwable instanceof ApiError) {
            showToast(throwable.getMessage());
            ResultIndicator.hide(getActivity(), false, throwable.getMessage());
        } else {
            showToast(R.string.server_error);
        }
    }

    /**
     * Receives the paper when the dialog is closed with its close button.
     */
    public interface OnPaperListener {
        void onPaper(Paper paper);
    }
}
