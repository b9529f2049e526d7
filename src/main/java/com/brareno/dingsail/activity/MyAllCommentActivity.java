/*
 * Shows the user's comments in a pull-to-refresh list fed by AllCommentPresenter. The first
 * request starts in onCreate with the spinner already showing, and a pull clears the list to a
 * single loading row before requesting again. Each reply replaces all the rows with one
 * CommentItem per comment, or with a NoDataItem when none came back. It then stops the spinner
 * and, the first time data appears, shows a guide pointing at the first row.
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
import com.brareno.dingsail.dialog.GuideDialog;
import com.brareno.dingsail.item.CommentItem;
import com.brareno.dingsail.item.LoadingItem;
import com.brareno.dingsail.item.NoDataItem;
import com.brareno.dingsail.item.RecyclerAdapter;
import com.brareno.dingsail.manager.AnalysisManager;
import com.brareno.dingsail.mvp.modal.Comment;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.presenter.AllCommentPresenter;
import com.brareno.dingsail.mvp.view.AllCommentView;

import java.util.List;

public class MyAllCommentActivity extends ButterKnifeActivity implements AllCommentView {
    private static final String TAG = "MyAllCommentActivity";

    @BindView(R.id.recycler_view)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.refresh)
    protected SwipeRefreshLayout mSwipeRefresh;
    private RecyclerAdapter mAdapter;
    private AllCommentPresenter mPresenter;

    public static Intent createIntent(Context context) {
        return new Intent(context, MyAllCommentActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showBar(BackBar.create(R.string.my_all_comment, this::onBackPressed));

        mSwipeRefresh.setColorSchemeColors(Color.parseColor("#f8c76c"), Color.parseColor("#ec896a"));
        // The spinner shows during the first load; responseAllComments and any failure other than
        // an expired login turn it off.
        mSwipeRefresh.setRefreshing(true);
        mSwipeRefresh.setOnRefreshListener(this::onRefreshData);
        mAdapter = new RecyclerAdapter();
        mRecyclerView.setAdapter(mAdapter);

        mPresenter = new AllCommentPresenter(this);
        mPresenter.requestAllComment();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_my_all_comment;
    }

    private void onRefreshData() {
        // The loading row stands in for the old list until the reply clears it.
        mAdapter.getItems().clear();
        mAdapter.getItems().add(new LoadingItem());
        mAdapter.notifyDataSetChanged();
        mPresenter.requestAllComment();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with end in onPause, so the page is timed only while it is visible.
        AnalysisManager.getInstance().begin(AnalysisManager.Page.ALL_COMMENT);
    }

    @Override
    protected void onPause() {
        super.onPause();

        AnalysisManager.getInstance().end(AnalysisManager.Page.ALL_COMMENT);
    }

    @Override
    public void responseAllComments(List<Comment> comments) {
        mAdapter.getItems().clear();
        final boolean hasData;
        // An empty list still gets a row, so the screen shows a no-data item rather than nothing.
        if (comments.isEmpty()) {
            mAdapter.getItems().add(new NoDataItem());
            hasData = false;
        } else {
            for (Comment comment : comments) {
                mAdapter.getItems().add(CommentItem.create(comment));
            }
            hasData = true;
        }
        mAdapter.notifyDataSetChanged();

        // Show the one-time guide on the first comment once the list has been laid out
        postDelayed(() -> {
            // hasData keeps the guide off the no-data row, and the TAG key ties the shown-once
            // state to this screen.
            if (hasData && !App.shared().getGuide().isGuide(TAG)) {
                GuideDialog.newBuilder()
                        .add(mRecyclerView.getChildAt(0), "点击展开\n查看完整评价~")
                        .show(getSupportFragmentManager());
                // Marked right after showing, so later replies and refreshes skip the guide.
                App.shared().getGuide().guide(TAG);
            }
        }, 100);

        mSwipeRefresh.setRefreshing(false);
    }

    @Override
    public void responseAllCommentsFailure(Throwable throwable) {
        // On an expired login this returns early, leaving the list and the spinner as they were.
        if (App.shared().checkLoginExpired(throwable)) {
            return;
        }
        mSwipeRefresh.setRefreshing(false);
        // A failure leaves the list empty with no no-data row, and the error appears only as a
        // toast.
        mAdapter.getItems().clear();
        mAdapter.notifyDataSetChanged();
        if (throwable instanceof ApiError) {
            showToast(throwable.getMessage());
        } else {
            showToast(R.string.server_error);
        }
    }
}
