/*
 * Loads subject lists and organisation clip videos for a SubjectView. Each method calls one
 * Server.api() endpoint with the current UserManager token and turns an unsuccessful result into
 * an ApiError. It swaps null data for an empty list and delivers the outcome on the Android main
 * thread to a view method picked through viewConsumer. All three methods share the failure
 * callback responseSubjectsFailure, so that callback alone does not show which request failed.
 */
package com.brareno.dingsail.mvp.presenter;

import com.brareno.dingsail.mvp.modal.Subject;
import com.brareno.media.video.VideoModel;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.net.Server;
import com.brareno.dingsail.mvp.view.SubjectView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

public class SubjectPresenter extends Presenter<SubjectView> {
    public SubjectPresenter(SubjectView view) {
        super(view);
    }

    public void subjects() {
        Server.api().subjects(UserManager.getInstance().getToken())
                .map(result -> {
                    if (!result.isSuccessful()) throw ApiError.fromResult(result);
                    // RxJava 2 rejects null returned from map, so null data becomes an empty list
                    // and reaches the success callback instead of the failure one.
                    if (result.getData() == null) return new ArrayList<Subject>();
                    return result.getData();
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(viewConsumer(SubjectView::responseAllSubject),
                viewConsumer(SubjectView::responseSubjectsFailure));
    }

    public void getSubjects() {
        Server.api().getSubjects(UserManager.getInstance().getToken())
                .map(result -> {
                    if (!result.isSuccessful()) throw ApiError.fromResult(result);
                    if (result.getData() == null) return new ArrayList<Subject>();
                    return result.getData();
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(viewConsumer(SubjectView::responseSubjects),
                viewConsumer(SubjectView::responseSubjectsFailure));
    }

    /**
     * Success goes to responseClipVideo with VideoModel items, yet failure still goes to
     * responseSubjectsFailure.
     */
    public void findByOrg() {
        Server.api().findByOrg(UserManager.getInstance().getToken())
                .map(result -> {
                    if (!result.isSuccessful()) throw ApiError.fromResult(result);
                    if (result.getData() == null) return new ArrayList<VideoModel>();
                    return result.getData();
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(viewConsumer(SubjectView::responseClipVideo),
                viewConsumer(SubjectView::responseSubjectsFailure));
    }


}
