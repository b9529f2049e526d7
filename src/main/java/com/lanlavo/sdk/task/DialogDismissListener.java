package com.lanlavo.sdk.task;

import android.content.DialogInterface;

/**
 * Cancels a task when its progress dialog is dismissed, so closing the dialog stops the work.
 */
class DialogDismissListener implements DialogInterface.OnDismissListener {

    final BaseDialogTask task;

    DialogDismissListener(BaseDialogTask task) {
        this.task = task;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        task.cancel(true);
    }
}
