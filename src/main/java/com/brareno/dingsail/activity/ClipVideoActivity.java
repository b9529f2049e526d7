/*
 * Plays a list of video clips one after another in the shared "default" player, with a horizontal
 * snapping list of clip items below it, and lets the user comment on the course and share the
 * current clip. start() fills the static clip list and the intent, and onCreate builds one item
 * per clip and attaches clip 0. attachChapter is the one path that switches clips: it feeds the
 * player, stores the position in PlayerManager, refreshes the list and updates the caption views.
 * When a clip ends, the next one plays, wrapping to the first after the last. Turning the device
 * to landscape while auto-rotate is on, or the player's fullscreen callback, opens
 * VideoFullScreenActivity.
 */
package com.brareno.dingsail.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.provider.Settings;
import android.view.OrientationEventListener;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.R;
import com.brareno.dingsail.bar.TintBackBar;
import com.brareno.dingsail.dialog.CommentDialog;
import com.brareno.dingsail.dialog.CommentInfoViewer;
import com.brareno.dingsail.dialog.Indicator;
import com.brareno.dingsail.dialog.ResultIndicator;
import com.brareno.dingsail.dialog.ShareDialog;
import com.brareno.dingsail.helper.PlayerHelper;
import com.brareno.dingsail.item.ClipVideoItem;
import com.brareno.dingsail.item.RecyclerAdapter;
import com.brareno.dingsail.manager.AnalysisManager;
import com.brareno.dingsail.manager.PlayerManager;
import com.brareno.dingsail.mvp.modal.Comment;
import com.brareno.dingsail.mvp.modal.CommentList;
import com.brareno.dingsail.mvp.modal.Course;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.presenter.CommentPresenter;
import com.brareno.dingsail.mvp.presenter.SharePresenter;
import com.brareno.dingsail.mvp.view.CommentView;
import com.brareno.dingsail.mvp.view.ShareView;
import com.brareno.dingsail.widget.ShadowView;
import com.brareno.media.player.Chain;
import com.brareno.media.player.Player;
import com.brareno.media.video.VideoModel;
import com.brareno.util.$;

import java.util.ArrayList;

/**
 * 多片段播放.
 */
