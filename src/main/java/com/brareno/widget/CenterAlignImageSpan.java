package com.brareno.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

/**
 * ImageSpan whose drawable sits centred on the text of its line instead of on the baseline. The
 * drawable must have its bounds set.
 */
public class CenterAlignImageSpan extends ImageSpan {

    public CenterAlignImageSpan(@NonNull Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        Rect bounds = getDrawable().getBounds();
        if (fm != null) {
            // Grows the line only when the drawable is taller than the text, sharing the extra
            // height evenly above and below the text's centre.
            Paint.FontMetricsInt textFm = paint.getFontMetricsInt();
            int textHeight = textFm.descent - textFm.ascent;
            int centerY = textFm.ascent + textHeight / 2;
            int half = Math.max(textHeight, bounds.height()) / 2;
            fm.ascent = centerY - half;
            fm.descent = centerY + half;
            fm.top = Math.min(textFm.top, fm.ascent);
            fm.bottom = Math.max(textFm.bottom, fm.descent);
        }
        return bounds.right;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The text's vertical centre on this line is y + (ascent + descent) / 2.
        int transY = y + (fm.ascent + fm.descent) / 2 - drawable.getBounds().height() / 2
                - drawable.getBounds().top;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
