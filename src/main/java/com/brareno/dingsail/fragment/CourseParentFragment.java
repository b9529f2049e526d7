/*
 * Shows one subject's courses as a paged, pull-to-refresh list of CourseParentItem rows and
 * handles the actions those rows hand back through CourseItemOpenDelegate. Refresh and load-more
 * go through CoursePresenter, and its callbacks rebuild mBaseItems and notify the adapter. Opening
 * a course fetches its paper (type 3) or its chapter info, stores the result in the ChapterManager
 * singleton, and then expands the row or opens a report, clip, exam, video or chat screen.
 * mOpenCourseId and mOpenPosition track the expanded row that isExpand reports to the items. Both
 * presenters are built in onDidCreateView, which must run before any refresh or row callback uses
 * them.
 */
package com.brareno.dingsail.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.UserInfo;

import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;
import com.brareno.dingsail.activity.ChatActivity;
import com.brareno.dingsail.activity.ClipVideoActivity;
import com.brareno.dingsail.activity.CourseReportActivity;
import com.brareno.dingsail.activity.ExamsActivity;
import com.brareno.dingsail.activity.OtherVideoActivity;
import com.brareno.dingsail.activity.PaperActivity;
import com.brareno.dingsail.activity.VideoActivity;
import com.brareno.dingsail.dialog.PhotoViewer;
import com.brareno.dingsail.dialog.ResultIndicator;
import com.brareno.dingsail.dialog.TipsIndicator;
import com.brareno.dingsail.item.CourseParentItem;
import com.brareno.dingsail.item.LoadingItem;
import com.brareno.dingsail.item.NoDataItem;
import com.brareno.dingsail.manager.ChapterManager;
import com.brareno.dingsail.manager.LikeManager;
import com.brareno.dingsail.mvp.modal.ChapterBase;
import com.brareno.dingsail.mvp.modal.Course;
import com.brareno.dingsail.mvp.modal.ExamResult;
import com.brareno.dingsail.mvp.modal.Group;
import com.brareno.dingsail.mvp.modal.Paper;
import com.brareno.dingsail.mvp.modal.PaperQuestion;
import com.brareno.dingsail.mvp.modal.ProcessData;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.presenter.CoursePresenter;
import com.brareno.dingsail.mvp.presenter.GroupPresenter;
import com.brareno.dingsail.mvp.view.CourseView;
import com.brareno.dingsail.mvp.view.GroupView;
import com.brareno.media.video.Chapter;
import com.brareno.media.video.VideoModel;
import com.brareno.util.$;
import com.brareno.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for both presenters and as the delegate for every CourseParentItem it creates,
 * so row taps come back here.
 */
public class CourseParentFragment extends BaseRecyclerFragment implements CourseView, GroupView, CourseParentItem.CourseItemOpenDelegate {

    private static final String TAG = "CourseParentFragment";

    /**
     * Bundle key under which createCourseFragment stores the subject id that getSubjectId reads
     * back.
     */
    private static final String KEY_SUBJECT_ID = "subject-id";
    /**
     * Id of the expanded course, or -1 when none is expanded; isExpand compares every row against
     * it.
     */
    private long mOpenCourseId = -1;
    /**
     * Index in mBaseItems of the last opened row; onCollapse reads it to deselect that row's
     * course.
     */
    private int mOpenPosition = 0;

    /**
     * An empty Bundle is set up front, so createCourseFragment can put the subject id without a
     * null check.
     */
    public CourseParentFragment() {
        setArguments(new Bundle());
    }

    public static CourseParentFragment createCourseFragment(int subjectId) {
        CourseParentFragment fragment = new CourseParentFragment();
        fragment.getArguments().putInt(KEY_SUBJECT_ID, subjectId);
        return fragment;
    }

    /**
     * Tag depends only on the subject id, so for example subject 7 always gives
     * "CourseParentFragment1-7".
     */
    public static String createTag(int subjectId) {
        return "CourseParentFragment1-" + subjectId;
    }

    /**
     * Returns -1 when there are no arguments or the key was never put.
     */
    public int getSubjectId() {
        Bundle args = getArguments();
        if (args == null) return -1;
        return args.getInt(KEY_SUBJECT_ID, -1);
    }

