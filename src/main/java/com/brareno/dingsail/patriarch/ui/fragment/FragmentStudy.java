/*
 * Shows a study home screen with a header and three horizontally snapping card rows. The header is
 * either a paged row of videos played by one shared player or, when the media has no video URLs,
 * an auto-turning image banner. A presenter is created in onDidCreateView and asked for media, and
 * its callback videoAndImgs picks the header mode. A report is requested on every resume and
 * whenever the fragment is shown again, and report rebuilds the three item lists. The single
 * VideoView moves between page containers as pages settle or playback ends, carrying
 * mCurrentPlayPosition and mIsMute across moves, and a content observer tracks the system rotation
 * setting.
 */
package com.brareno.dingsail.patriarch.ui.fragment;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;
import com.bumptech.glide.Glide;
import com.brareno.app.BaseItem;
import com.brareno.app.BaseRecyclerAdapter;
import com.brareno.app.butterknife.ButterKnifeFragment;
import com.brareno.dingsail.R;
import com.brareno.dingsail.activity.SignUpActivity;
import com.brareno.dingsail.helper.video.SeamlessPlayHelper;
import com.brareno.dingsail.helper.video.SeamlessVideoController;
import com.brareno.dingsail.helper.video.listener.OnVideoViewStateChangeListener;
import com.brareno.dingsail.helper.video.player.VideoView;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.patriarch.mvp.item.ItemStudyCourse;
import com.brareno.dingsail.patriarch.mvp.item.ItemStudyFinish;
import com.brareno.dingsail.patriarch.mvp.item.ItemStudyGrade;
import com.brareno.dingsail.patriarch.mvp.model.StudyHome;
import com.brareno.dingsail.patriarch.mvp.model.StudyMedia;
import com.brareno.dingsail.patriarch.mvp.presenter.StudyPresenter;
import com.brareno.dingsail.patriarch.mvp.view.StudyView;
import com.brareno.dingsail.patriarch.weight.utils.CustomSnapHelper;
import com.brareno.dingsail.widget.PageViewer;
import com.brareno.dingsail.widget.ResizableImageView;
import com.brareno.dingsail.widget.viewpager.LoopViewPager;
import com.brareno.util.$;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the presenter callbacks videoAndImgs and report; fields marked BindView are filled by
 * ButterKnife from the layout returned by getLayoutResource.
 */
public class FragmentStudy extends ButterKnifeFragment implements StudyView {
    /**
     * Video control bar, made visible in video mode and hidden in banner mode.
     */
    @BindView(R.id.control_layout)
    protected RelativeLayout mControlLayout;
    /**
     * The three second-row images, loaded from secondImgs positions 0, 1 and 2 in order.
     */
    @BindView(R.id.img_study_home_one)
    ResizableImageView mHomeOne;
    @BindView(R.id.img_study_home_two)
    ResizableImageView mHomeTwo;
    @BindView(R.id.img_study_home_three)
    ResizableImageView mHomeThree;

    /**
     * Footer images, one per card row, each shown only while its row's last item is completely
     * visible.
     */
    @BindView(R.id.footer_one)
    ImageView footerOne;
    @BindView(R.id.footer_two)
    ImageView footerTwo;
    @BindView(R.id.footer_three)
    ImageView footerThree;

    /**
     * Page indicator whose page count is the number of video URLs, moved to the playing index on
     * every player move.
     */
    @BindView(R.id.page_viewer)
    protected PageViewer mPageViewer;
    /**
     * Holds one room_video page per video URL, in URL order.
     */
    @BindView(R.id.function_viewpager)
    protected LoopViewPager mViewPager;
    @BindView(R.id.video_control)
    protected AppCompatImageView videoControl;
    @BindView(R.id.video_mute)
    protected AppCompatImageView videoMute;
    @BindView(R.id.video_full)
    AppCompatImageView videoFull;
    @BindView(R.id.progress)
    protected AppCompatSeekBar mSeekBar;
    StudyPresenter mStudyPresenter;

