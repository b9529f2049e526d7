/*
 * Plays a list of videos in a snapping, scaled carousel inside a dialog, and switches the same
 * dialog among video, loading, comment-entry, own-comment and all-comments panels. The arguments
 * carry the video list and a type string. onDidCreateView builds one QuestionVideoItem per video,
 * binds the shared "default" player through PlayerHelper, creates the comment, share and like
 * presenters and starts the first video. Presenter callbacks then set mUiType and call refreshUi
 * to swap panels. mCurrentPosition is shared by attachChapter, the items' isPlaying check, like
 * handling and PlayerManager, and onResume reads it back from PlayerManager.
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
import com.brareno.dingsail.activity.VideoFullScreenActivity;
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

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class VideoQuestionIndicator extends DialogFragment
    implements QuestionVideoItem.OnVideoDelegate, LikeContainer.OnLikeListener, CommentView, ShareView, LikeView {

    private static final String TAG = "VideoQuestionIndicator";

    /**
     * Created in onDidCreateView. It is enabled only by the delayed runnable below, 1500 ms after
     * onResume, and disabled again in onPause.
     */
    private OrientationEventListener mOrientationEventListener;
    private Runnable mEnableOrientationEvent = new Runnable() {
        @Override
        public void run() {
            if (mOrientationEventListener != null) mOrientationEventListener.enable();
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Touching outside the dialog does not close it. Leaving goes through onBack or onFinish,
        // which also release the shared player.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @IntDef({
        UI_TYPE_LOADING,
        UI_TYPE_LIST,
        UI_TYPE_COMMENT,
        UI_TYPE_COMMENTED,
        UI_TYPE_VIDEO,
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface UiType {}

    private static final int UI_TYPE_LOADING = 0;
    private static final int UI_TYPE_LIST = 1;
    private static final int UI_TYPE_COMMENT = 2;
    private static final int UI_TYPE_COMMENTED = 3;
    private static final int UI_TYPE_VIDEO = 4;

    /**
     * Each load method sets mWillRefreshUi before calling refreshUi, so a panel state is applied
     * once per request. The flag stays set if the view did not exist yet.
     */
    private @UiType int mUiType = UI_TYPE_VIDEO;
    private boolean mWillRefreshUi = true;

    /**
     * Maps mUiType to one set of panel visibilities. It does nothing without a view or without a
     * pending request, and clears the request once it has applied it.
     */
    private void refreshUi() {
        if (getView() != null && mWillRefreshUi) {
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
                // Clears the video chosen for commenting. onComment sets it again before any
                // comment request.
                mVideoModel = null;
                mIndicator.setVisibility(View.GONE);
                mVideoPanel.setVisibility(View.VISIBLE);
                mListPanel.setVisibility(View.GONE);
                mCommentPanel.setVisibility(View.GONE);

                mCommentAllPanel.setVisibility(View.GONE);

                // The list was hidden while another panel was shown, so it is scrolled back to the
                // playing item and rebound. The scaling pass is posted so it runs after layout has
                // given the children positions.
                mRecycler.scrollToPosition(mCurrentPosition);
                mAdapter.notifyDataSetChanged();
                post(mFixChild);
            }

            mWillRefreshUi = false;
        }
    }

    private void loading() {
        mWillRefreshUi = true;
        mUiType = UI_TYPE_LOADING;

        refreshUi();
    }

    /**
     * Resets the rating bar to an editable zero and empties the text field, so every new comment
     * starts blank.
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
     * Reads star and text from the presenter's stored comment. responsePrepareComment reaches this
     * only when that comment is non-null, and responseComment reaches it after a successful post.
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

    private void loadVideo() {
        // Cleared here as well as in refreshUi, so it is cleared even when refreshUi skips its
        // work because the view is gone.
        mVideoModel = null;
        mWillRefreshUi = true;
        mUiType = UI_TYPE_VIDEO;

        refreshUi();

        mPresenter.initParams(null);
    }

    private void loadList() {
        mWillRefreshUi = true;
        mUiType = UI_TYPE_LIST;

        refreshUi();

        mTopTitle.setText("全部评价");

        // The button leads to onCommentList, which asks the presenter again. The label only tells
        // the user whether that leads to a new comment or to their existing one.
        if (mPresenter.getComment() == null) {
            mListMore.setText("去评价");
        } else {
            mListMore.setText("我的评价");
        }
    }

    /**
     * The last landscape state reported by the orientation listener. Full screen is opened only on
     * a change into landscape, not on every reading.
     */
    private boolean mLandscape;

    private static final int REQUEST_PERMISSIONS = 0xDC00;

    private static final String[] REQUIRE_PERMISSIONS = new String[] {
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    private VideoModel mVideoModel = null;

    private static final String KEY_VIDEO = "key-videos";
    private static final String KEY_TYPE = "key-type";

    /**
     * When the dialog is built here the type is always present. The "6" fallback in
     * onDidCreateView applies only if the key is missing, and the "0" field default applies only
     * when there are no arguments at all.
     */
    public static VideoQuestionIndicator create(ArrayList<VideoModel> videos, String type) {
        VideoQuestionIndicator videoDialog = new VideoQuestionIndicator();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(KEY_VIDEO, videos);
        bundle.putString(KEY_TYPE, type);
        videoDialog.setArguments(bundle);
        return videoDialog;
    }

    public void show(FragmentManager fm) {
        show(fm, ShareDialog.class.getSimpleName());
    }

    /**
     * Parallel to mVideos, with the same index per video. responseLike replaces entries by that
     * index.
     */
    private final ArrayList<QuestionVideoItem> mItems = new ArrayList<QuestionVideoItem>();
    /**
     * -1 means no video is attached, so the first attachChapter call always passes its
     * same-position guard.
     */
    private int mCurrentPosition = -1;

    private RecyclerAdapter mAdapter;

    @BindView(R.id.back)
    AppCompatImageButton mBack;

    @BindView(R.id.finish)
    AppCompatButton mFinish;

    @BindView(R.id.dialog_video_recycler)
    RecyclerView mRecycler;

    @BindView(R.id.player_panel)
    View mPlayerPanel;

    @BindView(R.id.loader_view)
    IndicatorView mIndicator;

    @BindView(R.id.comment_layout)
    View mCommentPanel;

    @BindView(R.id.comment_list_layout)
    View mListPanel;

    @BindView(R.id.comment_all_layout)
    View mCommentAllPanel;

    @BindView(R.id.dialog_video_layout)
    View mVideoPanel;

    @BindView(R.id.comment_top_title)
    AppCompatTextView mTopTitle;

    @BindView(R.id.comment_top_content)
    AppCompatTextView mTopContent;

    @BindView(R.id.comment_top_more)
    AppCompatButton mTopMore;

    @BindView(R.id.evaluate_star)
    AppCompatRatingBar mEvaluateStar;

    @BindView(R.id.evaluate_content)
    AppCompatEditText mContent;

    @BindView(R.id.evaluate_content_end)
    AppCompatTextView mContentEnd;

    @BindView(R.id.evaluate)
    AppCompatButton mEvaluate;

    @BindView(R.id.comment_list_lable)
    AppCompatTextView mListLable;

    @BindView(R.id.comment_list_star)
    AppCompatRatingBar mListStar;

    @BindView(R.id.comment_list_more)
    AppCompatButton mListMore;

    @BindView(R.id.comment_list_recycler)
    RecyclerView mCommentRecycler;

    private String mType = "0";
    private SharePresenter mSharePresenter;
    private LikePresenter mLikePresenter;

    private ArrayList<VideoModel> mVideos = new ArrayList<>();

    /**
     * dismissAllowingStateLoss does not throw when the host state was already saved, so the posted
     * dismissal may run late.
     */
    private final Runnable mDismissRunnable = this::dismissAllowingStateLoss;

    /**
     * Records whether the player was already paused when onPause ran, so onResume can tell a user
     * pause from a lifecycle pause.
     */
    private boolean mBackPause;

    @Override
    protected void onDidCreateView(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onDidCreateView(view, savedInstanceState);

        Bundle args = getArguments();

        mBack.setVisibility(View.VISIBLE);
        mFinish.setVisibility(View.GONE);

        mOrientationEventListener = new OrientationEventListener(getActivity()) {
            @Override
            public void onOrientationChanged(int orientation) {
                VideoQuestionIndicator.this.onOrientationChanged(orientation);
            }
        };

        if (args != null) {
            // May be null. Then no items, adapter, player helper or presenters are created, and
            // the other methods that use them cannot work.
            mVideos = args.getParcelableArrayList(KEY_VIDEO);
            mType = args.getString(KEY_TYPE, "6");

            if (mVideos != null) {
                mUiType = UI_TYPE_VIDEO;
                for (VideoModel model : mVideos) {
                    mItems.add(QuestionVideoItem.creatItem(model, this));
                }

                mAdapter = new RecyclerAdapter(mItems);
                mRecycler.setAdapter(mAdapter);
                SnapHelper helper = new LinearSnapHelper();
                helper.attachToRecyclerView(mRecycler);

                // Scale is recomputed on every scroll step, so items shrink smoothly as they move
                // away from the centre.
                mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        mFixChild.run();
                    }
                });

                mRecycler.scrollToPosition(0);
                // Forces the -1 state so that attachChapter(0) below is not skipped as already
                // attached.
                mCurrentPosition = -1;

                // The "default" key ties this player to every later lookup, to destroy, and to the
                // full-screen activity.
                Player player = PlayerManager.getInstance().getPlayer("default", true);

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
     * Does nothing when the position is already attached. Otherwise it loads that video into the
     * shared player and plays it, then stores the index both here and in PlayerManager. It rebinds
     * the list so isPlaying is true only for the new index, and schedules the scaling pass. It
     * then reports a play with the position, so the callback can address the matching item.
     */
    private void attachChapter(int position) {
        if (mCurrentPosition != position) {
            final VideoModel model = mVideos.get(position);
            Player player = PlayerManager.getInstance().getPlayer("default");
            player.setChainInfo(Chain.Info.fromVideo(model));
            player.play();
            mCurrentPosition = position;
            mRecycler.scrollToPosition(position);
            PlayerManager.getInstance().setCurrentPosition(mCurrentPosition);
            mAdapter.notifyDataSetChanged();
            post(mFixChild);
            // 播放数增加
            mLikePresenter.plusPlayCount(
                model.getSubjectId(),
                model.getId(),
                position
            );
        }
    }

    @OnClick(R.id.comment_top)
    public void onCommentTop() {
        // Tapping the comment header dismisses the soft keyboard opened for the comment field.
        InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(mContent.getWindowToken(), 0);
        }
    }

    /**
     * orientation is in degrees. A reading within 10 of 90 or 270 counts as landscape: 85 is
     * landscape and 120 is not. Full screen opens only on the change into landscape and only when
     * the auto-rotate setting reads 1. If the setting is missing, the exception is printed and
     * nothing changes.
     */
    private void onOrientationChanged(int orientation) {
        try {
            int value = Settings.System.getInt(getActivity().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);

            boolean isLandscape = (orientation >= 80 && orientation <= 100) || (orientation >= 260 && orientation <= 280);

            // 如果变化前后是同一个横屏,就不做任何处理
            if (mLandscape != isLandscape) {
                mLandscape = isLandscape;
                if (isLandscape && value == 1) {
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
     * Scales each visible child by its distance from the recycler's centre, from 1.0 at the centre
     * down to 0.85 at 90% of the width or more. Example: width 1000 gives centre 500 and s 900. A
     * child centred at 950 gives a = 450 / 900 = 0.5 and scale 1 - 0.075 = 0.925. It works only
     * while the video panel is shown.
     */
    private final Runnable mFixChild = () -> {
        if (mUiType != UI_TYPE_VIDEO) return;

        float center = mRecycler.getMeasuredWidth() * 0.5f;

        float s = (float) (mRecycler.getMeasuredWidth() * 0.9);

        int count = mRecycler.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = mRecycler.getChildAt(i);
            float current = (view.getLeft() + view.getRight()) * 0.5f;

            float a = Math.abs(current - center) / s;

            float x;

            if (a >= 1) {
                x = 0.85f;
            } else {
                x = 1 - a * 0.15f;
            }

            view.setScaleX(x);
            view.setScaleY(x);
        }
    };

    private PlayerHelper mPlayerHelper;
    private int mProgressValue;

    /**
     * Called from the player overlay. It can only like, never unlike, the current video, and it
     * shows the like effect either way. It needs mCurrentPosition to be a valid index.
     */
    @Override
    public void onLike() {
        if (!mItems.get(mCurrentPosition).getVideoModel().isLiked()) {
            onLike(mCurrentPosition, mItems.get(mCurrentPosition).getVideoModel());
        }
        mPlayerHelper.showLike();
    }

    /**
     * Picks like or unlike from the model's current flag. The flag and count change only later, in
     * responseLike, using the position passed here.
     */
    @Override
    public void onLike(int position, VideoModel model) {
        if (model.isLiked()) {
            mLikePresenter.unlike(model.getAttendClassType(), model.getId(), model.getResourceId(), model.getResourceType(), model.getSubjectId(), mType, model.getAttendClassId(), position);
        } else {
            mLikePresenter.like(model.getAttendClassType(), model.getId(), model.getResourceId(), model.getResourceType(), model.getSubjectId(), mType, model.getAttendClassId(), position);
        }
    }

    /**
     * Shows the loading panel and remembers the video for later comment calls. The presenter's
     * answer comes back in responsePrepareComment, which picks the entry or own-comment panel.
     */
    @Override
    public void onComment(VideoModel model) {
        loading();
        mVideoModel = model;

        mTopContent.setText(model.getDesc());

        mPresenter.prepareComment(
            mVideoModel.getAttendClassId(),
            mVideoModel.getAttendClassType(),
            mVideoModel.getId(),
            mVideoModel.getSubjectId(),
            mType);
    }

    /**
     * Runs again once the permissions are granted. The indicator is shown only when all four
     * permissions are held.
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

    /**
     * The progress indicator shown here is hidden in responseShare or responseShareFailure.
     */
    @Override
    public void onShare(VideoModel model) {
        Indicator.show(getActivity());

        mSharePresenter.share(
            model.getAttendClassType(),
            null,
            null,
            model.getSubjectId(),
            model.getId(),
            model.getDesc());
    }

    @Override
    public boolean isPlaying(int position) {
        return position == mCurrentPosition;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Removing first keeps repeated resumes from stacking several pending enables.
        removeAction(mEnableOrientationEvent);
        postDelayed(mEnableOrientationEvent, 1500);

        mPlayerHelper.onResume();
        mBack.setVisibility(View.VISIBLE);
        Player player = PlayerManager.getInstance().getPlayer("default");

        // The shared copy written by attachChapter is taken as the playing index.
        mCurrentPosition = PlayerManager.getInstance().getCurrentPosition();

        // Every branch rebinds the list and reapplies scaling. Only when the player exists and was
        // not paused before onPause does playback restart and the list scroll to the playing item.
        if (player != null) {
            // Playback resumes only if it was not paused before onPause.
            if (!mBackPause) {
                player.play();
                mRecycler.scrollToPosition(mCurrentPosition);
                mAdapter.notifyDataSetChanged();
                post(mFixChild);
            } else {
                mAdapter.notifyDataSetChanged();
                post(mFixChild);
            }
        } else {
            mAdapter.notifyDataSetChanged();
            post(mFixChild);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mVideoModel = null;
        // The helper exists only when a video list argument was present, and the "default" player
        // is destroyed with it.
        if (mPlayerHelper != null) {
            mPlayerHelper.destroy();
            PlayerManager.getInstance().destroy("default");
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The orientation listener is switched off at once and any pending enable is cancelled, so
        // it cannot come back while paused.
        removeAction(mEnableOrientationEvent);
        mOrientationEventListener.disable();

        mPlayerHelper.onPause();
        mBack.setVisibility(View.GONE);

        Player player = PlayerManager.getInstance().getPlayer("default");
        if (player != null) {
            // Read before pausing, so a video the user had already paused stays paused after
            // resume.
            mBackPause = player.isPaused();
            player.pause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(REQUEST_PERMISSIONS, permissions, grantResults, this);
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_video_two;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    @OnClick(R.id.comment_top_more)
    public void onCommentMore() {
        // The list panel replaces the loading panel right away, and responseListComment fills it
        // when the data arrives. It uses the video remembered by onComment.
        loading();

        loadList();

        mPresenter.allCommentRes(
            mVideoModel.getAttendClassId(),
            mVideoModel.getAttendClassType(),
            mVideoModel.getId(),
            mVideoModel.getSubjectId(),
            mType);
    }

    @OnClick(R.id.evaluate)
    public void onEvaluate() {
        // Checks run in order: rating, empty text, then length. The trimmed text must be 10 to 100
        // characters inclusive; a one-character text gets the length warning. The rating is
        // truncated by the int cast, so a rating of 0.5 counts as 0.
        String content = mContent.getText().toString().trim();

        int star = (int) mEvaluateStar.getRating();

        if (star == 0) {
            ResultIndicator.showWarning(getActivity(), getString(R.string.comment_star));
            return;
        }

        if (content.isEmpty()) {
            ResultIndicator.showWarning(getActivity(), getString(R.string.content_null));
            return;
        }

        if (content.length() < 10 || content.length() > 100) {
            ResultIndicator.showWarning(getActivity(), getString(R.string.comment_content_limit));
            return;
        }

        if (mPresenter != null) {
            // The loading panel stays until responseComment or responseCommentFailure.
            loading();

            mPresenter.comment(
                mVideoModel.getAttendClassId(),
                mVideoModel.getAttendClassType(),
                mVideoModel.getId(),
                mVideoModel.getResourceId(),
                mVideoModel.getResourceType(),
                mVideoModel.getSubjectId(),
                mType,
                star, content);
        }
    }

    @OnClick(R.id.close_comment)
    public void onCloseComment() {
        loadVideo();
    }

    @OnClick(R.id.comment_list_more)
    public void onCommentList() {
        // Asks again whether the user has commented. responsePrepareComment then opens the entry
        // panel or the user's own comment.
        loading();

        mPresenter.prepareComment(
            mVideoModel.getAttendClassId(),
            mVideoModel.getAttendClassType(),
            mVideoModel.getId(),
            mVideoModel.getSubjectId(),
            mType);
    }

    /**
     * Same steps as onBack: pause, release the helper and the "default" player, then post the
     * dismissal. onDidCreateView hides this button, so only Back is visible.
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

    public void onFullscreen() {
        // Hands the same video list, the player key and the current paused state to the
        // full-screen activity, with request code 4028.
        VideoFullScreenActivity.startForResult(
            getActivity(),
            "default",
            mVideos,
            1,
            PlayerManager.getInstance().getPlayer("default").isPaused(),
            4028
        );
    }

    /**
     * Loops back to the first video after the last. With 3 videos at position 2, next is 3, which
     * equals the size, so it attaches 0.
     */
    public void onFinishPlay() {
        int next = mCurrentPosition + 1;
        if (next == mVideos.size()) {
            attachChapter(0);
        } else {
            attachChapter(next);
        }
    }

    private CommentPresenter mPresenter;

    @Override
    public void responsePrepareComment(boolean commented) {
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
     * Builds a new adapter on every call. The label shows the count from the response. The adapter
     * is set before the items are added and notified once they are filled. An empty access list
     * shows a single NoDataItem placeholder.
     */
    @Override
    public void responseListComment(CommentList commentList) {
        mListStar.setRating(commentList.getStar());
        mListLable.setText("课程评价（" + commentList.getSize() + "条）");

        List<BaseItem> items = new ArrayList<>();
        items.clear();

        final BaseRecyclerAdapter adapter = new BaseRecyclerAdapter() {
            @Override
            public int getItemCount() {
                return items.size();
            }

            @Override
            public BaseItem getItem(int position) {
                // Returns null only past the end. An index equal to the size still reaches
                // items.get.
                if (position > items.size()) return null;
                return items.get(position);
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

    @Override
    public void responseCommentFailure(Throwable error) {
        // A comment type of 2 returns the dialog to the video panel. Other types leave the current
        // panel as it is.
        if (mPresenter.getCommentType() == 2) {
            loadVideo();
        }

        Indicator.hide(getActivity());

        if (error instanceof ApiError) {
            showToast(error.getMessage());
        } else {
            showToast(R.string.server_error);
        }
    }

    /**
     * like 1 marks the video liked and adds one to its liked count, and like 0 unmarks it and
     * subtracts one. Any other value adds one to the play count instead. A count of 5 with like 1
     * becomes 6. The item is rebuilt at the same index and the list is rebound on a later frame.
     */
    @Override
    public void responseLike(int like, int position) {
        VideoModel model = mItems.get(position).getVideoModel();

        int liked = model.getLikedCount();

        if (like == 1) {
            liked++;
            model.setLiked(true);
        } else if (like == 0) {
            liked--;
            model.setLiked(false);
        } else {
            model.setPlayCount(model.getPlayCount() + 1);
        }

        model.setLikedCount(liked);
        mItems.set(position, QuestionVideoItem.creatItem(model, this));

        mRecycler.post(mAdapter::notifyDataSetChanged);
    }

    @Override
    public void responseLikeFailure(Throwable error) {
        // Rebinds with unchanged models, since onLike does not change state before the response.
        mRecycler.post(mAdapter::notifyDataSetChanged);
    }

    @Override
    public void responseShare(String url, String image) {
        Indicator.hide(getActivity());

        // Opened as a child dialog, so its lifetime follows this fragment.
        ShareDialog dialog = ShareDialog.create(url, image);
        dialog.show(getChildFragmentManager());
    }

    @Override
    public void responseShareFailure(Throwable error) {
        Indicator.hide(getActivity());

        if (error instanceof ApiError) {
            showToast(error.getMessage());
            // An ApiError message is both toasted and passed to ResultIndicator.hide. Other errors
            // only get the generic server-error toast.
            ResultIndicator.hide(getActivity(), false, error.getMessage());
        } else {
            showToast(R.string.server_error);
        }
    }
}
