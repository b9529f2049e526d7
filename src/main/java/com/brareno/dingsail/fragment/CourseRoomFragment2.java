/*
 * Runs a course room screen: a header plays clip videos on the shared "default" player, a row of
 * subject tabs sits below it, and a container shows one CourseParentFragment per chosen subject.
 * onDidCreateView wires the orientation listener, player helper, presenters and app bar listener,
 * then requests subjects and clip videos. The presenter callbacks fill the tabs and rebuild the
 * video pager. The pager, the page indicator and the player share mClipVideos and
 * mCurrentPosition, and attachChapter is where the player gets switched to another clip. The
 * lifecycle methods pause and resume the "default" player, and onDestroyView destroys it.
 */
package com.brareno.dingsail.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.app.BaseDialog;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.App;
import com.brareno.dingsail.R;
import com.brareno.dingsail.activity.InstructionActivity;
import com.brareno.dingsail.activity.NewsActivity;
import com.brareno.dingsail.activity.VideoFullScreenActivity;
import com.brareno.dingsail.dialog.CouponDialog;
import com.brareno.dingsail.dialog.GuideDialog;
import com.brareno.dingsail.dialog.InstructionIndicator;
import com.brareno.dingsail.dialog.SignDialog;
import com.brareno.dingsail.helper.PlayerHelper;
import com.brareno.dingsail.item.CouponItem;
import com.brareno.dingsail.item.SkillItem;
import com.brareno.dingsail.manager.NewsManager;
import com.brareno.dingsail.manager.PlayerManager;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.modal.Coupon;
import com.brareno.dingsail.mvp.modal.Result;
import com.brareno.dingsail.mvp.modal.SignUp;
import com.brareno.dingsail.mvp.modal.Subject;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.presenter.OtherPresenter;
import com.brareno.dingsail.mvp.presenter.SubjectPresenter;
import com.brareno.dingsail.mvp.view.OtherView;
import com.brareno.dingsail.mvp.view.SubjectView;
import com.brareno.dingsail.widget.PageViewer;
import com.brareno.dingsail.widget.viewpager.LoopViewPager;
import com.brareno.media.player.Chain;
import com.brareno.media.player.Player;
import com.brareno.media.video.VideoModel;
import com.brareno.util.$;
import com.brareno.widget.mask.MaskTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the callback target of both presenters (SubjectView, OtherView) and as the listener
 * for its own subject tabs.
 */
public class CourseRoomFragment2 extends Fragment implements SubjectView, OtherView, TabLayout.BaseOnTabSelectedListener {
    private static final String TAG = "CourseRoomFragment2";
    @BindView(R.id.subjects)
    protected TabLayout mTabLayout;
    @BindView(R.id.refresh_subject)
    protected Button mRefreshSubject;
    @BindView(R.id.thumb_view)
    protected View mThumbView;
    @BindView(R.id.course_room_appbar)
    protected AppBarLayout mRoomAppbar;
    @BindView(R.id.function_layout)
    protected FrameLayout mFrameLayout;
    @BindView(R.id.function_top)
    protected View mVideoLayout;
    @BindView(R.id.news_un_read_number)
    protected MaskTextView mUnReadNumber;
    @BindView(R.id.function_viewpager)
    protected LoopViewPager mViewPager;
    @BindView(R.id.page_viewer)
    protected PageViewer mPageViewer;
    @BindView(R.id.control_layout)
    protected View mControlLayout;
    @BindView(R.id.function_video)
    protected View mVideoView;
    @BindView(R.id.video_mute)
    protected AppCompatImageView videoMute;
    @BindView(R.id.course_room_swipe)
    protected CoordinatorLayout mCoordinator;

    /**
     * Set from the player after each tap on the mute button; starts as true.
     */
    private boolean mIsMute = true;
    /**
     * mViewList and mClipVideos stay index-aligned, because initIndicator appends one inflated
     * page and one clip per entry, so pager page n plays clip n.
     */
    private List<View> mViewList = new ArrayList<>();
    private ArrayList<VideoModel> mClipVideos = new ArrayList<>();
    private ArrayList<Coupon> mCoupons = new ArrayList<>();
    private ArrayList<SignUp> mSignUps = new ArrayList<>();
    private CustomPagerAdapter mPagerAdapter;

