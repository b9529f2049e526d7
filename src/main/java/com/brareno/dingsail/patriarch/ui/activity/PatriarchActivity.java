/*
 * Hosts four tab fragments for study, news, chat and mine in one container. It switches between
 * them by showing one and hiding the rest rather than replacing them. initUI builds the tabs and
 * one transaction that adds any fragment the FragmentManager has not already restored; later
 * switches go through the tab listener into showFragmentWithTag. mCurrentTag is the shared state:
 * it is restored in onCreate, updated on every selection and written back in onSaveInstanceState,
 * so the same tab reappears after recreation.
 */
package com.brareno.dingsail.patriarch.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.R;
import com.brareno.dingsail.patriarch.ui.fragment.FragmentChat;
import com.brareno.dingsail.patriarch.ui.fragment.FragmentMine;
import com.brareno.dingsail.patriarch.ui.fragment.FragmentNews;
import com.brareno.dingsail.patriarch.ui.fragment.FragmentStudy;
import com.brareno.util.$;
import com.brareno.util.StatusBarUtil;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayout.Tab;

public class PatriarchActivity extends ButterKnifeActivity {

    private static final String KEY_CURRENT_TAG = "key-current-tag";

    private static final String TAG_STUDY = "tag-study";
    private static final String TAG_NEW = "tag-new";
    private static final String TAG_CHAT = "tag-chat";
    private static final String TAG_MINE = "tag-mine";

    /**
     * Opens this screen and finishes the calling activity, so pressing back here does not return
     * to it.
     */
    public static void start(Activity act) {
        act.startActivity(new Intent(act, PatriarchActivity.class));
        act.finish();
    }

    @BindView(R.id.tab_p_layout)
    TabLayout mTabLayout;

    private String mCurrentTag;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_patriarch;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A tag saved by a previous instance wins; with no saved state, or no tag stored in it,
        // the study tab is shown first.
        if (savedInstanceState != null) {
            mCurrentTag = savedInstanceState.getString(KEY_CURRENT_TAG);
        }

        if (mCurrentTag == null) {
            mCurrentTag = TAG_STUDY;
        }

        initUI();
    }
    private void initUI() {
        // TAGS and TABS are parallel arrays: index i pairs a fragment tag with its tab layout, and
        // the loop below relies on both having exactly four entries.
        final String[] TAGS = {TAG_STUDY, TAG_NEW, TAG_CHAT, TAG_MINE};
        final int[] TABS = {R.layout.tab_study, R.layout.tab_new, R.layout.tab_chat, R.layout.tab_mine};

        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction transaction = fm.beginTransaction();

        // Starts the tab rebuild from an empty TabLayout so tabs are never duplicated.
        mTabLayout.removeAllTabs();
        for (int i = 0; i < 4; i++) {
            final String tag = TAGS[i];
            // After recreation the FragmentManager has already restored fragments under these
            // tags, so they are reused instead of being added a second time.
            Fragment fragment = fm.findFragmentByTag(tag);
            if (fragment == null) {
                switch (tag) {
                    case TAG_NEW:
                        fragment = new FragmentNews();
                        break;
                    case TAG_STUDY:
                        fragment = new FragmentStudy();
                        break;
                    case TAG_CHAT:
                        fragment = new FragmentChat();
                        break;
                    case TAG_MINE:
                    default:
                        fragment = new FragmentMine();
                        break;
                }

                // New fragments start hidden; the check below then shows only the one whose tag
                // matches mCurrentTag.
                transaction.add(R.id.container, fragment, tag)
                        .hide(fragment);
            }

            Tab tab = mTabLayout.newTab()
                    .setTag(new Tag(tag, fragment))
                    .setCustomView(TABS[i]);
            mTabLayout.addTab(tab);
            // For example, with mCurrentTag "tag-new", index 1 is shown and its tab selected,
            // while indexes 0, 2 and 3 are hidden.
            if (tag.equals(mCurrentTag)) {
                transaction.show(fragment);
                tab.select();
            }else {
                transaction.hide(fragment);
            }
        }

        // commitAllowingStateLoss avoids the exception plain commit throws once state has been
        // saved, at the cost that this transaction may be lost if the activity is then destroyed.
        transaction.commitAllowingStateLoss();

        // Registered only after the tabs are added and the current one selected, so building the
        // tabs never fires showFragmentWithTag; the transaction above already set visibility, and
        // reselecting a tab does nothing.
        mTabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                StatusBarUtil.setTransparentForWindow(PatriarchActivity.this);
                showFragmentWithTag((Tag) $.requireNonNull(tab.getTag()));
            }

            @Override public void onTabUnselected(Tab tab) {}
            @Override public void onTabReselected(Tab tab) {}
        });
    }

    /**
     * Records the chosen tag, then walks every fragment the manager holds and shows only the one
     * whose tag matches, hiding all others in a single transaction.
     */
    private void showFragmentWithTag(Tag current) {
        mCurrentTag = current.tag;
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction transaction = fm.beginTransaction();

        for (Fragment fragment : fm.getFragments()) {
            if (mCurrentTag.equals(fragment.getTag())) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
        }

        transaction.commitAllowingStateLoss();
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_CURRENT_TAG, mCurrentTag);
    }

    /**
     * Payload stored on each tab, pairing the fragment tag string with its fragment; onTabSelected
     * reads the tag string from it to pick what to show.
     */
    private static class Tag {
        final String tag;
        final Fragment fragment;

        private Tag(String tag, Fragment fragment) {
            this.tag = tag;
            this.fragment = fragment;
        }
    }
}
