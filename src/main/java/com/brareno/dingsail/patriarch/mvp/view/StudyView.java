/*
 * View contract extending Presenter.View with two callbacks, receiving a StudyHome and a
 * StudyMedia respectively.
 */
package com.brareno.dingsail.patriarch.mvp.view;

import com.brareno.dingsail.patriarch.mvp.model.StudyHome;
import com.brareno.dingsail.patriarch.mvp.model.StudyMedia;
import com.brareno.dingsail.patriarch.mvp.presenter.Presenter;

public interface StudyView extends Presenter.View {

    void report(StudyHome report);

    void videoAndImgs(StudyMedia media);
}
