/*
 * Wires CropActivity's ButterKnife bindings: it looks up the crop view and four buttons in a root
 * view and attaches click handlers that call the matching activity methods. The buttons are kept
 * in fields so unbind can detach their listeners, and unbind may run once per instance.
 */
package com.brareno.dingsail.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.brareno.widget.crop.CropImageView;

public class CropActivity_ViewBinding implements Unbinder {
    private CropActivity target;

    private View viewConfirm;
    private View viewRotationImage;
    private View viewTakeAgain;
    private View viewCancel;

    public CropActivity_ViewBinding(CropActivity target) {
        // Uses the window's decor view as the root, so lookups search the whole activity content.
        this(target, target.getWindow().getDecorView());
    }

    public CropActivity_ViewBinding(final CropActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView and findRequiredViewAsType throw when the id is missing from the layout
        // or the view has another type, so layout changes fail at bind time.
        target.mCropImage = Utils.findRequiredViewAsType(source, R.id.content, "field 'mCropImage'", CropImageView.class);
        view = Utils.findRequiredView(source, R.id.confirm, "method 'onConfirm'");
        viewConfirm = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // runs onConfirm's compress once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirm();
            }
        });
        view = Utils.findRequiredView(source, R.id.rotation_image, "method 'onRotation'");
        viewRotationImage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRotation();
            }
        });
        view = Utils.findRequiredView(source, R.id.take_again, "method 'onTakeAgain'");
        viewTakeAgain = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTakeAgain();
            }
        });
        // The cancel button goes through onBackPressed, so it sets the same result as the back
        // key.
        view = Utils.findRequiredView(source, R.id.cancel, "method 'onBackPressed'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackPressed();
            }
        });
    }

    @Override
    public void unbind() {
        CropActivity target = this.target;
        if (target == null) {
            // A second unbind throws instead of silently doing nothing.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mCropImage = null;

        // Removing the listeners means the views no longer hold the anonymous listeners, which
        // reference the activity.
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
        viewRotationImage.setOnClickListener(null);
        viewRotationImage = null;
        viewTakeAgain.setOnClickListener(null);
        viewTakeAgain = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
    }
}
