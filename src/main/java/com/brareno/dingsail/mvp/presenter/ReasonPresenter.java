/*
 * Loads the full list of reasons from the server. It hands the list to ReasonView.success on the
 * main thread, or hands the error to failure.
 */
package com.brareno.dingsail.mvp.presenter;

import com.brareno.dingsail.mvp.modal.Reason;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.net.Server;
import com.brareno.dingsail.mvp.view.ReasonView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class ReasonPresenter extends Presenter<ReasonView>{

    public ReasonPresenter(ReasonView view){
        super(view);
    }

    public void reasonType(){
        Server.api().getReasonAll()
                .map(result -> {
                    if (!result.isSuccessful()) throw ApiError.fromResult(result);
                    // A successful response with no data becomes an empty list, so success never
                    // receives null.
                    if (result.getData() == null) return new ArrayList<Reason>();
                    return result.getData();
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer(ReasonView::success),
                        viewConsumer(ReasonView::failure));
    }
}
