/*
 * Shows one subject's courses in a paged list and expands a course in place to show its chapters.
 * The presenter is created with the subject id from the arguments. Its responses come back through
 * the CourseView callbacks, which rebuild mBaseItems and notify the adapter. A first tap on a
 * course asks the presenter for a paper (type 3) or course info; the reply stores a ChapterHelper
 * in ChapterManager, gives the chapters to the tapped item and marks that course open in
 * mOpenCourseId, which isOpen reports to each CourseItem. Chapter taps launch PaperActivity,
 * VideoActivity or OtherVideoActivity by course type.
 */
package com.brareno.dingsail.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.brareno.app.BaseItem;
import com.brareno.dingsail.App;
import com.brareno.dingsail.R;
import com.brareno.dingsail.activity.OtherVideoActivity;
import com.brareno.dingsail.activity.PaperActivity;
import com.brareno.dingsail.activity.VideoActivity;
import com.brareno.dingsail.dialog.PhotoViewer;
import com.brareno.dingsail.dialog.ResultIndicator;
import com.brareno.dingsail.dialog.TipsIndicator;
import com.brareno.dingsail.item.CourseItem;
import com.brareno.dingsail.item.LoadingItem;
import com.brareno.dingsail.item.NoDataItem;
import com.brareno.dingsail.manager.ChapterManager;
import com.brareno.dingsail.manager.LikeManager;
import com.brareno.dingsail.mvp.modal.ChapterBase;
import com.brareno.dingsail.mvp.modal.Course;
import com.brareno.dingsail.mvp.modal.ExamResult;
import com.brareno.dingsail.mvp.modal.Paper;
import com.brareno.dingsail.mvp.modal.PaperQuestion;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.presenter.CoursePresenter;
import com.brareno.dingsail.mvp.view.CourseView;
import com.brareno.media.video.Chapter;
import com.brareno.media.video.VideoModel;
import com.brareno.util.$;
import com.brareno.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class CourseFragment extends BaseRecyclerFragment implements CourseView, CourseItem.ItemDelegate{
    /**
     * Bundle key for the subject id, read back by getSubjectId.
     */
    private static final String KEY_SUBJECT_ID = "subject-id";
    /**
     * Id of the expanded course, or -1 when no course is open.
     */
    private long mOpenCourseId;
    protected CoursePresenter mPresenter;
    /**
     * The last tapped course item; chapter replies are applied to it only if its course id matches
     * the reply's course.
     */
    private CourseItem mClickItem;

    public static CourseFragment createCourseFragment(int subjectId) {
        CourseFragment fragment = new CourseFragment();
        // getArguments is non-null here because the constructor always sets an empty Bundle.
        fragment.getArguments().putInt(KEY_SUBJECT_ID, subjectId);
        return fragment;
    }

    /**
     * For example, subject 7 gives "CourseFragment-7".
     */
    public static String createTag(int subjectId) {
        return "CourseFragment-" + subjectId;
    }

    public int getSubjectId() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            // -1 is also returned by the getInt default when the subject id was never stored.
            return -1;
        }
        return arguments.getInt(KEY_SUBJECT_ID, -1);
    }

    public CourseFragment() {
        setArguments(new Bundle());
    }

    @Override
    protected void onDidCreateView(View rootView, Bundle savedInstanceState) {
        super.onDidCreateView(rootView, savedInstanceState);
        // The presenter must exist before onRefresh, which calls it.
        mPresenter = new CoursePresenter(this, getSubjectId());
        onRefresh();
    }

    @Override
    public void onLoadMore() {
        // Paging uses the last listed course's id as the cursor; if the last item is a placeholder
        // such as LoadingItem or NoDataItem, no request is sent.
        BaseItem baseItem = mBaseAdapter.getItem(mBaseAdapter.getItemCount() - 1);
        if (baseItem instanceof CourseItem) {
            Course course = ((CourseItem) baseItem).getCourse();
            mPresenter.getMoreCourses(course.getId());
        }
    }

    @Override
    public void onResume() {
        mPresenter.getRefreshCourses();
        super.onResume();
    }

    @Override
    public void onRefresh() {
        // Shows the spinner and a single LoadingItem until responseRefreshCourses or its failure
        // callback replaces them, and collapses any open course.
        mSwipeRefresh.setRefreshing(true);
        this.mBaseItems.clear();
        if (mBaseItems.isEmpty()) {
            mOpenCourseId = -1;
            this.mBaseItems.add(new LoadingItem());
            this.mBaseAdapter.notifyDataSetChanged();
            mPresenter.getRefreshCourses();
        }
    }

    /**
     * Builds one CourseItem per course; clear is true for a refresh and false for a further page,
     * which is appended.
     */
    private void attachCourse(List<Course> coursesData, boolean clear, int count) {
        ArrayList<BaseItem> items = new ArrayList<>();
        items.clear();
        for (Course course : coursesData) {
            CourseItem courseItem = new CourseItem(course, this);
            items.add(courseItem);
        }
        if (clear) {
            mBaseItems.clear();
        }
        mBaseItems.addAll(items);
        // The second argument is true only when this batch held exactly 10 courses; for example, a
        // batch of 7 passes false.
        mRecyclerView.loadMoreFinish(false, coursesData.size() == 10);
        // An empty list after this batch shows NoDataItem instead and calls loadMoreFinish again
        // with both arguments true.
        if (mBaseItems.isEmpty()) {
            mBaseItems.add(new NoDataItem());
            mRecyclerView.loadMoreFinish(true, true);
        }
        mBaseAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean isOpen(CourseItem courseItem) {
        return mOpenCourseId == courseItem.getCourse().getId();
    }

    @Override
    public void onCourseItemClick(CourseItem courseItem, int position) {
        mClickItem = courseItem;
        // When isRequestInfo is true no request is sent and the tap only toggles: with
        // mOpenCourseId 42, tapping course 42 sets -1, while tapping any other course opens it.
        if (courseItem.isRequestInfo()) {
            if (mOpenCourseId != courseItem.getCourse().getId()) {
                mOpenCourseId = courseItem.getCourse().getId();
            } else {
                mOpenCourseId = -1;
            }
            // A course with no chapters is never left open; a warning is shown instead.
            if (courseItem.isChapterEmpty()) {
                ResultIndicator.showWarning(getActivity(), "无课程视频");
                mOpenCourseId = -1;
            }
            mBaseAdapter.notifyDataSetChanged();
        } else {
            // The indicator opened here is closed with a result message by the response callbacks
            // below.
            ResultIndicator.show(getActivity());
            if (courseItem.getCourse().getType() == 3) {//请求真题
                mPresenter.paperClip(courseItem.getCourse(), position);
            } else {
                mPresenter.getInfo(courseItem.getCourse(), position, 0);
            }
        }
    }

    @Override
    public void onChapterItemClick(Course course, ChapterManager.ChapterHelper chapterHelper, Chapter chapter,
                                   Chapter.Split split, int chapterPos) {
        if (course.getType() == 3) {//真题试卷解析
            // Type 3 opens the paper at chapterPos without the deleted-course check used for
            // videos.
            PaperActivity.start(getActivity(), chapterHelper.getPaper(), course, chapterPos);
        }else {
            if (course.isDel()) {
                TipsIndicator.open(getChildFragmentManager());
                return;
            }
            // Seeds LikeManager with the course's own like state only when it has no entry yet, so
            // an existing entry is not overwritten.
            if (!LikeManager.getInstance().hasLike(course)) {
                LikeManager.getInstance().setLike(course, course.isLike());
            }
            $.error("====","=-==============="+course.getType());
            // Type 0 plays in VideoActivity; every other non-paper type uses OtherVideoActivity.
            if (course.getType() == 0) {
                VideoActivity.start(getActivity(), course, chapterHelper.getChapters(), chapter, split, chapterPos);
            } else {//OtherVideoActivity
                OtherVideoActivity.start(getActivity(), course, chapterHelper.getChapters(), chapter, split, chapterPos);
            }
        }
    }

    @Override
    public void onPreviewCourse(Course course, List<String> images) {
        // Deleted courses show the tips dialog instead of the images.
        if (course.isDel()) {
            TipsIndicator.open(getChildFragmentManager());
            return;
        }
        PhotoViewer.showImages(getChildFragmentManager(), images);
    }

    @Override
    public void responseRefreshCourses(List<Course> coursesData, int count) {
        // A refresh replaces the whole list with the first page.
        mSwipeRefresh.setRefreshing(false);
        attachCourse(coursesData, true, count);
    }

    @Override
    public void responseExam(ExamResult results) {
    }

    @Override
    public void responseClips(ArrayList<VideoModel> videos, String paperName, Course course, int pos) {

    }

    @Override
    public void responsePaper(Paper paper, Course course, int pos) {
        // A null paper closes the indicator with the server-error message and leaves the item
        // unchanged.
        if (paper==null){
            ResultIndicator.hide(getActivity(),false,getString(R.string.server_error));
            return;
        }
        ArrayList<Chapter> chapters = new ArrayList<>();
        // Only questions with a non-empty video description become chapters, each parsed from
        // JSON; for example, 5 questions with 2 descriptions give 2 chapters.
        for (PaperQuestion question : paper.getQuestions()){
            if (!TextUtils.isEmpty(question.getVideoDesc())){
                chapters.add(GsonUtil.GsonToBean(question.getVideoDesc(), Chapter.class));
            }
        }
        // ChapterManager is cleared first, so it then holds only the helper for the course just
        // fetched.
        ChapterManager.getInstance().clearChapterHelper();
        ChapterManager.ChapterHelper chapterHelper = ChapterManager.ChapterHelper.wrap(course.getId(),paper,chapters);
        ChapterManager.getInstance().putChapterHelper(chapterHelper);
        if (chapterHelper == null) {
            ResultIndicator.hide(getActivity(),false,getString(R.string.no_data));
            mOpenCourseId = -1;
        } else {
            // Zero chapters shows the no-data message and keeps the course collapsed.
            if (chapterHelper.getSize()==0){
                ResultIndicator.hide(getActivity(),false,getString(R.string.no_data));
                mOpenCourseId = -1;
            } else {
                ResultIndicator.hide(getActivity());
            }
            // The reply is applied to the list only if the tapped item is the same course;
            // otherwise only ChapterManager changes.
            if(null!= mClickItem&&mClickItem.getCourse().getId() == course.getId()){
                mClickItem.setChapters(chapters);
                mOpenCourseId = chapterHelper.getSize()==0 ? -1 : mClickItem.getCourse().getId();
                mBaseAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void responseRefreshCoursesFailure(Throwable e) {
        ResultIndicator.hide(getActivity());
        mSwipeRefresh.setRefreshing(false);
        // The placeholder is swapped for NoDataItem only when the list holds just the LoadingItem,
        // so courses already shown stay.
        if (mBaseItems.size() == 1 && mBaseItems.get(0) instanceof LoadingItem) {
            mBaseItems.clear();
            mBaseItems.add(new NoDataItem());
            mBaseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void responseMoreCourses(List<Course> coursesData, int count) {
        // Further pages are appended to the existing items.
        attachCourse(coursesData, false, count);
    }

    @Override
    public void responseMoreCoursesError(Throwable throwable) {
        loadMoreError();
    }

    @Override
    public void responseCourseInfo(ChapterBase chapterBase, Course course, int position, int type) {
        // Chapters come from the info's details string, and the helper is stored even when the
        // list is empty.
        ArrayList<Chapter> chapters = Chapter.fromString(chapterBase.getDetails());
        ChapterManager.getInstance().clearChapterHelper();
        ChapterManager.ChapterHelper chapterHelper = ChapterManager.ChapterHelper.wrap(course.getId(), chapters);
        ChapterManager.getInstance().putChapterHelper(chapterHelper);
        if (chapters.isEmpty()) {
            ResultIndicator.hide(getActivity(), false, "无课程视频");
        } else {
            ResultIndicator.hide(getActivity());
        }
        if (null != mClickItem && mClickItem.getCourse().getId() == course.getId()) {
            mClickItem.setChapters(chapters);
            // Unlike responsePaper, this marks the course open even with zero chapters; only the
            // indicator message differs.
            mOpenCourseId = mClickItem.getCourse().getId();
            mBaseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void responseCourseInfoFailure(Throwable throwable) {
        // When checkLoginExpired returns true, this returns without closing the indicator.
        if (App.shared().checkLoginExpired(throwable)) {
            return;
        }
        // API errors show their own message; any other failure shows the server-error string.
        if (throwable instanceof ApiError) {
            ApiError exception = (ApiError) throwable;
            ResultIndicator.hide(getActivity(), false, exception.getMessage());
        }else {
            ResultIndicator.hide(getActivity(),false,getSupportString(R.string.server_error));
        }
    }
}
