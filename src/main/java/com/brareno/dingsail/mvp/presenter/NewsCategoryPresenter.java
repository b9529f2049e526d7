/*
 * Fetches news categories, hands them to the view, and then stores every subcategory through
 * NewsManager. The request runs on a new thread and results are delivered on the main thread.
 */
package com.brareno.dingsail.mvp.presenter;

import com.brareno.dingsail.manager.NewsManager;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.modal.NewsCategory;
import com.brareno.dingsail.mvp.modal.NewsSubCategory;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.net.Server;
import com.brareno.dingsail.mvp.view.NewsCategoryView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class NewsCategoryPresenter extends Presenter<NewsCategoryView> {

    public NewsCategoryPresenter(NewsCategoryView view) {
        super(view);
    }

    public void getCategories() {
        Server.api().getNewsCategory(UserManager.getInstance().getToken())
        .map(result -> {
            if (!result.isSuccessful()) {
                throw ApiError.fromResult(result);
            }
            // A null payload becomes an empty list, so both the view call and the loop below get a
            // non-null list.
            if (result.getData() == null) {
                return new ArrayList<NewsCategory>();
            }
            return result.getData();
        })
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(viewConsumer((newsCategoryView, list) -> {
                       // The view receives the list before the subcategories are inserted, so view
                       // code runs before NewsManager holds them.
                       newsCategoryView.responseCategories(list);
                       for (NewsCategory newsCategory : list) {
                           // Categories whose subcategory list is null are skipped rather than
                           // failing the loop.
                           if (null == newsCategory.getSubCategories()) {
                               continue;
                           }
                           for (NewsSubCategory newsSubCategory : newsCategory.getSubCategories()) {
                               NewsManager.getInstance().insert(newsSubCategory);
                           }
                       }
                   }),
                   viewConsumer(NewsCategoryView::responseCategoriesError));

    }
}
