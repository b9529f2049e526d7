/*
 * Looks up IM account data for one subject and delivers it to an ImAccountView on the main thread,
 * using the same request, status check and view callback pipeline as the other presenters.
 */
package com.brareno.dingsail.patriarch.mvp.presenter;

import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.net.Server;
import com.brareno.dingsail.patriarch.mvp.view.ImAccountView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ImPresenter extends Presenter<ImAccountView> {
    public ImPresenter(ImAccountView view) {
        super(view);
    }
    /**
     * A failed status, a network error or a reply without data all reach view.imAccount as null.
     */
    public void imAccount(String subjectId){
        Server.api().imAccount(UserManager.getInstance().getToken(), subjectId)
                .map(result -> {
                    if (!result.isSuccessful())
                        throw ApiError.fromResult(result);
                    return result.getData() == null ? null : result.getData();
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer(ImAccountView::imAccount),
                        viewConsumer((view, throwable) -> view.imAccount(null)));
    }
}
