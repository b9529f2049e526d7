package com.brareno.dingsail.patriarch.weight;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.brareno.widget.IndicatorView;

/**
 * The loading indicator of the parent side, shown while a parent screen or dialog waits for the
 * server. It is the animated {@link IndicatorView}, with its style attribute and its frame loop
 * that runs while the view is shown.
 */
public class PIndicatorView extends IndicatorView {

    public PIndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
