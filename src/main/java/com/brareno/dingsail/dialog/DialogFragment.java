package com.brareno.dingsail.dialog;

import com.brareno.app.butterknife.ButterKnifeDialogFragment;

/**
 * Base of the app's dialogs (student and parent side). It is the {@link com.brareno.app.BaseDialog}
 * with ButterKnife binding, that is {@link ButterKnifeDialogFragment} under the name the dialogs of
 * this package use: the content layout from {@code getContentView()} is wrapped so a tap outside it
 * dismisses the dialog, the annotated views and clicks are bound when the content view exists, and
 * show and dismiss are reported to the parent fragment or host activity.
 */
public abstract class DialogFragment extends ButterKnifeDialogFragment {
}
