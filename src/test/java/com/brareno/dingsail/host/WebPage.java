package com.brareno.dingsail.host;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The phone's web view engine, as far as the host and the tests need it: Robolectric's WebView
 * keeps the address loaded; this reads that page over HTTP and shows its headings, paragraphs and
 * buttons as text (drawn in the view for a shot), and a click on a button whose onclick calls the
 * app's JavaScript interface ({@code app.method('argument')}) calls that method, as a loaded page's
 * body onload calls do ({@code app.method(false)} too). A {@code javascript:f('x')} address runs
 * the page's f as the backend replacement's pages define it: the page reloads with {@code &f=x}.
 */
final class WebPage {

    private static final Pattern CALL = Pattern.compile("javascript:(\\w+)\\('(.*)'\\)", Pattern.DOTALL);
    private static final Pattern BLOCK = Pattern.compile("<(h3|p|button)[^>]*>(.*?)</\\1>", Pattern.DOTALL);
    private static final Pattern BUTTON = Pattern.compile("<button onclick=\"app\\.(\\w+)\\('(.*?)'\\)\">(.*?)</button>", Pattern.DOTALL);
    private static final Pattern ONLOAD = Pattern.compile("<body onload=\"(.*?)\">", Pattern.DOTALL);
    private static final Pattern APP_CALL = Pattern.compile("app\\.(\\w+)\\(('(.*?)'|true|false)\\)", Pattern.DOTALL);

    /**
     * Per web view: the document's address, and the last address loaded that was seen.
     */
    private static final Map<WebView, String[]> sViews = new WeakHashMap<>();

    private WebPage() {
    }

    /**
     * The address of the document the web view shows, or null before any.
     */
    static String document(WebView view) {
        String last = shadowOf(view).getLastLoadedUrl();
        String[] state = sViews.computeIfAbsent(view, k -> new String[2]);
        // Each loadUrl hands a new string: a change of identity is a new load.
        if (last != null && last != state[1]) {
            state[1] = last;
            Matcher call = CALL.matcher(last);
            if (!last.startsWith("javascript:")) {
                state[0] = last;
            } else if (call.matches() && state[0] != null) {
                try {
                    state[0] = state[0].split("&" + call.group(1) + "=")[0] + "&" + call.group(1) + "="
                            + URLEncoder.encode(call.group(2), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return state[0];
    }

    static String html(WebView view) {
        String address = document(view);
        if (address == null) {
            return "";
        }
        try (InputStream in = new URL(address).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "<p>网页无法打开: " + e + "</p>";
        }
    }

    /**
     * The text blocks of the page shown, in order.
     */
    static List<String> texts(WebView view) {
        List<String> texts = new ArrayList<>();
        Matcher block = BLOCK.matcher(html(view));
        while (block.find()) {
            texts.add(unescape(block.group(2).replaceAll("<[^>]*>", "")));
        }
        return texts;
    }

    static void describe(WebView view, StringBuilder out) {
        String address = document(view);
        if (address != null) {
            out.append("    page ").append(address.split("\\?")[0]).append('\n');
            for (String text : texts(view)) {
                out.append("    | ").append(text).append('\n');
            }
        }
    }

    /**
     * The page as the engine draws it over the view's size: its text blocks, one under another.
     */
    static Drawable rendering(WebView view) {
        String text = String.join("\n", texts(view));
        ViewGroup dbgParent = (ViewGroup) view.getParent();
        float dp = view.getResources().getDisplayMetrics().density;
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFF333333);
        paint.setTextSize(14 * dp);
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint,
                (int) Math.max(1, view.getWidth() - 16 * dp)).setLineSpacing(6 * dp, 1).build();
        Drawable page = new Drawable() {
            @Override
            public void draw(Canvas canvas) {
                canvas.save();
                canvas.clipRect(getBounds());
                canvas.translate(8 * dp, 8 * dp);
                layout.draw(canvas);
                canvas.restore();
            }

            @Override
            public void setAlpha(int alpha) {
            }

            @Override
            public void setColorFilter(ColorFilter filter) {
            }

            @Override
            public int getOpacity() {
                return PixelFormat.TRANSLUCENT;
            }
        };
        page.setBounds(0, 0, view.getWidth(), view.getHeight());
        return page;
    }

    /**
     * Clicks the button with this text on a shown page, top window first; false when none has it.
     */
    static boolean click(List<View> roots, String text) {
        for (int i = roots.size() - 1; i >= 0; i--) {
            for (WebView view : webViews(roots.get(i), new ArrayList<>())) {
                Matcher button = BUTTON.matcher(html(view));
                while (button.find()) {
                    if (text.equals(unescape(button.group(3)))) {
                        call(view, button.group(1), String.class, unescape(button.group(2)));
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * What a page does once loaded in a view that runs scripts: the app's interface calls of its
     * body's onload.
     */
    static void loaded(WebView view, String html) {
        Matcher onload = ONLOAD.matcher(html);
        if (!view.getSettings().getJavaScriptEnabled() || !onload.find()) {
            return;
        }
        Matcher call = APP_CALL.matcher(unescape(onload.group(1)));
        while (call.find()) {
            if (call.group(3) != null) {
                call(view, call.group(1), String.class, call.group(3));
            } else {
                call(view, call.group(1), boolean.class, Boolean.parseBoolean(call.group(2)));
            }
        }
    }

    private static void call(WebView view, String method, Class<?> type, Object argument) {
        Object bridge = shadowOf(view).getJavascriptInterface("app");
        try {
            bridge.getClass().getMethod(method, type).invoke(bridge, argument);
        } catch (NoSuchMethodException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        }
    }

    private static List<WebView> webViews(View view, List<WebView> found) {
        if (view.isShown() && view instanceof WebView) {
            found.add((WebView) view);
        } else if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                webViews(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private static String unescape(String text) {
        return text.replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }
}
