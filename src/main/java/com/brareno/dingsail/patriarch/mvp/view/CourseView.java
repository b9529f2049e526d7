/*
 * View contract extending Presenter.View with two callbacks, one receiving a CourseInfo and one
 * receiving a MonthInfo.
 */
package com.brareno.dingsail.patriarch.mvp.view;

import com.brareno.dingsail.patriarch.mvp.model.CourseInfo;
import com.brareno.dingsail.patriarch.mvp.model.MonthInfo;
import com.brareno.dingsail.patriarch.mvp.presenter.Presenter;

public interface CourseView extends Presenter.View {

    void classQues(CourseInfo info);

    void classByMonth(MonthInfo info);
}