    private PlayerHelper mPlayerHelper;
    /**
     * Index of the clip currently attached to the player; -1 means none, so attachChapter(0) is
     * not skipped.
     */
    private int mCurrentPosition = -1;
    private SubjectPresenter mPresenter;
    private OtherPresenter mOtherPresenter;
    private OrientationEventListener mOrientationEventListener;
    /**
     * onResume posts this with a 1500 ms delay and onPause removes it, so orientation changes are
     * only acted on once the fragment has stayed resumed that long.
     */
    private Runnable mEnableOrientationEvent = new Runnable() {
        @Override
        public void run() {
            if (mOrientationEventListener != null) mOrientationEventListener.enable();
        }
    };
    /**
     * Holds whether the player was already paused when the fragment paused; onResume restarts
     * playback only when this is false, so a clip the user paused stays paused.
     */
    private boolean mBackPause;
    /**
     * The refresh button's original label, restored whenever a subject request ends.
     */
    private CharSequence mRefreshText;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_course_room2;
    }

    @Override
    protected void onDidCreateView(View view, Bundle savedInstanceState) {
        super.onDidCreateView(view, savedInstanceState);

        // 创建屏幕方向事件传感器
        mOrientationEventListener = new OrientationEventListener(getActivity()) {
            @Override
            public void onOrientationChanged(int orientation) {
                CourseRoomFragment2.this.onOrientationChanged(orientation);
            }
        };
        // 创建播放控制器
        Player player = PlayerManager.getInstance().getPlayer("default", true);
        // The helper drives mVideoView with the shared player and calls back here for fullscreen
        // and for the end of playback.
        mPlayerHelper = new PlayerHelper(mVideoView, player,
            CourseRoomFragment2.this::onFullscreen, this::onFinishPlay);

        mCurrentPosition = -1;
        // 创建科目课程presenter
        mPresenter = new SubjectPresenter(this);
        mOtherPresenter = new OtherPresenter(this);
        mTabLayout.addOnTabSelectedListener(this);
        // Pauses playback once the header has scrolled more than 5 px, and fades the panel
        // background as it scrolls; with a scroll range of 200 and an offset of -100 the fraction
        // is 0.5, which gives white at alpha 127.
        mRoomAppbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Player player = PlayerManager.getInstance().getPlayer("default");
                $.error("====", "=========onOffsetChanged====================" + player.isPlaying() + "===" + Math.abs(verticalOffset));
                if (player.isPlaying() && Math.abs(verticalOffset) > 5) {
                    player.pause();
                }
                mFrameLayout.setBackgroundColor(changeAlpha(App.getSupportColor(R.color.white), 1 - Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange()));
            }
        });
        // Sends the subject and clip-video requests together and puts the refresh button into its
        // loading state.
        onRefreshSubjects();
        updateReadCount();
        // A first-login coupon flag of 0 requests login coupons, and responseCoupon goes on to
        // seckillGoods afterwards; otherwise type-1 users go straight to seckillGoods.
        if(UserManager.getInstance().getUser().getFirstLoginCoupon()==0){
            mOtherPresenter.getCouponsLogin();
        }else{
            if(UserManager.getInstance().getUser().getType()==1) {
                mOtherPresenter.seckillGoods();
            }
        }

    }

    private void onOrientationChanged(int orientation) {
        boolean landscape = false;
        // Landscape means 80–100 or 260–280 degrees. For example, 90 is landscape and 45 is not;
        // ORIENTATION_UNKNOWN (-1, device flat) falls outside both bands.
        if (orientation >= 80 && orientation <= 100 || orientation >= 260 && orientation <= 280) {
            landscape = true;
        }
        // Only acts on a change: entering landscape opens fullscreen once, and returning to
        // portrait just resets the flag so the next rotation can open it again.
        if (mLandscape != landscape) {
            mLandscape = landscape;
            if (landscape) {
                onFullscreen();
            }
        }
    }

    private boolean mLandscape;

    /**
     * Starts the fullscreen activity with the whole clip list and the current paused state,
     * passing 3 where a tap on the video surface passes 2; both use request code 4028.
     */
    private void onFullscreen() {
        VideoFullScreenActivity.startForResult(getActivity(), "default",
            mClipVideos, 3, PlayerManager.getInstance().getPlayer("default").isPaused(),
            4028);
    }

    private void onFinishPlay() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 渐变
     **/
    public int changeAlpha(int color, float fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Rebuilds the pager from scratch; callers pass a non-empty list because attachChapter(0)
     * reads index 0.
     */
    private void initIndicator(ArrayList<VideoModel> clipVideos) {
        mClipVideos.clear();
        mViewList.clear();
        for (VideoModel videoModel : clipVideos) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.room_video, null);
            mViewList.add(view);
            mClipVideos.add(videoModel);
        }
        mPagerAdapter = new CustomPagerAdapter(mViewList);
        mViewPager.setAdapter(mPagerAdapter);
        // Removing the listener before adding it keeps repeated rebuilds from stacking duplicate
        // listeners.
        mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        mPageViewer.setPage(mClipVideos.size());
        mPageViewer.setCurrentPage(0);

        // Resetting to -1 forces the first clip to be attached even if index 0 was playing before
        // the rebuild.
        mCurrentPosition = -1;
        attachChapter(0);
    }

    /**
     * Whole seconds as mm:ss with minutes not capped at 59: 125000 ms gives "02:05", and 3725000
     * ms gives "62:05".
     */
    protected String getDurationString(long durationMs) {
        int pastSecond = (int) (durationMs / 1000);
        return String.format(Locale.ENGLISH, "%02d:%02d", pastSecond / 60, pastSecond % 60);
    }

    /**
     * 更新未读消息
     **/
    private void updateReadCount() {
        // Returns early when the view is not bound or NewsManager has no instance.
        if (mUnReadNumber == null || NewsManager.getInstance() == null) return;
        int unreadCount = NewsManager.getInstance().getUnreadCount();
        mUnReadNumber.setText($.numberToString(unreadCount, 99));
    }

    @Override
    public void onPause() {
        super.onPause();
        // The pending re-enable is cancelled before the listener is disabled, so the listener is
        // not switched back on after pausing.
        removeAction(mEnableOrientationEvent);
        mOrientationEventListener.disable();
        mPlayerHelper.onPause();

        Player player = PlayerManager.getInstance().getPlayer("default");
        if (player != null) {
            // Records the state before forcing a pause, so onResume can tell a user pause apart
            // from this one.
            mBackPause = player.isPaused();
            player.pause();
        }
        if (mPlayerHelper != null) {
            mPlayerHelper.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Remove-then-post keeps at most one re-enable pending.
        removeAction(mEnableOrientationEvent);
        postDelayed(mEnableOrientationEvent, 1500);

        mPlayerHelper.onResume();
        Player player = PlayerManager.getInstance().getPlayer("default");
        // Reads back the index that attachChapter stored in PlayerManager, so a later
        // attachChapter for that same index is skipped.
        mCurrentPosition = PlayerManager.getInstance().getCurrentPosition();
        if (player != null && !mBackPause) {
            player.play();
        }
        // Shows the swipe guide once per TAG, 500 ms after resume; dismissing it leads to
        // onDialogDismiss.
        postDelayed(() -> {
            if (!App.shared().getGuide().isGuide(TAG)) {
                GuideDialog.newBuilder()
                    .add(mTabLayout, "左右滑动\n查看更多科目~")
                    .show(getChildFragmentManager());
                App.shared().getGuide().guide(TAG);
            }
        }, 500);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPlayerHelper != null) {
            // Tears down the helper and then the shared "default" player.
            mPlayerHelper.destroy();
            PlayerManager.getInstance().destroy("default");
        }
    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Attaches a clip only when scrolling settles; a swipe that comes back to the same
            // page hits the mCurrentPosition check in attachChapter and is skipped.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                int currentItem = mViewPager.getCurrentItem();
                mViewPager.post(() -> attachChapter(currentItem));
            }
        }
    };

    private void attachChapter(int position) {
        // Switching to the already attached index does nothing, so the player is not restarted on
        // the same clip.
        if (mCurrentPosition == position) return;
        VideoModel model = mClipVideos.get(position);
        final Player player = PlayerManager.getInstance().getPlayer("default");
        // Points the player at the clip's chain info before play, so playback starts on the new
        // clip.
        player.setChainInfo(Chain.Info.fromOrg(model));
        player.play();
        mCurrentPosition = position;
        // 改变页码显示
        mPageViewer.setCurrentPage(position);
        // Mirrors the index into PlayerManager for onResume to read back.
        PlayerManager.getInstance().setCurrentPosition(mCurrentPosition);
    }

    @Override
    public void responseAllSubject(List<Subject> subjects) {

    }

    @Override
    public void responseSubjects(List<Subject> subjects) {
        // The refresh button is visible only when no subjects came back; it is re-enabled and its
        // label is restored in either case.
        mRefreshSubject.setVisibility(subjects.isEmpty() ? View.VISIBLE : View.GONE);
        mRefreshSubject.setEnabled(true);
        mRefreshSubject.setText(mRefreshText);

        mTabLayout.removeAllTabs();
        // Each tab carries its Subject as the tag for onTabSelected; TabLayout selects the first
        // tab added to an empty layout, which opens that subject's fragment.
        for (Subject subject : subjects) {
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setCustomView(R.layout.tab_subject);
            tab.setText(subject.getName());
            tab.setTag(subject);
            mTabLayout.addTab(tab);
        }
        // Fixed mode for up to 5 tabs, scrollable for 6 or more.
        mTabLayout.setTabMode(subjects.size() <= 5 ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
    }

    @Override
    public void responseClipVideo(ArrayList<VideoModel> clipVideos) {
        // With no clips, the video and control areas shrink to 10 px and are hidden, and the panel
        // becomes 92 dp with no background under a 60 dp top padding.
        if(clipVideos.isEmpty()){
            ViewGroup.LayoutParams params = mVideoLayout.getLayoutParams();
            params.height = 10;
            mVideoLayout.setLayoutParams(params);
            ViewGroup.LayoutParams params2 = mControlLayout.getLayoutParams();
            params2.height = 10;
            mControlLayout.setLayoutParams(params2);
            ViewGroup.LayoutParams params3 = mFrameLayout.getLayoutParams();
            params3.height = $.dip2px(getActivity(),92);
            mFrameLayout.setLayoutParams(params3);
            mFrameLayout.setBackground(null);
            mCoordinator.setPadding(0, $.dip2px(getActivity(),60),0,  0);
            mVideoLayout.setVisibility(View.INVISIBLE);
            mControlLayout.setVisibility(View.INVISIBLE);

        }else {
            // A single clip hides the pager but still runs initIndicator, so the player attaches
            // clip 0; the two branches differ only in pager visibility.
            if(clipVideos.size()==1){
                mControlLayout.setVisibility(View.VISIBLE);
                mViewPager.setVisibility(View.GONE);
                initIndicator(clipVideos);
            }else {
                mViewPager.setVisibility(View.VISIBLE);
                mControlLayout.setVisibility(View.VISIBLE);
                initIndicator(clipVideos);
            }
        }
    }

    /**
     * Re-enables the button, lets App handle an expired login silently, and otherwise shows the
     * API message or a generic server error.
     */
    @Override
    public void responseSubjectsFailure(Throwable error) {
        mRefreshSubject.setEnabled(true);
        mRefreshSubject.setText(mRefreshText);
        if (App.shared().checkLoginExpired(error)) return;
        if (error instanceof ApiError) {
            showToast(error.getMessage());
        } else {
            showToast(R.string.server_error);
        }
    }

    @Override
    protected void onDialogDismiss(BaseDialog dialog) {
        super.onDialogDismiss(dialog);
        // Closing the guide opens the instruction indicator, whose callback starts
        // InstructionActivity.
        if (dialog instanceof GuideDialog) {
            InstructionIndicator.open(getChildFragmentManager(), () ->
                startActivity(InstructionActivity.createIntent(getActivity())));
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        Subject subject = (Subject) tab.getTag();
        if (subject == null) return;
        $.error(TAG, subject.getName());
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        CourseParentFragment fragment = null;
        List<androidx.fragment.app.Fragment> fragments = fragmentManager.getFragments();
        // Hides the CourseParentFragment of every other subject and keeps the matching one, so
        // each subject's fragment is added once and is shown or hidden after that.
        for (androidx.fragment.app.Fragment f : fragments) {
            if (f instanceof CourseParentFragment) {
                CourseParentFragment subjectFragment = (CourseParentFragment) f;
                if (subjectFragment.getSubjectId() == subject.getId()) {
                    fragment = subjectFragment;
                } else {
                    transaction.hide(f);
                }
            }
        }
        if (fragment == null) {
            transaction.add(R.id.container, CourseParentFragment.createCourseFragment(subject.getId()),
                CourseParentFragment.createTag(subject.getId()));
        } else {
            transaction.show(fragment);
        }
        // Commits even after the state has been saved, where commit() would throw.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @OnClick(R.id.refresh_subject)
    protected void onRefreshSubjects() {
        mPresenter.getSubjects();
        mPresenter.findByOrg();
        // The label is captured only the first time, so later calls never store the loading text.
        if (mRefreshText == null) mRefreshText = mRefreshSubject.getText();
        mRefreshSubject.setEnabled(false);
        mRefreshSubject.setText(R.string.data_loading);
    }

    @OnClick({R.id.player_surface, R.id.thumb_view_btn,R.id.video_mute})
    public void onViewClicked(View view) {
        // A tap on the surface opens fullscreen, the thumb button opens news, and mute toggles the
        // player with an icon matching the new state.
        switch (view.getId()) {
            case R.id.player_surface:
                VideoFullScreenActivity.startForResult(getActivity(), "default",
                    mClipVideos, 2, PlayerManager.getInstance().getPlayer("default").isPaused(),
                    4028);
                break;
            case R.id.thumb_view_btn:
                startActivity(NewsActivity.createIntent(getContext()));
                break;
            case R.id.video_mute:
                final Player player =  PlayerManager.getInstance().getPlayer("default");
                if(player.isMute()){
                    player.setMute(false);
                    videoMute.setImageResource(R.drawable.icon_course_mute_voice);
                }else {
                    player.setMute(true);
                    videoMute.setImageResource(R.drawable.icon_course_mute);
                }
                mIsMute = player.isMute();

                break;
        }
    }

    @Override
    public void responseCoupon(ArrayList<Coupon> coupons) {
            mCoupons = coupons;
        // The coupon dialog appears only for a non-empty list, but type-1 users get seckillGoods
        // either way.
        if(!coupons.isEmpty()){
            ArrayList<BaseItem> items = new ArrayList<>();
            for (Coupon coupon : mCoupons) {
                CouponItem item = CouponItem.createItem(coupon,false);
                items.add(item);
            }

            CouponDialog.create(items).show(getChildFragmentManager());
        }

        if(UserManager.getInstance().getUser().getType()==1) {
            mOtherPresenter.seckillGoods();
        }
    }

    @Override
    public void responseCouponFailure(Throwable error) {

    }

    @Override
    public void responseSign(ArrayList<SignUp> signUps) {
             mSignUps = signUps;
              // Shows one SkillItem per entry in a SignDialog, only when entries exist.
              if(!signUps.isEmpty()){
            ArrayList<BaseItem> items = new ArrayList<>();
            for (SignUp signUp : mSignUps) {
                SkillItem item = SkillItem.createItem(signUp);
                items.add(item);
            }

            SignDialog.create(items).show(getChildFragmentManager());
        }
    }

    @Override
    public void responseSuccess(Result result) {

    }

    @Override
    public void responseFailure(Throwable error) {
        // Makes the same type-1 seckillGoods call that follows a coupon response.
        if(UserManager.getInstance().getUser().getType()==1) {
            mOtherPresenter.seckillGoods();
        }
    }

    /**
     * Keeps every inflated page alive: destroyItem leaves views in place, and instantiateItem
     * detaches a view from any old parent before adding it, so the same view object can be
     * re-added. getCount reads mClipVideos, which initIndicator keeps the same length as
     * mViewList.
     */
    class CustomPagerAdapter extends PagerAdapter {
        List<View> mViews;
        private View mCurrentView;

        public CustomPagerAdapter(List<View> views) {
            this.mViews = views;
        }

        @Override
        public int getCount() {
            return mClipVideos.size();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Tracks the page object the pager currently treats as primary.
            mCurrentView = (View) object;
        }

        public View getCurrentView() {
            return mCurrentView;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (mViews.get(position).getParent() != null) {
                ((ViewGroup) mViews.get(position).getParent()).removeView(mViews.get(position));
            }
            container.addView(mViews.get(position));
            return mViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }
}
