package com.brareno.dingsail.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.MessageRetractEvent;

import com.brareno.dingsail.App;
import com.brareno.dingsail.R;
import com.brareno.dingsail.activity.AboutSystemActivity;
import com.brareno.dingsail.activity.CouponActivity;
import com.brareno.dingsail.activity.EyeProtectActivity;
import com.brareno.dingsail.activity.FeedbackActivity;
import com.brareno.dingsail.activity.InstructionActivity;
import com.brareno.dingsail.activity.MessageActivity;
import com.brareno.dingsail.activity.MessageCenterActivity;
import com.brareno.dingsail.activity.MyCommentActivity;
import com.brareno.dingsail.activity.MySettingActivity;
import com.brareno.dingsail.activity.NewsActivity;
import com.brareno.dingsail.activity.OrderMyActivity;
import com.brareno.dingsail.activity.ProblemAndHelpActivity;
import com.brareno.dingsail.activity.SignUpActivity;
import com.brareno.dingsail.dialog.ClearCacheAlert;
import com.brareno.dingsail.dialog.ContactOrg;
import com.brareno.dingsail.dialog.GuideDialog;
import com.brareno.dingsail.dialog.LoginIndicator;
import com.brareno.dingsail.dialog.LogoutAlert;
import com.brareno.dingsail.manager.NewsManager;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.modal.User;
import com.brareno.dingsail.mvp.presenter.UpdateUserPresenter;
import com.brareno.dingsail.mvp.view.UpdateUserView;
import com.brareno.dingsail.widget.AvatarView;
import com.brareno.dingsail.widget.FunctionView;
import com.brareno.util.$;

import java.util.Locale;

