/*
 * View contract extending Presenter.View with three callbacks: a list of NewsSub, a boolean finish
 * flag, and an ArrayList of NewsSubPage together with an end flag.
 */
package com.brareno.dingsail.patriarch.mvp.view;

import com.brareno.dingsail.patriarch.mvp.model.NewsSub;
import com.brareno.dingsail.patriarch.mvp.model.NewsSubPage;
import com.brareno.dingsail.patriarch.mvp.presenter.Presenter;

import java.util.ArrayList;
import java.util.List;

public interface NewView extends Presenter.View {

    void subClass(List<NewsSub> subs);

    void subClassOrder(boolean finish);

    void subClassPage(ArrayList<NewsSubPage> subs, boolean end);
}