    protected CoursePresenter mPresenter;
    protected GroupPresenter mGroupPresenter;

    @Override
    protected void onDidCreateView(View view, Bundle savedInstanceState) {
        super.onDidCreateView(view, savedInstanceState);
        // The subject id is read once here, so the presenter keeps the value that was set when the
        // view was created.
        mPresenter = new CoursePresenter(this, getSubjectId());
        mGroupPresenter = new GroupPresenter(this);

        // Starts the first load as soon as the view exists.
        onRefresh();
    }

    @Override
    public void onLoadMore() {
        // The last row's course id acts as the paging cursor; if the last row is a LoadingItem or
        // NoDataItem, no request is sent.
        BaseItem item = mBaseAdapter.getItem(mBaseAdapter.getItemCount() - 1);
        if (item instanceof CourseParentItem) {
            Course course = ((CourseParentItem) item).getCourse();
            mPresenter.getMoreCourses(course.getId());
        }
    }

    @Override
    public void onRefresh() {
        // Shows the spinner, swaps the list for a single LoadingItem and clears the expanded id,
        // so no old row stays open when the new data arrives.
        mSwipeRefresh.setRefreshing(true);
        mBaseItems.clear();
        if (mBaseItems.isEmpty()) {
            mOpenCourseId = -1;
            mBaseItems.add(new LoadingItem());
            mBaseAdapter.notifyDataSetChanged();
            mPresenter.getRefreshCourses();
        }
    }

    /**
     * Wraps each course in a CourseParentItem with this fragment as delegate; isNew replaces the
     * list, otherwise the page is appended; size is not read.
     */
    private void attachCourse(List<Course> courses, boolean isNew, int size) {
        List<BaseItem> items = new ArrayList<>();
        items.clear();
        for (Course course : courses) {
            items.add(new CourseParentItem(course, this));
        }
        if (isNew) {
            mBaseItems.clear();
        }
        mBaseItems.addAll(items);
        // The second argument is true only when the page held exactly 10 courses, e.g. 10 gives
        // true and 7 gives false.
        mRecyclerView.loadMoreFinish(false, courses.size() == 10);

        // An empty result on a fresh list leaves one NoDataItem, and loading more is finished with
        // both flags true.
        if (mBaseItems.isEmpty()) {
            mBaseItems.add(new NoDataItem());
            mRecyclerView.loadMoreFinish(true, true);
        }

        mBaseAdapter.notifyDataSetChanged();
    }


    @Override
    public void responseRefreshCourses(List<Course> courses, int size) {
        // Stops the pull spinner, then replaces the list with the new courses.
        mSwipeRefresh.setRefreshing(false);
        attachCourse(courses, true, size);
    }

    @Override
    public void responsePaper(Paper paper, Course course, int position) {
        // A null paper shows the server error message and leaves the list unchanged.
        if (paper == null) {
            ResultIndicator.hide(getActivity(), false, getString(R.string.server_error));
            return;
        }


        // Only questions with a non-empty video description add a chapter; each description is
        // parsed from JSON into a Chapter.
        ArrayList<Chapter> chapters = new ArrayList<>();
        for (PaperQuestion paperQuestion : paper.getQuestions()) {
            if (!TextUtils.isEmpty(paperQuestion.getVideoDesc())) {
                chapters.add(GsonUtil.GsonToBean(paperQuestion.getVideoDesc(), Chapter.class));
            }
        }

        // Clearing first means the helper put next replaces whatever helpers the manager held
        // before.
        ChapterManager.getInstance().clearChapterHelper();
        ChapterManager.ChapterHelper wrap = ChapterManager.ChapterHelper.wrap(course.getId(), paper, chapters);
        ChapterManager.getInstance().putChapterHelper(wrap);
        // When wrap is null, only the no-data message shows and the row is not expanded.
        if (wrap == null) {
            ResultIndicator.hide(getActivity(), false, getString(R.string.no_data));
        } else {
            // A helper with no entries still expands the row, but shows the no-data message.
            if (wrap.getSize() == 0) {
                ResultIndicator.hide(getActivity(), false, getString(R.string.no_data));
            } else {
                ResultIndicator.hide(getActivity());
            }

            // A new CourseParentItem replaces the old one at the same index, so the adapter
            // rebinds the row as selected and expanded; the list then scrolls to it.
            mOpenPosition = position;
            mOpenCourseId = course.getId();
            course.setSelected(1);
            mBaseItems.set(position, new CourseParentItem(course, this));
            mBaseAdapter.notifyDataSetChanged();
            mRecyclerView.smoothScrollToPosition(position);
        }
    }

