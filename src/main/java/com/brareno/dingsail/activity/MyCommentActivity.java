/*
 * Shows the student's course reviews in one RecyclerView fed by MyCommentPresenter. onResume puts
 * up a loading row and asks for data. The presenter answers with either the courses still to
 * review (a count header plus one evaluate item each) or the written comments, and each reply
 * replaces the whole list. Evaluate items call back here to open EvaluateActivity or to load a
 * course, which comes back as a paper or as video chapters. ResultIndicator is shown before each
 * course load and hidden by every course reply.
 */
package com.brareno.dingsail.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.App;
import com.brareno.dingsail.R;
import com.brareno.dingsail.bar.BackBar;
import com.brareno.dingsail.dialog.ResultIndicator;
import com.brareno.dingsail.dialog.TipsIndicator;
import com.brareno.dingsail.item.CommentEvaluateItem;
import com.brareno.dingsail.item.CommentItem;
import com.brareno.dingsail.item.CommentSpanItem;
import com.brareno.dingsail.item.LoadingItem;
import com.brareno.dingsail.item.NoDataItem;
import com.brareno.dingsail.item.RecyclerAdapter;
import com.brareno.dingsail.manager.LikeManager;
import com.brareno.dingsail.mvp.modal.Comment;
import com.brareno.dingsail.mvp.modal.Course;
import com.brareno.dingsail.mvp.modal.Paper;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.presenter.MyCommentPresenter;
import com.brareno.dingsail.mvp.view.MyCommentView;
import com.brareno.media.video.Chapter;

import java.util.ArrayList;
import java.util.List;

/**
 * "My reviews" from the my page. While some attended courses still wait for the student's review
 * they are listed under "to review (n)", each with a button to write the review and one to open
 * the course (its video, or its paper for a paper course); once every course is reviewed, the
 * student's reviews are listed. The list is read again on every return to the screen, so a review
 * just written moves the course out of the waiting list.
 */
