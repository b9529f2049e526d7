/*
 * Binds the PhotoViewer dialog's pager, the app's own ViewPager rather than the androidx one, and
 * routes a debounced tap on the close button to onClose. unbind() removes the listener and clears
 * the pager field; a second call throws IllegalStateException, as does the constructor if either
 * id is missing.
 */
package com.brareno.dingsail.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.brareno.dingsail.widget.ViewPager;

/**
 * Binds PhotoViewer's pager and routes a tap on the close button to onClose. unbind() detaches
 * the listener.
 */
public class PhotoViewer_ViewBinding implements Unbinder {
    private PhotoViewer target;

    private View viewPhotoViewerClose;

    public PhotoViewer_ViewBinding(final PhotoViewer target, View source) {
        this.target = target;

        View view;
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.photo_viewer_close, "method 'onClose'");
        // Stored only so unbind() can detach the listener, which captures the viewer.
        viewPhotoViewerClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClose();
            }
        });
    }

    @Override
    public void unbind() {
        PhotoViewer target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;

        viewPhotoViewerClose.setOnClickListener(null);
        viewPhotoViewerClose = null;
    }
}
