/*
 * Drives a two-level tab picker that chooses a class type and then a subject, and shows the
 * matching course fragment below it. onDidCreateView creates the presenter, wires the tab and app
 * bar listeners, then asks the presenter for data. responseSignUp then shows the empty state or
 * fills the type tabs. Picking a type refills the subject tabs, and picking a subject calls
 * showFragment with both; each ClassType and Subject travels as its tab's tag.
 */
package com.brareno.dingsail.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.brareno.dingsail.R;
import com.brareno.dingsail.mvp.modal.ClassType;
import com.brareno.dingsail.mvp.modal.SignUp;
import com.brareno.dingsail.mvp.modal.Subject;
import com.brareno.dingsail.mvp.presenter.SignUpPresenter;
import com.brareno.dingsail.mvp.view.SignUpView;
import com.brareno.util.$;
import com.brareno.widget.corner.CornerLinearLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class SignUpFragment extends Fragment implements SignUpView {

    private static final String TAG = "SignUpFragment";
    @BindView(R.id.sign_type) TabLayout mTypeTab;
    @BindView(R.id.sign_subjects) TabLayout mSubjectsTab;
    @BindView(R.id.sign_appbar) AppBarLayout mSignAppbar;
    @BindView(R.id.function_layout) CornerLinearLayout mLayout;
    @BindView(R.id.empty_layout) ConstraintLayout emptyLayout;
    @BindView(R.id.container) FrameLayout container;

    /**
     * Created in onDidCreateView with this fragment as its view, so it is null before then.
     */
    SignUpPresenter mPresenter;

    public static SignUpFragment createSignUpFragment() {
        SignUpFragment frag = new SignUpFragment();
        return frag;
    }

    @Override protected int getLayoutResource() {
        return R.layout.fragment_sign_up;
    }

    @Override protected void onDidCreateView(View view, Bundle savedInstanceState) {
        super.onDidCreateView(view, savedInstanceState);
        mPresenter = new SignUpPresenter(this);
        mTypeTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override public void onTabSelected(TabLayout.Tab tab) {
                // The tag is the ClassType that initType put on the tab.
                ClassType classType = (ClassType) tab.getTag();
                initSub(classType.getSubjects());
            }

            @Override public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mSubjectsTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override public void onTabSelected(TabLayout.Tab tab) {
                Subject subject = (Subject) tab.getTag();
                // The current type is read from the type row so the course fragment is keyed by
                // both ids.
                ClassType classType = (ClassType) mTypeTab.getTabAt(mTypeTab.getSelectedTabPosition()).getTag();
                // Stops before showFragment when a tab carries no Subject tag.
                if(subject==null) return;
                $.error(TAG, subject.getName());
                showFragment(classType, subject);
            }

            @Override public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mSignAppbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Fades the bar as the app bar collapses: with a scroll range of 200, an offset of
                // -50 gives fraction 0.75, so opaque white becomes alpha 191; at full collapse it
                // is transparent.
                mLayout.setBackgroundColor(changeAlpha(getResources().getColor(R.color.white), 1-(Math.abs(verticalOffset*1.0f) / appBarLayout.getTotalScrollRange())));
            }
        });

        /**
         * 请求数据
         */
        mPresenter.classTypeSubjects();
    }

    /**
     * Keeps red, green and blue and scales only alpha, truncating: fraction 0.5 on alpha 255 gives
     * 127. Fractions outside 0 to 1 are not clamped.
     */
    public int changeAlpha(int color, float fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * An empty list returns early and leaves the existing tabs. TabLayout selects the first tab
     * added to an empty row, which fires the type listener and so fills the subject row.
     */
    void initType(ArrayList<ClassType> list) {
        if(list.isEmpty()) return;
        mTypeTab.removeAllTabs();
        for(ClassType type : list) {
            TabLayout.Tab tab = mTypeTab.newTab();
            tab.setCustomView(R.layout.tab_type);
            tab.setText(type.getClassTypeName());
            tab.setTag(type);
            mTypeTab.addTab(tab);
        }
        // Six or more tabs scroll; five or fewer share the width.
        mTypeTab.setTabMode(list.size()>5?TabLayout.MODE_SCROLLABLE:TabLayout.MODE_FIXED);
    }

    /**
     * As initType, but for subjects; adding the first tab selects it and so calls showFragment.
     */
    void initSub(ArrayList<Subject> list) {
        if(list.isEmpty()) return;
        mSubjectsTab.removeAllTabs();
        for(Subject sub : list) {
            TabLayout.Tab tab = mSubjectsTab.newTab();
            tab.setCustomView(R.layout.tab_subject);
            tab.setText(sub.getName());
            tab.setTag(sub);
            mSubjectsTab.addTab(tab);
        }
        mSubjectsTab.setTabMode(list.size()>5?TabLayout.MODE_SCROLLABLE:TabLayout.MODE_FIXED);
    }

    /**
     * An empty list hides the app bar and container and shows the empty layout; otherwise the
     * reverse, then the type tabs are built.
     */
    @Override public void responseSignUp(ArrayList<ClassType> classTypes) {
        if(classTypes.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            container.setVisibility(View.GONE);
            mSignAppbar.setVisibility(View.GONE);
            return;
        }
        mSignAppbar.setVisibility(View.VISIBLE);
        container.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        initType(classTypes);
    }

    @Override public void responseGoods(ArrayList<SignUp> goodsList, boolean isMore) {

    }

    @Override public void responseFailure(Throwable e) {

    }

    public static String createTag() {
        return "SignUpCourseFragment-tag";
    }

    /**
     * Keeps one child course fragment per type id and subject id pair: every other
     * SignUpCourseFragment is hidden, and the match is shown or a new one is added with a tag
     * built from the same ids. A null subject maps to id 0.
     */
    void showFragment(ClassType classType, Subject subject) {
        int score = classType.getClassTypeId();
        int subScore = subject!=null?subject.getId():0;

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        SignUpCourseFragment fragment = null;
        for(androidx.fragment.app.Fragment frag : fm.getFragments()) {
            if(!(frag instanceof SignUpCourseFragment)) continue;
            SignUpCourseFragment pkm = (SignUpCourseFragment) frag;

            if(pkm.getSubjectId() == subScore && pkm.getTypeId() == score) {
                fragment = pkm;
                continue;
            }
            transaction.hide(frag);
        }
        if(fragment == null) {
            transaction.add(R.id.container, SignUpCourseFragment.createSignUpFragment(score, subScore), SignUpCourseFragment.createTag(score, subScore));
        }
        else {
            transaction.show(fragment);
        }
        // Commits even after state is saved, so the change can be lost if the fragment manager is
        // restored.
        transaction.commitAllowingStateLoss();
    }
}