    /**
     * Shared player taken from the SeamlessPlayHelper singleton; it stays null in banner mode,
     * which is why onDestroyView checks it.
     */
    protected VideoView mVideoView;
    private SeamlessVideoController mSeamlessController;
    /**
     * Index i holds the page for video URL i; the list is cleared and rebuilt on each videoAndImgs
     * call.
     */
    private List<View> mViewList = new ArrayList<>();
    protected int mCurPos = -1;
    protected int mLastPos = -1;
    @BindView(R.id.video_progress_label)
    protected AppCompatTextView mProgressLabel;
    @BindView(R.id.video_duration_label)
    protected AppCompatTextView mDurationLabel;
    /**
     * Last media received; the adapters and listeners read URLs and images from it by position.
     */
    StudyMedia mStudyMedia;
    @BindView(R.id.time_layout)
    LinearLayout timeLayout;
    @BindView(R.id.study_recycler_course)
    RecyclerView mRecyclerCourse;
    @BindView(R.id.study_recycler_finish)
    RecyclerView mRecyclerFinish;
    @BindView(R.id.study_recycler_grade)
    RecyclerView mRecyclerGrade;
    @BindView(R.id.study_home_head_tips)
    AppCompatTextView studyHomeHeadTips;
    /**
     * Mute choice carried across player moves and restarts; it starts muted.
     */
    private boolean mIsMute = true;
    /**
     * Index of the video loaded in the player, advanced and wrapped when playback of a video ends.
     */
    private int mCurrentPlayPosition = -1;
    /**
     * Created only in video mode, so it may be null when the view is destroyed.
     */
    private RotationObserver mRotationObserver;
    VideoPagerAdapter mVideoPagerAdapter;
    @BindView(R.id.convenientBanner)
    ConvenientBanner convenientBanner;
    @BindView(R.id.control_bg)
    ResizableImageView controlBg;
    /**
     * Page counter text of the form position/total.
     */
    @BindView(R.id.control_count)
    TextView mImgCount;
    @BindView(R.id.control_count2)
    TextView mImgCount2;

