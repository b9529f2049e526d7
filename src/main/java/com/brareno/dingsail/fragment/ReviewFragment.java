/*
 * The review home screen, built on the course container. Once the activity exists, it reads the
 * user's permissions to decide whether the thumb button shows and which actions ThumbLayout
 * offers. On resume it starts page timing and may show a one-time guide; dismissing that guide
 * opens an instruction indicator that can start InstructionActivity. Both thumb actions launch a
 * WeChat mini program for the selected tab's subject, and they differ only in addressId.
 */
package com.brareno.dingsail.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.app.BaseDialog;
import com.brareno.dingsail.App;
import com.brareno.dingsail.R;
import com.brareno.dingsail.activity.InstructionActivity;
import com.brareno.dingsail.dialog.GuideDialog;
import com.brareno.dingsail.dialog.InstructionIndicator;
import com.brareno.dingsail.manager.AnalysisManager;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.modal.Subject;
import com.brareno.dingsail.mvp.modal.User;
import com.brareno.dingsail.widget.ThumbLayout;
import com.brareno.media.video.VideoModel;
import com.brareno.util.$;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ReviewFragment extends CourseContainerFragment implements ThumbLayout.Callback {
    private static final String TAG = ReviewFragment.class.getSimpleName();
    @BindView(R.id.thumb_view)
    protected View mThumbView;
    /**
     * This is created in onActivityCreated rather than bound from the layout, and the thumb click
     * handler relies on it.
     */
    protected ThumbLayout mThumbLayout;
    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_review;
    }

    @Override
    protected void onDidCreateView(View rootView, @Nullable Bundle savedInstanceState) {
        super.onDidCreateView(rootView, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        List<String> permissions = UserManager.getInstance().getUser().getPermissions();
        mThumbLayout = new ThumbLayout(getActivity());
        // Null or empty permissions hide the button. Otherwise both flags are reset, and each
        // matching label turns its own flag back on, so a list holding only the second label
        // enables only the error-question action. Other labels are ignored.
        if (permissions != null && !permissions.isEmpty()) {
            mThumbView.setVisibility(View.VISIBLE);
            mThumbLayout.setRefreshQuestion(false);
            mThumbLayout.setQuestionError(false);
            for (String permission : permissions) {
                if ("刷题".equals(permission)) {
                    mThumbLayout.setRefreshQuestion(true);
                }else if ("错题".equals(permission)) {
                    mThumbLayout.setQuestionError(true);
                }
            }
        }else {
            mThumbView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isResumed()) {
            GuideDialog.hide(getChildFragmentManager());
        }
        else {
            // The check runs 500 ms later, so the resumed test is repeated inside. The shown flag
            // is recorded under TAG only after show, so a run that returns early leaves the guide
            // to be tried on a later resume.
            postDelayed(() -> {
                // Not while another screen covers this one (the question search opened over the
                // home): the guide would not show, yet be marked as shown.
                if (!isResumed() || App.shared().getGuide().isGuide(TAG)) {
                    return;
                }

                GuideDialog.newBuilder()
                        .add(mTabLayout, "左右滑动\n查看更多科目~")
                        .add(mToolQuestion, "点击查看\n我的题库~", GuideDialog.Guide.Left)
                        .add(mToolPicture, "点击进行\n拍照搜题~", GuideDialog.Guide.Right)
                        .show(getChildFragmentManager());

                App.shared().getGuide().guide(TAG);
            }, 500);
        }
        // This is paired with end in onPause, so each resumed stretch is timed as the review home
        // page.
        AnalysisManager.getInstance().begin(AnalysisManager.Page.REVIEW_HOME);
    }

    @Override
    protected void onDialogDismiss(BaseDialog baseDialog) {
        super.onDialogDismiss(baseDialog);

        // Only the guide's dismissal chains into the instruction indicator; other dialogs stop at
        // the parent's handling.
        if (baseDialog instanceof GuideDialog) {
            InstructionIndicator.open(
                    getChildFragmentManager(),
                    () -> startActivity(InstructionActivity.createIntent(getActivity())));
        }
    }

    @Override
    public void responseClipVideo(ArrayList<VideoModel> video) {

    }

    @Override
    public void onPause() {
        super.onPause();
        AnalysisManager.getInstance().end(AnalysisManager.Page.REVIEW_HOME);
    }

    @OnClick(R.id.thumb_view)
    protected void onThumbView(View view) { mThumbLayout.create(view, this).show(); }


    @Override
    public void requestRefreshQuestion() {
        $.info(TAG, "刷题");
        gotoWXP(0);
    }

    @Override
    public void requestErrorQuestion() {
        gotoWXP(1);
    }

    /**
     * addressId is 0 from requestRefreshQuestion and 1 from requestErrorQuestion. Nothing is sent
     * when the selected tab's tag is not a Subject.
     */
    private void gotoWXP(int addressId) {
        int index = mTabLayout.getSelectedTabPosition();
        Object tag = mTabLayout.getTabAt(index).getTag();
        if (!(tag instanceof Subject)) return;
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";

        User user = UserManager.getInstance().getUser();
        // With a user, the path carries the user's phone number and password, the addressId and
        // the subject id; for example, addressId 1 and subject 7 end in
        // addressId=1&params=subjectId:7. With no user, the request is sent without a path.
        if (user != null) {
            req.path = String.format(Locale.getDefault(),"pages/index/index?un=%s&pw=%s&addressId=%d&params=subjectId:%d",
                    user.getPhoneNumber(), user.getPassword(), addressId, ((Subject)tag).getId());
        }
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }
}