public class MyCommentActivity extends ButterKnifeActivity implements MyCommentView,
        CommentEvaluateItem.OnEvaluateListener, CommentEvaluateItem.OnViewCourseListener {

    /**
     * Course type whose "course" is a paper, opened through paperClip.
     */
    private static final int TYPE_PAPER = 3;
    /**
     * Course type of the AI lessons, reviewed as "AI评价".
     */
    private static final int TYPE_AI = 2;

    @BindView(R.id.recycler_view)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.refresh)
    protected SwipeRefreshLayout mSwipeRefresh;

    /**
     * Its item list is changed directly and then notifyDataSetChanged is called. Every reply
     * clears the list first, so rows never pile up across refreshes.
     */
    private final RecyclerAdapter mAdapter = new RecyclerAdapter();
    private MyCommentPresenter mPresenter;

    public static Intent createIntent(Context context) {
        return new Intent(context, MyCommentActivity.class);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_my_comment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBar(BackBar.create(R.string.my_all_comment, this::onBackPressed));

        // Sets two spinner colours for the pull-to-refresh arrow. A pull re-requests without the
        // loading row that onResume adds.
        mSwipeRefresh.setColorSchemeColors(Color.parseColor("#f8c76c"), Color.parseColor("#ec896a"));
        mSwipeRefresh.setOnRefreshListener(this::requestComments);
        mRecyclerView.setAdapter(mAdapter);

        mPresenter = new MyCommentPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reduced to a single LoadingItem before the request, so stale rows are not
        // shown while it runs.
        mAdapter.getItems().clear();
        mAdapter.getItems().add(new LoadingItem());
        mAdapter.notifyDataSetChanged();
        requestComments();
    }

    private void requestComments() {
        // The spinner is switched on here, so both a pull and onResume show it. Every response,
        // and the failure path for a non-expired login, switch it off.
        mSwipeRefresh.setRefreshing(true);
        mPresenter.getMyComment();
    }

    @Override
    public void responseMyUncommentCourses(List<Course> courses) {
        mSwipeRefresh.setRefreshing(false);
        mAdapter.getItems().clear();
        // The header carries the count. For example, 3 courses give a header showing 3 followed by
        // 3 CommentEvaluateItems; an empty list leaves only a header with 0.
        mAdapter.getItems().add(new CommentSpanItem(courses.size()));
        for (Course course : courses) {
            mAdapter.getItems().add(new CommentEvaluateItem(course, this, this));
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void responseMyComments(List<Comment> comments) {
        mSwipeRefresh.setRefreshing(false);
        mAdapter.getItems().clear();
        // An empty reply shows a NoDataItem instead of a blank list.
        if (comments.isEmpty()) {
            mAdapter.getItems().add(new NoDataItem());
        } else {
            for (Comment comment : comments) {
                mAdapter.getItems().add(CommentItem.create(comment));
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void responseMyFailure(Throwable throwable) {
        // If checkLoginExpired reports an expired login, nothing here is reset: the spinner and
        // the current rows stay as they are.
        if (App.shared().checkLoginExpired(throwable)) {
            return;
        }
        mSwipeRefresh.setRefreshing(false);
        // On any other failure the list is emptied, which removes the loading row. The toast shows
        // the server's own text for an ApiError, or a generic server error otherwise.
        mAdapter.getItems().clear();
        mAdapter.notifyDataSetChanged();
        if (throwable instanceof ApiError) {
            showToast(throwable.getMessage());
        } else {
            showToast(R.string.server_error);
        }
    }

    @Override
    public void onEvaluateClick(Course course) {
        // A null course from the item is ignored.
        if (course == null) {
            return;
        }
        // The flag tells EvaluateActivity whether the course is of TYPE_AI: type 2 gives true, and
        // types 0 and 3 give false.
        startActivity(EvaluateActivity.createIntent(this, course, course.getType() == TYPE_AI));
    }

    @Override
    public void onViewCourse(Course course) {
        if (course == null) {
            return;
        }
        // A deleted non-paper course opens the tips dialog and loads nothing. Paper courses are
        // still loaded even when deleted.
        if (course.getType() != TYPE_PAPER && course.isDel()) {
            TipsIndicator.open(getSupportFragmentManager());
            return;
        }
        ResultIndicator.show(this);
        if (course.getType() == TYPE_PAPER) {
            // The 0 is a position that comes back through responsePaper.
            mPresenter.paperClip(course, 0);
        } else {
            mPresenter.getCourse(course);
        }
    }

    @Override
    public void responsePaper(Paper paper, Course course, int position) {
        // A null paper is treated as a server error, and the indicator closes with that failure
        // message.
        if (paper == null) {
            ResultIndicator.hide(this, false, getString(R.string.server_error));
            return;
        }
        ResultIndicator.hide(this);
        PaperActivity.start(this, paper, course, -1);
    }

    @Override
    public void responseCourse(Course course, ArrayList<Chapter> chapters) {
        // A course without chapters has nothing to play, so the indicator reports that there is no
        // course video and no player opens.
        if (chapters.isEmpty()) {
            ResultIndicator.hide(this, false, "无课程视频");
            return;
        }
        ResultIndicator.hide(this);
        // The like state is seeded from the course only the first time, as on the course list.
        if (!LikeManager.getInstance().hasLike(course)) {
            LikeManager.getInstance().setLike(course, course.isLike());
        }
        // Type 0 plays in VideoActivity. Every other type, including TYPE_AI, plays in
        // OtherVideoActivity.
        if (course.getType() == 0) {
            VideoActivity.start(this, course, chapters, null, null, 0);
        } else {
            OtherVideoActivity.start(this, course, chapters, null, null, 0);
        }
    }

    @Override
    public void responseCourseFailure(Throwable throwable) {
        // For an expired login only the indicator is closed, with no error message.
        if (App.shared().checkLoginExpired(throwable)) {
            ResultIndicator.hide(this);
            return;
        }
        if (throwable instanceof ApiError) {
            ResultIndicator.hide(this, false, throwable.getMessage());
        } else {
            ResultIndicator.hide(this, false, getString(R.string.server_error));
        }
    }
}
