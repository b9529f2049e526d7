/*
 * Drives the first start through Device against the server that ServerTest provides. The
 * before-step sets LikeManager's first flag and logs out. Each test then launches, waits for an
 * activity by class, clicks views by text or id, and asserts on the screen, the open dialogs and
 * the first flag. The quit test swaps the JVM's SecurityManager so that the app's exit becomes an
 * exception it can check.
 */
package com.brareno.dingsail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brareno.dingsail.App;
import com.brareno.dingsail.dialog.PrivacyIndicator;
import com.brareno.dingsail.host.Device;
import com.brareno.dingsail.host.ServerTest;
import com.brareno.dingsail.manager.LikeManager;
import com.brareno.dingsail.manager.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.Permission;

/**
 * The first start from the launcher: the intro pages, entered with 立即体验, and the privacy
 * dialog (agreed once, or refused, which quits the app), the privacy page from its link and the
 * login held back while the privacy box is unticked.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest extends ServerTest {

    @Before
    public void firstStart() {
        // Runs before each test, so every test starts as a first run with no user; the intro test
        // depends on this state.
        LikeManager.getInstance().setFirst(true);
        UserManager.getInstance().logout();
    }

    @Test
    public void introPagesArePagedThroughAndEnteredWithTryNow() throws Exception {
        Device device = new Device();
        device.launch();
        // Unlike the two tests below, this one does not call showSplash, and the launch stops on
        // SplashActivity with the intro pages.
        assertTrue(device.screen(), device.waitFor(SplashActivity.class, 5000));
        device.swipe("随时随地 轻松学习");
        device.swipe("欢迎使用");
        device.click("立即体验");
        assertEquals(device.screen(), LoginActivity.class, device.activity().getClass());
        // Entering with 立即体验 opens login and clears App's splash flag.
        assertFalse(App.shared().isShowSplash());
    }

    @Test
    public void privacyIsAgreedOnceItsPageOpensAndAnUntickedBoxHoldsLogin() throws Exception {
        App.shared().showSplash();
        Device device = new Device();
        device.launch();
        assertTrue(device.waitFor(LoginActivity.class, 5000));
        // After showSplash the launch reaches login with the privacy dialog on top; the dialog is
        // matched by the prefix of its description.
        assertTrue(device.dialogs().toString(), device.dialogs().get(0).startsWith(PrivacyIndicator.class.getName()));
        device.click("confirm");
        assertTrue(device.dialogs().isEmpty());
        // Agreeing clears the first flag, which is what keeps the dialog from being asked again.
        assertFalse(LikeManager.getInstance().isFirst());

        // The privacy box is left unticked here, unlike in LoginTest.openLogin, so even a valid
        // login is held back with the message.
        LoginTest.passwordLogin(device, "13800000001", "xs123456", "1234");
        assertEquals("请先勾选用户隐私协议", device.text("message"));
        device.click("《隐私政策》");
        assertEquals(device.screen(), PrivacyActivity.class, device.activity().getClass());
        device.back();
        assertEquals(LoginActivity.class, device.activity().getClass());
    }

    @Test
    public void refusingPrivacyQuitsTheApp() throws Exception {
        App.shared().showSplash();
        Device device = new Device();
        device.launch();
        assertTrue(device.waitFor(LoginActivity.class, 5000));
        SecurityManager before = System.getSecurityManager();
        // The empty checkPermission lets setSecurityManager and everything else pass, so only
        // checkExit throws, with the exit status in the message.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            device.click("cancle");
            // Reached only if the click returns without the app calling exit.
            fail("the app did not quit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restores the previous manager even when an assert fails, so the exit hook cannot
            // leak into later tests.
            System.setSecurityManager(before);
        }
    }
}
