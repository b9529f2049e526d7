/*
 * Binds the full-screen activity's player panel from a root view and clears that field again on
 * unbind, which may run only once.
 */
package com.brareno.dingsail.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class VideoFullScreenActivity_ViewBinding implements Unbinder {
    private VideoFullScreenActivity target;

    public VideoFullScreenActivity_ViewBinding(VideoFullScreenActivity target) {
        // Uses the decor view, so the content layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public VideoFullScreenActivity_ViewBinding(VideoFullScreenActivity target, View source) {
        this.target = target;

        target.mPlayerPanel = Utils.findRequiredView(source, R.id.player_panel, "field 'mPlayerPanel'");
    }

    @Override
    public void unbind() {
        VideoFullScreenActivity target = this.target;
        // A repeated unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPlayerPanel = null;
    }
}
