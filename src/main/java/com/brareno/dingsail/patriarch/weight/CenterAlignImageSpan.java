package com.brareno.dingsail.patriarch.weight;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

/**
 * The centred image span of {@link com.brareno.widget.CenterAlignImageSpan}, made from a drawable
 * resource, as the marks after a video's name in the parent's video list: the picture is shown at
 * its own size in the middle of the text line.
 */
public class CenterAlignImageSpan extends com.brareno.widget.CenterAlignImageSpan {

    public CenterAlignImageSpan(@NonNull Context context, @DrawableRes int resourceId) {
        super(load(context, resourceId));
    }

    private static Drawable load(Context context, int resourceId) {
        final Drawable drawable = ContextCompat.getDrawable(context, resourceId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
