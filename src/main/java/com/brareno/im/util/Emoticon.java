/*
 * Converts between chat text holding bracketed emoticon names and spanned text that shows each
 * name as an inline image. A name's position in the table is its index, and that index selects the
 * asset image emoticon/<index>.gif. The reverse map turns names back into indexes.
 * editableFromString scans plain text and wraps each recognised name in an ImageSpan whose source
 * is the name. stringFromEditable replaces each span with that source again, and the input filter
 * runs the first conversion on text entered into a view.
 */
package com.brareno.im.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** 使用方法：
 * emoticonFromIndex / emoticonFromName 从index/name得到ImageSpan
 * editableFromString 从指定的文本获取到Editable
 * stringFromEditable 从editable获取到指定字符串
 */

public class Emoticon {
    /**
     * Order is part of the format: the array index names the image asset and is what indexFromName
     * returns. Entries must not be reordered or removed without renaming the assets. Each name is
     * three or four chars long including brackets, which the scanner in editableFromString depends
     * on.
     */
    public static final String[] EMOTICON_DATA = new String[] {
            "[惊讶]",   "[撇嘴]",   "[色]", "[发呆]",
            "[得意]",   "[流泪]",   "[害羞]", "[闭嘴]",
            "[睡]", "[大哭]",   "[尴尬]", "[发怒]",
            "[调皮]",   "[呲牙]",   "[微笑]", "[难过]",
            "[酷]", "[冷汗]",   "[抓狂]", "[吐]",
            "[偷笑]",   "[可爱]",   "[白眼]", "[傲慢]",
            "[饥饿]",   "[困]", "[惊恐]", "[流汗]",
            "[憨笑]",   "[大兵]",   "[奋斗]", "[咒骂]",
            "[疑问]",   "[嘘]", "[晕]"
    };

    /**
     * Reverse lookup filled once from EMOTICON_DATA by the static block; a duplicate name would
     * keep only its last index.
     */
    private static final Map<String, Integer> EMOTICON_DATA_INDEX = new HashMap<>();

    static {
        for (int i = 0; i < EMOTICON_DATA.length; ++i) {
            EMOTICON_DATA_INDEX.put(EMOTICON_DATA[i], i);
        }
    }

    public static ImageSpan emoticonFromName(TextView textView, String name) {
        int index = indexFromName(name);
        if (index == -1) return null;

        return emoticonFromIndex(textView, index);
    }

    public static ImageSpan emoticonFromIndex(TextView textView, int idx) {
        Context context = textView.getContext();
        Bitmap bitmap = emoticonBitmapFromIndex(context, idx);
        if (bitmap != null) {
            BitmapDrawable bd = new BitmapDrawable(textView.getResources(), bitmap);
            TextPaint paint = textView.getPaint();
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // Sizes the image to a square as tall as the font's top-to-bottom height, so it sits
            // in line with the view's current text size. The name is stored as the span source for
            // stringFromEditable.
            int fontHeight = (int) Math.abs(fontMetrics.top - fontMetrics.bottom);
            Rect bounds = new Rect();
            bounds.set(0, 0, fontHeight, fontHeight);
            bd.setBounds(bounds);
            return new ImageSpan(bd, EMOTICON_DATA[idx], ImageSpan.ALIGN_BOTTOM);
        }

        return null;
    }

    public static ImageSpan emoticonFromIndex(Context context, int idx) {
        final Bitmap bitmap = emoticonBitmapFromIndex(context, idx);
        if (bitmap != null) {
            return new ImageSpan(context, bitmap, ImageSpan.ALIGN_BOTTOM);
        }

        return null;
    }

    public static Bitmap emoticonBitmapFromIndex(Context context, int idx) {
        // Locale.US keeps the number in ASCII digits. A missing or unreadable asset is logged and
        // gives null, and the stream is closed in finally either way.
        String path = String.format(Locale.US, "emoticon/%d.gif", idx);
        InputStream stream = null;
        try {
            stream = context.getAssets().open(path);
            return BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }

        return null;
    }

    public static byte[] dataFromIndex(int index) {
        try {
            return EMOTICON_DATA[index].getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int indexFromName(String name) {
        // Returns -1 for null, empty or unknown names, which emoticonFromName turns into a null
        // span.
        if (name == null || name.isEmpty()) return -1;

        Integer i = EMOTICON_DATA_INDEX.get(name);
        return i == null ? -1 : i;
    }

    public static String stringFromEditable(final Editable editable) {
        ImageSpan[] imageSpans = editable.getSpans(0, editable.length(), ImageSpan.class);
        // Spans are sorted by start position so the loop below can rebuild the text left to right.
        Arrays.sort(imageSpans, new Comparator<ImageSpan>() {
            @Override
            public int compare(ImageSpan a, ImageSpan b) {
                return editable.getSpanStart(a) - editable.getSpanStart(b);
            }
        });

        StringBuilder text = new StringBuilder();

        int length = 0;
        // Copies the plain text between spans and replaces each span's covered text with its
        // source. For example, "hi", then a span over "[睡]", then "!" becomes "hi[睡]!". length
        // marks the end of what has been emitted so far.
        for (ImageSpan span : imageSpans) {
            int start = editable.getSpanStart(span);
            int end = editable.getSpanEnd(span);

            if (length < start) {
                text.append(editable.subSequence(length, start).toString());
            }

            text.append(span.getSource());
            length = end;
        }

        if (length < editable.length()) {
            text.append(editable.subSequence(length, editable.length()).toString());
        }

        return text.toString();
    }

    public static Editable editableFromString(TextView textView, String text) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        StringBuilder candidate = new StringBuilder();
        int candidateStart = -1;
        // candidateStart is -1 while outside a possible name. A '[' opens a candidate, which
        // closes on ']' or on its fourth char, the longest name length.
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);

            if (candidateStart == -1) {
                if (c == '[') {
                    candidate.setLength(0);
                    candidate.append(c);
                    candidateStart = i;
                } else {
                    ssb.append(c);
                }
            } else if (i == candidateStart + 3 || c == ']') {
                candidate.append(c);
                String value = candidate.toString();

                int length = ssb.length();

                ssb.append(value);

                ImageSpan emoticon = emoticonFromName(textView, value);
                if (emoticon != null) {
                    ssb.setSpan(emoticon, length, length + value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                candidateStart = -1;
            } else {
                // A second '[' before closing flushes the pending text as plain and starts a new
                // candidate at this position.
                if (c == '[') {
                    ssb.append(candidate);
                    candidate.setLength(0);

                    candidate.append(c);
                    candidateStart = i;
                } else {
                    candidate.append(c);
                }
            }
        }

        // A candidate still open at the end, such as a trailing "[微", is kept as plain text.
        if (candidateStart != -1) {
            ssb.append(candidate);
        }

        return ssb;
    }

    public static InputFilter emoticonInputFilter(TextView textView) {
        return new EmoticonInputFilter(textView);
    }

    private static class EmoticonInputFilter implements InputFilter {
        /**
         * Held weakly so the filter does not keep the view reachable; once the view is collected,
         * the filter passes input through.
         */
        private final WeakReference<TextView> mHolder;

        private EmoticonInputFilter(TextView holder) {
            mHolder = new WeakReference<>(holder);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            TextView textView = mHolder.get();
            if (textView == null) return null;

            // Null keeps the input unchanged. Input shorter than three chars cannot hold even the
            // shortest name, and non-String input, such as already spanned text, is left alone.
            if (source.length() < 3) {
                return null;
            }

            if (source instanceof String) {
                return editableFromString(textView, (String) source);
            }

            return null;
        }
    }
}
