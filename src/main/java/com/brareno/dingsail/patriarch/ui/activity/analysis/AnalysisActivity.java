/*
 * Shows the current user's subjects as tabs and, for the selected subject, a paged list of month
 * analysis cards. Selecting a tab resets the paging cursor and asks AnalysisPresenter for the
 * first page. Results arrive in analysis(), which fills the inherited item list and keeps the last
 * entry's year-month as the cursor for the next page. Scrolling to the end requests that next
 * page, and mRequestedYmStr stops the same cursor being sent twice. mFixChild scales each visible
 * card by its horizontal distance from the list centre, and two empty-state buttons lead to
 * sign-up flows.
 */
package com.brareno.dingsail.patriarch.ui.activity.analysis;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.App;
import com.brareno.dingsail.R;
import com.brareno.dingsail.activity.SignUpActivity;
import com.brareno.dingsail.bar.BackBar;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.modal.Report;
import com.brareno.dingsail.mvp.modal.Subject;
import com.brareno.dingsail.mvp.modal.User;
import com.brareno.dingsail.patriarch.dialog.ResultIndicator;
import com.brareno.dingsail.patriarch.mvp.item.EmptyItem;
import com.brareno.dingsail.patriarch.mvp.item.ItemAnalysis;
import com.brareno.dingsail.patriarch.mvp.model.AnalysisBean;
import com.brareno.dingsail.patriarch.mvp.model.DistributioInfo;
import com.brareno.dingsail.patriarch.mvp.model.GraphInfo;
import com.brareno.dingsail.patriarch.mvp.model.MonthInfo;
import com.brareno.dingsail.patriarch.mvp.presenter.AnalysisPresenter;
import com.brareno.dingsail.patriarch.mvp.view.AnalysisView;
import com.google.android.material.tabs.TabLayout;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the tab listener, as the item delegate for next and previous buttons, and as the
 * presenter's view; only analysis() among the presenter callbacks has a body.
 */
public class AnalysisActivity extends ButterKnifeActivity implements TabLayout.BaseOnTabSelectedListener, ItemAnalysis.ItemDelegate, AnalysisView {

    @BindView(R.id.indicator)
    TabLayout mIndicator;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    @BindView(R.id.empty_layout)
    ConstraintLayout mEmptyLayout;
    @BindView(R.id.bottom_layout)
    View mBottomLayout;
    AnalysisPresenter mAnalysisPresenter;

