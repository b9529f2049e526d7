/*
 * Callbacks for the list of news categories, or the throwable through responseCategoriesError when
 * loading fails.
 */
package com.brareno.dingsail.mvp.view;

import com.brareno.dingsail.mvp.modal.NewsCategory;
import com.brareno.dingsail.mvp.presenter.Presenter;

import java.util.List;

public interface NewsCategoryView extends Presenter.View {
    void responseCategories(List<NewsCategory> categories);
    void responseCategoriesError(Throwable throwable);
}
