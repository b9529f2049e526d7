/*
 * Shows a parent's assessment scores as one tab per subject, with a paged list of results under a
 * header that holds the highest and lowest score. Selecting a tab stores the subject id and calls
 * onRefresh, which clears the paging cursor and asks ScorePresenter for the first page. The
 * presenter answers through scoreInfo, which replaces the list when mLastIdStr is empty and
 * appends otherwise. onLoadMore sets mLastIdStr to the last shown record's id before requesting,
 * so the answer is treated as a following page. With no subjects, or no results, an empty layout
 * is shown whose buttons open a mini program or SignUpActivity.
 */
package com.brareno.dingsail.patriarch.ui.activity.achievement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.App;
import com.brareno.dingsail.R;
import com.brareno.dingsail.activity.SignUpActivity;
import com.brareno.dingsail.bar.BackBar;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.modal.Subject;
import com.brareno.dingsail.mvp.modal.User;
import com.brareno.dingsail.patriarch.dialog.ResultIndicator;
import com.brareno.dingsail.patriarch.mvp.item.ItemAchievement;
import com.brareno.dingsail.patriarch.mvp.model.ScoreBean;
import com.brareno.dingsail.patriarch.mvp.model.ScoreInfo;
import com.brareno.dingsail.patriarch.mvp.presenter.ScorePresenter;
import com.brareno.dingsail.patriarch.mvp.view.ScoreView;
import com.brareno.widget.SwipeRefreshLayout;
import com.google.android.material.tabs.TabLayout;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.List;
import java.util.Locale;

