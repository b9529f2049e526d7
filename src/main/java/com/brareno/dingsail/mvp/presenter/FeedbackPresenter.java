/*
 * Sends feedback text with optional attached files as one multipart form and reports the outcome
 * to a FeedbackView. The form is built synchronously on the calling thread. The upload result is
 * then checked, with an unsuccessful result becoming an ApiError, and delivered to the view
 * callbacks on the main thread.
 */
package com.brareno.dingsail.mvp.presenter;

import android.annotation.SuppressLint;

import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.net.Server;
import com.brareno.dingsail.mvp.view.FeedbackView;
import com.brareno.util.$;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FeedbackPresenter extends Presenter<FeedbackView> {

    public FeedbackPresenter(FeedbackView feedbackView) {
        super(feedbackView);
    }

    @SuppressLint("CheckResult")
    public void feedback(String feedback, File... files) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("token", $.nonNullString(UserManager.getInstance().getToken()));
        builder.addFormDataPart("opinion", feedback);
        // Counter for naming attachments. Only files that pass the existence check advance it, so
        // names stay consecutive: passing a, a missing b, then c yields file_1 and file_2.
        int i = 0;
        MediaType mediaType = MediaType.parse("application/octet-stream");
        // With no files passed, the varargs array is empty and the form holds only the token and
        // opinion parts.
        for (File file : files) {
            if ($.fileExists(file)) {
                // Every attachment shares the part name "files" and is sent as generic binary
                // content.
                builder.addFormDataPart("files", "file_" + (++i), RequestBody.create(mediaType, file));
            }
        }
        MultipartBody multipartBody = builder.build();
        Server.api().feedback(multipartBody).map(result -> {
            if (!result.isSuccessful()) throw ApiError.fromResult(result);
            return true;
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer((v, voidResult) -> v.responseFeedback()),
                        viewConsumer(FeedbackView::responseFeedbackFailure));
    }
}
