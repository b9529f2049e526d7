/*
 * Shows the current user's profile page and sends its taps to other screens. onDidCreateView
 * creates and registers a WeChat API handle. onResume reads the user from UserManager again each
 * time the page returns to the front, so changes made on other screens show up. Click handlers
 * bound through @OnClick open sign-up, coupons, orders, customer service, settings, eye protection
 * and instructions, most of them only when $.isFastClick() returns true. Tourist accounts get the
 * login dialog from the settings and WeChat items, and the WeChat item otherwise sends a
 * subscribe-message request through the handle.
 */
package com.brareno.dingsail.patriarch.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.dingsail.R;
import com.brareno.dingsail.activity.CouponActivity;
import com.brareno.dingsail.activity.OrderMyActivity;
import com.brareno.dingsail.activity.SignUpActivity;
import com.brareno.dingsail.dialog.LoginIndicator;
import com.brareno.dingsail.fragment.Fragment;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.modal.User;
import com.brareno.dingsail.patriarch.dialog.CustomerIndicator;
import com.brareno.dingsail.patriarch.ui.activity.mime.EyeProtectActivity;
import com.brareno.dingsail.patriarch.ui.activity.mime.InstructionActivity;
import com.brareno.dingsail.patriarch.ui.activity.mime.SettingActivity;
import com.brareno.dingsail.widget.AvatarView;
import com.brareno.dingsail.widget.FunctionView;
import com.brareno.util.$;
import com.brareno.util.StatusBarUtil;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class FragmentMine extends Fragment {
    @BindView(R.id.avatar)
    AvatarView mAvatar;
    @BindView(R.id.mime_name)
    AppCompatTextView mName;
    @BindView(R.id.mime_sign)
    AppCompatTextView mSign;
    @BindView(R.id.mime_child)
    AppCompatTextView mChild;
    @BindView(R.id.mime_class)
    AppCompatTextView mClass;
    @BindView(R.id.mine_wechat)
    FunctionView mineWechat;
    /**
     * Created in onDidCreateView and used only by onMineWechat to send the subscribe request.
     */
    private IWXAPI iwxapi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparentForWindow(getActivity());
    }

    @Override
    protected void onDidCreateView(View view, Bundle savedInstanceState) {
        super.onDidCreateView(view, savedInstanceState);
        iwxapi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", false);
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no current user nothing is refreshed, so the views keep whatever the layout or an
        // earlier resume put in them.
        final User user = UserManager.getInstance().getUser();
        if (user != null) {
            mClass.setText(user.getClassInfo());
            mAvatar.setAvatar(user.getIconUrl(), user.isMale());
            mName.setText($.nonNullString(user.getNickname()));
            // The icon's bounds are set from its bitmap size because setCompoundDrawablesRelative,
            // unlike the WithIntrinsicBounds variant, draws a drawable with empty bounds as
            // nothing. A drawable that is not a BitmapDrawable keeps its existing bounds.
            Drawable drawable = getSupportDrawable(user.isMale() ? R.drawable.icon_sex_man : R.drawable.icon_sex);
            if (drawable instanceof BitmapDrawable) {
                final Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            }
            // For tourists the login icon replaces the gender icon after the name. Tapping the
            // name opens the login dialog through onMimeLogin.
            if (user.isTourist()) {
                drawable = getSupportDrawable(R.drawable.icon_mine_login);
                final Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            }
            // Places the icon on the end side of the name, which is after the text in
            // left-to-right layouts.
            TextViewCompat.setCompoundDrawablesRelative(mName, null, null, drawable, null);
            mSign.setText($.nonNullString(user.getSign()));
            // A null or empty relative name shows "no child linked". Otherwise the name is
            // appended after a fixed "child linked-" prefix.
            if (TextUtils.isEmpty(user.getRelativeName())) {
                mChild.setText("未关联孩子");
            } else {
                mChild.setText("已关联孩子-" + $.nonNullString(user.getRelativeName()));
            }
            // The WeChat item's summary reads bound or unbound, taken from isBindWeChat.
            mineWechat.setSummary(user.isBindWeChat() ? "已绑定" : "未绑定");
        }
    }

    @OnClick({R.id.mime_signup, R.id.mime_signup_go})
    public void onMSignup() {
        // The screen opens only when $.isFastClick() returns true; on false the tap is dropped.
        // The handlers below use the same gate.
        if ($.isFastClick()) {
            SignUpActivity.start(getActivity());
        }
    }

    @OnClick(R.id.mime_coupon)
    public void onMimeCoupon() {
        if ($.isFastClick()) {
            CouponActivity.start(getActivity());
        }
    }

    @OnClick(R.id.mime_name)
    public void onMimeLogin() {
        // This handler has no $.isFastClick() gate, so every tap on the name opens the login
        // dialog, for signed-in users as well.
        LoginIndicator.show(getChildFragmentManager());
    }

    @OnClick(R.id.mime_order)
    public void onMimeOrder() {
        if ($.isFastClick()) {
            OrderMyActivity.start(getActivity(),0);
        }
    }

    @OnClick(R.id.mine_phone)
    public void onMinePhone() {
        if ($.isFastClick()) {
            CustomerIndicator.open(getChildFragmentManager());
        }
    }

    @OnClick(R.id.mine_setting)
    public void onMineSetting() {
        if ($.isFastClick()) {
            // Tourists get the login dialog instead of settings. With no user at all, the settings
            // screen still opens.
            if (UserManager.getInstance().getUser() != null && UserManager.getInstance().getUser().isTourist()) {
                LoginIndicator.show(getChildFragmentManager());
            } else {
                SettingActivity.start(getActivity());
            }
        }
    }

    @OnClick(R.id.mine_eye)
    public void onMineEye() {
        if ($.isFastClick()) {
            EyeProtectActivity.start(getActivity());
        }
    }

    @OnClick(R.id.mine_description)
    public void onMineDescription() {
        if ($.isFastClick()) {
            InstructionActivity.start(getActivity());
        }
    }

    @OnClick(R.id.mine_wechat)
    public void onMineWechat() {
        // Tourists are sent to login. An account already bound to WeChat, or no user, does nothing on click.
        if (UserManager.getInstance().getUser() != null && UserManager.getInstance().getUser().isTourist()) {
            LoginIndicator.show(getChildFragmentManager());
        } else {
            if (UserManager.getInstance().getUser() == null || UserManager.getInstance().getUser().isBindWeChat()) {
                return;
            }
            // The request carries a fixed scene and template ID. The reserved field holds the
            // current time in milliseconds, which gives each request its own value.
            final SubscribeMessage.Req req = new SubscribeMessage.Req();
            req.scene = 100;
            req.templateID = "YOUR_SUBSCRIBE_TEMPLATE_ID";
            req.reserved = String.valueOf(System.currentTimeMillis());
            iwxapi.sendReq(req);
        }
    }
}