    /**
     * The selected subject's id as a string, reused for every page request of that subject.
     */
    private String mSubjectStr;
    /**
     * Paging cursor holding the year-month of the last loaded entry; empty means the first page is
     * still due, and null after an empty page stops further loading.
     */
    private String mLastYmStr;
    /**
     * The cursor most recently sent to the presenter, so repeated scroll events at the list end do
     * not repeat a request.
     */
    private String mRequestedYmStr;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AnalysisActivity.class));
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_analysis;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBar(BackBar.create("测评场景分析", this::onBackPressed));
        mAnalysisPresenter = new AnalysisPresenter(this);
        List<Subject> subjects = UserManager.getInstance().getUser().getSubjects();
        mRecycler.setAdapter(mBaseNoAdapter);
        // Snaps the nearest card into place after a fling, which suits the centre-based scaling in
        // mFixChild.
        new LinearSnapHelper().attachToRecyclerView(mRecycler);
        mLastYmStr = null;
        mIndicator.removeAllTabs();
        // Registered before tabs are added, because TabLayout selects the first tab added, and
        // that triggers the first subject's load through onTabSelected.
        mIndicator.addOnTabSelectedListener(this);
        // With no subjects no tab is added, so no request is made and only the empty layout shows.
        if (subjects.isEmpty()) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mBottomLayout.setVisibility(View.GONE);
        }
        for (Subject subject : subjects) {
            TabLayout.Tab tab = mIndicator.newTab();
            tab.setCustomView(R.layout.tab_course_subject);
            tab.setText(subject.getName());
            tab.setTag(subject);
            mIndicator.addTab(tab);
        }
        // Up to four tabs share the width equally; for example five subjects switch to a
        // scrollable strip.
        mIndicator.setTabMode(subjects.size() <= 4 ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Re-applies the scaling after each scroll step so cards grow and shrink as they
                // move.
                post(mFixChild);
                LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                // Load the next page once the last item is fully visible
                if (layoutManager.findLastCompletelyVisibleItemPosition() >= layoutManager.getItemCount() - 1
                        && !TextUtils.isEmpty(mLastYmStr) && !mLastYmStr.equals(mRequestedYmStr)) {
                    // Set before the call, so any further scroll events with the same cursor fail
                    // the equals check until a response brings a new cursor.
                    mRequestedYmStr = mLastYmStr;
                    mAnalysisPresenter.testCountByMonth(mSubjectStr, mLastYmStr, false);

                }
            }

        });
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The loading indicator is hidden again in analysis().
        ResultIndicator.show(this);
        Subject subject = ((Subject) tab.getTag());
        if (subject != null) {
            // Clearing both cursors makes analysis() treat the response as a first page, replacing
            // the previous subject's items instead of appending to them.
            mLastYmStr = null;
            mRequestedYmStr = null;
            mSubjectStr = String.valueOf(subject.getId());
            mAnalysisPresenter.testCountByMonth(mSubjectStr, null, true);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    // Shrinks each child the further its center is from the recycler's center
    private final Runnable mFixChild = new Runnable() {

        @Override
        public void run() {
            if (mRecycler == null) {
                return;
            }
            // Worked example with width 1000: centre 500 and max 900; a child centred at 950 gives
            // 450/900 = 0.5, so a scale of 1 - 0.075 = 0.925.
            float width = mRecycler.getMeasuredWidth();
            float center = width * 0.5F;
            float max = (float) (width * 0.9);
            int childCount = mRecycler.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View mChild = mRecycler.getChildAt(i);
                float mChildCenter = (mChild.getLeft() + mChild.getRight()) * 0.5F;
                float offsetProgress = Math.abs(mChildCenter - center) / max;
                // Offsets of at least max clamp to 0.85, the value the formula reaches at 1, so
                // scale runs smoothly from 1 at the centre down to 0.85.
                if (offsetProgress >= 1) {
                    offsetProgress = 0.85F;
                } else {
                    offsetProgress = 1 - offsetProgress * 0.15F;
                }
                mChild.setScaleX(offsetProgress);
                mChild.setScaleY(offsetProgress);
            }
        }

    };

    @Override
    public void analysis(ArrayList<AnalysisBean> analysisBeans, boolean isFirst) {
        ResultIndicator.hide(this);
        post(() -> {
            // A first page with no entries clears any old items and leaves the cursor empty.
            if (analysisBeans.isEmpty() && TextUtils.isEmpty(mLastYmStr)) {
                mBaseNoItems.clear();
            } else {
                // An empty cursor marks the first page of a subject, so old items are dropped;
                // otherwise the new entries are appended.
                if (TextUtils.isEmpty(mLastYmStr)) {
                    mBaseNoItems.clear();
                }
                if (!analysisBeans.isEmpty()) {
                    mLastYmStr = analysisBeans.get(analysisBeans.size() - 1).getYm();
                } else {
                    // An empty follow-up page nulls the cursor, which ends paging for this
                    // subject.
                    mLastYmStr = null;
                }
                for (AnalysisBean analysisBean : analysisBeans) {
                    mBaseNoItems.add(new ItemAnalysis(analysisBean, this));
                }
            }
            // The placeholder counts as a list item, so the list is never empty and onNextAndPre
            // counts it.
            if (mBaseNoItems.isEmpty()) {
                mBaseNoItems.add(EmptyItem.createItem("您的孩子还未开始上课喔~\n赶快督促孩子去上课~~"));
            } else {
                post(mFixChild);
            }
            mBaseNoAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void pointStatistic(DistributioInfo info) {

    }

    @Override
    public void knowledgeAtlas(GraphInfo info) {

    }

    @Override
    public void classInfoByMonth(MonthInfo info) {

    }

    @Override
    public void reportInfo(Report report, AnalysisBean bean) {
    }

    @OnClick({R.id.empty_customer, R.id.empty_signup, R.id.empty_signup_two})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.empty_signup:
                // Opens the mini program; empty_signup_two opens the in-app sign-up screen
                // instead.
                gotoWXP();
                break;

            case R.id.empty_signup_two:
                SignUpActivity.start(this);
                break;
        }
    }


    private void gotoWXP() {
        IWXAPI api = WXAPIFactory.createWXAPI(App.shared(), "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            // The query carries the user's phone number prefixed with "0", the password and an
            // addressId of 1; with no user the path stays unset.
            req.path = String.format(Locale.getDefault(), "pages/index/index?un=%s&pw=%s&addressId=%d", "0" + user.getPhoneNumber(), user.getPassword(), 1);
        }
        // Type 0 is the release build of the mini program in the WeChat SDK.
        req.miniprogramType = 0;
        api.sendReq(req);
    }

    @Override
    public void onNextAndPre(boolean next, int index) {
        // Moves one position from the current card, for example next from 3 to 4, or previous from
        // 0 to -1, which shows the no-more-data toast.
        index = next ? ++index : --index;
        if (index >= 0 && index < mBaseNoItems.size()) {
            mRecycler.smoothScrollToPosition(index);
        } else {
            showToast("没有更多数据了");
        }
    }
}
