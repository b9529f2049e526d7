/*
 * Runs conversation, system-message and student requests for a TopConversationView. Each method
 * calls one Server.api() endpoint, throws an ApiError from map when the result is unsuccessful,
 * and hands the outcome to the view on the Android main thread through viewConsumer. Every method
 * except top sends the UserManager token; top sends the two ids it is given instead. The clear,
 * delete and read actions report a boolean to a single view method, and delete and read also pass
 * back the caller's position, so the view learns success or failure from one place.
 */
package com.brareno.dingsail.mvp.presenter;

import com.brareno.dingsail.mvp.modal.SystemMessage;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.net.Server;
import com.brareno.dingsail.mvp.view.TopConversationView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class TopConversationPresenter extends Presenter<TopConversationView> {

    public TopConversationPresenter(TopConversationView view) {
        super(view);
    }

    /**
     * observeOn comes before map here, so the success check and null handling run on the main
     * thread; null data is reported as false.
     */
    public void top(String my, String target) {
        Server.api().top(my, target).observeOn(AndroidSchedulers.mainThread())
                .map(result -> {
                    if (!result.isSuccessful()) throw ApiError.fromResult(result);
                    return result.getData() == null ? false : result.getData();
                }).subscribe(viewConsumer(TopConversationView::responseTopConversation),
                viewConsumer(TopConversationView::responseTopConversationFailure));
    }

    public void systemMessage() {
        Server.api().sysMessage(UserManager.getInstance().getToken())
                .map(result -> {
                    if (!result.isSuccessful()) throw ApiError.fromResult(result);
                    if (result.getData() == null) return new ArrayList<SystemMessage>();
                    return result.getData();
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(viewConsumer(
                TopConversationView::responseSystemMessage), viewConsumer(TopConversationView::responseTopConversationFailure));
    }

    /**
     * Success maps to true, but the callback ignores that value and calls sysMessageClear(true);
     * any error, including an ApiError, calls sysMessageClear(false).
     */
    public void sysMessageClear() {
        Server.api().sysMessageClear(UserManager.getInstance().getToken())
                .map(result -> {
                    if (!result.isSuccessful()) throw ApiError.fromResult(result);
                    return true;
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(viewConsumer(
                (view, e) -> view.sysMessageClear(true)),
                viewConsumer((view, e) -> view.sysMessageClear(false)));
    }

    /**
     * position is captured by both lambdas and passed back unchanged, so the view can update the
     * row it asked about; only the id goes to the server.
     */
    public void sysMessageDel(String id, int position) {
        Server.api().sysMessageDel(UserManager.getInstance().getToken(), id)
                .map(result -> {
                    if (!result.isSuccessful()) throw ApiError.fromResult(result);
                    return true;
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(viewConsumer(
                (view, e) -> view.sysMessageDel(true, position)),
                viewConsumer((view, e) -> view.sysMessageDel(false, position)));
    }

    /**
     * Same shape as sysMessageDel: the id goes to the server, and position goes only to the view
     * with the true or false outcome.
     */
    public void sysMessageRead(String id, int position) {
        Server.api().sysMessageRead(UserManager.getInstance().getToken(), id)
                .map(result -> {
                    if (!result.isSuccessful()) throw ApiError.fromResult(result);
                    return true;
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(viewConsumer(
                (view, e) -> view.sysMessageRead(true, position)),
                viewConsumer((view, e) -> view.sysMessageRead(false, position)));
    }

    /**
     * Failure calls testRecord(null), so the view must treat null as the error case; success
     * passes getData() on as returned.
     */
    public void testRecord(String id) {
        Server.api().getTestRecord(UserManager.getInstance().getToken(), id)
                .map(result -> {
                    if (!result.isSuccessful()) throw ApiError.fromResult(result);
                    return result.getData();
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(viewConsumer(
                (view, e) -> view.testRecord(e)),
                viewConsumer((view, e) -> view.testRecord(null)));
    }

    /**
     * subscribeOn(Schedulers.newThread()) starts the request on a fresh thread, while observeOn
     * moves delivery to the main thread; failure goes to the shared
     * responseTopConversationFailure.
     */
    public void attendClass(String classId) {
        Server.api().attendClass(UserManager.getInstance().getToken(), classId)
                .map(result -> {
                    if (!result.isSuccessful()) throw ApiError.fromResult(result);
                    return result.getData();
                }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(viewConsumer(TopConversationView::responseCourseInfo),
                viewConsumer(TopConversationView::responseTopConversationFailure));
    }

    /**
     * Same threading as attendClass; the data goes to responsePaperScore.
     */
    public void studentTest() {
        Server.api().studentTest(UserManager.getInstance().getToken())
                .map(result -> {
                    if (!result.isSuccessful()) throw ApiError.fromResult(result);
                    return result.getData();
                }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(viewConsumer(TopConversationView::responsePaperScore),
                viewConsumer(TopConversationView::responseTopConversationFailure));
    }

    /**
     * The data goes to responseSearch; errors share responseTopConversationFailure with top,
     * systemMessage, attendClass and studentTest.
     */
    public void studentSearch() {
        Server.api().studentSearch(UserManager.getInstance().getToken())
                .map(result -> {
                    if (!result.isSuccessful()) throw ApiError.fromResult(result);
                    return result.getData();
                }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(viewConsumer(TopConversationView::responseSearch),
                viewConsumer(TopConversationView::responseTopConversationFailure));
    }

}
