/*
 * Loads the user's subscribed news categories, saves their order, and pages through their content
 * for a NewView. Each method sends the user's token, raises ApiError on an unsuccessful Result,
 * runs the request on a new thread and calls the view on the main thread through viewConsumer.
 */
package com.brareno.dingsail.patriarch.mvp.presenter;

import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.net.Server;
import com.brareno.dingsail.patriarch.mvp.model.NewsSub;
import com.brareno.dingsail.patriarch.mvp.model.NewsSubPage;
import com.brareno.dingsail.patriarch.mvp.view.NewView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class NewPresenter extends Presenter<NewView>{
    public NewPresenter(NewView view) {
        super(view);
    }

    public void subClass(){
        Server.api().subClass(UserManager.getInstance().getToken())
                .map(result -> {
                    if (!result.isSuccessful())
                        throw ApiError.fromResult(result);
                    // Missing data becomes an empty list, so view.subClass gets null only when the
                    // call fails.
                    return result.getData() == null ? new ArrayList<NewsSub>() : result.getData();
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer((NewView::subClass)), viewConsumer((view, throwable) -> view.subClass(null)));
    }
    /**
     * ids is sent as given and the reply body is ignored: success maps to true and any error to
     * false, so the view learns only whether the order was saved.
     */
    public void subClassOrder(String ids){
        Server.api().subClassOrder(UserManager.getInstance().getToken(),ids)
                .map(result -> {
                    if (!result.isSuccessful())
                        throw ApiError.fromResult(result);
                    return true;
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer(((view, aBoolean) -> view.subClassOrder(true))),
                        viewConsumer((view, throwable) -> view.subClassOrder(false)));
    }
    public void subPage(String pageId, int event, String subClassId, String classId){
        // Requests a page of 10 items, and event == 1 becomes the view's boolean flag on both
        // paths. A reply missing either the outer or the inner data object becomes an empty list.
        Server.api().subClassPage(UserManager.getInstance().getToken(), pageId,10,event,subClassId,classId)
                .map(result -> {
                    if (!result.isSuccessful())
                        throw ApiError.fromResult(result);
                    return (result.getData() == null || result.getData().getData() == null) ? new ArrayList<NewsSubPage>() : result.getData().getData();
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer(((view, materialBeans) -> view.subClassPage(materialBeans, event == 1))),
                        viewConsumer((view, throwable) -> view.subClassPage(null,event == 1)));
    }
}
