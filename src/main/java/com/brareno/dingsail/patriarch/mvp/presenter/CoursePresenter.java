/*
 * Loads a month's class list and per-class question data for a CourseView, using the shared
 * pipeline: token from UserManager, ApiError on an unsuccessful Result, request on a new thread,
 * callback on the main thread through viewConsumer. The three classQues overloads call the same
 * endpoint from different inputs. The first two copy type, group and IM account from their input
 * onto the loaded CourseInfo. Any failure calls the view with null.
 */
package com.brareno.dingsail.patriarch.mvp.presenter;

import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.net.Server;
import com.brareno.dingsail.patriarch.mvp.model.ClassesBean;
import com.brareno.dingsail.patriarch.mvp.model.CourseInfo;
import com.brareno.dingsail.patriarch.mvp.view.CourseView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CoursePresenter extends Presenter<CourseView>{
    public CoursePresenter(CourseView view) {
        super(view);
    }
    /**
     * Null data, like a failed status, ends in the error consumer because RxJava 2 map rejects
     * null, so view.classByMonth receives null.
     */
    public void classByMonth(String subjectId, String ym){
        Server.api().classByMonth(UserManager.getInstance().getToken(), subjectId, ym)
                .map(result -> {
                    if (!result.isSuccessful())
                        throw ApiError.fromResult(result);
                    return result.getData() == null ? null : result.getData();
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer(CourseView::classByMonth),
                        viewConsumer((view, throwable) -> view.classByMonth(null)));
    }
    /**
     * classesBean must be non-null because its getters run on the calling thread; its numeric
     * class id is turned into a string for the request.
     */
    public void classQues(ClassesBean classesBean){
        Server.api().classQues(UserManager.getInstance().getToken(), classesBean.getClassType(), String.valueOf(classesBean.getClassId()))
                .map(result -> {
                    if (!result.isSuccessful())
                        throw ApiError.fromResult(result);
                    // Returning null from map never reaches the success callback; RxJava treats it
                    // as an error, so the view still gets null.
                    if (result.getData() == null)
                        return null;
                    // carry the class details over to the loaded course info
                    CourseInfo data = result.getData();
                    data.setType(classesBean.getClassType());
                    data.setGroup(classesBean.getGroup());
                    data.setImAccount(classesBean.getImAccount());
                    return data;
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer(CourseView::classQues),
                        viewConsumer((view, throwable) -> view.classQues(null)));
    }
    /**
     * Reloads question data for an existing CourseInfo, using its type and class id for the
     * request and copying its type, group and IM account onto the new object, so those values
     * match the object passed in.
     */
    public void classQues(CourseInfo courseInfo){
        Server.api().classQues(UserManager.getInstance().getToken(), courseInfo.getType(), courseInfo.getClassId())
                .map(result -> {
                    if (!result.isSuccessful())
                        throw ApiError.fromResult(result);
                    if (result.getData() == null)
                        return null;
                    CourseInfo data = result.getData();
                    data.setType(courseInfo.getType());
                    data.setGroup(courseInfo.getGroup());
                    data.setImAccount(courseInfo.getImAccount());
                    return data;
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer(CourseView::classQues),
                        viewConsumer((view, throwable) -> view.classQues(null)));
    }
    /**
     * Integer.valueOf runs on the calling thread, so a classType that is null or not a decimal
     * integer throws NumberFormatException to the caller before any request starts; this overload
     * copies nothing onto the result.
     */
    public void classQues(String classType,String classId){
        Server.api().classQues(UserManager.getInstance().getToken(), Integer.valueOf(classType), classId)
                .map(result -> {
                    if (!result.isSuccessful())
                        throw ApiError.fromResult(result);
                    return result.getData() == null ? null : result.getData();
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer(CourseView::classQues),
                        viewConsumer((view, throwable) -> view.classQues(null)));
    }

}
