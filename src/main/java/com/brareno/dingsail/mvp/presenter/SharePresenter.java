/*
 * Asks the server for share links and hands each returned link, with a display name, to ShareView
 * on the main thread. The content can be a course chapter or one of its splits, a CourseInfo
 * video, a clip, a paper-clip question or an attended-class video. Every method unwraps the Result
 * with defaultHandMap, so failures reach responseShareFailure.
 */
package com.brareno.dingsail.mvp.presenter;

import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.modal.Course;
import com.brareno.dingsail.mvp.net.Server;
import com.brareno.dingsail.mvp.view.ShareView;
import com.brareno.dingsail.patriarch.mvp.model.CourseInfo;
import com.brareno.media.video.Chapter;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SharePresenter extends Presenter<ShareView> {

    public SharePresenter(ShareView view) {
        super(view);
    }

    /**
     * A non-null split takes precedence: its videos, name and at value are sent. When video is
     * null, the chapter's own values are used instead. The important and question flags always
     * come from chapter, sent as "1" or "0".
     */
    public void share(Course course, Chapter chapter, Chapter.Split video){
        // The video list is sent as one JSON string built by Gson, not as separate fields.
        String videoUrl = video != null?new Gson().toJson(video.getVideos()):
                new Gson().toJson(chapter.getVideos());
        String name = video != null?video.getName():chapter.getName();
        long at = video != null?video.getAt():chapter.getAt();

        // name is captured by the success lambda, so the view gets the link together with the
        // title that was shared.
        Server.api().share(UserManager.getInstance().getToken(),
                course.getId(),
                chapter.isImportant()?"1":"0",
                chapter.isQuestion()?"1":"0",
                name, course.getSubject(), course.getGradeName(), course.getGradeYear(),
                course.getTeacher(), at, videoUrl)
                .map(defaultHandMap())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer((view, shareUrl) -> view.responseShare(shareUrl, name)),
                        viewConsumer(ShareView::responseShareFailure));
    }

    /**
     * position must index courseInfo.getVideos(). The grade
     * and teacher fields are sent empty. The whole video list is serialized, not just the selected
     * entry.
     */
    public void share(CourseInfo courseInfo,int position){
        // Every argument that reads courseInfo.getVideos().get(position) looks up the list again.
        // The success lambda looks it up once more when the response arrives.
        Server.api().share(UserManager.getInstance().getToken(),
                Long.valueOf(courseInfo.getClassId()),
                courseInfo.getVideos().get(position).isImportant()?"1":"0",
                courseInfo.getVideos().get(position).isQuestion()?"1":"0",
                courseInfo.getVideos().get(position).getName(),
                courseInfo.getSubjectId(),
                "","","",
                courseInfo.getBegin(),new Gson().toJson(courseInfo.getVideos()))
                .map(defaultHandMap())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer((view, shareUrl) ->
                        view.responseShare(shareUrl, courseInfo.getVideos().get(position).getName())),
                        viewConsumer(ShareView::responseShareFailure));
    }

    /**
     * Only the clip id and the token go to the server; name stays local and is returned with the
     * link.
     */
    public void clipShare(String clipId, String name){
        Server.api().clipShare(UserManager.getInstance().getToken(), clipId)
                .map(defaultHandMap())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer((view, shareUrl) -> view.responseShare(shareUrl, name)), viewConsumer(ShareView::responseShareFailure));
    }

    public void share(String attendClassType, String paperClipId,String questionId, String subjectId, String resourceVideoId, String name){
        // This request sends no user token. The leading "2" and the ids are forwarded unchanged,
        // and name only labels the result for the view.
        Server.api().shareUrl("2", attendClassType, paperClipId, questionId, subjectId, resourceVideoId)
                .map(defaultHandMap())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer((view, shareUrl) -> view.responseShare(shareUrl, name)),
                        viewConsumer(ShareView::responseShareFailure));
    }

    public void attendVideoShareUrl(String attendId,String vodId, String important, String subjectId, String videoType, String videoId, String name){
        // Follows the same pattern as the share above: every id is a string passed straight
        // through, and name labels the link handed to the view.
        Server.api().getAttendVideoShareUrl("2", attendId, vodId, important, subjectId, videoType, videoId)
                .map(defaultHandMap())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer((view, shareUrl) -> view.responseShare(shareUrl, name)),
                        viewConsumer(ShareView::responseShareFailure));
    }
}
