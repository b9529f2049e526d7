/*
 * Hosts three tabbed fragments: the first tab is the course room for users of type 1 and review
 * for everyone else, followed by study state and my. initUI adds each fragment once under its tag,
 * reusing any the FragmentManager restored, and shows only the one matching mCurrentTag. Selecting
 * a tab then swaps visibility through showFragmentWithTag. mCurrentTag is saved in the instance
 * state so the same tab returns after recreation. The activity also sets up the thermal-printer
 * SDK on create, tears it down on destroy, and acts on the results of the logout and clear-cache
 * dialogs.
 */
package com.brareno.dingsail.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.brareno.app.BaseDialog;
import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.App;
import com.brareno.dingsail.R;
import com.brareno.dingsail.dialog.ClearCacheAlert;
import com.brareno.dingsail.dialog.LogoutAlert;
import com.brareno.dingsail.dialog.ResultIndicator;
import com.brareno.dingsail.fragment.CourseRoomFragment;
import com.brareno.dingsail.fragment.MyFragment;
import com.brareno.dingsail.fragment.ReviewFragment;
import com.brareno.dingsail.fragment.StudyStateFragment;
import com.brareno.dingsail.manager.LikeManager;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.modal.User;
import com.brareno.dingsail.mvp.presenter.LogoutPresenter;
import com.brareno.util.$;
import com.brareno.util.StatusBarUtil;
import com.google.android.material.tabs.TabLayout;
import com.lanlavo.sdk.btclient.callback.OnInitStatusListener;
import com.lanlavo.sdk.client.LanlavoApi;
import com.lanlavo.sdk.client.PrintApi;

import java.io.File;

public class HomeActivity extends ButterKnifeActivity {
    /**
     * Bundle key for the selected tab's tag.
     */
    private static final String KEY_CURRENT_TAG = "key-current-tag";

    /**
     * Fragment tags also identify the tabs; each Tab carries its tag in a Tag object.
     */
    private static final String TAG_CLASS_ROOM = "tag-classroom";
    private static final String TAG_REVIEW = "tag-review";
    private static final String TAG_STUDY_STATE = "tag-study-state";
    private static final String TAG_MY = "tag-my";

    private String mCurrentTag;

    @BindView(R.id.tab_layout)
    protected TabLayout mTabLayout;

    /**
     * Finishes the calling activity so back does not return to it.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, HomeActivity.class));
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.shared().initGuide(UserManager.getInstance().getUser().getType());
        // Clears push notifications already shown, since the app is now open.
        JPushInterface.clearAllNotifications(this);
        // 初始化热敏打印机
        LanlavoApi.registerBT(this);
        LanlavoApi.initBT(this);
        LanlavoApi.init(this, getPackageName(), new OnInitStatusListener() {
            @Override
            public void initStatus(boolean b) {
                PrintApi.isConnect();
            }
        });
        LanlavoApi.setAutoConnect(true);
        // A restored tag wins; otherwise the first tab for the user type is the default.
        if (savedInstanceState != null) {
            mCurrentTag = savedInstanceState.getString(KEY_CURRENT_TAG);
        }
        if (mCurrentTag == null) {
            mCurrentTag = isParent() ? TAG_CLASS_ROOM : TAG_REVIEW;
        }
        initUI();
        // The push flag is reset before navigating so it opens the message screen only once. Type
        // 1 users go to MessageActivity and others to MessageCenterActivity; without the flag,
        // users who are not parents get question search opened on top of home.
        if (LikeManager.getInstance().isJpush()) {
            LikeManager.getInstance().setJpush(false);
            if (UserManager.getInstance().getUser().getType() == 1) {
                MessageActivity.start(this);
            } else {
                MessageCenterActivity.start(this);
            }
        } else {
            if (!isParent()) {
                startActivity(SearchQuestionActivity.createIntent(this));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // 销毁热敏打印机
        LanlavoApi.unregisterBT(this);
        super.onDestroy();

    }

    /**
     * Closes this activity and those below it in the task, instead of going back to them.
     */
    @Override
    public void onBackPressed() {
        finishAffinity();
    }

