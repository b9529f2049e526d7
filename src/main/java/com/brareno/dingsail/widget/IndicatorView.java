package com.brareno.dingsail.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * The loading indicator under the name the student-side screens and dialogs import. It is the
 * animated indicator of {@link com.brareno.widget.IndicatorView}: the same drawing, the same
 * style attribute, and the frame loop that runs while the view is shown.
 */
public class IndicatorView extends com.brareno.widget.IndicatorView {

    public IndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