public class AchievementActivity extends ButterKnifeActivity implements ScoreView,
        TabLayout.BaseOnTabSelectedListener,
        SwipeRefreshLayout.OnRefreshListener,
        SwipeRecyclerView.LoadMoreListener {
    public static void start(@NonNull Context context) {
        context.startActivity(new Intent(context, AchievementActivity.class));
    }

    @BindView(R.id.indicator)
    TabLayout mIndicator;
    @BindView(R.id.recycler)
    SwipeRecyclerView mRecycler;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.empty_customer)
    AppCompatTextView mCustomer;
    @BindView(R.id.empty_signup_layout)
    ConstraintLayout mSignupLayout;
    @BindView(R.id.empty_layout)
    ConstraintLayout mEmptyLayout;

    private View mHeaderView;

    /**
     * Paging cursor: null or empty means the next scoreInfo answer is a first page; otherwise it
     * holds the test record id of the last loaded item.
     */
    private String mLastIdStr;
    /**
     * Id of the selected subject as text; it stays empty until a tab is selected.
     */
    private String subjectStr = "";

    /**
     * Kept so the header rows can open the detail screen; each click does nothing while its score
     * is null.
     */
    private ScoreBean mMaxScore;
    private ScoreBean mMinScore;

    private ScorePresenter mScorePresenter;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_achievement;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showBar(BackBar.create("测评成绩", this::onBackPressed));

        // The subject list decides both the tabs and whether the empty layout is shown.
        List<Subject> subjects = UserManager.getInstance()
                .getUser()
                .getSubjects();
        mSwipeRefresh.setColorSchemeColors(
                getSupportColor(R.color.colorPrimary),
                getSupportColor(R.color.colorPrimaryDark)
        );
        mSwipeRefresh.setOnRefreshListener(this);

        // Inflated with no parent, so it can be added to and removed from the list as a header
        // several times.
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.header_achievement_max, null);

        mRecycler.useDefaultLoadMore();
        mRecycler.setAdapter(mBaseAdapter);
        mRecycler.setLoadMoreListener(this);

        mScorePresenter = new ScorePresenter(this);

        mIndicator.removeAllTabs();
        // The listener is added before any tab, so the first addTab, which TabLayout selects by
        // default, already calls onTabSelected and loads the first subject.
        mIndicator.addOnTabSelectedListener(this);
        mLastIdStr = null;

        for (Subject subject : subjects) {
            TabLayout.Tab child = mIndicator.newTab();
            child.setCustomView(R.layout.tab_course_subject);
            child.setText(subject.getName());
            child.setTag(subject);
            mIndicator.addTab(child);
        }
        // Five or more subjects scroll; up to four share the width.
        mIndicator.setTabMode(subjects.size() > 4 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);

        if (subjects.isEmpty()) {
            mSwipeRefresh.setVisibility(View.GONE);
            mIndicator.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            // Header click handlers are bound only when there are subjects, since otherwise the
            // list is never shown.
            mHeaderView.findViewById(R.id.score_max_layout)
                    .setOnClickListener(view -> {
                        if (mMaxScore != null) AchievementDetailActivity.start(view.getContext(), mMaxScore);
                    });
            mHeaderView.findViewById(R.id.score_min_layout)
                    .setOnClickListener(view -> {
                        if (mMinScore != null) AchievementDetailActivity.start(view.getContext(), mMinScore);
                    });
        }
    }

    @Override
    public void scoreInfo(ScoreInfo scoreInfo) {
        // The UI work is posted, but ResultIndicator.hide below runs right away and may run before
        // this block.
        post(() -> {
            mSwipeRefresh.setRefreshing(false);
            mBaseAdapter.notifyDataSetChanged();

            if (scoreInfo == null) {
                // A null answer on a first page empties the list; on a following page the loaded
                // items stay.
                if (TextUtils.isEmpty(mLastIdStr)) {
                    mBaseItems.clear();
                    mBaseAdapter.notifyDataSetChanged();
                }
                // Reports an empty result with nothing more to load, which ends paging until the
                // next refresh.
                mRecycler.loadMoreFinish(true, false);
            } else {
                if (TextUtils.isEmpty(mLastIdStr)) {
                    // Removed first so a refresh does not add the header twice.
                    if (mRecycler.getHeaderCount() > 0) {
                        mRecycler.removeHeaderView(mHeaderView);
                    }
                    mRecycler.addHeaderView(mHeaderView);

                    mMaxScore = scoreInfo.getMax();
                    mMinScore = scoreInfo.getMin();

                    // The header texts are set only when both scores exist; otherwise they keep
                    // their previous values.
                    if (mMaxScore != null && mMinScore != null) {
                        ((TextView) mHeaderView.findViewById(R.id.score_max_title))
                                .setText("最高分:" + mMaxScore.getScore() + "分");
                        ((TextView) mHeaderView.findViewById(R.id.score_max_des))
                                .setText(mMaxScore.getTitle());
                        ((TextView) mHeaderView.findViewById(R.id.score_max_time))
                                .setText(mMaxScore.getCreateAt());

                        ((TextView) mHeaderView.findViewById(R.id.score_min_title))
                                .setText("最低分:" + mMinScore.getScore() + "分");
                        ((TextView) mHeaderView.findViewById(R.id.score_min_des))
                                .setText(mMinScore.getTitle());
                        ((TextView) mHeaderView.findViewById(R.id.score_min_time))
                                .setText(mMinScore.getCreateAt());
                    }
                    mBaseItems.clear();
                    for (ScoreBean scoreBean : scoreInfo.getData()) {
                        mBaseItems.add(new ItemAchievement(scoreBean));
                    }
                } else {
                    for (ScoreBean scoreBean : scoreInfo.getData()) {
                        mBaseItems.add(new ItemAchievement(scoreBean));
                    }
                }
                // Each non-null answer reports that more may follow, so paging stops only when a
                // later answer is null.
                mRecycler.loadMoreFinish(false, true);
                mBaseAdapter.notifyDataSetChanged();
            }
            // An empty list drops the header and shows the empty layout with the customer text,
            // hiding the sign-up block.
            if (mBaseItems.isEmpty()) {
                if (mRecycler.getHeaderCount() > 0) mRecycler.removeHeaderView(mHeaderView);
                mEmptyLayout.setVisibility(View.VISIBLE);
                mCustomer.setVisibility(View.VISIBLE);
                mSignupLayout.setVisibility(View.GONE);
            } else {
                mEmptyLayout.setVisibility(View.GONE);
            }
        });
        ResultIndicator.hide(this);
    }

    @Override
    public void testResultUrl(String urlStr) {
        //No has action
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        Subject subject = (Subject) tab.getTag();
        if (subject != null) {
            // The id is sent as text; reselecting the same tab calls onTabReselected instead,
            // which does nothing.
            subjectStr = String.valueOf(subject.getId());
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        ResultIndicator.show(this);
        // The cursor is reset inside the posted block, just before the request, so the answer is
        // read as a first page.
        post(() -> {
            mLastIdStr = null;
            mSwipeRefresh.setRefreshing(true);
            mScorePresenter.score(subjectStr, mLastIdStr);
        });
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        //No has action
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        //No has action
    }

    @Override
    public void onLoadMore() {
        // Requires a loaded list; the cursor comes from the last item, so the next page starts
        // after it.
        if (!mBaseItems.isEmpty() && mBaseItems.get(0) instanceof ItemAchievement) {
            mLastIdStr = ((ItemAchievement) mBaseItems.get(mBaseItems.size() - 1)).getScoreBean().getTestRecordId();
            mScorePresenter.score(subjectStr, mLastIdStr);
        }
    }

    @OnClick({R.id.empty_customer, R.id.empty_signup, R.id.empty_signup_two})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The customer text takes clicks but has no action.
            case R.id.empty_customer:
                break;
            case R.id.empty_signup:
                gotoWXP();
                break;
            case R.id.empty_signup_two:
                SignUpActivity.start(AchievementActivity.this);
                break;
            default:
                break;
        }
    }

    private void gotoWXP() {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(App.shared(), "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        //原始ID
        req.userName = "YOUR_MINI_PROGRAM_ORIGINAL_ID";
        User user = UserManager.getInstance().getUser();
        if (null != user) {
            // The path carries the phone number with a leading "0", the password and a fixed
            // addressId of 1; without a user the request is sent with no path.
            req.path = String.format(Locale.getDefault(), "pages/index/index?un=%s&pw=%s&addressId=%d",
                    "0" + user.getPhoneNumber(), user.getPassword(), 1);
        }
        //可选打开的小程序类型
        req.miniprogramType = 0;
        wxApi.sendReq(req);
    }
}