    @Override
    public void responseRefreshCoursesFailure(Throwable throwable) {
        // On failure the whole list, loading row included, is replaced by a single NoDataItem.
        mSwipeRefresh.setRefreshing(false);
        mRecyclerView.loadMoreFinish(true, true);
        mBaseItems.clear();
        mBaseItems.add(NoDataItem.createItem());
        mBaseAdapter.notifyDataSetChanged();
    }

    @Override
    public void responseMoreCourses(List<Course> courses, int size) {
        // Finishes loading with the page's emptiness; attachCourse then calls loadMoreFinish again
        // with its own values and appends the page.
        mRecyclerView.loadMoreFinish(courses.isEmpty(), true);
        attachCourse(courses, false, size);
    }

    @Override
    public void responseMoreCoursesError(Throwable throwable) {
        loadMoreError();
    }

    @Override
    public void responseCourseInfo(ChapterBase chapterBase, Course course, int position, int type) {
        // All handling is queued with post, so it runs after the current call returns.
        post(() -> {
            // The chapter list comes from the details string of the chapter base.
            ArrayList<Chapter> chapters = Chapter.fromString(chapterBase.getDetails());
            ChapterManager.getInstance().clearChapterHelper();
            ChapterManager.ChapterHelper wrap = ChapterManager.ChapterHelper.wrap(course.getId(), chapters);
            ChapterManager.getInstance().putChapterHelper(wrap);
            if (wrap == null) {
                ResultIndicator.hide(getActivity(), false, getString(R.string.no_data));
            } else {
                if (wrap.getSize() == 0) {
                    ResultIndicator.hide(getActivity(), false, getString(R.string.no_data));
                }
                ResultIndicator.hide(getActivity());
                ChapterManager.getInstance().putChapterHelper(wrap);
                // Type 1 expands the row like responsePaper; type 2 marks the report as checked
                // and opens the report; any other type only stores the helper.
                if (type == 1) {
                    mOpenPosition = position;
                    mOpenCourseId = course.getId();
                    course.setSelected(1);
                    mBaseItems.set(position, new CourseParentItem(course, this));
                    mBaseAdapter.notifyDataSetChanged();
                    mRecyclerView.smoothScrollToPosition(position);
                } else if (type == 2) {
                    course.setReportChecked(1);
                    mBaseItems.set(position, new CourseParentItem(course, this));
                    mBaseAdapter.notifyDataSetChanged();
                    // Builds the report timeline: a start entry before the first chapter, one
                    // entry per chapter, and an end entry after the last; e.g. 3 chapters give 5
                    // entries, plus one more when a test time exists.
                    if (!chapters.isEmpty()) {
                        ArrayList<ProcessData> processDatas = new ArrayList<ProcessData>();
                        Chapter chapter;
                        for (int i = 0; i < chapters.size(); i++) {
                            chapter = chapters.get(i);
                            //开始上课
                            if (i == 0) {
                                // A begin of 0 falls back to the first video time of the first
                                // chapter; each chapter must have at least one video, since get(0)
                                // is read.
                                if (chapterBase.getBegin() != 0) {
                                    processDatas.add(new ProcessData($.stampToHHMM(chapterBase.getBegin()), "\u5f00\u59cb\u4e0a\u8bfe"));
                                } else {
                                    processDatas.add(new ProcessData($.stampToHHMM(chapter.getVideos().get(0).getAt()), "\u5f00\u59cb\u4e0a\u8bfe"));
                                }
                            }
                            //视频分割点
                            processDatas.add(new ProcessData($.stampToHHMM(chapter.getVideos().get(0).getAt()), chapter.getName()));

                            //课程结束
                            if (i == chapters.size() - 1) {
                                // An end of 0 falls back to the end of the first video of the last
                                // chapter.
                                if (chapterBase.getEnd() != 0) {
                                    processDatas.add(new ProcessData($.stampToHHMM(chapterBase.getEnd()), "\u8bfe\u7a0b\u7ed3\u675f"));
                                } else {
                                    processDatas.add(new ProcessData($.stampToHHMM(chapter.getVideos().get(0).getEnd()), "\u8bfe\u7a0b\u7ed3\u675f"));
                                }
                            }
                        }

                        //出门考
                        if (!TextUtils.isEmpty(course.getTestTime())) {
                            // Keeps characters 5 to 15 of the test time and turns dashes into
                            // slashes, so the string must be at least 16 characters long.
                            processDatas.add(new ProcessData(course.getTestTime().substring(5, 16).replace("-", "/"), "\u51fa\u95e8\u8003"));
                        }

                        //学情报告标题
                        String reportTitle = course.getStudentName() + "\u540c\u5b66\t\t\t\u300a" + course.getName() + "\u300b";
                        // The report opens only when at least one chapter was parsed.
                        startActivity(CourseReportActivity.createIntent(getActivity(), reportTitle, course, processDatas));
                    }
                }
            }

            // Runs on every path inside the posted block, including the null-wrap case.
            mBaseAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void responseClips(ArrayList<VideoModel> videoModels, String title, Course course, int position) {
        // An empty clip list shows a message and opens nothing.
        if (videoModels.isEmpty()) {
            ResultIndicator.hide(getActivity(), false, "\u6682\u65e0\u7cbe\u5f69\u89c6\u9891");
            return;
        }

        ResultIndicator.hide(getActivity());
        // A deleted course shows the tips dialog; otherwise the course is marked class-checked,
        // its row rebuilt, and the clip screen opened.
        if (course.isDel()) {
            TipsIndicator.open(getChildFragmentManager());
        } else {
            course.setClassChecked(1);
            mBaseItems.set(position, new CourseParentItem(course, this));
            mBaseAdapter.notifyDataSetChanged();
            ClipVideoActivity.start(getActivity(), course, title, videoModels);
        }
    }

    @Override
    public void responseExam(ExamResult result) {
        // Opens the exam screen with the fetched result and a fixed mode of 0.
        startActivity(ExamsActivity.createIntent(getActivity(), result, 0));
    }

    @Override
    public void responseCourseInfoFailure(Throwable error) {
        // An ApiError shows its own message; any other error shows the generic server error.
        if (error instanceof ApiError) {
            ResultIndicator.hide(getActivity(), false, error.getMessage());
        } else {
            ResultIndicator.hide(getActivity(), false, getSupportString(R.string.server_error));
        }
    }

    @Override
    public boolean isExpand(Course course) {
        // Only the row whose course id equals mOpenCourseId reports as expanded.
        return course.getId() == mOpenCourseId;
    }

    @Override
    public void onCollapse(Course course, int position) {
        post(() -> {
            // Clears the open id only when the collapsing course is the open one.
            if (course.getId() == mOpenCourseId) {
                mOpenCourseId = -1L;
            }

            // The type check skips the deselect when a loading or no-data row sits at that index;
            // the new position is stored only when the deselect happens.
            if (mBaseItems.get(mOpenPosition) instanceof CourseParentItem) {
                CourseParentItem oldParentItem = (CourseParentItem) mBaseItems.get(mOpenPosition);
                oldParentItem.getCourse().setSelected(0);
                mBaseItems.set(mOpenPosition, new CourseParentItem(oldParentItem.getCourse(), this));
                mOpenPosition = position;
            }
            mBaseAdapter.notifyDataSetChanged();
        });

    }

    @Override
    public void onCourseType(Course course, ChapterManager.ChapterHelper helper, int position, int type) {
        post(() -> {
            // Type 3 courses fetch a paper, which comes back in responsePaper; other courses fetch
            // chapter info, which comes back in responseCourseInfo with the same type.
            if (course.getType() == 3) {
                ResultIndicator.show(getActivity());
                mPresenter.paperClip(course, position);
            } else {
                // When type is 2 and hasAnalysis is true, a warning shows and no request is sent.
                if (type == 2 && course.hasAnalysis()) {
                    ResultIndicator.showWarning(getActivity(), "\u6682\u65e0\u5b66\u4e60\u62a5\u544a");
                    return;
                }

                ResultIndicator.show(getActivity());
                mPresenter.getInfo(course, position, type);
            }
        });
    }

    @Override
    public void onCourseClips(Course course, int position) {
        ResultIndicator.show(getActivity());
        // The course id is passed as a string along with the name, so responseClips can use the
        // title and update the row.
        mPresenter.findByClass(course.getId() + "", course.getName(), course, position);
    }

    @Override
    public void onCourseExam(Course course) {
        // The result arrives in responseExam.
        mPresenter.getOuterPaperResult(course.getTestRecordId());
    }

    @Override
    public void onCourseChat(Course course) {
        mBaseAdapter.notifyDataSetChanged();
        // Type 3 courses join a group chat through GroupPresenter, which answers in responseGroup;
        // other courses open a one-to-one conversation with the course's IM user and create it
        // when none exists locally.
        if (course.getType() == 3) {
            ResultIndicator.show(getActivity());
            mGroupPresenter.paperClipGroup(course.getPaperClipId());
        } else {
            Conversation sConversation = JMessageClient.getSingleConversation(course.getIm(), "YOUR_JPUSH_APP_KEY");
            if (sConversation == null) {
                sConversation = Conversation.createSingleConversation(course.getIm(), "YOUR_JPUSH_APP_KEY");
            }

            if (sConversation != null) {
                // The target of a single conversation is cast to UserInfo to get the user name
                // passed to the chat screen.
                ChatActivity.start(getActivity(), ((UserInfo) sConversation.getTargetInfo()).getUserName(), course);
            }
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row when the fragment resumes, only once the adapter exists.
        if (mBaseAdapter != null) {
            mBaseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        // Hides any progress indicator before pausing, so it does not stay up over the next
        // screen.
        ResultIndicator.hide(getActivity());
        super.onPause();
    }

    @Override
    public void onExpand(Course course, int position) {
        // Only records the open course and index and rebinds; unlike responsePaper, it does not
        // mark the course selected or fetch anything.
        mOpenCourseId = course.getId();
        mOpenPosition = position;
        mBaseAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClickChapterImages(Course course, List<String> images) {
        // A deleted course shows the tips dialog instead of the images.
        if (course.isDel()) {
            TipsIndicator.open(getChildFragmentManager());
        } else {
            PhotoViewer.showImages(getChildFragmentManager(), images);
        }
    }

    @Override
    public void onClickChapter(Course course, ChapterManager.ChapterHelper helper, Chapter chapter, Chapter.Split split, int position) {
        // Type 3 opens the paper screen from the helper's paper; otherwise deleted courses show
        // tips, and type 0 picks VideoActivity while other types pick OtherVideoActivity.
        if (course.getType() == 3) {
            PaperActivity.start(getActivity(), helper.getPaper(), course, position);
        } else {
            if (course.isDel()) {
                TipsIndicator.open(getChildFragmentManager());
            } else {
                // Seeds LikeManager with the course's like flag only when it holds no entry yet,
                // so a like state recorded earlier is kept.
                if (!LikeManager.getInstance().hasLike(course)) {
                    LikeManager.getInstance().setLike(course, course.isLike());
                }
                if (course.getType() == 0) {
                    VideoActivity.start(getActivity(), course, helper.getChapters(), chapter, split, position);
                } else {
                    OtherVideoActivity.start(getActivity(), course, helper.getChapters(), chapter, split, position);
                }
            }
        }
    }

    @Override
    public void responseGroup(Group group) {
        ResultIndicator.hide(getActivity());
        // Long.valueOf throws NumberFormatException if the group id is not numeric; an existing
        // conversation is reused before a new one is created.
        Conversation conversation = JMessageClient.getGroupConversation(Long.valueOf(group.getGrougId()));
        if (conversation == null) {
            conversation = Conversation.createGroupConversation(Long.valueOf(group.getGrougId()));
        }
        if (conversation != null) {
            ChatActivity.start(getActivity(), ((GroupInfo) conversation.getTargetInfo()).getGroupID());
        }
    }

    @Override
    public void responseGroupFailure(Throwable error) {
        // Same split as responseCourseInfoFailure, but the generic message is passed as a resource
        // id.
        if (error instanceof ApiError) {
            ResultIndicator.hide(getActivity(), false, error.getMessage());
        } else {
            ResultIndicator.hide(getActivity(), false, R.string.server_error);
        }
    }
}
