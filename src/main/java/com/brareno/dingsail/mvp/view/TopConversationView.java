/*
 * Callbacks for several separate requests: the top-conversation request, student search, system
 * messages, course info, test records and paper scores. Only the top-conversation request has a
 * failure method. Read and delete results pair a success flag with the list position of the
 * message they concern, while clear reports only a flag.
 */
package com.brareno.dingsail.mvp.view;

import com.brareno.dingsail.mvp.modal.Course;
import com.brareno.dingsail.mvp.modal.PaperScore;
import com.brareno.dingsail.mvp.modal.StudentSearch;
import com.brareno.dingsail.mvp.modal.SystemMessage;
import com.brareno.dingsail.mvp.presenter.Presenter;
import com.brareno.dingsail.patriarch.mvp.model.ScoreBean;

import java.util.ArrayList;

public interface TopConversationView extends Presenter.View {
    void responseTopConversation(boolean topResult);

    void responseTopConversationFailure(Throwable throwable);

    void responseSearch(ArrayList<StudentSearch> arrayList);

    void responseSystemMessage(ArrayList<SystemMessage> systemMessages);

    void sysMessageRead(boolean status, int position);

    void sysMessageDel(boolean status, int position);

    void sysMessageClear(boolean status);

    void responseCourseInfo(Course course);

    void testRecord(ScoreBean scoreBean);

    void responsePaperScore(ArrayList<PaperScore> list);
}
