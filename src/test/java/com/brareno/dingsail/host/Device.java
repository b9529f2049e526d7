package com.brareno.dingsail.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.modal.User;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.ImServer;
import stubserver.StubServer;

/**
 * Plays the phone for the host and the tests: starts the backend replacement and points the app at
 * it, grants the permissions a person would grant, starts the manifest's launcher activity, keeps
 * the stack of activities as the system would (starting what the app starts, finishing and
 * resuming, handing back results), and does what a person does at the screen: look, click, type,
 * go back, wait, take a screenshot.
 */
public final class Device {

    /**
     * One activity on the stack, with the request code it was started for (-1 for none) and the
     * activity that started it.
     */
    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final int requestCode;
        final Intent intent;
        final Activity caller;

        Entry(ActivityController<? extends Activity> controller, int requestCode, Intent intent, Activity caller) {
            this.controller = controller;
            this.requestCode = requestCode;
            this.intent = intent;
            this.caller = caller;
        }
    }

    private static final String[] GRANTED = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
    };

    /**
     * The backend replacement's address, where the app finds the files it plays.
     */
    private static String sBaseUrl;

    private final List<Entry> mStack = new ArrayList<>();
    private CharSequence mLastToast;
    /**
     * Each WebView's address that the device has loaded, and the title of the page it shows.
     */
    private final Map<WebView, String> mLoadedUrls = new WeakHashMap<>();
    private final Map<WebView, String> mPageTitles = new WeakHashMap<>();

    /**
     * Starts the backend replacement on a free loopback port and sets the system properties that
     * point the app's fixed addresses at it. Call before the app first talks to its server.
     */
    public static StubServer startServer() throws IOException {
        // The app reads its server's address once per sandbox, which later test classes share:
        // a later server takes the port of the first (stopped by then).
        String earlier = System.getProperty("dingsail.server.url");
        StubServer server = StubServer.start(earlier == null ? 0 : java.net.URI.create(earlier).getPort());
        server.appProperties().forEach(System::setProperty);
        sBaseUrl = server.getBaseUrl();
        return server;
    }

    /**
     * The app holds a login of that account as an earlier run left it: the server opens a session,
     * and the app keeps its token and user. The token.
     */
    public static String storeSession(StubServer server, String phone, int type) {
        String token = server.openSession(phone, type);
        UserManager.getInstance().login(token, new Gson().fromJson(server.sessionUser(token), User.class));
        return token;
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Grants the permissions and starts the activity that the manifest names for MAIN/LAUNCHER.
     */
    public void launch() throws ReflectiveOperationException {
        // As in a new process: ButterKnife's click debounce starts enabled (an earlier run in this
        // JVM may have left it off, its re-enabling post dropped with the old looper queue).
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // Likewise the app's fast-click guard forgets the last click (the clock starts anew).
        Field lastClick = Class.forName("com.brareno.util.$").getDeclaredField("sLastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
        // Nor does a verification code's countdown run on (the clock starts anew: an earlier run's
        // would disable the button that asks for a code).
        Field countdowns = Class.forName("com.brareno.dingsail.util.VerifyCodeHelper").getDeclaredField("sCountdownEnds");
        countdowns.setAccessible(true);
        ((Map<?, ?>) countdowns.get(null)).clear();
        // Nor is a floating window of an earlier run up (the eye-care tint).
        Class<?> easyFloat = Class.forName("com.brareno.easyfloat.EasyFloat");
        for (String name : new String[]{"sWindows", "sStartedActivities", "sLifecycleWatched"}) {
            Field field = easyFloat.getDeclaredField(name);
            field.setAccessible(true);
            if (field.getType() == boolean.class) {
                field.setBoolean(null, false);
            } else if (field.get(null) instanceof Map) {
                ((Map<?, ?>) field.get(null)).clear();
            } else {
                ((java.util.Collection<?>) field.get(null)).clear();
            }
        }
        shadowOf(app()).grantPermissions(GRANTED);
        // The user has let the app draw over other apps (the eye-care overlay), and alarms go
        // off as the clock passes their time.
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        org.robolectric.shadows.ShadowAlarmManager.setAutoSchedule(true);
        Hardware.install(app());
        loadMedia();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app().getPackageName());
        ResolveInfo info = app().getPackageManager().resolveActivity(main, 0);
        main.setClassName(app(), info.activityInfo.name);
        start(main, -1, null);
        settle();
    }

    /**
     * Gives the phone's media shadows the videos that stubs/server serves: each file under
     * stubs/server/files whose first line is "DSV <milliseconds>" plays for that long, streamed
     * from its address (MediaPlayer) or opened from a downloaded copy (MediaExtractor and a
     * pass-through video decoder).
     */
    public static void loadMedia() {
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(64, 64, (in, out) -> out.put(in)));
        File[] files = new File("stubs/server/files").listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (!file.isFile()) {
                continue;
            }
            byte[] content;
            try {
                content = Files.readAllBytes(file.toPath());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            String head = new String(content, 0, Math.min(32, content.length), StandardCharsets.US_ASCII).split("\n")[0];
            if (head.startsWith("DSV ")) {
                int ms = Integer.parseInt(head.substring(4).trim());
                DeviceMediaExtractor.addMedia(content, ms);
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sBaseUrl + "files/" + file.getName()),
                        new ShadowMediaPlayer.MediaInfo(ms, 100));
            }
        }
    }

    /**
     * The resumed activity, or null when the stack is empty.
     */
    public Activity activity() {
        return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1).controller.get();
    }

    // ---- what a person does ----

    /**
     * Taps the target (or the clickable view that holds it); false when that control is disabled,
     * and then nothing happens.
     */
    public boolean click(String target) {
        View view = find(target);
        // A control that is still on its way (its data or its dialog not in yet, as on a loaded
        // machine) is waited for a while, as a person would.
        for (int waited = 0; view == null; waited += 100) {
            if (WebPage.click(windowRoots(), target)) {
                settle();
                return true;
            }
            if (waited >= 3000) {
                throw new IllegalArgumentException("nothing to click: " + target);
            }
            waitMs(100);
            view = find(target);
        }
        View clickable = view;
        while (!clickable.isClickable() && clickable.getParent() instanceof View) {
            clickable = (View) clickable.getParent();
        }
        View tapped = clickable.isClickable() ? clickable : view;
        // A disabled control takes the tap and does nothing, as on a phone.
        if (!tapped.isEnabled()) {
            return false;
        }
        tapped.performClick();
        settle();
        return true;
    }

    /**
     * A short tap near the top or bottom edge of the target (as on a wheel picker, which turns one
     * step that way), with real touch events.
     */
    public void tap(String target, boolean bottom) {
        View view = find(target);
        if (view == null) {
            throw new IllegalArgumentException("nothing to tap: " + target);
        }
        if (view.getParent() instanceof android.widget.NumberPicker) {
            // A wheel's shown value (as a number wheel's text) names its wheel.
            view = (View) view.getParent();
        }
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = bottom ? view.getHeight() - 2 : 2;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(down, down + 20, action, x, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        // The screen keeps drawing frames while the wheel turns (scrolling advances as it draws).
        View root = view.getRootView();
        Bitmap frame = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            root.draw(new Canvas(frame));
        }
        // Robolectric runs a view's own animation to its end without telling the view
        // (View.onAnimationEnd), as a drawn frame does; a pull to refresh starts its refresh then.
        for (ViewParent parent = view.getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof SwipeRefreshLayout && ((SwipeRefreshLayout) parent).isRefreshing()) {
                View circle = ReflectionHelpers.getField(parent, "mCircleView");
                if (circle.getAnimation() == null) {
                    ReflectionHelpers.callInstanceMethod(circle, "onAnimationEnd");
                }
            }
        }
        settle();
    }

    public void type(String idName, String text) {
        View view = find(idName);
        if (!(view instanceof EditText)) {
            throw new IllegalArgumentException("no input named " + idName);
        }
        view.requestFocus();
        ((EditText) view).setText(text);
        settle();
    }

    /**
     * Drags a finger over the view: "down" from near its top (a pull to refresh), "up" from near
     * its bottom to near its top (scrolls the content on), "left" from near its right edge to near
     * its left edge at mid-height (turns a sideways list on); any other word names a view to drag it
     * onto: a long press lifts it (as a list whose items drag into a new order takes it), the
     * finger moves over the other one and lets go there.
     */
    public void drag(String target, String direction) {
        View view = find(target);
        if (view == null) {
            throw new IllegalArgumentException("nothing to drag: " + target);
        }
        if (!"up".equals(direction) && !"down".equals(direction) && !"left".equals(direction)) {
            View onto = find(direction);
            if (onto == null) {
                throw new IllegalArgumentException("nothing to drag onto: " + direction);
            }
            int[] from = new int[2];
            int[] to = new int[2];
            view.getLocationInWindow(from);
            onto.getLocationInWindow(to);
            float x0 = from[0] + view.getWidth() / 2f;
            float y0 = from[1] + view.getHeight() / 2f;
            float x1 = to[0] + onto.getWidth() / 2f;
            float y1 = to[1] + onto.getHeight() / 2f;
            View root = view.getRootView();
            long down = SystemClock.uptimeMillis();
            touch(root, down, down, MotionEvent.ACTION_DOWN, x0, y0);
            waitMs(ViewConfiguration.getLongPressTimeout() + 200);
            // Slowly, and resting over the other at the end: the list moves the item a place at
            // a time, a frame apart.
            for (int i = 1; i <= 30; i++) {
                float step = Math.min(i, 20) / 20f;
                touch(root, down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * step, y0 + (y1 - y0) * step + (i % 2));
                waitMs(50);
            }
            touch(root, down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y1);
            waitMs(500);
            return;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float top = at[1] + view.getHeight() / 10f;
        float bottom = at[1] + view.getHeight() * 9 / 10f;
        float from = "down".equals(direction) ? top : bottom;
        float to = "down".equals(direction) ? bottom : top;
        View root = view.getRootView();
        long t = SystemClock.uptimeMillis();
        boolean sideways = "left".equals(direction);
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float y = sideways ? at[1] + view.getHeight() / 2f : from + (to - from) * Math.min(i, 10) / 10f;
            float dx = sideways ? at[0] + view.getWidth() * (9 - 8 * Math.min(i, 10) / 10f) / 10f : x;
            MotionEvent event = MotionEvent.obtain(t, t + 16L * i, action, dx, y, 0);
            root.dispatchTouchEvent(event);
            event.recycle();
        }
        // The screen keeps drawing frames meanwhile (a view's animation, as the refresh spinner's,
        // advances as it draws).
        Bitmap frame = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            root.draw(new Canvas(frame));
        }
        // Robolectric runs a view's own animation to its end without telling the view
        // (View.onAnimationEnd), as a drawn frame does; a pull to refresh starts its refresh then.
        for (ViewParent parent = view.getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof SwipeRefreshLayout && ((SwipeRefreshLayout) parent).isRefreshing()) {
                View circle = ReflectionHelpers.getField(parent, "mCircleView");
                if (circle.getAnimation() == null) {
                    ReflectionHelpers.callInstanceMethod(circle, "onAnimationEnd");
                }
            }
        }
        settle();
    }

    /**
     * Ends the app as its process ends: the activities on the stack go to the background, then
     * the process's windows are gone and nothing of it runs on (no activity is destroyed). A new
     * Device then starts the app again.
     */
    @SuppressWarnings("unchecked")
    public void quit() {
        for (int i = mStack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = mStack.get(i).controller;
            if (i == mStack.size() - 1) {
                controller.pause();
            }
            controller.stop();
        }
        mStack.clear();
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            Method remove = global.getMethod("removeView", View.class, boolean.class);
            for (View view : new ArrayList<>((List<View>) views.get(instance))) {
                remove.invoke(instance, view, true);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void back() {
        Dialog dialog = topDialog();
        if (dialog != null) {
            // The back key, as the system delivers it: the dialog's key listener may keep it.
            dialog.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            dialog.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        } else if (activity() != null) {
            activity().onBackPressed();
        }
        settle();
    }

    /**
     * Lets ms of time pass: the main looper's clock moves on in small steps while the background
     * threads (network, downloads) run in real time.
     */
    public void waitMs(long ms) {
        long left = ms;
        while (left > 0) {
            long step = Math.min(50, left);
            try {
                Thread.sleep(step);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            syncStack();
            loadPages();
            left -= step;
        }
        settle();
    }

    /**
     * Leaves the question search that opens over the student's home by back, once its subjects have
     * loaded (until then back only closes their loading dialog).
     */
    public void leaveQuestionSearch() {
        waitUntil(() -> dialogs().isEmpty(), 5000);
        back();
    }

    /**
     * Waits, in steps, until the condition holds (work on background threads, such as a player's
     * decoder, takes longer on a loaded machine) or the time is up; whether it holds.
     */
    public boolean waitUntil(BooleanSupplier condition, long ms) {
        for (long waited = 0; waited <= ms && !condition.getAsBoolean(); waited += 100) {
            waitMs(100);
        }
        return condition.getAsBoolean();
    }

    /**
     * Waits, in steps, until the resumed activity is of the given class or the time is up.
     */
    public boolean waitFor(Class<? extends Activity> cls, long ms) {
        return waitUntil(() -> cls.isInstance(activity()), ms);
    }

    /**
     * Draws the screen (the activity's window, then each dialog over it) into a PNG file.
     */
    public void shot(File file) throws IOException {
        List<View> roots = windowRoots();
        View base = activity() == null ? null : activity().getWindow().getDecorView();
        int width = base != null && base.getWidth() > 0 ? base.getWidth() : 360;
        int height = base != null && base.getHeight() > 0 ? base.getHeight() : 640;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // Windows drawn over other apps (the eye-care tint) lie over all others, undimmed.
        List<View> overlays = new ArrayList<>();
        for (View root : roots) {
            if (root.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
                    && ((android.view.WindowManager.LayoutParams) root.getLayoutParams()).type
                    == android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                overlays.add(root);
            }
        }
        roots.removeAll(overlays);
        roots.addAll(overlays);
        for (View root : roots) {
            if (root.getWidth() <= 0 || root.getHeight() <= 0) {
                continue;
            }
            if (root != base && !overlays.contains(root)) {
                canvas.drawColor(0x66000000);
            }
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            // A web view shows its page (drawn as its background) under the views over it.
            List<WebView> webViews = new ArrayList<>();
            collectWebViews(root, webViews);
            List<Drawable> backgrounds = new ArrayList<>();
            for (WebView web : webViews) {
                backgrounds.add(web.getBackground());
                web.setBackground(WebPage.rendering(web));
            }
            root.draw(canvas);
            for (int i = 0; i < webViews.size(); i++) {
                webViews.get(i).setBackground(backgrounds.get(i));
            }
            canvas.restore();
        }
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Drags a finger from the right edge to the left edge of the list row that holds the target
     * (as a person swipes a row open).
     */
    public void swipe(String target) {
        View view = find(target);
        if (view == null) {
            throw new IllegalArgumentException("nothing to swipe: " + target);
        }
        view = rowOf(view);
        long down = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        float right = view.getWidth() - 2;
        touch(view, down, down, MotionEvent.ACTION_DOWN, right, y);
        for (int i = 1; i <= 10; i++) {
            touch(view, down, down + i * 30, MotionEvent.ACTION_MOVE, right - i * (right - 2) / 10, y);
        }
        touch(view, down, down + 330, MotionEvent.ACTION_UP, 2, y);
        waitMs(500);
    }

    /**
     * The list row (a RecyclerView's child) that holds the view; the view's root when it lies in
     * no list.
     */
    private static View rowOf(View view) {
        while (view.getParent() instanceof View && !(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Presses the target, holds it for ms and lets go inside it (as on a hold-to-talk button).
     */
    public void hold(String target, long ms) {
        View view = find(target);
        if (view == null) {
            throw new IllegalArgumentException("nothing to hold: " + target);
        }
        long down = SystemClock.uptimeMillis();
        touch(view, down, down, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f);
        waitMs(ms);
        touch(view, down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f);
        waitMs(500);
    }

    /**
     * Presses the target through the activity's window (a touch that no view takes reaches the
     * activity, as on the parent chat's hold-to-talk label), holds it for ms while the microphone
     * records, then slides the finger onto the view named by to (shown by then) and lets go there.
     */
    public void slide(String target, String to, long ms) {
        View from = find(target);
        if (from == null) {
            throw new IllegalArgumentException("nothing to press: " + target);
        }
        Activity activity = activity();
        float[] start = windowCenter(from);
        long down = SystemClock.uptimeMillis();
        windowTouch(activity, down, MotionEvent.ACTION_DOWN, start);
        waitMs(ms);
        View onto = find(to);
        if (onto == null) {
            throw new IllegalArgumentException("nothing to slide onto: " + to);
        }
        float[] end = windowCenter(onto);
        for (int i = 1; i <= 5; i++) {
            windowTouch(activity, down, MotionEvent.ACTION_MOVE, new float[]{
                    start[0] + (end[0] - start[0]) * i / 5, start[1] + (end[1] - start[1]) * i / 5});
        }
        windowTouch(activity, down, MotionEvent.ACTION_UP, end);
        waitMs(500);
    }

    /**
     * A finger's short tap at the middle of the target, through the activity's window: the view
     * under the finger that takes touches gets it (a chat row's content, whose gestures are its
     * own), as on a phone.
     */
    public void touch(String target) {
        View view = find(target);
        if (view == null) {
            throw new IllegalArgumentException("nothing to touch: " + target);
        }
        float[] at = windowCenter(view);
        long down = SystemClock.uptimeMillis();
        windowTouch(activity(), down, MotionEvent.ACTION_DOWN, at);
        windowTouch(activity(), down, MotionEvent.ACTION_UP, at);
    }

    private static float[] windowCenter(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new float[]{at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
    }

    private void windowTouch(Activity activity, long down, int action, float[] at) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at[0], at[1], 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
        settle();
    }

    private static void touch(View view, long down, long at, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, at, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Another IM user's phone: sends a text from that user to a user name or, when all digits, to
     * a group id, through the IM replacement.
     */
    public void imSend(String from, String to, String text) {
        ImServer.send(from, to.matches("\\d+") ? ConversationType.group : ConversationType.single, to, new TextContent(text));
        settle();
    }

    /**
     * Opening a push notification sets the flag that the home screen reads on its next start.
     */
    public void openPush() {
        com.brareno.dingsail.manager.LikeManager.getInstance().setJpush(true);
    }

    /**
     * The phone's web view as far as its place on the screen goes: Robolectric's WebView hands its
     * frame to an engine that keeps none, so a laid-out page had no size; here it keeps its frame as
     * any view does. Named in robolectric.properties.
     */
    @Implements(WebView.class)
    public static class WebFrame extends ShadowWebView {
        @RealObject
        private WebView mView;

        @Implementation
        protected boolean setFrame(int left, int top, int right, int bottom) {
            return Shadow.directlyOn(mView, View.class, "setFrame", ClassParameter.from(int.class, left),
                    ClassParameter.from(int.class, top), ClassParameter.from(int.class, right),
                    ClassParameter.from(int.class, bottom));
        }
    }

    /**
     * The phone's microphone under Robolectric: a recording lasts from start to stop and leaves
     * that much sound (silent AAC frames) in the recorder's output file, whose length the media
     * player and the metadata reader then know. Named in {@code @Config(shadows = ...)}.
     */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        private long mStarted;

        @Implementation
        @Override
        protected void start() {
            super.start();
            mStarted = SystemClock.uptimeMillis();
        }

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            long ms = Math.max(1, SystemClock.uptimeMillis() - mStarted);
            // 7-byte ADTS header (AAC LC, 44.1 kHz, mono) and an empty payload, one a 23 ms frame.
            byte[] frame = {(byte) 0xFF, (byte) 0xF1, 0x50, (byte) 0x40, 0x00, (byte) 0xFF, (byte) 0xFC};
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                for (long t = 0; t < ms; t += 23) {
                    out.write(frame);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            ShadowMediaMetadataRetriever.addMetadata(getOutputPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(getOutputPath()), new ShadowMediaPlayer.MediaInfo((int) ms, 0));
        }
    }

    /**
     * The phone's download manager under Robolectric: each request's address is fetched over HTTP,
     * on a thread of its own as the system's download service does, into the request's
     * destination file; a query answers the columns of the real one (id, addresses, title, type,
     * status and reason, total and bytes so far). Ids start at 1, as the download provider's rows
     * do. Named in robolectric.properties.
     */
    @Implements(android.app.DownloadManager.class)
    public static class Downloads extends org.robolectric.shadows.ShadowDownloadManager {
        private static final String[] COLUMNS = {android.app.DownloadManager.COLUMN_ID,
                android.app.DownloadManager.COLUMN_URI, android.app.DownloadManager.COLUMN_LOCAL_URI,
                android.app.DownloadManager.COLUMN_TITLE, android.app.DownloadManager.COLUMN_MEDIA_TYPE,
                android.app.DownloadManager.COLUMN_STATUS, android.app.DownloadManager.COLUMN_REASON,
                android.app.DownloadManager.COLUMN_TOTAL_SIZE_BYTES,
                android.app.DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR};
        /**
         * Each download's row, in the order of COLUMNS; the fetching thread updates it.
         */
        private static final Map<Long, Object[]> sRows = new java.util.TreeMap<>();

        @Implementation
        @Override
        protected long enqueue(android.app.DownloadManager.Request request) {
            ShadowRequest shadow = org.robolectric.shadow.api.Shadow.extract(request);
            Object[] row;
            synchronized (sRows) {
                long id = sRows.size() + 1;
                row = new Object[]{id, shadow.getUri().toString(), shadow.getDestination().toString(),
                        String.valueOf(shadow.getTitle()), String.valueOf(shadow.getMimeType()),
                        android.app.DownloadManager.STATUS_PENDING, 0, -1L, 0L};
                sRows.put(id, row);
            }
            Thread thread = new Thread(() -> fetch(row, new File(shadow.getDestination().getPath())), "download-" + row[0]);
            thread.setDaemon(true);
            thread.start();
            return (long) row[0];
        }

        private static void fetch(Object[] row, File file) {
            int status = android.app.DownloadManager.STATUS_FAILED;
            int reason = android.app.DownloadManager.ERROR_HTTP_DATA_ERROR;
            try {
                java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new URL((String) row[1]).openConnection();
                if (connection.getResponseCode() != 200) {
                    reason = connection.getResponseCode();
                } else {
                    synchronized (sRows) {
                        row[5] = android.app.DownloadManager.STATUS_RUNNING;
                        row[7] = connection.getContentLengthLong();
                    }
                    file.getParentFile().mkdirs();
                    try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[4096];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            synchronized (sRows) {
                                row[8] = (long) row[8] + n;
                            }
                        }
                    }
                    status = android.app.DownloadManager.STATUS_SUCCESSFUL;
                    reason = 0;
                }
                connection.disconnect();
            } catch (IOException e) {
                System.out.println("download of " + row[1] + " failed: " + e);
            }
            synchronized (sRows) {
                row[5] = status;
                row[6] = reason;
            }
        }

        @Implementation
        @Override
        protected android.database.Cursor query(android.app.DownloadManager.Query query) {
            long[] ids = ReflectionHelpers.getField(query, "mIds");
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(COLUMNS);
            synchronized (sRows) {
                for (Object[] row : sRows.values()) {
                    boolean asked = ids == null;
                    for (int i = 0; ids != null && i < ids.length; i++) {
                        asked |= ids[i] == (long) row[0];
                    }
                    if (asked) {
                        cursor.addRow(row.clone());
                    }
                }
            }
            return cursor;
        }
    }

    // ---- what the system's own apps are handed ----

    /**
     * The activity intents the app started that none of its own activities takes (the package
     * installer's, a browser's), oldest first, and how many of them the screen has shown.
     */
    private final List<Intent> mSystemStarts = new ArrayList<>();
    private int mShownStarts;

    /**
     * The intents that the app handed to the system's apps so far, oldest first, as
     * {@link #screen} prints them.
     */
    public List<Intent> systemStarts() {
        List<Intent> newest = new ArrayList<>();
        for (Intent next; (next = shadowOf(app()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() == null) {
                newest.add(0, next);
            }
        }
        mSystemStarts.addAll(newest);
        return mSystemStarts;
    }

    /**
     * Puts a picture in the phone's image store (Pictures, as the camera leaves one): a 200 x 150
     * JPEG of one colour, named name.jpg; the store answers MediaStore image queries with it.
     */
    public File storeImage(String name, int color) throws IOException {
        File dir = new File(app().getExternalFilesDir(null), "Pictures");
        dir.mkdirs();
        File file = new File(dir, name + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        if (ImageStore.sImages.isEmpty()) {
            Robolectric.setupContentProvider(ImageStore.class, android.provider.MediaStore.AUTHORITY);
        }
        ImageStore.sImages.add(0, file);
        return file;
    }

    /**
     * The phone's image store: answers queries on the media provider's images with the pictures
     * put in by {@link #storeImage}, newest first (_ID, DATE_ADDED, DATA, as asked).
     */
    public static class ImageStore extends android.content.ContentProvider {
        static final List<File> sImages = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection,
                                             String[] selectionArgs, String sortOrder) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            // A page after the first ("... offset N" in the order) is empty: all images fit one.
            if (sortOrder != null && sortOrder.matches(".*offset [1-9]\\d*.*")) {
                return cursor;
            }
            for (int i = 0; i < sImages.size(); i++) {
                File file = sImages.get(i);
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    String column = projection[c];
                    row[c] = column.equals(android.provider.MediaStore.Images.Media.DATA) ? file.getAbsolutePath()
                            : column.equals(android.provider.MediaStore.Images.Media.DATE_ADDED) ? file.lastModified() / 1000
                            : column.equals(android.provider.MediaStore.MediaColumns.MIME_TYPE) ? "image/jpeg"
                            : column.equals(android.provider.MediaStore.MediaColumns.DISPLAY_NAME) ? file.getName()
                            : column.equals(android.provider.MediaStore.MediaColumns.SIZE) ? file.length()
                            : column.equals(android.provider.MediaStore.MediaColumns.WIDTH) ? 200L
                            : column.equals(android.provider.MediaStore.MediaColumns.HEIGHT) ? 150L
                            : column.equals("bucket_display_name") ? "Pictures"
                            : column.equals("media_type") || column.equals("bucket_id") ? 1L
                            : column.equals("duration") ? 0L
                            : (Object) (long) (sImages.size() - i);
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * An image's content by its id (the last segment of its address), as the store's
         * cursor numbers them.
         */
        @Override
        public android.os.ParcelFileDescriptor openFile(android.net.Uri uri, String mode) throws java.io.FileNotFoundException {
            int index = sImages.size() - Integer.parseInt(uri.getLastPathSegment());
            if (index < 0 || index >= sImages.size()) {
                throw new java.io.FileNotFoundException(uri.toString());
            }
            return android.os.ParcelFileDescriptor.open(sImages.get(index), android.os.ParcelFileDescriptor.MODE_READ_ONLY);
        }

        /**
         * A query with its page in the arguments (as from Android 11): a page after the first is
         * empty.
         */
        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, android.os.Bundle args,
                                             android.os.CancellationSignal signal) {
            if (args != null && args.getInt(android.content.ContentResolver.QUERY_ARG_OFFSET, 0) > 0) {
                return new android.database.MatrixCursor(projection);
            }
            return super.query(uri, projection, args, signal);
        }

        @Override
        public String getType(android.net.Uri uri) {
            return "image/jpeg";
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Recreates the resumed activity as the system does on a configuration change: its state is
     * saved, it is destroyed, and a new one is created from that state.
     */
    public void recreate() {
        // The controller gives the new window its focus at once, which needs it laid out: frames
        // run meanwhile, also where they otherwise come only as time passes.
        boolean paused = ShadowChoreographer.isPaused();
        if (paused) {
            runFrames();
        }
        ShadowChoreographer.setPaused(false);
        try {
            mStack.get(mStack.size() - 1).controller.recreate();
        } finally {
            ShadowChoreographer.setPaused(paused);
        }
        settle();
    }

    // ---- what the screen shows ----

    /**
     * The resumed activity, the dialogs shown, the latest toast, and the visible views with an id
     * or a text, one a line.
     */
    public String screen() {
        StringBuilder out = new StringBuilder();
        Activity activity = activity();
        out.append("activity: ").append(activity == null ? "(none)" : activity.getClass().getName()).append('\n');
        for (String dialog : dialogs()) {
            out.append("dialog: ").append(dialog).append('\n');
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && toast != mLastToast) {
            out.append("toast: ").append(toast).append('\n');
            mLastToast = toast;
        }
        for (List<Intent> starts = systemStarts(); mShownStarts < starts.size(); mShownStarts++) {
            Intent start = starts.get(mShownStarts);
            out.append("started: ").append(start.getAction()).append(' ').append(start.getData())
                    .append(" (").append(start.getType()).append(")\n");
        }
        for (View root : windowRoots()) {
            describe(root, out);
        }
        return out.toString();
    }

    /**
     * The dialog fragments showing in the resumed activity (class and tag), then other dialog
     * windows.
     */
    public List<String> dialogs() {
        List<String> names = new ArrayList<>();
        if (activity() instanceof FragmentActivity) {
            for (DialogFragment fragment : dialogFragments(((FragmentActivity) activity()).getSupportFragmentManager().getFragments())) {
                names.add(fragment.getClass().getName() + (fragment.getTag() == null ? "" : " (" + fragment.getTag() + ")"));
            }
        }
        return names;
    }

    /**
     * Finds a shown view by id name, else by its visible text, searching the top window first;
     * "target @ text" finds it within the list row that holds the text.
     */
    public View find(String target) {
        List<View> roots = windowRoots();
        int within = target.indexOf(" @ ");
        if (within > 0) {
            View text = find(target.substring(within + 3).trim());
            roots = text == null ? new ArrayList<>() : Collections.singletonList(rowOf(text));
            target = target.substring(0, within).trim();
        }
        Resources resources = app().getResources();
        int id = resources.getIdentifier(target, "id", app().getPackageName());
        if (id == 0) {
            // The framework's own widgets (a date picker's columns) carry the system's ids.
            id = Resources.getSystem().getIdentifier(target, "id", "android");
        }
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = id != 0 ? findShown(roots.get(i), id) : null;
            if (found == null) {
                found = findText(roots.get(i), target);
            }
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The text of a shown view found as {@link #find} does (of a WebView, its page's title); null
     * if there is none.
     */
    public String text(String target) {
        View view = find(target);
        return view instanceof TextView ? ((TextView) view).getText().toString()
                : view instanceof WebView ? mPageTitles.get(view) : null;
    }

    // ---- the system's part ----

    private void start(Intent intent, int requestCode, Activity caller) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity previous = activity();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        // As on a phone, the activity that was resumed pauses before the new one is created and
        // resumed, and stops after.
        ActivityController<? extends Activity> below = previous != null && !previous.isFinishing()
                ? mStack.get(mStack.size() - 1).controller : null;
        if (below != null) {
            below.pause();
        }
        mStack.add(new Entry(controller, requestCode, intent, caller));
        controller.create().start().postCreate(null).resume();
        // The pages asked for on creation are in before the window first shows: a view that
        // animates until its page is in (a loading indicator) would else keep the looper drawing.
        loadPages(Collections.singletonList(controller.get().getWindow().getDecorView()));
        controller.visible().topActivityResumed(true);
        if (below != null) {
            below.stop();
        }
    }

    /**
     * Runs what is due on the main looper and brings the stack in line with what the app asked
     * for, until nothing changes.
     */
    private void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (ShadowChoreographer.isPaused()) {
                runFrames();
            }
            boolean changed = syncStack();
            if (!loadPages() && !changed) {
                return;
            }
        }
    }

    /**
     * Frames as time passes, the choreographer being paused ({@link #framesAsTimePasses}): one,
     * then more while another is asked for, at most 10 (a view that animates every frame asks
     * for ever).
     */
    private static void runFrames() {
        for (int frame = 0; frame < 10; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
            if (ShadowChoreographer.getNextVsyncTimeNanos() <= SystemClock.uptimeMillis() * 1_000_000L) {
                return;
            }
        }
    }

    /**
     * Frames come only as time passes (waits, and a few after each action), as on a phone: a view
     * that animates every frame, such as a spinning indicator, would otherwise keep Robolectric's
     * frames running without end. Call before {@link #launch}.
     */
    public static void framesAsTimePasses() {
        ShadowChoreographer.setPaused(true);
    }

    private boolean syncStack() {
        boolean changed = false;
        Activity top = activity();
        if (top != null) {
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(top).getNextStartedActivityForResult()) != null) {
                if (next.intent.getComponent() == null) {
                    continue;
                }
                try {
                    start(next.intent, next.requestCode, top);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                changed = true;
            }
        }
        for (int i = mStack.size() - 1; i >= 0; i--) {
            Entry entry = mStack.get(i);
            Activity activity = entry.controller.get();
            if (!activity.isFinishing()) {
                continue;
            }
            boolean wasTop = i == mStack.size() - 1;
            mStack.remove(i);
            ShadowActivity shadow = shadowOf(activity);
            if (wasTop) {
                entry.controller.pause().stop();
            }
            entry.controller.destroy();
            if (entry.requestCode >= 0 && entry.caller != null) {
                shadowOf(entry.caller).receiveResult(entry.intent, shadow.getResultCode(), shadow.getResultIntent());
            }
            if (wasTop && activity() != null) {
                mStack.get(mStack.size() - 1).controller.restart().resume();
            }
            changed = true;
        }
        return changed;
    }

    /**
     * Does what the system's WebView does with an http(s) address the app loads, or a page's script
     * goes to ({@link WebPage#document}): fetches the page, runs its onload calls to the app and
     * tells the view's client that it started and finished, or that it failed before it finished.
     * True when a page was loaded.
     */
    private boolean loadPages() {
        return loadPages(windowRoots());
    }

    private boolean loadPages(List<View> roots) {
        List<WebView> webViews = new ArrayList<>();
        for (View root : roots) {
            collectWebViews(root, webViews);
        }
        boolean loaded = false;
        for (WebView web : webViews) {
            String url = WebPage.document(web);
            if (url == null || !url.startsWith("http") || url.equals(mLoadedUrls.get(web))) {
                continue;
            }
            mLoadedUrls.put(web, url);
            WebViewClient client = shadowOf(web).getWebViewClient();
            if (client != null) {
                client.onPageStarted(web, url, null);
            }
            try (InputStream in = new URL(url).openStream()) {
                String page = new String(readAll(in), StandardCharsets.UTF_8);
                Matcher title = Pattern.compile("<title>(.*?)</title>", Pattern.DOTALL).matcher(page);
                mPageTitles.put(web, title.find() ? title.group(1).trim() : url);
                WebPage.loaded(web, page);
            } catch (IOException e) {
                mPageTitles.put(web, "(page failed: " + e + ")");
                if (client != null) {
                    client.onReceivedError(web, WebViewClient.ERROR_CONNECT, e.toString(), url);
                }
            }
            if (client != null) {
                client.onPageFinished(web, url);
            }
            loaded = true;
        }
        return loaded;
    }

    private static void collectWebViews(View view, List<WebView> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView) {
            found.add((WebView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectWebViews(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private Dialog topDialog() {
        if (activity() instanceof FragmentActivity) {
            List<DialogFragment> shown = dialogFragments(((FragmentActivity) activity()).getSupportFragmentManager().getFragments());
            if (!shown.isEmpty()) {
                return shown.get(shown.size() - 1).getDialog();
            }
        }
        return null;
    }

    private static List<DialogFragment> dialogFragments(List<Fragment> fragments) {
        List<DialogFragment> shown = new ArrayList<>();
        for (Fragment fragment : fragments) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                shown.add((DialogFragment) fragment);
            }
            if (fragment.isAdded()) {
                shown.addAll(dialogFragments(fragment.getChildFragmentManager().getFragments()));
            }
        }
        return shown;
    }

    /**
     * The root views of the shown windows, bottom first: the activity, then dialogs and popups.
     */
    @SuppressWarnings("unchecked")
    private List<View> windowRoots() {
        List<View> roots = new ArrayList<>();
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Method getInstance = global.getMethod("getInstance");
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> decors = new ArrayList<>();
            for (Entry entry : mStack) {
                decors.add(entry.controller.get().getWindow().peekDecorView());
            }
            View top = activity() == null ? null : activity().getWindow().peekDecorView();
            for (View view : (List<View>) views.get(getInstance.invoke(null))) {
                // Windows of the activities under the resumed one are covered.
                if (view.isShown() && view == top) {
                    roots.add(0, view);
                } else if (view.isShown() && !decors.contains(view)) {
                    roots.add(view);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (roots.isEmpty() && activity() != null) {
            roots.add(activity().getWindow().getDecorView());
        }
        return roots;
    }

    private static View findShown(View view, int id) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findShown(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void describe(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        String id = null;
        if (view.getId() != View.NO_ID) {
            try {
                id = view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException ignored) {
                // An id made in code has no name.
            }
        }
        CharSequence text = view instanceof TextView ? ((TextView) view).getText()
                : view instanceof WebView ? mPageTitles.get(view) : null;
        if (id != null || (text != null && text.length() > 0)) {
            out.append("  ").append(id == null ? "-" : id).append(' ').append(view.getClass().getSimpleName());
            if (text != null && text.length() > 0) {
                out.append(" \"").append(text.toString().replace('\n', ' ')).append('"');
            }
            out.append('\n');
        }
        if (view instanceof WebView) {
            WebPage.describe((WebView) view, out);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out);
            }
        }
    }
}
