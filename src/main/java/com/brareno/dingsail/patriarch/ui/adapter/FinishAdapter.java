/*
 * Binds StudyHome items into item_adapter_finish_p rows. A ring view shows the wrong-answer count
 * and the percentage of test questions answered correctly. Position picks which block and badge a
 * row shows. One button sends a WeChat mini-program launch request through the Tencent open SDK,
 * with a path built from the current user's phone number and password. Another button opens
 * AnsweringActivity.
 */
package com.brareno.dingsail.patriarch.ui.adapter;

import com.brareno.baseadapter.BaseQuickAdapter;
import com.brareno.baseadapter.viewholder.BaseViewHolder;
import com.brareno.dingsail.App;
import com.brareno.dingsail.R;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.modal.User;
import com.brareno.dingsail.patriarch.mvp.model.StudyHome;
import com.brareno.dingsail.patriarch.ui.activity.study.AnsweringActivity;
import com.brareno.dingsail.patriarch.weight.AnnulusCustomizeView;
import com.brareno.util.$;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Locale;

public class FinishAdapter extends BaseQuickAdapter<StudyHome, BaseViewHolder> {

  @Override
  protected void convert(BaseViewHolder helper, StudyHome item) {
    AnnulusCustomizeView annulusAc = helper.getView(R.id.finish_annulus_one);
    annulusAc.setText(item.getTestQueErrCount() + "道");
    // With zero questions the ring is set to a full 100 instead of dividing by zero.
    if (item.getTestQueCount() != 0) {
      int progress = item.getTestQueCount() - item.getTestQueErrCount();

      BigDecimal integer = new BigDecimal(progress * 100);
      // The correct share is rounded half up to a whole percent. For example, 7 questions with 2
      // wrong gives 500 / 7 = 71.43, shown as 71.
      BigDecimal decimal = integer.divide(new BigDecimal(item.getTestQueCount()), 0, RoundingMode.HALF_UP);
      annulusAc.setProgress(decimal.intValue());
    } else {
      annulusAc.setProgress(100);
    }

    // finish_one shows only at position 0 and finish_two only at position 1. The three count texts
    // are set on every row.
    helper.setGone(R.id.finish_one, helper.getAdapterPosition() != 0)
      .setGone(R.id.finish_two, helper.getAdapterPosition() != 1)
      .setVisible(R.id.icon_new_tips_one, helper.getAdapterPosition() == 0 && item.isTestQueNew())
      .setVisible(R.id.icon_new_tips_two, helper.getAdapterPosition() == 1 && item.isStudyAiNew())
      .setText(R.id.finish_tv_count_one, item.getTestQueCount() + "")
      .setText(R.id.finish_tv_count_two, item.getStudyAiCount())
      .setText(R.id.finish_tv_count_three, item.getStudyVideoCount())
      .setOnClickListener(R.id.finish_btn_one, v -> gotoWXP())
      .setOnClickListener(R.id.finish_btn_two, v -> {
        if($.isFastClick())AnsweringActivity.start(v.getContext());
      });

  }

  /**
   * Creates an IWXAPI for the fixed app id from the application context and sends one launch
   * request for the mini program.
   */
  private void gotoWXP() {
    final String WE_APP_ID = "YOUR_WECHAT_APP_ID";
    // 生成api接口并注册appId
    IWXAPI wxApi = WXAPIFactory.createWXAPI(App.shared(), WE_APP_ID);

    WXLaunchMiniProgram.Req launch = new WXLaunchMiniProgram.Req();
    // 拉起小程序填写原始Id
    // 拉起小程序页面
    launch.userName = "YOUR_MINI_PROGRAM_ORIGINAL_ID";
    User user = UserManager.getInstance().getUser();
    // When UserManager has no user, the request goes out with no path set.
    if (user != null) {
      // The phone number gets a leading "0", and addressId is the literal 1.
      launch.path =
        String.format(Locale.getDefault(), "pages/index/index?un=%s&pw=%s&addressId=%d",
          "0" + user.getPhoneNumber(), user.getPassword(),1);
    }
    // 0为正式版
    // 1为测试版
    // 2为体验版
    launch.miniprogramType = 0;
    // 发送跳转请求
    wxApi.sendReq(launch);
  }

  public FinishAdapter(List<StudyHome> data) {
    super(R.layout.item_adapter_finish_p, data);
  }
}
