package com.brareno.dingsail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.sdk.app.PayTask;
import com.brareno.dingsail.App;
import com.brareno.dingsail.host.Device;
import com.brareno.dingsail.host.ServerTest;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.patriarch.ui.activity.PatriarchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

import stubserver.PaymentNotice;

/**
 * The shop's paid path: here Alipay (set paid by this test's code alone) takes the payment of a
 * class the parent orders and tells the school's server, so the app reports the
 * payment and lists the order among the paid ones.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi", instrumentedPackages = "com.alipay.sdk.app",
        shadows = ShopPaidTest.PaidAlipay.class)
public class ShopPaidTest extends ServerTest {

    @Test
    public void orderPaidWithAlipayIsListedAsPaid() throws Exception {
        App.shared().showSplash();
        UserManager.getInstance().logout();
        Device.storeSession(sServer, "13900000001", 1);
        Device device = new Device();
        device.launch();
        assertTrue(device.screen(), device.waitFor(PatriarchActivity.class, 6000));
        device.click("我的");
        device.waitMs(500);
        device.click("mime_signup");
        device.waitMs(1000);
        device.click("数学一对一\t\t初二\t\t数学");
        assertTrue(device.screen(), device.waitFor(ClassDetailActivity.class, 2000));
        device.waitMs(500);
        device.click("detail_add_sign");
        device.waitMs(1000);
        device.back();
        device.waitMs(1000);
        device.click("image_right");
        assertTrue(device.waitFor(CartActivity.class, 2000));
        device.waitMs(1000);
        device.click("数学一对一\t\t初二\t\t数学");
        device.click("cart_confirm");
        assertTrue(device.waitFor(OrderActivity.class, 2000));
        device.waitMs(1000);
        device.click("order_confirm");
        device.waitMs(1000);
        device.click("pay_ali");
        device.click("confirm");
        assertTrue(device.screen(), device.waitFor(OrderMyActivity.class, 3000));
        device.waitMs(1500);
        // The seed's paid order and this one.
        assertEquals(device.screen(), "2", device.text("order_pay_num"));
        assertTrue(device.screen(), device.screen().contains("数学一对一"));
        UserManager.getInstance().logout();
    }

    /**
     * Alipay as this test plays it: the payment is taken, the provider tells the school's server
     * that the signed request's order is paid, and the SDK answers paid (9000).
     */
    @Implements(PayTask.class)
    public static class PaidAlipay {

        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean showLoading) {
            assertTrue(orderInfo, PaymentNotice.paid(sServer, orderInfo));
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "9000");
            result.put("memo", "");
            result.put("result", "");
            return result;
        }
    }
}
