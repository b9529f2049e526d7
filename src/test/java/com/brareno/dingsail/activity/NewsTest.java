package com.brareno.dingsail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brareno.dingsail.App;
import com.brareno.dingsail.R;
import com.brareno.dingsail.host.Device;
import com.brareno.dingsail.manager.NewsManager;
import com.brareno.dingsail.manager.UserManager;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import stubserver.StubServer;

/**
 * The student's news, reached from the study tab of the home screen against the backend
 * replacement: the categories, a sub-category's pages, the cache on the next start, an item's page
 * and its read mark.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    private static StubServer sServer;

    /**
     * A server of its own for each test, so that the news the seed holds back stay back; a student
     * logged in before, with no news kept from an earlier run in this JVM.
     */
    @Before
    public void studentLoggedIn() throws Exception {
        sServer = Device.startServer();
        App.shared().showSplash();
        UserManager.getInstance().logout();
        Field news = NewsManager.class.getDeclaredField("sNewsManager");
        news.setAccessible(true);
        news.set(null, null);
        Device.storeSession(sServer, "13800000001", 0);
    }

    @After
    public void stopServer() {
        sServer.stop();
    }

    /**
     * Starts the app, leaves the question search it opens over the home, and opens the news from
     * the study tab.
     */
    private static Device openNews() throws Exception {
        Device device = new Device();
        device.launch();
        assertTrue(device.screen(), device.waitFor(SearchQuestionActivity.class, 6000));
        device.leaveQuestionSearch();
        ((TabLayout) device.find("tab_layout")).getTabAt(1).select();
        device.waitMs(300);
        device.click("thumb_view_btn");
        assertTrue(device.screen(), device.waitFor(NewsActivity.class, 2000));
        device.waitMs(1000);
        return device;
    }

    private static int newsCount(Device device) {
        return ((RecyclerView) device.find("news_list")).getAdapter().getItemCount();
    }

    /**
     * The view of that id beside the shown text (a sub-category's unread number, an item's read
     * mark).
     */
    private static View beside(Device device, String text, int id) {
        View view = ((View) device.find(text).getParent()).findViewById(id);
        assertTrue(device.screen(), view != null);
        return view;
    }

    @Test
    public void cachedNewsShowsFirstOnTheNextStart() throws Exception {
        Device device = openNews();
        device.click("家庭作业");
        device.waitMs(1000);
        assertEquals(device.screen(), 20, newsCount(device));
        device.quit();

        sServer.publishNews();
        device = openNews();
        assertEquals(device.screen(), "26", ((TextView) beside(device, "家庭作业", R.id.number)).getText().toString());
        device.click("家庭作业");
        assertEquals(device.screen(), 20, newsCount(device));
        assertTrue(device.screen(), device.screen().contains("作业里的生活数学"));
    }

    @Test
    public void readItemIsMarkedOnTheListAndStaysMarkedAfterARestart() throws Exception {
        Device device = openNews();
        device.click("家庭作业");
        device.waitMs(1000);
        assertTrue(beside(device, "作业里的生活数学", R.id.read).isSelected());
        device.click("作业里的生活数学");
        assertTrue(device.screen(), device.waitFor(NewsDetailActivity.class, 2000));
        device.waitMs(500);
        assertEquals(device.screen(), "作业里的生活数学", device.text("web_view"));
        device.click("关闭");
        device.back();
        assertFalse(device.screen(), beside(device, "作业里的生活数学", R.id.read).isSelected());
        assertTrue(beside(device, "小组作业怎样分工", R.id.read).isSelected());
        device.quit();

        device = openNews();
        assertEquals(device.screen(), "23", ((TextView) beside(device, "家庭作业", R.id.number)).getText().toString());
        device.click("家庭作业");
        device.waitMs(500);
        assertFalse(device.screen(), beside(device, "作业里的生活数学", R.id.read).isSelected());
    }

    @Test
    public void categoriesThenPagesOfASubCategoryUntilTheLast() throws Exception {
        Device device = openNews();
        String screen = device.screen();
        assertTrue(screen, screen.contains("家庭教育") && screen.contains("政策解读"));
        assertTrue(screen, screen.contains("家庭作业"));

        device.click("家庭作业");
        device.waitMs(1000);
        assertEquals(device.screen(), 20, newsCount(device));
        // Scrolled to the end, the list loads the second page, the last: the oldest items.
        for (int i = 0; i < 12 && newsCount(device) == 20; i++) {
            device.drag("news_list", "up");
            device.waitMs(300);
        }
        for (int i = 0; i < 3; i++) {
            device.drag("news_list", "up");
            device.waitMs(300);
        }
        assertEquals(device.screen(), 24, newsCount(device));
        assertTrue(device.screen(), device.screen().contains("作业拖拉怎么办"));
    }
}