public class MyFragment extends Fragment implements
  UpdateUserView, UserManager.OnUserUpdateListener {

  private static final String TAG = "MyFragment";

  @BindView(R.id.my_menu_num)
  protected TextView mMenuNum;

  /*consult*/
  private View mNewsBtn;
  private TextView mUnreadNumberView;

  /*contact and sign*/
  @BindView(R.id.avatar) protected AvatarView mAvatarView;
  @BindView(R.id.nickname) protected TextView mNickname;
  @BindView(R.id.sex) protected AppCompatImageView mSex;
  @BindView(R.id.sign) protected TextView mSign;
  @BindView(R.id.relation) protected TextView mRelationPhone;
  @BindView(R.id.grade) protected TextView mGrade;

  @BindView(R.id.contact_sign_phone)
  AppCompatImageButton mSignPhone;

  @BindView(R.id.contact_sign) View mContactSign;

  /*my*/
  @BindView(R.id.message_center_title) protected View mMyCenter;
  @BindView(R.id.my_comment_title) protected View mMyComment;
  @BindView(R.id.message_center_count) protected TextView mUnreadMessageCount;
  @BindView(R.id.my_comment_count) protected TextView mUncommentCount;

  @BindView(R.id.my_coupon)
  FunctionView myCoupon;
  @BindView(R.id.my_order)
  FunctionView myOrder;

  Unbinder unbinder;

  private UpdateUserPresenter mPresenter;

  @Override
  protected int getLayoutResource() {
    User user = UserManager.getInstance().getUser();
    if (user != null && user.getType() == 1) {
      return R.layout.fragment_parent;
    }
    return R.layout.fragment_my;
  }

  @Override
  protected void onDidCreateView(View view, Bundle savedInstanceState) {
    super.onDidCreateView(view, savedInstanceState);

    mPresenter = new UpdateUserPresenter(this);

    mUnreadNumberView = findViewById(R.id.news_un_read_number);
    mNewsBtn = findViewById(R.id.thumb_view_btn);
    if (mNewsBtn != null) {
      mNewsBtn.setOnClickListener((v) -> {
        startActivity(NewsActivity.createIntent(getContext()));
      });
    }
    updateReadCount();

    UserManager userManager = UserManager.getInstance();
    mMenuNum.setText(String.format(Locale.CHINESE, getString(R.string.func_title), 3));
    userManager.addUserUpdateListener(this);
    attachUser(userManager.getUser());
  }

  private void updateReadCount() {
    if (mUnreadNumberView == null) return;
    if (NewsManager.getInstance() != null) {
      int count = NewsManager.getInstance().getUnreadCount();
      mUnreadNumberView.setText($.numberToString(count, 99));
    }
  }

  @OnClick(R.id.message_center_title)
  protected void onMessageCenter() {
    if (UserManager.getInstance().getUser() != null &&
    UserManager.getInstance().getUser().isTourist()) {
      LoginIndicator.show(getChildFragmentManager());
    } else if (UserManager.getInstance().getUser().getType() == 1) {
      MessageActivity.start(getActivity());
    } else {
      startActivity(MessageCenterActivity.createIntent(getActivity()));
    }
  }

  @OnClick(R.id.contact_sign)
  protected void onSign() {
    SignUpActivity.start(getActivity());
  }

  @OnClick(R.id.eye_protect)
  protected void onEyeProtect() {
    EyeProtectActivity.start(getActivity());
  }

  @OnClick(R.id.my_order)
  protected void onMyOrder() {
    OrderMyActivity.start(getActivity(),0);
  }

  @OnClick(R.id.my_coupon)
  protected void onMyCoupon() {
    CouponActivity.start(getActivity());
  }

  @OnClick(R.id.my_setting)
  protected void onMySetting() {
    if (UserManager.getInstance().getUser() != null &&
    UserManager.getInstance().getUser().isTourist()) {
      LoginIndicator.show(getChildFragmentManager());
    } else {
      MySettingActivity.start(getActivity());
    }
  }

  @OnClick(R.id.instruction)
  protected void onInstruction() {
    startActivity(InstructionActivity.createIntent(getActivity()));
  }

  @OnClick(R.id.my_comment)
  protected void onMyComment() {
    startActivity(MyCommentActivity.createIntent(getActivity()));
  }

  @OnClick(R.id.clear_cache)
  protected void onClearCache() {
    ClearCacheAlert.show(getActivity());
  }

  @OnClick(R.id.feedback)
  protected  void onFeedback() {
    FeedbackActivity.start(getActivity());
  }

  @OnClick(R.id.sex)
  protected void onSex() {
    LoginIndicator.show(getChildFragmentManager());
  }

  @OnClick(R.id.about_system)
  protected  void onAboutSystem() {
    AboutSystemActivity.start(getActivity());
  }

  @OnClick(2131297526)
  protected void onProblemAndHelp() {
    ProblemAndHelpActivity.start(getActivity());
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (hidden) {
      GuideDialog.hide(getChildFragmentManager());
    } else {
      postDelayed(() -> {
        if (!App.shared().getGuide().isGuide(TAG)) {
          User user = UserManager.getInstance().getUser();
          if (user != null) {
            if (user.getType() == 1) {
              GuideDialog.newBuilder()
                .add(mSignPhone, "点击拨打\n机构电话~")
                .add(mMyCenter, "与老师\n互动聊天~")
                .show(getChildFragmentManager());
            } else {
              GuideDialog.newBuilder()
                .add(mSignPhone, "点击拨打\n机构电话~")
                .add(mMyCenter, "与老师\n互动聊天~")
                .show(getChildFragmentManager());
            }
          }
          App.shared().getGuide().guide(TAG);
        }
      }, 500);
      updateReadCount();
    }
  }

  @OnClick(R.id.logout)
  protected void onLogout() {
    LogoutAlert.show(getActivity());
  }

  public void onAttachUnreadMessageCount(int noReadCount) {
    int count = JMessageClient.getAllUnReadMsgCount() + noReadCount;

    mUnreadMessageCount.setVisibility((count == 0) ? View.GONE : View.VISIBLE);
    mUnreadMessageCount.setText(String.valueOf(count));
  }

  @Override
  public void responseNoReadCount(int noReadCount) {
    getActivity().runOnUiThread(() -> onAttachUnreadMessageCount(noReadCount));
  }

  @Override
  public void onResume() {
    super.onResume();
    mPresenter.noReadCount();
    if (isVisible()) {
      updateReadCount();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    JMessageClient.registerEventReceiver(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    JMessageClient.unRegisterEventReceiver(this);
  }

  public void onEvent(MessageEvent event) {
  }

  public void onEvent(MessageRetractEvent event) {
  }

  @Override
  public void onUserUpdate(User user) {
    attachUser(user);
  }

  @Override
  public void responseUpdateUser(User user) {

  }

  @Override
  public void responseUpdateUserFailure(Throwable e) {

  }

  private void attachUser(User user) {
    if (mAvatarView == null || user == null) return;
    if (user.getType() == 1) {
      mMenuNum.setText(String.format(Locale.CHINESE, getString(R.string.func_title), 5));
      mContactSign.setVisibility(View.VISIBLE);
      myOrder.setVisibility(View.VISIBLE);
      myCoupon.setVisibility(View.VISIBLE);
    } else {
      mMenuNum.setText(String.format(Locale.CHINESE, getString(R.string.func_title), 3));
      mContactSign.setVisibility(View.GONE);
      myOrder.setVisibility(View.GONE);
      myCoupon.setVisibility(View.GONE);
    }
    mGrade.setText(user.getClassInfo());
    mAvatarView.setAvatar(user.getIconUrl(), user.isMale());
    mNickname.setText($.nonNullString(user.getNickname()));
    mSex.setSelected(user.isMale());
    if (user.isTourist()) {
      mSex.setImageResource(R.drawable.icon_mine_login);
    }
    mSign.setText($.nonNullString(user.getSign()));
    if (!$.nonNullString(user.getRelativePhone()).isEmpty()) {
      mRelationPhone.setText(getSupportString(user.getType() == 0 ?
        R.string.relative_parent : R.string.relative_child, user.getRelativePhone()));
    } else {
      mRelationPhone.setText(user.getType() == 0 ?
        R.string.unrelative_parent : R.string.unrelative_child);
    }
    mUncommentCount.setText(user.getUncommentCount() <= 0 ? "" : (
    user.getUncommentCount() >= 100 ? "99+" : String.valueOf(user.getUncommentCount())));
  }

  @OnClick(R.id.contact_org)
  protected void onContactOrg() {
    User user = UserManager.getInstance().getUser();
    // fall back to a default organisation number when none is set
    ContactOrg.show($.nonNullString(user.getOrgPhone()).isEmpty() ?
      "13000000000" : user.getOrgPhone(), getChildFragmentManager());
  }
}
