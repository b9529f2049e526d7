/*
 * Loads pages of news for one category and subcategory pair, fixed when the presenter is built.
 * Three calls exist: a plain refresh, a refresh anchored on a news id, and loadMore. Both refresh
 * variants share doRefreshResponse, which runs the request on a new thread and answers on the main
 * thread. loadMore builds the same chain itself but reports through responseMoreNews.
 */
package com.brareno.dingsail.mvp.presenter;

import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.modal.News;
import com.brareno.dingsail.mvp.modal.Page;
import com.brareno.dingsail.mvp.modal.Result;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.net.Server;
import com.brareno.dingsail.mvp.view.NewsView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class NewsPresenter extends Presenter<NewsView> {

    /**
     * Sent as the page size on every request, and also passed to responseRefreshNews alongside the
     * list.
     */
    public final static int PAGE_SIZE = 20;

    /**
     * Sent with every request together with mSubCategoryId.
     */
    private final long mCategoryId;
    private final long mSubCategoryId;

    public NewsPresenter(NewsView view, long categoryId, long subCategoryId) {
        super(view);
        this.mCategoryId = categoryId;
        this.mSubCategoryId = subCategoryId;
    }

    public void refresh() {
        doRefreshResponse(Server.api()
                          .getNews(UserManager.getInstance().getToken(), PAGE_SIZE, mCategoryId, mSubCategoryId)
                          .map(result -> {
                              if (!result.isSuccessful()) {
                                  throw ApiError.fromResult(result);
                              }
                              return result;
                          }));
    }

    /**
     * Any missing level is treated as an empty page: the Result, its Page, or the Page's list. For
     * example, a successful response with no page body still reaches the view as an empty refresh
     * with size 20.
     */
    private void doRefreshResponse(Observable<Result<Page<News>>> observable) {
        observable.subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(viewConsumer((newsView, pageResult) -> {
                       if (pageResult != null && pageResult.getData() != null && pageResult.getData().getData() != null) {
                           newsView.responseRefreshNews(pageResult.getData().getData(), PAGE_SIZE);
                       } else {
                           newsView.responseRefreshNews(new ArrayList<News>(), PAGE_SIZE);
                       }
                   }),
                   viewConsumer(NewsView::responseRefreshNewsFailure));
    }

    /**
     * The argument lists of this call and loadMore differ only in the 1 and 2 passed before
     * newsId. The response here goes through the refresh path, while loadMore's goes through
     * responseMoreNews.
     */
    public void refresh(long newsId) {
        doRefreshResponse(Server.api()
                          .getNews(UserManager.getInstance().getToken(), PAGE_SIZE, 1, newsId, mCategoryId, mSubCategoryId)
                          .map(result -> {
                              if (!result.isSuccessful()) {
                                  throw ApiError.fromResult(result);
                              }
                              return result;
                          }));
    }

    public void loadMore(long newsId) {
        Server.api().getNews(UserManager.getInstance().getToken(), PAGE_SIZE, 2, newsId, mCategoryId, mSubCategoryId)
        .map(result -> {
            if (!result.isSuccessful()) {
                throw ApiError.fromResult(result);
            }
            return result;
        })
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(viewConsumer((newsView, pageResult) -> {
                       // These are the same three null checks as in doRefreshResponse, but here no
                       // page size is passed to the view.
                       if (pageResult != null && pageResult.getData() != null && pageResult.getData().getData() != null) {
                           newsView.responseMoreNews(pageResult.getData().getData());
                       } else {
                           newsView.responseMoreNews(new ArrayList<News>());
                       }
                   }),
                   viewConsumer(NewsView::responseMoreNewsFailure));
    }
}
