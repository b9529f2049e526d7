/*
 * Connects MediaActivity's time label, media list and player panel to their layout views by id,
 * and makes the chapter view call onViewClicked through a debounced listener. The one-argument
 * form binds against the window's decor view. unbind clears the three fields and the listener, and
 * a second call throws.
 */
package com.brareno.dingsail.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class MediaActivity_ViewBinding implements Unbinder {
    private MediaActivity target;

    private View view7f0903e5;

    public MediaActivity_ViewBinding(MediaActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MediaActivity_ViewBinding(final MediaActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has a different type, and
        // the string names the field in that error.
        target.mTime = Utils.findRequiredViewAsType(source, R.id.media_time, "field 'mTime'", AppCompatTextView.class);
        target.mRecycler = Utils.findRequiredViewAsType(source, R.id.media_recycler, "field 'mRecycler'", RecyclerView.class);
        target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.player_panel, "field 'mPlayerView'", FrameLayout.class);
        // The chapter view is kept in a field only so unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.media_chapter, "method 'onViewClicked'");
        view7f0903e5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        MediaActivity target = this.target;
        // A second unbind fails here instead of touching an activity already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTime = null;
        target.mRecycler = null;
        target.mPlayerView = null;

        // Removing the listener drops the anonymous class that references the activity.
        view7f0903e5.setOnClickListener(null);
        view7f0903e5 = null;
    }
}
