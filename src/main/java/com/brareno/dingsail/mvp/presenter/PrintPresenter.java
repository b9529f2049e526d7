/*
 * Asks the server for an image URL for one subject and question, using the current user's token.
 * It hands the payload to PrintView.success, or the error to failure, on the main thread.
 */
package com.brareno.dingsail.mvp.presenter;

import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.net.Server;
import com.brareno.dingsail.mvp.view.PrintView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PrintPresenter extends Presenter<PrintView> {

    public PrintPresenter(PrintView mView) {
        super(mView);
    }

    public void getImgUrl(String subjectId, String questionId){
        Server.api().getImgUrl(UserManager.getInstance().getToken(),
                subjectId, questionId)
                .map(result ->{
                    // A failed result is thrown as ApiError, so PrintView::failure receives it
                    // rather than success.
                    if(!result.isSuccessful()) throw ApiError.fromResult(result);
                    if(result.getData() == null) return null;
                    return  result.getData();
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer(PrintView::success),
                viewConsumer(PrintView::failure));
    }
}
