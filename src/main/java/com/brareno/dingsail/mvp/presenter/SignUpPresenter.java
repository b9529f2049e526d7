/*
 * Loads the class-type subjects and pages of goods for sign-up, using the current user's token.
 * refresh and loadmore query the same goods endpoint with page size 10, using the class type and
 * subject fixed at construction. They pass a flag to responseGoods that is true for refresh and
 * false for loadmore. Errors from all three requests go to responseFailure on the main thread.
 */
package com.brareno.dingsail.mvp.presenter;

import com.brareno.dingsail.mvp.modal.SignUp;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.net.Server;
import com.brareno.dingsail.mvp.view.SignUpView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

public class SignUpPresenter extends Presenter<SignUpView>{

    /**
     * Stays 0 when the one-argument constructor is used, and is then sent as 0 by refresh and
     * loadmore; the same holds for mSubjectId.
     */
    int mClassTypeId;
    int mSubjectId;

    public SignUpPresenter(SignUpView view){
        super(view);
    }

    public SignUpPresenter(SignUpView mView, int classTypeId, int subject) {
        super(mView);
        mClassTypeId = classTypeId;
        mSubjectId = subject;
    }

    public void classTypeSubjects(){
        Server.api().classTypeSubjects(UserManager.getInstance().getToken())
                .map(result -> {
                    if(!result.isSuccessful()) throw ApiError.fromResult(result);
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer(SignUpView::responseSignUp),
                        viewConsumer(SignUpView::responseFailure));
    }

    public void refresh(){
        // Passes 1 and an empty string where loadmore passes 2 and the caller's createdAt.
        Server.api().goodsPage(UserManager.getInstance().getToken(),1,"",10,mClassTypeId,mSubjectId)
                .map(result -> {
                   if(!result.isSuccessful()) throw ApiError.fromResult(result);
                   // The goods list sits one level inside the Result payload; a null inner list
                   // reaches the view as an empty list.
                   if(result.getData().getData() == null) return new ArrayList<SignUp>();
                   return result.getData().getData();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer((view, goods) -> view.responseGoods(goods,true)),
                        viewConsumer(SignUpView::responseFailure));
    }

    /**
     * Differs from refresh only in sending 2 and createdAt, and in passing false to responseGoods.
     */
    public void loadmore(String createdAt){
        Server.api().goodsPage(UserManager.getInstance().getToken(),2, createdAt,10, mClassTypeId, mSubjectId)
                .map(result -> {
                    if(!result.isSuccessful()) throw ApiError.fromResult(result);
                    if(result.getData().getData() == null) return new ArrayList<SignUp>();
                    return result.getData().getData();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer((view, goods) -> view.responseGoods(goods,false)),
                        viewConsumer(SignUpView::responseFailure));
    }
}