public class ClipVideoActivity extends ButterKnifeActivity
    implements ShareView, CommentView,
    CommentDialog.OnCommentListener, ClipVideoItem.OnVideoItemDelegate {
  /**
   * The static list is shared by every instance. start() fills mClipVideos before launching, so
   * the new activity reads the clips from here first.
   */
  private static final String TAG = "ClipVideoActivity";

  /**
   * Intent extra keys; the clip list is also kept in the static field, so the extra is read only
   * as a fallback.
   */
  private static final String KEY_CLIP_NANME = "clip_name";
  private static final String KEY_CLIP_COURSE = "clip_course";
  private static final String KEY_CLIP_VIDEO = "clip_video";

  /**
   * Shared by every instance: start() overwrites it, and onCreate may replace it with the intent's
   * list when it is empty.
   */
  private static ArrayList<VideoModel> mClipVideos = new ArrayList<>();
  /**
   * Built in clip order, so an adapter position is also an index into mClipVideos.
   */
  private ArrayList<ClipVideoItem> mClipItems = new ArrayList<>();

  /**
   * Copies the clips into the static list before launching and also puts the same list in the
   * intent, so onCreate has a second source.
   */
  public static void start(final Context context,
                           Course course,
                           final String name,
                           ArrayList<VideoModel> clipVideoModels) {
    mClipVideos.clear();
    mClipVideos.addAll(clipVideoModels);
    Intent intent = new Intent(context, ClipVideoActivity.class);
    intent.putExtra(KEY_CLIP_COURSE, course);
    intent.putExtra(KEY_CLIP_NANME, name);
    intent.putParcelableArrayListExtra(KEY_CLIP_VIDEO, clipVideoModels);
    context.startActivity(intent);
  }

  @BindView(R.id.title)
  AppCompatTextView mTitle;

  @BindView(R.id.encourage)
  AppCompatTextView mEncourage;

  @BindView(R.id.encourage_label)
  AppCompatTextView mEncourageLabel;

  @BindView(R.id.datetime)
  AppCompatTextView mDatetime;

  @BindView(R.id.recycler_view)
  RecyclerView mRecyclerView;

  @BindView(R.id.clip_comment)
  com.brareno.dingsail.widget.ShadowView comment;

  @BindView(R.id.clip_share)
  com.brareno.dingsail.widget.ShadowView share;

  @BindView(R.id.player_panel)
  View mPlayerPanel;

  private Course mCourse;
  private SnapHelper mSnapHelper;
  private RectF mChildBounds = new RectF();
  private RecyclerAdapter mAdapter;
  /**
   * True until the first responsePrepareComment, which is the reply to the automatic request made
   * in onCreate.
   */
  private boolean mIsFirst = true;
  /**
   * -1 means no clip attached yet; attachChapter's equality check relies on this so clip 0 starts
   * in onCreate.
   */
  private int mCurrentPosition = -1;

  private SharePresenter mSharePresenter;
  private CommentPresenter mPresenter;
  private PlayerHelper mPlayerHelper;
  /**
   * Last landscape reading, so fullscreen fires only on the change into landscape, not on every
   * sensor event.
   */
  private boolean mLandscape;

  private OrientationEventListener mOrientationEventListener;
  /**
   * Shrinks each visible item by its distance from the list's horizontal centre: with width 1000,
   * centerX is 500 and the limit is 900, so an item centred at 725 has ratio 0.25 and scale
   * 0.9625.
   */
  private final Runnable mFixChild = () -> {
    // Posted task; the bound view field may already be null when it runs.
    if (mRecyclerView == null) {
      return;
    }
    float centerXFraction = 0.5F;
    double scrollerFraction = 0.9;

    int spaceX = mRecyclerView.getMeasuredWidth();
    float centerX = centerXFraction * spaceX;

    double spaceXDouble = spaceX;
    float spaceXDiffer = (float) (spaceXDouble * scrollerFraction);

    int childCount = mRecyclerView.getChildCount();

    for (int i = 0; i < childCount; i++) {
      View child = mRecyclerView.getChildAt(i);
      float childCenterX = 0.5F * (child.getLeft() + child.getRight());
      float absX = Math.abs(childCenterX - centerX);

      float ratio = (absX / spaceXDiffer);

      // Linear from 1.0 at the centre down to 0.85 at 90% of the width or farther.
      float scale = ratio >= 1.0F ? 0.85F : 1.0F - (0.15F * ratio);

      child.setScaleX(scale);
      child.setScaleY(scale);
    }
  };

  /**
   * Posted with a delay from onResume, so the orientation listener starts only after the screen
   * has settled.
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
  protected int getLayoutResource() {
    return R.layout.activity_clip_video;
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    showBar(TintBackBar.create("", this::onBackPressed));

    mCourse = getIntent().getParcelableExtra(KEY_CLIP_COURSE);
    // Falls back to the intent's list only when start() left nothing in the static list.
    if(mClipVideos == null || mClipVideos.isEmpty()){
      mClipVideos = getIntent().getParcelableArrayListExtra(KEY_CLIP_VIDEO);
    }
    // Finishing is delayed to show the warning; the rest of onCreate still runs, and attachChapter
    // returns early on an empty list.
    if(mClipVideos == null || mClipVideos.isEmpty()){
      ResultIndicator.showWarning(ClipVideoActivity.this, "暂无视频信息");
      postDelayed(() -> finish(), 1200);
    }
    String name = getIntent().getStringExtra(KEY_CLIP_NANME);
    mTitle.setText("《" + $.nonNullString(name) + "》");
    mSharePresenter = new SharePresenter(this);
    mPresenter = new CommentPresenter(this);

    // Created here but enabled only by mEnableOrientationEvent.
    mOrientationEventListener = new OrientationEventListener(this) {
      @Override
      public void onOrientationChanged(int orientation) {
        ClipVideoActivity.this.onOrientationChanged(orientation);
      }
    };
    // mClipItems belongs to this instance and is built here from the clips.
    mClipItems.clear();
    if(mClipVideos != null && !mClipVideos.isEmpty()){
      for (VideoModel clip : mClipVideos) {
        mClipItems.add(new ClipVideoItem(clip, this));
      }
    }
    mAdapter = new RecyclerAdapter(mClipItems);
    mRecyclerView.setAdapter(mAdapter);
    new LinearSnapHelper().attachToRecyclerView(mRecyclerView);
    // Re-posts the scaling on every scroll so item sizes follow the finger.
    mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        post(mFixChild);
      }
    });

    mIsFirst = true;
    // Automatic check at start; with mIsFirst set, its reply opens the comment dialog only when no
    // comment exists yet.
    mPresenter.prepareComment(String.valueOf(mCourse.getId()), String.valueOf(mCourse.getType()), null, mCourse.getSubjectId(), "1");
    comment.setOnClickListener(v -> {
      // A true result means the presenter already has the answer; otherwise the indicator is shown
      // and responsePrepareComment hides it and opens the viewer or the dialog.
      if (mPresenter.prepareComment(this, String.valueOf(mCourse.getId()), String.valueOf(mCourse.getType()), "", mCourse.getSubjectId(), "1")) {
        if (mPresenter.getComment() != null) {
          CommentInfoViewer.create(mPresenter.getComment()).show(getSupportFragmentManager());
        } else {
          CommentDialog.create(mCourse, this).show(getSupportFragmentManager());
        }
      } else {
        Indicator.show(this);
      }
    });
    share.setOnClickListener(v -> {
      // Nothing has been attached yet, so there is no clip to share.
      if (mCurrentPosition < 0) {
        return;
      }
      Indicator.show(this);
      if(mClipVideos.get(mCurrentPosition) != null){
        mSharePresenter.clipShare(mClipVideos.get(mCurrentPosition).getId(), mClipVideos.get(mCurrentPosition).getName());
      }
    });
    Player player = PlayerManager.getInstance().getPlayer("default", true);
    // PlayerHelper calls back onFullscreen and onFinishPlay.
    mPlayerHelper = new PlayerHelper(mPlayerPanel, player, this::onFullscreen, this::onFinishPlay);
    attachChapter(0);
  }
  private void onFinishPlay() {
    // With 3 clips at position 2, next is 3, which equals the size, so it wraps to 0; with one
    // clip it asks for 0 while at 0, and attachChapter ignores that.
    int nextPosition = mCurrentPosition + 1;
    if (nextPosition == mClipItems.size()) {
      attachChapter(0);
    } else {
      attachChapter(nextPosition);
    }
  }
  private void attachChapter(int position) {
    // Selecting the clip already attached does not restart it.
    if (mCurrentPosition == position) {
      return;
    }
    // no clips to play: the activity is about to finish
    if (mClipVideos == null || position >= mClipVideos.size()) {
      return;
    }

    VideoModel videoModel = mClipVideos.get(position);
    Player player = PlayerManager.getInstance().getPlayer("default");
    // The player is given the clip's chain info before play is called.
    player.setChainInfo(Chain.Info.fromOrg(videoModel));
    player.play();

    mCurrentPosition = position;
    mRecyclerView.scrollToPosition(position);
    // Stored in PlayerManager so onResume can restore it.
    PlayerManager.getInstance().setCurrentPosition(mCurrentPosition);
    // Full refresh so every item rechecks isPlaying.
    mAdapter.notifyDataSetChanged();
    mEncourage.setText($.nonNullString(videoModel.getName()) + "：");
    mEncourageLabel.setText($.nonNullString(videoModel.getBeginTo()));
    mDatetime.setText($.nonNullString(videoModel.getAttendClassAt()));
    // Runs after the scroll above so scales match the new layout.
    post(mFixChild);
  }

  @Override
  public void onVideoItemClick(ClipVideoItem videoItem, View view, int position) {
    if (view == null || mRecyclerView == null) {
      return;
    }
    attachChapter(position);
  }

  private void onOrientationChanged(int orientation) {
    try {
      // A value of 1 means auto-rotate is on; if the setting is absent, the exception skips the
      // whole check.
      int lockOrientation = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
      // Bands of 80–100 and 260–280 degrees count as landscape, so 90 is landscape while 45 or an
      // unknown reading of -1 is not.
      boolean landscape = (orientation >= 80 && orientation <= 100) || (orientation >= 260 && orientation <= 280);
      if (mLandscape != landscape) {
        mLandscape = landscape;
        // Only the change into landscape opens fullscreen; leaving the bands resets mLandscape so
        // the next turn fires again.
        if (landscape && lockOrientation == 1) {
          onFullscreen();
        }
      }
    } catch (Settings.SettingNotFoundException e) {
      e.printStackTrace();
    }
  }

  private void onFullscreen() {
    // Passes the whole clip list, the shared player key and whether the player is paused.
    VideoFullScreenActivity.startForResult(this, "default", mClipVideos, 2, PlayerManager.getInstance().getPlayer("default").isPaused(), 4028);
  }

  @Override
  public boolean isPlaying(int position) {
    // True for the attached position, whether or not the player is actually running.
    return mCurrentPosition == position;
  }

  @Override
  public void responseShare(String url, String title) {
     Indicator.hide(this);
     ShareDialog.create(url, title).show(getSupportFragmentManager());
  }

  @Override
  public void responseShareFailure(Throwable e) {
    // ApiError messages are shown as they are; anything else shows the generic server error.
    if (e instanceof ApiError) {
      ResultIndicator.hide(this, false, e.getMessage());
    } else {
      ResultIndicator.hide(this, false, R.string.server_error);
    }
  }

  @Override
  public void responsePrepareComment(boolean commented) {
    Indicator.hide(this);
    // The first reply only opens the dialog for a course not yet commented on and never shows the
    // existing comment.
    if (mIsFirst) {
      if (mPresenter.getComment() == null) {
        CommentDialog.create(mCourse, this).show(getSupportFragmentManager());
      }
      mIsFirst = false;
      return;
    }
    if (mPresenter.getComment() != null) {
      CommentInfoViewer.create(mPresenter.getComment()).show(getSupportFragmentManager());
    } else {
      CommentDialog.create(mCourse, this).show(getSupportFragmentManager());
    }
  }

  @Override
  public void responseComment(Comment comment) {
    ResultIndicator.hide(this, true, R.string.comment_success);
  }

  @Override
  public void responseListComment(CommentList list) {
    ResultIndicator.hide(this, true, R.string.comment_success);
  }

  @Override
  public void responseCommentFailure(Throwable e) {
    // Hides the plain indicator as well as the result indicator, since either may be showing.
    Indicator.hide(this);
    if (e instanceof ApiError) {
      ResultIndicator.hide(this, false, e.getMessage());
    } else {
      ResultIndicator.hide(this, false, R.string.server_error);
    }
  }

  @Override
  public void onComment(int star, String content) {
    // Stays up until responseComment or responseCommentFailure.
    ResultIndicator.show(this);
    mPresenter.comment(String.valueOf(mCourse.getId()), String.valueOf(mCourse.getType()), "", "", "", mCourse.getSubjectId(), "1", star, content);
  }

  /**
   * Set in onPause from the player's paused state so onResume does not restart a clip the user had
   * paused.
   */
  private boolean mBackPause;
  @Override
  protected void onResume() {
    super.onResume();
    AnalysisManager.getInstance().begin(AnalysisManager.Page.COURSE_DETAILS);
    // Removing first leaves at most one pending enable.
    removeAction(mEnableOrientationEvent);
    postDelayed(mEnableOrientationEvent, 1500);
    mPlayerHelper.onResume();
    Player player = PlayerManager.getInstance().getPlayer("default");
    // Taken from PlayerManager rather than kept locally.
    mCurrentPosition = PlayerManager.getInstance().getCurrentPosition();
    // Resumes playback only when the player was not paused on leaving and still reports playing;
    // both branches refresh items and scales.
    if(player != null && !mBackPause && player.isPlaying()){
      player.play();
      mRecyclerView.scrollToPosition(mCurrentPosition);
      mAdapter.notifyDataSetChanged();
      post(mFixChild);
    }else{
      mAdapter.notifyDataSetChanged();
      post(mFixChild);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    AnalysisManager.getInstance().end(AnalysisManager.Page.COURSE_DETAILS);
    // Cancels a pending enable so the listener stays off while paused.
    removeAction(mEnableOrientationEvent);
    mOrientationEventListener.disable();
    mPlayerHelper.onPause();
    Player player = PlayerManager.getInstance().getPlayer("default");
    if(player != null){
      // Read before pause() so it records the user's choice, not the pause done here.
      mBackPause = player.isPaused();
      player.pause();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The helper is null if onCreate did not reach its creation.
    if(mPlayerHelper != null){
      mPlayerHelper.destroy();
      PlayerManager.getInstance().destroy("default");
    }
  }

  @OnClick(R.id.back)
  public void onViewClicked() {
    // Pauses and releases the shared player before finishing, rather than leaving it to onDestroy.
    Player player = PlayerManager.getInstance().getPlayer("default");
    if(player != null){
      player.pause();
    }
    mPlayerHelper.destroy();
    PlayerManager.getInstance().destroy("default");
    finish();
  }
}
