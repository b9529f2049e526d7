package com.brareno.dingsail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import com.brareno.dingsail.App;
import com.brareno.dingsail.R;
import com.brareno.dingsail.host.Device;
import com.brareno.dingsail.host.ServerTest;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.patriarch.ui.activity.PatriarchActivity;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.Locale;

/**
 * The shop jobs, run as the parent from the app's start (the "mine" tab leads to sign-up, orders
 * and coupons) against the backend replacement. The jobs follow one another on the same account,
 * as a person would: what the cart test finds is what the browse test put there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShopTest extends ServerTest {

    private static final String PHYSICS = "物理入门小班\t\t初二\t\t物理";
    private static final String MATHS = "数学一对一\t\t初二\t\t数学";

    @Before
    public void loggedInParent() {
        App.shared().showSplash();
        UserManager.getInstance().logout();
        Device.storeSession(sServer, "13900000001", 1);
    }

    private static Device mine() throws Exception {
        Device device = new Device();
        device.launch();
        assertTrue(device.screen(), device.waitFor(PatriarchActivity.class, 6000));
        device.click("我的");
        device.waitMs(500);
        return device;
    }

    @Test
    public void a_browseByTypeAndSubjectAndAddTwoClassesToTheCart() throws Exception {
        Device device = mine();
        device.click("mime_signup");
        device.waitMs(1000);
        device.click("小班课");
        device.click("物理");
        device.waitMs(1000);
        device.click(PHYSICS);
        assertTrue(device.screen(), device.waitFor(ClassDetailActivity.class, 2000));
        assertEquals("8人班", device.text("order_class_count_sign"));
        // Two of this class are the buyer's limit: a third is refused with the code's message.
        device.click("+");
        device.click("+");
        assertEquals("超过个人购买数量上限", device.text("message"));
        device.click("detail_add_sign");
        device.waitMs(1000);
        // Back leads to a new sign-up list, which opens on the first type and subject.
        device.back();
        device.waitMs(1000);
        device.click(MATHS);
        assertTrue(device.waitFor(ClassDetailActivity.class, 2000));
        device.waitMs(500);
        device.click("detail_add_sign");
        device.waitMs(1000);
        device.back();
        device.waitMs(1000);
        device.click("image_right");
        assertTrue(device.waitFor(CartActivity.class, 2000));
        device.waitMs(1000);
        String screen = device.screen();
        assertTrue(screen, screen.contains(PHYSICS) && screen.contains(MATHS));
    }

    @Test
    public void b_cartTotalAndTicksFollowSelectionQuantityAndDelete() throws Exception {
        Device device = mine();
        device.click("mime_signup");
        device.waitMs(1000);
        device.click("image_right");
        device.waitMs(1000);
        // Nothing ticked: the code asks to tick a class first.
        device.click("cart_confirm");
        assertEquals("请先选中课程", device.text("message"));
        device.waitMs(2000);
        device.click(PHYSICS);
        assertEquals("¥2700.0", device.text("cart_price"));
        device.click("−");
        device.waitMs(1000);
        assertEquals("¥1350.0", device.text("cart_price"));
        device.click(PHYSICS);
        device.click("cart_select");
        assertEquals("¥4050.0", device.text("cart_price"));
        device.click("item_cart_cancel");
        device.waitMs(1000);
        assertEquals("¥2700.0", device.text("cart_price"));
        assertNull(device.find(PHYSICS));
        assertNotNull(device.find(MATHS));
        // The reload after the delete keeps the line left ticked: its count moves the total, and
        // it goes on to the order.
        assertTrue(((CompoundButton) device.find("item_cart_check")).isChecked());
        device.click("+");
        assertTrue(device.waitUntil(() -> "¥5400.0".equals(device.text("cart_price")), 2000));
        device.click("−");
        assertTrue(device.waitUntil(() -> "¥2700.0".equals(device.text("cart_price")), 2000));
        device.click("cart_confirm");
        assertTrue(device.screen(), device.waitFor(OrderActivity.class, 2000));
        assertEquals(MATHS + "\t\tx1", device.text("order_name"));
    }

    /** Lowering the count on the order screen unticks the coupon it no longer allows, and the limit holds. */
    @Test
    public void bb_orderCountDownDropsTheExtraCouponAndKeepsTheLimit() throws Exception {
        Device device = mine();
        device.click("mime_signup");
        device.waitMs(1000);
        device.click(MATHS);
        assertTrue(device.screen(), device.waitFor(ClassDetailActivity.class, 2000));
        device.waitMs(500);
        device.click("+");
        device.click("detail_confirm");
        assertTrue(device.screen(), device.waitFor(OrderActivity.class, 2000));
        device.waitMs(1000);
        // Two classes take both coupons; one class takes only the first.
        assertEquals("实付：¥5250.0", device.text("order_confirm"));
        device.click("−");
        assertEquals("实付：¥2600.0", device.text("order_confirm"));
        device.click("¥50.0");
        assertEquals("优惠劵已达上限，请先取消已选择优惠券", device.text("message"));
        assertEquals("实付：¥2600.0", device.text("order_confirm"));
    }

    @Test
    public void c_orderWithACouponTriesToPayAndStaysUnpaid() throws Exception {
        Device device = mine();
        device.click("mime_signup");
        device.waitMs(1000);
        device.click("image_right");
        device.waitMs(1000);
        device.click(MATHS);
        device.click("cart_confirm");
        assertTrue(device.waitFor(OrderActivity.class, 2000));
        device.waitMs(1000);
        // One class bought takes one coupon: the first is ticked and the price drops by it.
        assertEquals("实付：¥2600.0", device.text("order_confirm"));
        device.click("¥50.0");
        assertEquals("优惠劵已达上限，请先取消已选择优惠券", device.text("message"));
        device.waitMs(2000);
        device.click("¥100.0");
        device.click("¥50.0");
        assertEquals("实付：¥2650.0", device.text("order_confirm"));
        device.click("order_confirm");
        device.waitMs(1000);
        assertEquals("立即支付：¥2650.00元", device.text("confirm"));
        // Alipay's stand-in answers unpaid: the order is listed among the unpaid ones.
        device.click("pay_ali");
        device.click("confirm");
        assertTrue(device.screen(), device.waitFor(OrderMyActivity.class, 3000));
        device.waitMs(1000);
        assertEquals("¥2650", device.text("order_prices_now"));
        assertEquals("去支付", device.text("item_order_cart_pay"));
        // WeChat's SDK finds no WeChat on the device and sends nothing; the order stays unpaid.
        ShadowLog.clear();
        device.click("item_order_cart_pay");
        device.waitMs(500);
        device.click("confirm");
        device.waitMs(2000);
        boolean refused = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            refused |= item.msg != null && item.msg.contains("sendReq") && item.msg.contains("fail");
        }
        assertTrue(ShadowLog.getLogs().toString(), refused);
        device = mine();
        device.click("mime_order");
        device.waitMs(1000);
        device.click("order_not_pay");
        device.waitMs(1000);
        assertEquals("去支付", device.text("item_order_cart_pay"));
    }

    @Test
    public void d_myOrdersCountBuyAgainAndDelete() throws Exception {
        Device device = mine();
        device.click("mime_order");
        device.waitMs(1500);
        // The cart is empty now, one order waits to be paid, one was paid long ago.
        assertEquals("", device.text("order_sign_num"));
        assertEquals("1", device.text("order_not_pay_num"));
        assertEquals("1", device.text("order_pay_num"));
        device.click("order_not_pay");
        device.waitMs(1000);
        // The order whose pay time ran out is bought again through a new order.
        device.click("重新报名");
        assertTrue(device.screen(), device.waitFor(OrderActivity.class, 2000));
        assertTrue(device.screen(), device.screen().contains("数学提高小班"));
        device.back();
        device.waitMs(500);
        device.click("item_order_cart_delete");
        assertEquals("确定删除该订单吗？", device.text("message"));
        device.click("确定");
        device.waitMs(1000);
        assertNull(device.screen(), device.find("重新报名"));
    }

    @Test
    public void e_couponsListTheFreeOnes() throws Exception {
        Device device = mine();
        device.click("mime_coupon");
        assertTrue(device.waitFor(CouponActivity.class, 2000));
        device.waitMs(1000);
        // The ¥50 coupon is held by the unpaid order; the ¥100 one expires within a week.
        assertEquals("¥100.0", device.text("item_coupon_price"));
        assertNull(device.find("¥50.0"));
        assertEquals(String.format(Locale.CHINESE, App.shared().getString(R.string.my_coupon_tips), 1),
                device.text("my_coupon_tips"));
    }
}
