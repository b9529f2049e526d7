/*
 * Fetches the common problem list for the current user's token and delivers it to the view on the
 * main thread. An unsuccessful result is raised as an ApiError and routed to
 * responseCommonProblemsError.
 */
package com.brareno.dingsail.mvp.presenter;

import com.brareno.dingsail.mvp.modal.CommonProblem;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.net.Server;
import com.brareno.dingsail.mvp.view.CommonProblemView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

public class CommonProblemPresenter extends Presenter<CommonProblemView> {

    public CommonProblemPresenter(CommonProblemView view) {
        super(view);
    }

    public void getCommonProblem() {
        Server.api().getCommonProblem(UserManager.getInstance().getToken())
                .map(result -> {
                    if (!result.isSuccessful()) {
                        throw ApiError.fromResult(result);
                    }
                    // Null data becomes an empty list, so a success with no data still goes to
                    // responseCommonProblems.
                    return result.getData() == null ? new ArrayList<CommonProblem>() : result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer(CommonProblemView::responseCommonProblems),
                        viewConsumer(CommonProblemView::responseCommonProblemsError));
    }
}
