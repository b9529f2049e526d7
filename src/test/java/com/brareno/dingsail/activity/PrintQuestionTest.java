/*
 * Logs in as the seeded student, opens the print screen straight from the search screen's activity
 * with the ids "1" and "101" and an empty last argument, then drives the count buttons and the
 * print confirmation. The three seconds of waiting give the question image time to load and be
 * converted before the paper info is read. After confirming, the test checks the printer search
 * dialog and its message. It then reads the SDK's connection state while that search is still on
 * screen.
 */
package com.brareno.dingsail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brareno.dingsail.host.Device;
import com.brareno.dingsail.host.ServerTest;
import com.brareno.dingsail.host.DeviceCamera;
import com.brareno.dingsail.host.DeviceSurface;
import com.lanlavo.sdk.client.LanlavoApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Printing a question: the print screen loads the question's image from question/getImgUrl and
 * converts it, the count refuses to go below one, and the printer search stops at the printer
 * cloud's refused key check.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = {DeviceCamera.class, DeviceSurface.class})
public class PrintQuestionTest extends ServerTest {

    @Test
    public void printStopsAtRefusedKeyCheck() throws Exception {
        // Reuses the search test's login helper, which logs out first, so each test starts from a
        // fresh student session on the search screen.
        Device device = SearchQuestionTest.loginAsStudent();
        PrintActivity.start(device.activity(), "1", "101", "");
        device.waitMs(3000);
        assertTrue(device.screen(), device.text("print_paper_info").startsWith("纸宽约5.7cm"));

        // The count starts at 1: reduce is refused with a toast and the count stays 1, while one
        // add then gives 2.
        device.click("print_reduce");
        assertEquals("打印份数必须大于1份哦~", ShadowToast.getTextOfLatestToast());
        assertEquals("1", device.text("print_num"));
        device.click("print_add");
        assertEquals("2", device.text("print_num"));

        // The first click confirms the print request; the second accepts the dialog it raises.
        device.click("print_confirm");
        device.click("confirm");
        device.waitMs(2000);
        // The open dialogs are matched by the class name in their string form.
        assertTrue(device.dialogs().toString(), device.dialogs().toString().contains("LanlavoIndicator"));
        assertEquals("打印机搜索中...", device.text("result_message"));
        assertFalse(LanlavoApi.isConnect());
    }
}
