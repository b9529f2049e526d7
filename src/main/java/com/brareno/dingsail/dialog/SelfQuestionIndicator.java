/*
 * A dialog fragment that plays a list of videos through one shared player registered as "default"
 * and lets the user like, share and comment on the current video. onDidCreateView reads the video
 * list and a type string from the arguments, builds one item per video, wires the snapping
 * horizontal list, player helper and three presenters, then starts the first video through
 * attachChapter. The visible panel is picked by mUiType: the load methods set it and call
 * refreshUi, and the presenter callbacks choose the next panel. onPause and onResume pause and
 * resume the shared player and remember whether the user had already paused it.
 */
package com.brareno.dingsail.dialog;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.app.BaseItem;
import com.brareno.app.BaseRecyclerAdapter;
import com.brareno.dingsail.R;
import com.brareno.dingsail.activity.PortraitVideoActivity;
import com.brareno.dingsail.helper.PlayerHelper;
import com.brareno.dingsail.item.CommentListItem;
import com.brareno.dingsail.item.NoDataItem;
import com.brareno.dingsail.item.QuestionVideoItem;
import com.brareno.dingsail.item.RecyclerAdapter;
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
import com.brareno.dingsail.widget.IndicatorView;
import com.brareno.dingsail.widget.LikeContainer;
import com.brareno.media.player.Chain;
import com.brareno.media.player.Player;
import com.brareno.media.video.VideoModel;
import com.brareno.permissions.AfterPermissionDenied;
import com.brareno.permissions.AfterPermissionGranted;
import com.brareno.permissions.EasyPermissions;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own delegate for video items, the like control and the comment, share and like
 * presenters, so all of their callbacks land in this one class.
 */
