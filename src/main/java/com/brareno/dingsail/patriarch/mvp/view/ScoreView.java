/*
 * View contract extending Presenter.View with callbacks for a ScoreInfo and for a result URL
 * string.
 */
package com.brareno.dingsail.patriarch.mvp.view;

import com.brareno.dingsail.patriarch.mvp.model.ScoreInfo;
import com.brareno.dingsail.patriarch.mvp.presenter.Presenter;

public interface ScoreView extends Presenter.View {

    void scoreInfo(ScoreInfo info);

    void testResultUrl(String info);

}