    private void initUI() {
        // tags and views are parallel arrays: index i gives a tab's tag and its custom view
        // layout.
        String[] tags = {isParent() ? TAG_CLASS_ROOM : TAG_REVIEW, TAG_STUDY_STATE, TAG_MY};
        int[] views = {isParent() ? R.layout.tab_classroom : R.layout.tab_review, R.layout.tab_study_state, R.layout.tab_my};
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Starts from an empty tab bar so the three tabs are not added twice.
        mTabLayout.removeAllTabs();
        for (int index = 0; index < 3; index++) {
            String tag = tags[index];
            // After recreation the FragmentManager already holds fragments under these tags;
            // reusing them avoids adding duplicates.
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment == null) {
                switch (tag) {
                    case TAG_CLASS_ROOM:
                        fragment = new CourseRoomFragment();
                        break;
                    case TAG_REVIEW:
                        fragment = new ReviewFragment();
                        break;
                    case TAG_STUDY_STATE:
                        fragment = new StudyStateFragment();
                        break;
                    // Reached only by TAG_MY.
                    default:
                        fragment = new MyFragment();
                }
                // A new fragment is added hidden; the show or hide below decides its visibility.
                transaction.add(R.id.container, fragment, tag).hide(fragment);
            }
            TabLayout.Tab tab = mTabLayout.newTab().setTag(new Tag(tag, fragment)).setCustomView(views[index]);
            mTabLayout.addTab(tab);
            // The tab is selected before the listener is registered below, so this first selection
            // does not call showFragmentWithTag; the transaction's show covers it instead.
            if (tag.equals(mCurrentTag)) {
                transaction.show(fragment);
                tab.select();
            } else {
                transaction.hide(fragment);
            }
        }
        // Allows state loss so the commit does not throw if state was already saved.
        transaction.commitAllowingStateLoss();
        mTabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                StatusBarUtil.setTransparentForWindow(HomeActivity.this);
                // Reads back the Tag object that initUI attached to the tab.
                showFragmentWithTag((Tag) $.requireNonNull(tab.getTag()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Walks every fragment in the manager, showing the one whose tag matches and hiding all
     * others, including fragments not created by initUI.
     */
    private void showFragmentWithTag(Tag tag) {
        mCurrentTag = tag.tag;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (mCurrentTag.equals(fragment.getTag())) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Only type 1 counts as a parent; with no user the result is false, so the review tab is the
     * default.
     */
    private boolean isParent() {
        User user = UserManager.getInstance().getUser();
        return user != null && user.getType() == 1;
    }

    @Override
    protected boolean onSystemAnimation() {
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_CURRENT_TAG, mCurrentTag);
    }

    private static class Tag {
        final String tag;
        final Fragment fragment;

        private Tag(String tag, Fragment fragment) {
            this.tag = tag;
            this.fragment = fragment;
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_home;
    }

    @Override
    protected void onDialogDismiss(BaseDialog dialog) {
        super.onDialogDismiss(dialog);
        // A confirmed logout shows the progress indicator, logs out through the presenter and the
        // app, then finishes.
        if (dialog instanceof LogoutAlert) {
            if (((LogoutAlert) dialog).isShouldLogout()) {
                ResultIndicator.show(this);
                new LogoutPresenter().logout();
                App.shared().logout();
                finish();
            }
        } else if (dialog instanceof ClearCacheAlert) {
            if (((ClearCacheAlert) dialog).isShouldClearCache()) {
                // Deletes the chat image and voice caches, then the external and internal cache
                // directories.
                $.deleteFile(App.shared().getChatImageCache());
                $.deleteFile(App.shared().getChatVoiceCache());
                File externalCacheDir = App.shared().getExternalCacheDir();
                // getExternalCacheDir returns null when shared storage is unavailable.
                if (externalCacheDir != null) {
                    $.deleteFile(externalCacheDir);
                }
                $.deleteFile(App.shared().getCacheDir());
                ResultIndicator.show(this);
                // The hide is posted rather than called directly, so it runs on a later pass of
                // the main thread after the show.
                post(() -> {
                    ResultIndicator.hide(this, true, R.string.clear_cache_success);
                });
            }
        }
    }
}