public class SelfQuestionIndicator extends DialogFragment implements
        QuestionVideoItem.OnVideoDelegate,
        LikeContainer.OnLikeListener,
        CommentView,
        ShareView,
        LikeView {
    private static final String TAG = "SelfQuestionIndicator";

    /**
     * Panel states read by refreshUi; UI_TYPE_COMMENT and UI_TYPE_COMMENTED show the same panels
     * and differ only in how loadComment and loadCommented fill them.
     */
    private static final int UI_TYPE_LOADING = 0;
    private static final int UI_TYPE_LIST = 1;
    private static final int UI_TYPE_COMMENT = 2;
    private static final int UI_TYPE_COMMENTED = 3;
    private static final int UI_TYPE_VIDEO = 4;

    @IntDef({UI_TYPE_LOADING, UI_TYPE_LIST, UI_TYPE_COMMENT, UI_TYPE_COMMENTED, UI_TYPE_VIDEO})
    @interface UiType {
    }

    /**
     * Argument key written by create and read back in onDidCreateView.
     */
    private static final String KEY_VIDEO = "key-videos";

    /**
     * When the arguments lack this key, onDidCreateView falls back to "6"; mType keeps its default
     * "0" only when there are no arguments at all.
     */
    private static final String KEY_TYPE = "key-type";

    @BindView(R.id.loader_view)
    IndicatorView mIndicator; // 由于访问网络请求

    @BindView(R.id.dialog_video_layout)
    View mVideoPanel;

    @BindView(R.id.dialog_video_recycler)
    RecyclerView mRecycler;

    @BindView(R.id.player_panel)
    View mPlayerPanel;

    @BindView(R.id.back)
    AppCompatImageButton mBack;

    @BindView(R.id.finish)
    AppCompatButton mFinish;

    @BindView(R.id.comment_all_layout)
    View mCommentAllPanel;

    @BindView(R.id.comment_layout)
    View mCommentPanel; // 打开程序的评论界面

    @BindView(R.id.comment_list_layout)
    View mListPanel;

    @BindView(R.id.comment_list_star)
    AppCompatRatingBar mListStar;

    @BindView(R.id.comment_list_recycler)
    RecyclerView mCommentRecycler;

    @BindView(R.id.comment_list_lable)
    AppCompatTextView mListLable;

    @BindView(R.id.comment_list_more)
    AppCompatButton mListMore;

    @BindView(R.id.comment_top_title)
    AppCompatTextView mTopTitle;

    @BindView(R.id.comment_top_content)
    AppCompatTextView mTopContent;

    @BindView(R.id.evaluate_star)
    AppCompatRatingBar mEvaluateStar;

    @BindView(R.id.evaluate_content)
    AppCompatEditText mContent;

    @BindView(R.id.evaluate)
    AppCompatButton mEvaluate;

    @BindView(R.id.comment_top_more)
    AppCompatButton mTopMore;

    @BindView(R.id.evaluate_content_end)
    AppCompatTextView mContentEnd;

    /**
     * onChat opens ResultIndicator only when every one of these four permissions is held;
     * otherwise it asks for all of them at once.
     */
    private static final String[] REQUIRE_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    private static final int REQUEST_PERMISSIONS = 0xDC00;

    private PlayerHelper mPlayerHelper;

    private int mProgressValue;

    private CommentPresenter mPresenter;

    private SharePresenter mSharePresenter;

    private LikePresenter mLikePresenter;

    /**
     * Starts in the video state, so the video panel is the first one shown.
     */
    private @UiType
    int mUiType = UI_TYPE_VIDEO;

    /**
     * Gate for refreshUi: each load method sets it to true before calling refreshUi, and refreshUi
     * clears it, so a second call without a new load does nothing.
     */
    private boolean mWillRefreshUi = true;

	/**
	 * Posted 1500 ms after onResume and removed again in onPause, so orientation events start only
	 * after the screen has settled and never after a pause.
	 */
	private Runnable mEnableOrientationEvent = new Runnable() {
        @Override
        public void run() {
            if (mOrientationEventListener != null) {
                mOrientationEventListener.enable();
            }
        }
    };

    /**
     * Shows exactly one of the loading indicator, comment list, comment form or video panel, and
     * does nothing before the view exists.
     */
    private void refreshUi() {
        if (getView() == null || !mWillRefreshUi) {
            return;
        }
        if (mUiType == UI_TYPE_LOADING) {
            mCommentAllPanel.setVisibility(View.VISIBLE);
            mListPanel.setVisibility(View.GONE);
            mIndicator.setVisibility(View.VISIBLE);
            mVideoPanel.setVisibility(View.GONE);
            mCommentPanel.setVisibility(View.GONE);
        } else if (mUiType == UI_TYPE_LIST) {
            mCommentAllPanel.setVisibility(View.VISIBLE);
            mVideoPanel.setVisibility(View.GONE);
            mIndicator.setVisibility(View.GONE);
            mListPanel.setVisibility(View.VISIBLE);
            mCommentPanel.setVisibility(View.GONE);
        } else if (mUiType == UI_TYPE_COMMENT) {
            mVideoPanel.setVisibility(View.GONE);
            mCommentAllPanel.setVisibility(View.VISIBLE);
            mIndicator.setVisibility(View.GONE);
            mListPanel.setVisibility(View.GONE);
            mCommentPanel.setVisibility(View.VISIBLE);
        } else if (mUiType == UI_TYPE_COMMENTED) {
            mCommentAllPanel.setVisibility(View.VISIBLE);
            mIndicator.setVisibility(View.GONE);
            mVideoPanel.setVisibility(View.GONE);
            mListPanel.setVisibility(View.GONE);
            mCommentPanel.setVisibility(View.VISIBLE);
        } else if (mUiType == UI_TYPE_VIDEO) {
            // Going back to the video panel drops the video picked for commenting, so later
            // comment actions need a new onComment first.
            mVideoModel = null;
            mIndicator.setVisibility(View.GONE);
            mVideoPanel.setVisibility(View.VISIBLE);
            mListPanel.setVisibility(View.GONE);
            mCommentPanel.setVisibility(View.GONE);
            mCommentAllPanel.setVisibility(View.GONE);
            // The list is scrolled back to the playing item and rebound, and mFixChild is posted
            // so the scaling runs after layout, when child positions are final.
            mRecycler.scrollToPosition(mCurrentPosition);
            mAdapter.notifyDataSetChanged();
            post(mFixChild);
        }
        mWillRefreshUi = false;
    }

    private void loading() {
        mWillRefreshUi = true;
        mUiType = UI_TYPE_LOADING;
        refreshUi();
    }

    /**
     * refreshUi runs before the fields are set, which is safe because it only changes visibility;
     * the star bar is made editable and reset to 0 so onEvaluate can reject an empty rating.
     */
    private void loadComment() {
        mWillRefreshUi = true;
        mUiType = UI_TYPE_COMMENT;
        refreshUi();
        mTopTitle.setText("发表评价");
        mEvaluateStar.setIsIndicator(false);
        mEvaluateStar.setRating(0);
        mContent.setText("");
        mContent.setVisibility(View.VISIBLE);
        mContentEnd.setVisibility(View.GONE);
        mEvaluate.setVisibility(View.VISIBLE);
    }

    /**
     * Needs the presenter to hold a comment, since both the star rating and the text come from
     * getComment().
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
     * Clears the presenter's parameters along with the commenting video, so the next onComment
     * starts from a fresh request.
     */
    private void loadVideo() {
        mVideoModel = null;
        mWillRefreshUi = true;
        mUiType = UI_TYPE_VIDEO;
        refreshUi();
        mPresenter.initParams(null);
    }

    /**
     * The button text depends on whether the presenter already holds the user's own comment.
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

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Touches outside the dialog do not cancel it, so it can only be closed through the back
        // or finish buttons.
        getDialog().setCanceledOnTouchOutside(false);
    }

    /**
     * Factory that places the videos and type in the arguments, so they are restored when the
     * system re-creates the fragment.
     */
    public static SelfQuestionIndicator create(ArrayList<VideoModel> videos, String type) {
        SelfQuestionIndicator indicator = new SelfQuestionIndicator();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(KEY_VIDEO, videos);
        bundle.putString(KEY_TYPE, type);
        indicator.setArguments(bundle);
        return indicator;
    }

    public void show(FragmentManager manager) {
        show(manager, ShareDialog.class.getSimpleName());
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_video_self;
    }

    @Override
    protected void onDidCreateView(View view, Bundle savedInstanceState) {
        super.onDidCreateView(view, savedInstanceState);
        Bundle arguments = getArguments();
        mBack.setVisibility(View.VISIBLE);
        mFinish.setVisibility(View.GONE);

        // Created here but enabled only later, by mEnableOrientationEvent after onResume.
        mOrientationEventListener = new OrientationEventListener(getActivity()) {
            @Override
            public void onOrientationChanged(int orientation) {
                SelfQuestionIndicator.this.onOrientationChanged(orientation);
            }
        };
        if (arguments != null) {
            mVideos = arguments.getParcelableArrayList(KEY_VIDEO);
            // The type is passed unchanged to every like, comment and list request.
            mType = arguments.getString(KEY_TYPE, "6");
            if (mVideos != null) {
                mUiType = UI_TYPE_VIDEO;
                // mItems and mVideos share indexes, so a position from the list is valid for both.
                for (VideoModel video : mVideos) {
                    mItems.add(QuestionVideoItem.creatItem(video, this));
                }
                mAdapter = new RecyclerAdapter(mItems);
                mRecycler.setAdapter(mAdapter);

                SnapHelper snapHelper = new LinearSnapHelper();
                snapHelper.attachToRecyclerView(mRecycler);
                // Rescales the visible cards on every scroll step so their size tracks the
                // distance from the center.
                mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        mFixChild.run();
                    }
                });

                mRecycler.scrollToPosition(0);
                // Reset to -1 so the same-position guard in attachChapter does not skip the first
                // call with 0.
                mCurrentPosition = -1;

                Player player = PlayerManager.getInstance().getPlayer("default", true);

                // 播放器辅助工具
                mPlayerHelper = new PlayerHelper(mPlayerPanel, player, this::onFullscreen, this::onFinishPlay);
                mPlayerHelper.showLike(this);

                mPresenter = new CommentPresenter(this);
                mSharePresenter = new SharePresenter(this);
                mLikePresenter = new LikePresenter(this);

                attachChapter(0);
            }
        }
    }

    /**
     * Switches the shared player to the video at position; calling it with the position already
     * playing is a no-op.
     */
    private void attachChapter(int position) {
        if (mCurrentPosition == position) {
            return;
        }
        VideoModel video = mVideos.get(position);
        // 初始化播放信息
        Player player = PlayerManager.getInstance().getPlayer("default");
        Chain.Info chainInfo = Chain.Info.fromVideo(video);
        player.setChainInfo(chainInfo);
        player.play();
        mCurrentPosition = position;
        mRecycler.scrollToPosition(position);

        // PlayerManager keeps the position too, and onResume reads it back from there rather than
        // from the field.
        PlayerManager.getInstance().setCurrentPosition(mCurrentPosition);
        // Rebinding lets each item ask isPlaying again, so only the new position shows as playing.
        mAdapter.notifyDataSetChanged();
        post(mFixChild);

        // Reports one more play for this video, passing along its subject, id and list position.
        mLikePresenter.plusPlayCount(video.getSubjectId(), video.getId(), position);
    }

    @OnClick(R.id.comment_top)
    public void onCommentTop() {
        // 最上面的评论区域点击，收缩键盘
        InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager == null) return;
        manager.hideSoftInputFromWindow(mContent.getWindowToken(), 0);
    }


    /**
     * Orientations from 80 to 100 and from 260 to 280 degrees count as landscape, and fullscreen
     * opens only on the change into landscape. For example, 90 with auto-rotate on opens
     * fullscreen once; a following 95 does nothing because mLandscape is already true.
     */
    private void onOrientationChanged(int orientation) {
        try {
            // Throws SettingNotFoundException when the setting is missing; the catch then skips
            // the whole check.
            int status = Settings.System.getInt(getActivity().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
            boolean isFullscreen = (orientation >= 80 && orientation <= 100) || (orientation >= 260 && orientation <= 280);
            if (mLandscape != isFullscreen) {
                mLandscape = isFullscreen;
                // 仅在系统开启自动旋转时进入全屏
                if (isFullscreen && status == 1) {
                    onFullscreen();
                }
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onChapterClick(int position) {
        attachChapter(position);
    }

    /**
     * From the like control: it only likes, never unlikes, so tapping an already liked video just
     * replays the like effect.
     */
    @Override
    public void onLike() {
        if (!mItems.get(mCurrentPosition).getVideoModel().isLiked()) {
            onLike(mCurrentPosition, mItems.get(mCurrentPosition).getVideoModel());
        }
        mPlayerHelper.showLike();
    }

    /**
     * Toggles the like: a liked video is unliked and any other is liked, and the position comes
     * back in responseLike.
     */
    @Override
    public void onLike(int position, VideoModel video) {
        if (video.isLiked()) {
            mLikePresenter.unlike(video.getAttendClassType(), video.getId(), video.getResourceId(), video.getResourceType(), video.getSubjectId(), mType, video.getAttendClassId(), position);
        } else {
            mLikePresenter.like(video.getAttendClassType(), video.getId(), video.getResourceId(), video.getResourceType(), video.getSubjectId(), mType, video.getAttendClassId(), position);
        }
    }

    private VideoModel mVideoModel = null;

    @Override
    public void onComment(VideoModel video) {
        // Shows the loading panel until responsePrepareComment picks the form or the user's own
        // comment.
        loading();

        // Kept as the video that the comment, list and evaluate handlers below send their requests
        // for.
        mVideoModel = video;

        mTopContent.setText(video.getDesc()); // 课程

        mPresenter.prepareComment(video.getAttendClassId(), video.getAttendClassType(), video.getId()
                , video.getSubjectId(), mType);
    }

    /**
     * The annotation reruns this method after a grant, which then opens ResultIndicator.
     */
    @Override
    @AfterPermissionGranted(REQUEST_PERMISSIONS)
    public void onChat() {
        if (EasyPermissions.hasPermissions(getActivity(), REQUIRE_PERMISSIONS)) {
            ResultIndicator.show(getActivity());
        } else {
            EasyPermissions.requestPermissions(this, REQUEST_PERMISSIONS, REQUIRE_PERMISSIONS);
        }
    }

    @Override
    public void onShare(VideoModel video) {
        // The progress indicator is hidden again in responseShare or responseShareFailure.
        Indicator.show(getActivity());
        mSharePresenter.share(video.getAttendClassType(), null, null, video.getSubjectId(), video.getId(), video.getDesc());
    }

    /**
     * Items call this to find out whether they are the one now playing.
     */
    @Override
    public boolean isPlaying(int position) {
        return position == mCurrentPosition;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing first keeps repeated resumes from queueing more than one pending enable.
        removeAction(mEnableOrientationEvent);
        postDelayed(mEnableOrientationEvent, 1500);
        mPlayerHelper.onResume();

        mBack.setVisibility(View.VISIBLE);

        Player player = PlayerManager.getInstance().getPlayer("default");
        // Taken from PlayerManager so the list follows the position recorded there by
        // attachChapter.
        mCurrentPosition = PlayerManager.getInstance().getCurrentPosition();
        // Playback restarts only if the user had not paused it before onPause.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mVideoModel = null;
        // mPlayerHelper is null when no videos were passed, and then there is no shared player to
        // release.
        if (mPlayerHelper != null) {
            mPlayerHelper.destroy();
            PlayerManager.getInstance().destroy("default");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        removeAction(mEnableOrientationEvent);
        // Disabled right away, because removing the pending runnable alone would not stop a
        // listener that is already running.
        mOrientationEventListener.disable();
        mPlayerHelper.onPause();

        mBack.setVisibility(View.GONE);

        Player player = PlayerManager.getInstance().getPlayer("default");
        if (player != null) {
            // Records whether playback was already paused before this forced pause, so onResume
            // restarts only playback the lifecycle stopped.
            mBackPause = player.isPaused();
            player.pause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the fixed request code rather than requestCode, so every result is handled as
        // this dialog's permission request.
        EasyPermissions.onRequestPermissionsResult(REQUEST_PERMISSIONS, permissions, grantResults, this);
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    /**
     * Ends in the list panel, where responseListComment fills the rating, count label and rows.
     */
    @OnClick(R.id.comment_top_more)
    public void onCommentMore() {
        loading();
        loadList();
        //全部评价
        mPresenter.allCommentRes(mVideoModel.getAttendClassId(), mVideoModel.getAttendClassType(), mVideoModel.getId()
                , mVideoModel.getSubjectId(), mType);
    }

    /**
     * Checks in order: a star rating, non-empty text, then a trimmed length of 10 to 100
     * characters. For example, "  good  " trims to 4 characters and gets the length warning.
     */
    @OnClick(R.id.evaluate)
    public void onEvaluate() {
        String content = mContent.getText().toString().trim();
        // The rating is cast to int, so a fractional value such as 2.5 becomes 2.
        int star = (int) mEvaluateStar.getRating();
        if (star == 0) {
            ResultIndicator.showWarning(getActivity(), getString(R.string.comment_star));
            return;
        }
        if (content.isEmpty()) {
            ResultIndicator.showWarning(getActivity(), getString(R.string.content_null));
            return;
        }
        if ((content.length() < 10) || (content.length() > 100)) {
            ResultIndicator.showWarning(getActivity(), getString(R.string.comment_content_limit));
            return;
        }
        if (mPresenter != null) {
            // The loading panel stays until responseComment or responseCommentFailure.
            loading();
            mPresenter.comment(mVideoModel.getAttendClassId(), mVideoModel.getAttendClassType(), mVideoModel.getId()
                    , mVideoModel.getResourceId(), mVideoModel.getResourceType(), mVideoModel.getSubjectId(), mType, star, content);
        }
    }

    /**
     * Goes back to the video panel and clears the comment state that loadVideo resets.
     */
    @OnClick(2131296508)
    public void onCloseComment() {
        //点击关闭评论界面
        loadVideo();
    }

    @OnClick(R.id.comment_list_lable)
    public void onCommentList() {
        //点击评论数量查询评论
        loading();
        // Asks again for the user's comment status, so the reply opens either the form or the
        // user's own comment.
        mPresenter.prepareComment(mVideoModel.getAttendClassId(), mVideoModel.getAttendClassType(), mVideoModel.getId()
                , mVideoModel.getSubjectId(), mType);
    }

    /**
     * Pauses, releases the helper and the shared player, then posts the dismissal so it runs after
     * this click has finished.
     */
    @OnClick(R.id.finish)
    public void onFinish() {
        Player player = PlayerManager.getInstance().getPlayer("default");
        if (player != null) {
            player.pause();
        }
        mPlayerHelper.destroy();
        PlayerManager.getInstance().destroy("default");
        post(mDismissRunnable);
    }

    /**
     * Does the same teardown as onFinish.
     */
    @OnClick(R.id.back)
    public void onBack() {
        Player player = PlayerManager.getInstance().getPlayer("default");
        if (player != null) {
            player.pause();
        }
        mPlayerHelper.destroy();
        PlayerManager.getInstance().destroy("default");
        post(mDismissRunnable);
    }

    /**
     * Dismisses while allowing state loss, so a dismissal posted late in the lifecycle does not
     * throw.
     */
    private final Runnable mDismissRunnable = this::dismissAllowingStateLoss;

    /**
     * Passes the shared player's key, the video list and whether playback is currently paused to
     * the fullscreen activity.
     */
    public void onFullscreen() {
        PortraitVideoActivity.startForResult(getActivity(), "default", mVideos, 1, PlayerManager.getInstance().getPlayer("default").isPaused(), 4028);
    }

    /**
     * Moves to the next video and wraps around at the end. For example, with 3 videos, finishing
     * position 2 gives 3, which equals the size, so playback goes back to 0.
     */
    public void onFinishPlay() {
        int nextPosition = mCurrentPosition + 1;
        if (nextPosition == mVideos.size()) {
            attachChapter(0);
        } else {
            attachChapter(nextPosition);
        }
    }

    //============================================================================================
    // 评论相关内容
    //============================================================================================
    @Override
    public void responsePrepareComment(boolean commented) {
        // Decides from the comment held by the presenter rather than from the commented flag.
        if (mPresenter.getComment() != null) {
            loadCommented();
        } else {
            loadComment();
        }
    }

    @Override
    public void responseComment(Comment comment) {
        // Hides the indicator, shows a success message, then switches to the read-only view of the
        // new comment.
        ResultIndicator.hide(getActivity());
        ResultIndicator.showSuccess(getActivity(), getString(R.string.comment_success));
        loadCommented();
    }

    @Override
    public void responseListComment(CommentList comments) {
        mListStar.setRating(comments.getStar());
        // Example: with a size of 12 the label reads "课程评价（12条）".
        mListLable.setText("课程评价（" + comments.getSize() + "条）");
        final List<BaseItem> items = new ArrayList<>();
        items.clear();
        // A new adapter over the local list is built for each response, so rows from an earlier
        // response are not kept.
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter() {

            @Override
            public int getItemCount() {
                return items.size();
            }

            @Override
            public BaseItem getItem(int position) {
                if (position > items.size()) {
                    return null;
                }
                return items.get(position);
            }

        };
        mCommentRecycler.setAdapter(adapter);

        // Rows are added after the adapter is attached, and the notify call below makes the list
        // show them.
        for (Comment comment : comments.getAccessList()) {
            items.add(new CommentListItem(comment));
        }
        // An empty result gets one placeholder row instead of an empty list.
        if (items.isEmpty()) items.add(NoDataItem.createItem());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void responseCommentFailure(Throwable throwable) {
        // Returns to the video panel only when the presenter's comment type is 2; in every other
        // case the current panel stays.
        if (mPresenter.getCommentType() == 2) loadVideo();
        Indicator.hide(getActivity());
        if (throwable instanceof ApiError) {
            showToast(throwable.getMessage());
        } else {
            showToast(R.string.server_error);
        }
    }
    //============================================================================================
    // 点赞相关内容
    //============================================================================================

    @Override
    public void responseLike(int action, int position) {
        // Action 1 adds a like, 0 removes one, and any other value adds a play. For example, with
        // 5 likes, action 1 gives 6 and marks the video liked; another action leaves 5 likes and
        // adds one play.
        VideoModel video = mItems.get(position).getVideoModel();
        int count = video.getLikedCount();
        if (action == 1) {
            count += 1;
            video.setLiked(true);
        } else if (action == 0) {
            count -= 1;
            video.setLiked(false);
        } else {
            video.setPlayCount(video.getPlayCount() + 1);
        }
        video.setLikedCount(count);
        // The item is replaced with a new one built from the updated video, and the rebind is
        // posted to the list's queue.
        mItems.set(position, QuestionVideoItem.creatItem(video, this));

        mRecycler.post(mAdapter::notifyDataSetChanged);
    }

    @Override
    public void responseLikeFailure(Throwable throwable) {
        // Rebinds so the items show the unchanged video state again.
        mRecycler.post(mAdapter::notifyDataSetChanged);
    }

    //============================================================================================
    // 分享相关内容
    //============================================================================================

    @Override
    public void responseShare(String kqcode, String desc) {
        Indicator.hide(getActivity());
        // The share dialog is shown through the child fragment manager, so it belongs to this
        // dialog.
        ShareDialog.create(kqcode, desc).show(getChildFragmentManager());
    }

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
     * Whether the last orientation reading was in a landscape range; onOrientationChanged compares
     * against it so fullscreen opens only on a change.
     */
    private boolean mLandscape;

    /**
     * Written in onPause and read in onResume.
     */
    private boolean mBackPause;

    private RecyclerAdapter mAdapter;

    private OrientationEventListener mOrientationEventListener;

    /**
     * One item per video, at the same index as mVideos; responseLike replaces entries in place.
     */
    private final ArrayList<QuestionVideoItem> mItems = new ArrayList<>();
    /**
     * -1 means no video is attached yet.
     */
    private int mCurrentPosition = -1;

    private String mType = "0";

    private ArrayList<VideoModel> mVideos = new ArrayList<>();

    /**
     * Scales each visible card by its distance from the list's center, and only while the video
     * panel shows. For example, with a width of 1000 the center is 500 and the limit is 900; a
     * card centered at 950 is 450/900 = 0.5 away and gets scale 0.925, and any card 900 or more
     * away gets 0.85.
     */
    private final Runnable mFixChild = () -> {
        if (mUiType != UI_TYPE_VIDEO) {
            return;
        }
        float center = mRecycler.getMeasuredWidth() * 0.5f;
        float maxDistance = (float) (mRecycler.getMeasuredWidth() * 0.9);

        for (int i = 0, childCount = mRecycler.getChildCount(); i < childCount; i++) {
            View child = mRecycler.getChildAt(i);
            float distance = Math.abs((child.getLeft() + child.getRight()) * 0.5f - center) / maxDistance;
            float scale = distance >= 1 ? 0.85f : 1f - 0.15f * distance;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    };
}
