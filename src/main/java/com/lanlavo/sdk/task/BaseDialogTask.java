/*
 * AsyncTask base: subclasses do their work in doInBackground and return an Object. On the UI
 * thread it guards an optional progress dialog and, after normal completion, hands the result to
 * the registered OnResultListener. Dialog access is skipped when the context is not an Activity or
 * the Activity is finishing.
 */
package com.lanlavo.sdk.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.lanlavo.sdk.util.LogTags;

public abstract class BaseDialogTask extends AsyncTask<Void, Void, Object> {

    protected String logTag;

    OnResultListener listener;

    Context context;

    private Dialog progressDialog;

    BaseDialogTask(Context context, long dialogId) {
        // A dialogId of -1 means no dialog: the chained constructor clears context and dialog
        // first, and context is assigned afterwards, so it still holds the given value.
        this(dialogId != -1L);
        this.context = context;
        this.logTag = LogTags.of(getClass());
        if (progressDialog != null) {
            progressDialog.setOnDismissListener(new DialogDismissListener(this));
        }
    }

    BaseDialogTask(boolean hasProgressDialog) {
        if (!hasProgressDialog) {
            context = null;
            progressDialog = null;
        }
    }

    public void setResultListener(OnResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        // showProgressDialog
        if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
        super.onPreExecute();
    }

    @Override
    protected void onCancelled() {
        if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
            }
        }
    }

    @Override
    protected void onPostExecute(Object object) {
        if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
            }
        }
        // A cancelled task goes through onCancelled instead, so the listener never hears of it; a
        // null result is still delivered.
        if (listener != null) {
            listener.onResult(object);
        }
    }

    public interface OnResultListener {
        void onResult(Object object);
    }

}
