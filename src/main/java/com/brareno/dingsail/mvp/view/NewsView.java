/*
 * Callbacks for paged news: refresh results carry the page number, load-more results do not, and
 * each path has its own failure method.
 */
package com.brareno.dingsail.mvp.view;

import com.brareno.dingsail.mvp.modal.News;
import com.brareno.dingsail.mvp.presenter.Presenter;

import java.util.List;

public interface NewsView extends Presenter.View {
    void responseMoreNews(List<News> newsList);
    void responseMoreNewsFailure(Throwable throwable);
    void responseRefreshNews(List<News> newsList, int page);
    void responseRefreshNewsFailure(Throwable throwable);
}
