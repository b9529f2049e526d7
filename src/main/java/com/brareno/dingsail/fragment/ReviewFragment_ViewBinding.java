package com.brareno.dingsail.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

/**
 * super binds the CourseContainerFragment fields first. This class then binds the thumb view
 * and routes a tap on it to onThumbView. unbind() clears its own part before super's.
 */
public class ReviewFragment_ViewBinding extends CourseContainerFragment_ViewBinding {
    private ReviewFragment target;

    private View viewThumbView;

    public ReviewFragment_ViewBinding(final ReviewFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.thumb_view, "field 'mThumbView' and method 'onThumbView'");
        target.mThumbView = view;
        viewThumbView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onThumbView(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ReviewFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mThumbView = null;

        viewThumbView.setOnClickListener(null);
        viewThumbView = null;

        super.unbind();
    }
}