    @Override
    protected void onDidCreateView(View v, Bundle savedInstanceState) {
        super.onDidCreateView(v, savedInstanceState);

        // The presenter must exist before report or videoAndImgs can be requested.
        mStudyPresenter = new StudyPresenter(this);
        new CustomSnapHelper().attachToRecyclerView(mRecyclerCourse);
        new CustomSnapHelper().attachToRecyclerView(mRecyclerFinish);
        new CustomSnapHelper().attachToRecyclerView(mRecyclerGrade);

        mRecyclerCourse.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The footer check runs when the scroll state changes. For example, with 3 items
                // and index 2 completely visible, 2 == 3 - 1 and the footer shows. With an empty
                // list both sides are -1, so the footer also shows.
                int lastPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                int itemCount = ((LinearLayoutManager) recyclerView.getLayoutManager()).getItemCount();

                footerOne.setVisibility(lastPosition == itemCount - 1 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Rescales the visible cards by their distance from the centre after each scroll
                // step.
                post(mFixChild);
            }
        });
        mRecyclerFinish.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                int itemCount = ((LinearLayoutManager) recyclerView.getLayoutManager()).getItemCount();

                footerTwo.setVisibility(lastPosition == itemCount - 1 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                post(mFinishFixChild);
            }
        });
        mRecyclerGrade.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                int itemCount = ((LinearLayoutManager) recyclerView.getLayoutManager()).getItemCount();

                footerThree.setVisibility(lastPosition == itemCount - 1 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                post(mGradeFixChild);
            }
        });
        // Adapters are attached before any data is requested, so report only needs to refill the
        // lists and notify.
        mRecyclerCourse.setAdapter(mCourseAdapter);
        mRecyclerFinish.setAdapter(mFinishAdapter);
        mRecyclerGrade.setAdapter(mGradeAdapter);
        // Requests media; the answer arrives in videoAndImgs, which chooses video or banner mode.
        mStudyPresenter.videoAndImgs();
    }

    @Override
    public void videoAndImgs(StudyMedia studyMedia) {
        mStudyMedia = studyMedia;
        // Requires at least three second images; a shorter list makes get throw.
        Glide.with(this).load(mStudyMedia.getSecondImgs().get(0).getImgUrl()).placeholder(R.drawable.img_study_home__one).into(mHomeOne);
        Glide.with(this).load(mStudyMedia.getSecondImgs().get(1).getImgUrl()).placeholder(R.drawable.img_study_home__one).into(mHomeTwo);
        Glide.with(this).load(mStudyMedia.getSecondImgs().get(2).getImgUrl()).placeholder(R.drawable.img_study_home__one).into(mHomeThree);
        // Cleared first so a repeated callback replaces the pages instead of appending to them.
        mViewList.clear();
        if (!mStudyMedia.getVideoUrls().isEmpty()) {
            for (String url : mStudyMedia.getVideoUrls()) {
                // One page is inflated per URL; the pages themselves hold no URL, which is looked
                // up later by page position.
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.room_video, null);
                mViewList.add(view);
            }
            controlBg.setBackgroundResource(R.drawable.bg_study_home_top_one);
            mVideoPagerAdapter = new VideoPagerAdapter(mViewList);
            mViewPager.setAdapter(mVideoPagerAdapter);
            mControlLayout.setVisibility(View.VISIBLE);
            convenientBanner.setVisibility(View.GONE);
            // The rotation observer is registered only in video mode and unregistered in
            // onDestroyView.
            mRotationObserver = new RotationObserver(new Handler());
            mRotationObserver.startObserver();
            // The player is a shared instance, so this screen attaches its own controller and
            // state listener to it.
            mVideoView = SeamlessPlayHelper.getInstance().getVideoView();
            mSeamlessController = new SeamlessVideoController(getActivity(), mSeekBar, mProgressLabel, mDurationLabel);
            mSeamlessController.setShowBottomContainer(false);
            mSeamlessController.setClickFull(true);
            mVideoView.setVideoController(mSeamlessController);
            mVideoView.setScreenScale(3);
            mVideoView.setAutoRotate(true);
            mVideoView.setOnVideoViewStateChangeListener(mOnVideoViewStateChangeListener);
            mViewPager.addOnPageChangeListener(mOnPageChangeListener);
            // The indicator gets one page per video and starts on the first.
            mPageViewer.setPage(mStudyMedia.getVideoUrls().size());
            mPageViewer.setCurrentPage(0);
            mImgCount.setVisibility(View.GONE);
            mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (!fromUser) {
                        // 不是用户拖动引起的seekBar改变，不处理
                        return;
                    }
                    // Maps the bar position onto the duration, multiplying before dividing so
                    // small progress values aren't truncated. For example, duration 120000, max
                    // 1000 and progress 250 give 30000. Only the label changes while dragging.
                    long newPosition = (mVideoView.getDuration() * progress) / mSeekBar.getMax();
                    if (mProgressLabel != null) {
                        mProgressLabel.setText(mSeamlessController.stringForTime((int) newPosition));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Seeks only when the drag ends, using the same mapping as the label.
                    long newPosition = (mVideoView.getDuration() * seekBar.getProgress()) / mSeekBar.getMax();
                    mVideoView.seekTo((int) newPosition);
                }
            });
            // Set before the deferred start so completion handling counts from the first video.
            mCurrentPlayPosition = 0;
            // Deferred onto the pager's queue so the first page is set up after the adapter has
            // been attached.
            mViewPager.post(() -> {
                String url = mStudyMedia.getVideoUrls().get(0);
                // The shared player may still sit in another container, and a view with a parent
                // can't be added to a second one.
                removePlayerFormParent();
                mSeamlessController.displayThumbImage(getActivity(), url);
                mVideoView.setVideoController(mSeamlessController);
                mVideoView.setUrl(url);
                mVideoView.start();
                // Playback starts muted, and the flag is kept in step so later moves stay muted.
                mIsMute = true;
                mVideoView.setMute(true);
                mCurrentPlayPosition = 0;
                ((FrameLayout) mViewList.get(0).findViewById(R.id.player_container)).addView(mVideoView);
            });
        } else {
            // Banner mode: the video controls and pager are hidden and the first images loop in
            // the banner.
            controlBg.setBackgroundResource(R.drawable.bg_study_home_top_two);
            mControlLayout.setVisibility(View.GONE);
            mViewPager.setVisibility(View.GONE);
            // Banner pages come from firstImgs, loop, and turn every 2000 ms.
            convenientBanner.setPages(new CBViewHolderCreator() {

                @Override
                public LocalImageHolderView createHolder(View itemView) {
                    return new LocalImageHolderView(itemView);
                }

                @Override
                public int getLayoutId() {
                    return R.layout.banner_view;
                }
            }, studyMedia.getFirstImgs()).setCanLoop(true).startTurning(2000).setOnPageChangeListener(new OnPageChangeListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                }

                @Override
                public void onPageSelected(int index) {
                    // The index is zero-based, so index 2 of 5 images shows "3/5".
                    mImgCount.setText(index + 1 + "/" + mStudyMedia.getFirstImgs().size());
                    mImgCount2.setText(index + 1 + "/" + mStudyMedia.getFirstImgs().size());
                }
            }).setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The click acts only when $.isFastClick() returns true, and then opens
                    // SignUpActivity only for an image whose click URL equals "APP_MALLS"; a null
                    // click URL would throw.
                    if ($.isFastClick()) {
                        if (mStudyMedia.getFirstImgs().get(position).getClickUrl().equals("APP_MALLS")) {
                            SignUpActivity.start(getActivity());
                        }
                    }
                }
            });
            mImgCount.setVisibility(View.VISIBLE);
            // The counter starts at "1/N". The second counter gets the same text but stays hidden.
            mImgCount.setText(1 + "/" + mStudyMedia.getFirstImgs().size());
            mImgCount2.setVisibility(View.GONE);
            mImgCount2.setText( 1+ "/" + mStudyMedia.getFirstImgs().size());
        }
    }

    /**
     * Banner holder that casts the banner_view root to ImageView, so that layout's root must be an
     * ImageView, and loads each image URL into it.
     */
    public class LocalImageHolderView extends Holder<StudyMedia.ImgsBean> {
        private ImageView imageView;

        public LocalImageHolderView(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            imageView = (ImageView) itemView;
        }

        @Override
        public void updateUI(StudyMedia.ImgsBean data) {
            Glide.with(imageView).load(data.getImgUrl()).into(imageView);
        }
    }

    /**
     * Detaches the player only from FrameLayout parents, which is the type of every
     * player_container it is added to here.
     */
    private void removePlayerFormParent() {
        ViewParent parent = mVideoView.getParent();
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).removeView(mVideoView);
        }
    }

    @Override
    public void onResume() {
        // Each resume asks the presenter for a fresh report.
        mStudyPresenter.report();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // The observer exists only if video mode was entered.
        if (mRotationObserver != null) {
            mRotationObserver.stopObserver();
        }
        // The shared player leaves with the view in video mode: detached, without this screen's
        // controller and listener, and released.
        if (mVideoView != null) {
            removePlayerFormParent();
            mVideoView.setVideoController(null);
            mVideoView.removeOnVideoViewStateChangeListener(mOnVideoViewStateChangeListener);
            mVideoView.release();
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment doesn't trigger onResume, so the report is requested here as
        // well.
        if (!hidden) {
            mStudyPresenter.report();
        }
    }

    @Override
    public void report(StudyHome studyHome) {
        // A failed report (a tourist has no child to report on) leaves the cards as they were.
        if (studyHome == null) {
            return;
        }
        // The refill is posted and reads views only after the getView check.
        post(() -> {
            // The bound views are gone once the view is destroyed before the report arrives.
            if (getView() == null) {
                return;
            }
            // The course row gets three cards, plus a fourth when the current user's
            // isShowReportGoodClass flag is set; every card is built from the same report.
            mCourseItems.clear();
            mCourseItems.add(new ItemStudyCourse(studyHome));
            mCourseItems.add(new ItemStudyCourse(studyHome));
            mCourseItems.add(new ItemStudyCourse(studyHome));
            if (UserManager.getInstance().getUser().isShowReportGoodClass())
                mCourseItems.add(new ItemStudyCourse(studyHome));
            mCourseAdapter.notifyDataSetChanged();
            mFinishItems.clear();
            mFinishItems.add(new ItemStudyFinish(studyHome));
            mFinishItems.add(new ItemStudyFinish(studyHome));
            mFinishAdapter.notifyDataSetChanged();
            mGradeItems.clear();
            mGradeItems.add(new ItemStudyGrade(studyHome));
            mGradeItems.add(new ItemStudyGrade(studyHome));
            mGradeAdapter.notifyDataSetChanged();
            // Footers are recomputed because the lists changed without a scroll event.
            footerOne.setVisibility((((LinearLayoutManager) mRecyclerCourse.getLayoutManager()).findLastCompletelyVisibleItemPosition() == ((LinearLayoutManager) mRecyclerCourse.getLayoutManager()).getItemCount() - 1) ? View.VISIBLE : View.GONE);
            footerTwo.setVisibility((((LinearLayoutManager) mRecyclerFinish.getLayoutManager()).findLastCompletelyVisibleItemPosition() == ((LinearLayoutManager) mRecyclerFinish.getLayoutManager()).getItemCount() - 1) ? View.VISIBLE : View.GONE);
            footerThree.setVisibility((((LinearLayoutManager) mRecyclerGrade.getLayoutManager()).findLastCompletelyVisibleItemPosition() == ((LinearLayoutManager) mRecyclerGrade.getLayoutManager()).getItemCount() - 1) ? View.VISIBLE : View.GONE);
        });
    }

    /**
     * Scales each course card by its distance from the row centre. For example, width 1000 gives
     * centre 500 and max 800; a card centred at 900 has off 0.5 and scale 0.9. Cards 800 or more
     * away are held at 0.8, so scales stay between 0.8 and 1.0.
     */
    private final Runnable mFixChild = () -> {
        RecyclerView recyclerView = mRecyclerCourse;
        if (recyclerView == null)
            return;

        float centre = recyclerView.getMeasuredWidth() * 0.5F;
        float max = (float) (recyclerView.getMeasuredWidth() * 0.80D);
        int childCount = mRecyclerCourse.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View v = recyclerView.getChildAt(i);
            float itemCentre = (v.getLeft() + v.getRight()) * 0.5F;
            float off = Math.abs(itemCentre - centre) / max;

            float scale;
            if (off >= 1.0F) {
                scale = 0.8F;
            } else {
                scale = 1.0F - off * 0.2F;
            }

            v.setScaleX(scale);
            v.setScaleY(scale);
        }
    };
    /**
     * Same centre-distance scaling as the course row, applied to the grade row.
     */
    private final Runnable mGradeFixChild = () -> {
        RecyclerView recyclerView = mRecyclerGrade;
        if (recyclerView == null)
            return;

        float centre = recyclerView.getMeasuredWidth() * 0.5F;
        float max = (float) (recyclerView.getMeasuredWidth() * 0.80D);
        int childCount = mRecyclerGrade.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View v = recyclerView.getChildAt(i);
            float itemCentre = (v.getLeft() + v.getRight()) * 0.5F;
            float off = Math.abs(itemCentre - centre) / max;

            float scale;
            if (off >= 1.0F) {
                scale = 0.8F;
            } else {
                scale = 1.0F - off * 0.2F;
            }

            v.setScaleX(scale);
            v.setScaleY(scale);
        }
    };
    /**
     * Same centre-distance scaling as the course row, applied to the finish row.
     */
    private final Runnable mFinishFixChild = () -> {
        RecyclerView recyclerView = mRecyclerFinish;
        if (recyclerView == null)
            return;

        float centre = recyclerView.getMeasuredWidth() * 0.5F;
        float max = (float) (recyclerView.getMeasuredWidth() * 0.80D);
        int childCount = mRecyclerFinish.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View v = recyclerView.getChildAt(i);
            float itemCentre = (v.getLeft() + v.getRight()) * 0.5F;
            float off = Math.abs(itemCentre - centre) / max;

            float scale;
            if (off >= 1.0F) {
                scale = 0.8F;
            } else {
                scale = 1.0F - off * 0.2F;
            }

            v.setScaleX(scale);
            v.setScaleY(scale);
        }
    };

    /**
     * Keeps the counter text in step with the pager and moves the shared player to the page the
     * pager settles on.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Uses the pager's current item rather than the callback position to build the counter
            // text.
            int mPos = mViewPager.getCurrentItem();
            mImgCount.setText(mPos + 1 + "/" + mViewList.size());
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // The player is moved only once scrolling stops, so a page dragged past mid-swipe
            // doesn't restart playback.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                final int curPos = mViewPager.getCurrentItem();
                mViewPager.post(() -> {
                    // If the player already sits in this page's container, it is left playing.
                    if (mVideoView.getParent() == mViewList.get(curPos).findViewById(R.id.player_container)) {
                        return;
                    }
                    // The old stream is released before the player is detached and given the new
                    // page's URL.
                    mVideoView.release();
                    removePlayerFormParent();
                    mVideoView.setUrl(mStudyMedia.getVideoUrls().get(curPos));
                    mSeamlessController.displayThumbImage(getActivity(), mStudyMedia.getVideoUrls().get(curPos));
                    mSeamlessController.setShowBottomContainer(false);
                    mVideoView.setVideoController(mSeamlessController);
                    mVideoView.start();
                    // Re-applies the remembered mute choice after the restart.
                    mVideoView.setMute(mIsMute);
                    mCurrentPlayPosition = curPos;
                    mPageViewer.setCurrentPage(curPos);
                    // The player is added to the page the adapter last marked as primary; if there
                    // is none yet, it stays detached.
                    View view = mVideoPagerAdapter.getCurrentView();
                    if (null != view) {

                        ((FrameLayout) view.findViewById(R.id.player_container)).addView(mVideoView);
                    }
                });
            }
        }
    };

    private OnVideoViewStateChangeListener mOnVideoViewStateChangeListener = new OnVideoViewStateChangeListener() {
        boolean mIsComplete = false;

        @Override
        public void onPlayerStateChanged(int playerState) {
            // Switches the play/pause icon on these two player states.
            if (playerState == 4) {
                videoControl.setImageResource(R.drawable.icon_course_play);
            } else if (playerState == 3) {
                videoControl.setImageResource(R.drawable.icon_course_pause);
            }
        }

        @Override
        public void onPlayStateChanged(int playState) {
            switch (playState) {
                case 5:
                    // playback finished: move on to the next video, wrapping to the first
                    mCurrentPlayPosition++;
                    if (mCurrentPlayPosition == mViewList.size()) {
                        mCurrentPlayPosition = 0;
                    }
                    // On a wrap to 0 the counter update is also posted directly, next to the page
                    // move.
                    if (mCurrentPlayPosition == 0) {
                        mViewPager.post(() -> mOnPageChangeListener.onPageSelected(mCurrentPlayPosition));
                    }
                    // Moves the pager to the next page; the player itself is moved by the
                    // page-change listener when the pager reports its scroll state going idle.
                    mViewPager.post(() -> mViewPager.setCurrentItem(mCurrentPlayPosition));

                    mPageViewer.setCurrentPage(mCurrentPlayPosition);
                    mIsComplete = true;
                    break;
                case 4:
                    videoControl.setImageResource(R.drawable.icon_course_play);
                    mIsComplete = false;
                    break;
                case 3:
                    videoControl.setImageResource(R.drawable.icon_course_pause);
                    // Re-applies the mute choice whenever this state arrives.
                    mVideoView.setMute(mIsMute);
                    mIsComplete = false;
                    break;
                default:
                    mIsComplete = false;
                    break;
            }

        }
    };

    @OnClick({R.id.video_control, R.id.video_full, R.id.video_mute})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.video_control:
                // Toggles play and pause, keeping the bar icon and the controller's start button
                // in step.
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    videoControl.setImageResource(R.drawable.icon_course_play);
                    mSeamlessController.mStartPlayButton.setVisibility(View.VISIBLE);
                } else {
                    mVideoView.start();
                    mSeamlessController.mStartPlayButton.setVisibility(View.GONE);
                    videoControl.setImageResource(R.drawable.icon_course_pause);
                }
                break;
            case R.id.video_full:
                // Full screen is handled entirely by the controller.
                mSeamlessController.doStartStopFullScreen();
                break;
            case R.id.video_mute:
                // Toggles mute on the player and icon, then records the player's actual state so
                // later page moves reuse it.
                if (mVideoView.isMute()) {
                    mVideoView.setMute(false);
                    videoMute.setImageResource(R.drawable.icon_course_mute_voice);
                } else {
                    mVideoView.setMute(true);
                    videoMute.setImageResource(R.drawable.icon_course_mute);
                }
                mIsMute = mVideoView.isMute();
                break;
        }

    }

    /**
     * The adapters read these lists directly, so report clears and refills them and then calls
     * notifyDataSetChanged.
     */
    public ArrayList<BaseItem> mCourseItems = new ArrayList<>();
    public BaseRecyclerAdapter mCourseAdapter = new BaseRecyclerAdapter() {

        @Override
        public int getItemCount() {
            return mCourseItems.size();
        }

        @Override
        public BaseItem getItem(int position) {
            if (position > mCourseItems.size())
                return null;
            return mCourseItems.get(position);
        }
    };
    public ArrayList<BaseItem> mFinishItems = new ArrayList<>();
    public BaseRecyclerAdapter mFinishAdapter = new BaseRecyclerAdapter() {

        @Override
        public int getItemCount() {
            return mFinishItems.size();
        }

        @Override
        public BaseItem getItem(int position) {
            if (position > mFinishItems.size())
                return null;
            return mFinishItems.get(position);
        }
    };
    public ArrayList<BaseItem> mGradeItems = new ArrayList<>();
    public BaseRecyclerAdapter mGradeAdapter = new BaseRecyclerAdapter() {

        @Override
        public int getItemCount() {
            return mGradeItems.size();
        }

        @Override
        public BaseItem getItem(int position) {
            if (position > mGradeItems.size())
                return null;
            return mGradeItems.get(position);
        }
    };

    /**
     * Follows the system auto-rotate setting: a value of 1 enables auto-rotate on the player and
     * any other value disables it. If the setting is missing, the stack trace is printed and the
     * player is left as it was.
     */
    private void setScreenOrientation() {
        try {
            if (Settings.System.getInt(getActivity().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 1) {
                mVideoView.setAutoRotate(true);
            } else {
                mVideoView.setAutoRotate(false);
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Watches the system rotation setting and re-applies it to the player on each change.
     */
    private class RotationObserver extends ContentObserver {
        ContentResolver mResolver;

        public RotationObserver(Handler handler) {
            super(handler);
            // The resolver is taken from the activity at construction, so the fragment must be
            // attached at that time.
            mResolver = getActivity().getContentResolver();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            setScreenOrientation();
        }

        public void startObserver() {
            mResolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, this);
        }

        public void stopObserver() {
            mResolver.unregisterContentObserver(this);
        }
    }

    /**
     * Serves the prebuilt video pages. destroyItem does nothing, so pages stay in the container
     * and are reused.
     */
    class VideoPagerAdapter extends PagerAdapter {
        List<View> mViews;
        private View mCurrentView;

        public VideoPagerAdapter(List<View> views) {
            mViews = views;
        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Remembers the primary page, which the page-change listener uses as the player's new
            // container.
            mCurrentView = (View) object;

        }

        public View getCurrentView() {

            return mCurrentView;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A View can have only one parent, so a reused page is removed from any earlier parent
            // before it is added.
            if (mViews.get(position).getParent() != null) {
                ((ViewGroup) (mViews.get(position).getParent())).removeView(mViews.get(position));
            }
            // The page thumbnail is loaded from the video URL at the same position.
            ImageView thumb = mViews.get(position).findViewById(R.id.thumb);
            String url = mStudyMedia.getVideoUrls().get(position);
            Glide.with(getActivity()).load(url).into(thumb);
            container.addView(mViews.get(position));

            return mViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    /**
     * Reports Integer.MAX_VALUE pages. Each page loads the video URL at its position, or the first
     * image at its position when there are no video URLs.
     */
    public class SyFragmentAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            String url = mStudyMedia.getVideoUrls().isEmpty() ?
                    mStudyMedia.getFirstImgs().get(position).getImgUrl() : mStudyMedia.getVideoUrls().get(position);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are ignored when there are no first images. Otherwise they follow the
                    // same fast-click and "APP_MALLS" rule as the banner.
                    if (mStudyMedia.getFirstImgs().isEmpty()) return;
                    if ($.isFastClick()) {
                        if (mStudyMedia.getFirstImgs().get(position).getClickUrl().equals("APP_MALLS")) {
                            SignUpActivity.start(getActivity());
                        }
                    }
                }
            });
            Glide.with(getActivity()).load(url).into(imageView);
            container.addView(imageView);

            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Unlike VideoPagerAdapter, pages are created fresh, so they are removed when the
            // pager discards them.
            container.removeView((View) object);
        }
    }

    /**
     * Layout that the ButterKnife bindings above must match.
     */
    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_study;
    }
}
