/*
 * Drives a simulated device through the parent's news tab against a stub server that each test
 * starts for itself. That server holds what the test changes: the news it publishes and the order
 * the sub-categories were dragged into. Before each test the splash is shown, the like manager's
 * first flag is cleared and the user is logged out, so the test logs in again through
 * ParentHomeTest.parentHome. The two helpers read the screen: newsCount counts list rows without
 * the footer, and tab reads a tab's title.
 */
package com.brareno.dingsail.patriarch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brareno.dingsail.App;
import com.brareno.dingsail.host.Device;
import com.brareno.dingsail.manager.LikeManager;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.patriarch.ui.activity.NewActivity;
import com.brareno.dingsail.patriarch.ui.activity.PatriarchActivity;
import com.google.android.material.tabs.TabLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * The parent's news tab: a sub-category's pages with load-more and refresh, the sub-categories
 * reordered by dragging (kept by the server for the next start) and an item's page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ParentNewsTest {

    /**
     * The per-test server; publishNews on it releases, in the middle of the test, the news it held
     * back.
     */
    private StubServer mServer;

    /**
     * A server of its own, so that the news the seed holds back stay back until the test
     * publishes them.
     */
    @Before
    public void loggedOut() throws Exception {
        mServer = Device.startServer();
        App.shared().showSplash();
        LikeManager.getInstance().setFirst(false);
        UserManager.getInstance().logout();
    }

    @After
    public void stopServer() {
        // Stopping the server drops the published news and the saved tab order, so the next test
        // starts from the seed again.
        mServer.stop();
    }

    /**
     * Subtracts the footer views so a load-more footer is not counted as news; for example, 10
     * items and one footer give 10.
     */
    private static int newsCount(Device device) {
        SwipeRecyclerView list = (SwipeRecyclerView) device.find("recycler_view");
        return list.getAdapter().getItemCount() - list.getFooterCount();
    }

    private static String tab(Device device, int index) {
        // String.valueOf turns a tab with no title into the text "null", which fails the equality
        // checks with the screen dump rather than throwing.
        return String.valueOf(((TabLayout) device.find("indicator")).getTabAt(index).getText());
    }

    @Test
    public void pagesLoadAndRefreshSubClassesKeepTheirNewOrderAndAnItemOpens() throws Exception {
        // Lets frames run as time passes, so the drags below animate and settle during the
        // device's waits.
        Device.framesAsTimePasses();
        Device device = ParentHomeTest.parentHome("jz123456");
        device.click("资讯");
        device.waitMs(1000);
        assertEquals(device.screen(), 10, newsCount(device));
        // Each upward drag may load one more page. The loop stops at 24 rows, or after 12 drags,
        // so a page that never arrives fails the assert below instead of looping forever.
        for (int i = 0; i < 12 && newsCount(device) < 24; i++) {
            device.drag("recycler_view", "up");
        }
        assertEquals(device.screen(), 24, newsCount(device));
        // Scrolls at most six more times until the given title is on screen.
        for (int i = 0; i < 6 && !device.screen().contains("作业拖拉怎么办"); i++) {
            device.drag("recycler_view", "up");
        }
        assertTrue(device.screen(), device.screen().contains("作业拖拉怎么办"));

        mServer.publishNews();
        // Pulling down refreshes the list back to its first page of 10. That page must now hold
        // the news just published.
        for (int i = 0; i < 12 && newsCount(device) != 10; i++) {
            device.drag("recycler_view", "down");
        }
        assertEquals(device.screen(), 10, newsCount(device));
        assertTrue(device.screen(), device.screen().contains("寒假作业怎样开始"));

        device.click("编辑");
        device.waitMs(500);
        // In edit mode, one sub-category is dragged onto another's place; once finished, it must
        // sit at index 1.
        device.drag("高考经验", "家庭作业");
        device.click("finish");
        device.waitMs(500);
        assertEquals(device.screen(), "高考经验", tab(device, 1));
        device.quit();

        // A new Device after quit is a fresh start with the saved session, so the patriarch screen
        // opens without a login. The tab order it shows must come back from the server.
        device = new Device();
        device.launch();
        assertTrue(device.screen(), device.waitFor(PatriarchActivity.class, 6000));
        device.click("资讯");
        device.waitMs(1000);
        assertEquals(device.screen(), "家庭作业", tab(device, 0));
        assertEquals(device.screen(), "高考经验", tab(device, 1));
        assertEquals(device.screen(), "家庭生活", tab(device, 2));

        // Tapping an item by its title opens the item page, whose web_view shows that same title.
        device.click("作业里的生活数学");
        assertTrue(device.screen(), device.waitFor(NewActivity.class, 2000));
        device.waitMs(500);
        assertEquals(device.screen(), "作业里的生活数学", device.text("web_view"));
    }
}
