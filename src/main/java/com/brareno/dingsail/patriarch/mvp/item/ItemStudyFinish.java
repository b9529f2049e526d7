/*
 * Binds the completion section of the study home page. A ring view shows the number of wrong test
 * questions, with its progress set to the percentage answered correctly. The position picks which
 * of two panels is visible. One button launches a WeChat mini program through the Tencent open
 * SDK, and the other opens the answering screen.
 */
package com.brareno.dingsail.patriarch.mvp.item;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.App;
import com.brareno.dingsail.R;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.modal.User;
import com.brareno.dingsail.patriarch.mvp.model.StudyHome;
import com.brareno.dingsail.patriarch.ui.activity.study.AnsweringActivity;
import com.brareno.dingsail.patriarch.weight.AnnulusCustomizeView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.Locale;

public class ItemStudyFinish extends BaseItem {
    StudyHome mStudyHome;

    public ItemStudyFinish(StudyHome studyHome) {
        mStudyHome = studyHome;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_adapter_finish_p;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {

        // The ring is set up before the helper chain, and it is set up for both positions.
        AnnulusCustomizeView annulusA = helper.findViewById(R.id.finish_annulus_one);

        annulusA.setText(mStudyHome.getTestQueErrCount() + "道");

        // With no test questions, the ring shows full instead of dividing by zero.
        if (mStudyHome.getTestQueCount() == 0) {
            annulusA.setProgress(100);
        } else {
            // Progress is the correct share rounded half up to a whole percent. Ten questions with
            // 3 wrong gives 700/10 = 70, and 3 questions with 1 wrong gives 200/3 = 66.67, shown
            // as 67.
            int total = mStudyHome.getTestQueCount() - mStudyHome.getTestQueErrCount();
            annulusA.setProgress(new BigDecimal(total * 100).divide(new BigDecimal(mStudyHome.getTestQueCount()), 0, BigDecimal.ROUND_HALF_UP).intValue());
        }

        // Panels 0 and 1 show one at a time; any other position hides both.
        helper.setGone(R.id.finish_one, position != 0)
                .setGone(R.id.finish_two, position != 1)
                .setVisible(R.id.icon_new_tips_one, position == 0 && mStudyHome.isTestQueNew())
                .setVisible(R.id.icon_new_tips_two, position == 1 && mStudyHome.isStudyAiNew())
                .setText(R.id.finish_tv_count_one, mStudyHome.getTestQueCount() + "")
                .setText(R.id.finish_tv_count_two, mStudyHome.getStudyAiCount())
                .setText(R.id.finish_tv_count_three, mStudyHome.getStudyVideoCount())
                .addOnClickListener(R.id.finish_btn_one, view -> gotoWXP())
                .addOnClickListener(R.id.finish_btn_two, view -> {
                    AnsweringActivity.start(view.getContext());
                });
    }

    //跳转小程序
    private void gotoWXP() {
        // Creates an SDK API instance from the application context and uses it to send a mini
        // program launch request.
        IWXAPI api = WXAPIFactory.createWXAPI(App.shared(), "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
        User modal = UserManager.getInstance().getUser();
        // The path is set only when UserManager returns a user; with no user, the request is sent
        // without a path.
        if (modal != null) {
            req.path = String.format(Locale.getDefault(), "pages/index/index?un=%s&pw=%s&addressId=%d", "0" + modal.getPhoneNumber(), modal.getPassword(), 1);
        }
        // Type 0 is the SDK's release type.
        req.miniprogramType = 0;
        api.sendReq(req);
    }
}
