/*
 * Shows a student's error-rate report for one subject, covering either the recent three weeks or a
 * chosen month range. createIntent supplies the subject id and name as extras. The presenter
 * fetches the data and answers through responseAnalysisPoint or responseAnalysisPointFailure.
 * mWeekMode decides which presenter call onRefreshData makes. The type spinner changes it, and so
 * do the two month pickers through checkMode, and every pull-to-refresh reads it again. Each
 * refresh replaces the list with a loading row, and each response rebuilds the list from the same
 * title, chart, separator and header items.
 */
package com.brareno.dingsail.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.app.BaseItem;
import com.brareno.app.BaseRecyclerAdapter;
import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.App;
import com.brareno.dingsail.R;
import com.brareno.dingsail.bar.BackBar;
import com.brareno.dingsail.dialog.DateSelector;
import com.brareno.dingsail.fragment.DefaultSpinnerAdapter;
import com.brareno.dingsail.item.KnowledgeHeaderItem;
import com.brareno.dingsail.item.LineChartItem;
import com.brareno.dingsail.item.LoadingItem;
import com.brareno.dingsail.item.NoDataItem;
import com.brareno.dingsail.item.PlaceholderItem;
import com.brareno.dingsail.item.PointStatisticItem;
import com.brareno.dingsail.item.RecyclerAdapter;
import com.brareno.dingsail.item.SeparatorItem;
import com.brareno.dingsail.item.SpinnerItem;
import com.brareno.dingsail.item.TitleItem;
import com.brareno.dingsail.manager.AnalysisManager;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.modal.Point;
import com.brareno.dingsail.mvp.modal.PointStatistic;
import com.brareno.dingsail.mvp.modal.User;
import com.brareno.dingsail.mvp.presenter.AnalysisPointPresenter;
import com.brareno.dingsail.mvp.view.AnalysisPointView;
import com.brareno.util.$;
import com.brareno.widget.SpinnerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AnalysisPointActivity extends ButterKnifeActivity implements AnalysisPointView {

    @BindView(R.id.type)
    protected SpinnerView mType;

    @BindView(R.id.recent_three_weeks)
    protected View mRecentThreeWeeks;

    @BindView(R.id.recycler_view)
    protected RecyclerView mRecyclerView;

    @BindView(R.id.refresh)
    protected SwipeRefreshLayout mSwipeRefresh;

    @BindView(R.id.subject)
    protected TextView mSubject;

    @BindView(R.id.student_name)
    protected TextView mStudentName;

    @BindView(R.id.location)
    protected TextView mLocation;

    @BindView(R.id.grade_level)
    protected TextView mGradeLevel;

    @BindView(R.id.grade)
    protected TextView mGrade;

    @BindView(R.id.start_date)
    protected SpinnerView mStartDate;

    @BindView(R.id.end_date)
    protected SpinnerView mEndDate;

    private AnalysisPointPresenter mPresenter;

    private RecyclerAdapter mAdapter;

    private TitleItem mTitle;

    private LineChartItem mChartItem;

    private SeparatorItem mSeparatorItem;

    private KnowledgeHeaderItem mHeaderItem;

    /**
     * True while reports cover the recent three weeks; it turns false only once both the start and
     * end months are set.
     */
    private boolean mWeekMode;

    /**
     * Extras written by createIntent and read in onCreate; a missing subject id is read as -1.
     */
    private static final String KEY_SUBJECT_ID = "key-subject-id";

    private static final String KEY_SUBJECT_NAME = "key-subject-name";

    public static Intent createIntent(Context context, int id, String name) {
        Intent intent = new Intent(context, AnalysisPointActivity.class);
        intent.putExtra(KEY_SUBJECT_ID, id);
        intent.putExtra(KEY_SUBJECT_NAME, name);
        return intent;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_analysis_point;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showBar(BackBar.create(R.string.analysis_point_report, this::onBackPressed));

        mSwipeRefresh.setColorSchemeColors(Color.parseColor("#f8c76c"), Color.parseColor("#ec896a"));
        mSwipeRefresh.setRefreshing(true);
        mSwipeRefresh.setOnRefreshListener(this::onRefreshData);

        mTypeItems = new ArrayList<>();
        mTypeItems.add(new SpinnerItem(R.string.statistics_week));
        mTypeItems.add(new SpinnerItem(R.string.statistics_month));
        // The tag holds the string resource id of the chosen type, not a list position, and starts
        // as the week choice.
        mType.setTag(R.id.tagIndex, R.string.statistics_week);
        // The popup lists the two type items; tapping one applies it through onSpinnerItemClick
        // and closes the popup.
        mType.setSpinnerAdapter(new DefaultSpinnerAdapter((spinnerView, recyclerView) -> {
            recyclerView.setAdapter(new BaseRecyclerAdapter() {
                @Override
                public int getItemCount() {
                    return mTypeItems.size();
                }

                @Override
                public BaseItem getItem(int position) {
                    return mTypeItems.get(position);
                }

                @Override
                protected void onBindItem(BaseItem item, View view, int position) {
                    super.onBindItem(item, view, position);
                    view.setOnClickListener(v -> {
                        onSpinnerItemClick((SpinnerItem) item);
                        spinnerView.hidePopup();
                    });
                }
            });
        }));

        // Falls back to -1 when the extra is absent; the presenter receives whatever value
        // arrives.
        int subject = getIntent().getIntExtra(KEY_SUBJECT_ID, -1);
        mPresenter = new AnalysisPointPresenter(this, subject);

        String subjectName = getIntent().getStringExtra(KEY_SUBJECT_NAME);

        User user = UserManager.getInstance().getUser();
        mStudentName.setText(user.getNickname());
        mSubject.setText($.nonNullString(subjectName));
        mLocation.setText($.nonNullString(user.getLocation()));
        mGradeLevel.setText($.nonNullString(user.getGradeLevel()));
        mGrade.setText($.nonNullString(user.getGrade()));

        // These items are created once and added back on every response, so their data is updated
        // in place rather than replaced.
        mTitle = new TitleItem();
        mTitle.setTitle(R.string.three_weeks_error_rate_analysis);

        mChartItem = new LineChartItem();
        mSeparatorItem = new SeparatorItem();
        mHeaderItem = new KnowledgeHeaderItem();

        mRecyclerView.setAdapter(mAdapter = new RecyclerAdapter());

        // Starts in three-week mode; the first refresh also blanks both month fields.
        mWeekMode = true;
        onRefreshData();

        mRecentThreeWeeks.setOnClickListener(view -> {});
    }

    /**
     * Asks the presenter for data in the current mode and shows a single loading row until a
     * response arrives. In three-week mode it also blanks both month fields, so returning to range
     * mode needs both months picked again. In range mode the title is built from the two month
     * texts joined by a tilde.
     */
    private void onRefreshData() {
        if( mWeekMode ) {
            mPresenter.getAnalysisPoint();

            mTitle.setTitle(R.string.three_weeks_error_rate_analysis);

            mStartDate.setText("");
            mEndDate.setText("");
        } else {
            // The month texts are passed exactly as shown, in the yyyy-MM form that onStartDate
            // and onEndDate write.
            mPresenter.getAnalysisPoint(mStartDate.getText(), mEndDate.getText());

            mTitle.setTitle(mStartDate.getText() + " ~ " + mEndDate.getText() + " 钉点错误率统计");
        }

        // Old rows are dropped at once so stale results are not shown during the load.
        mAdapter.getItems().clear();
        mAdapter.getItems().add(new LoadingItem());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Filled in onCreate before the spinner adapter can read it.
     */
    ArrayList<SpinnerItem> mTypeItems;

    /**
     * Applies a type choice from the spinner. The week type shows the recent-three-weeks view and
     * selects three-week mode. The month type hides that view but keeps three-week mode while
     * either month field is empty, so choosing month with no months set fetches nothing new; the
     * range load then starts from checkMode once both months are picked. A refresh runs only when
     * the mode actually changes.
     */
    public void onSpinnerItemClick(SpinnerItem item) {
        // A null tag falls back to the week choice.
        int position = mType.getTag(R.id.tagIndex) == null ? R.string.statistics_week : ((int) mType.getTag(R.id.tagIndex));
        if( position != item.getItemString() ) {
            mType.setText(item.getItemString());
            mType.setTag(R.id.tagIndex, item.getItemString());
        }

        mRecentThreeWeeks.setVisibility(item.getItemString() == R.string.statistics_week ? View.VISIBLE : View.GONE);

        mType.setTag(R.id.tagIndex, item.getItemString());

        boolean week = item.getItemString() == R.string.statistics_week;
        if( !week ) {
            String startDate = mStartDate.getText();
            String endDate = mEndDate.getText();
            week = startDate.isEmpty() || endDate.isEmpty();
        }

        if( week != mWeekMode ) {
            mWeekMode = week;
            onRefreshData();
        }
    }

    /**
     * Start-month picker: it opens on the current start month, and when an end month is set it
     * allows only that month and up to two months before it.
     */
    @OnClick(R.id.start_date)
    protected void onSettingStartDate() {
        DateSelector.Builder builder = DateSelector.newBuilder();
        builder.hideDay()
                .limitMaxDate()
                .setOnDateSelectListener(this::onStartDate);
        if( !mStartDate.getText().isEmpty() ) {
            builder.setDefaultDate("yyyy-MM", mStartDate.getText());
        }
        if( !mEndDate.getText().isEmpty() ) {
            builder.setMaxDate("yyyy-MM", mEndDate.getText());

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM", Locale.getDefault());

            Calendar calendar = Calendar.getInstance();
            try {
                calendar.setTime(format.parse(mEndDate.getText()));

                // Calendar months are zero-based and the default calendar rolls a negative month
                // into the previous year. An end in January gives month -2, which reads back as
                // November of the year before and is written as 11 after the +1.
                calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 2);

                builder.setMinDate(
                        "yyyy-MM",
                        String.format(
                        Locale.getDefault(),
                        "%04d-%02d", calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH) + 1));
            } catch (ParseException e) {
                // If the end month fails to parse, the picker still opens with only the maximum
                // date applied.
                e.printStackTrace();
            }
        }
        builder.show(getSupportFragmentManager());
    }

    /**
     * End-month picker that mirrors the start picker: when a start month is set, the end may range
     * from that month to two months after it.
     */
    @OnClick(R.id.end_date)
    protected void onSettingEndDate() {
        DateSelector.Builder builder = DateSelector.newBuilder();
        builder.hideDay()
                .limitMaxDate()
                .setOnDateSelectListener(this::onEndDate);
        if ( !mEndDate.getText().isEmpty() ) {
            builder.setDefaultDate("yyyy-MM", mEndDate.getText());
        }
        if( !mStartDate.getText().isEmpty() ) {
            builder.setMinDate("yyyy-MM", mStartDate.getText());

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM", Locale.getDefault());

            Calendar calendar = Calendar.getInstance();
            try {
                calendar.setTime(format.parse(mStartDate.getText()));

                // Going past December moves into the next year: a start in November gives month
                // 12, which reads back as January of the following year and is written as 01.
                calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 2);

                builder.setMaxDate("yyyy-MM",
                        String.format(Locale.getDefault(),
                                "%04d-%02d", calendar.get(Calendar.YEAR),
                                calendar.get(Calendar.MONTH) + 1));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        builder.show(getSupportFragmentManager());
    }

    /**
     * begin here and end in onPause bracket each period the screen is visible under the
     * ERROR_QUESTION page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AnalysisManager.getInstance().begin(AnalysisManager.Page.ERROR_QUESTION);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalysisManager.getInstance().end(AnalysisManager.Page.ERROR_QUESTION);
    }

    /**
     * Keeps only the year and month, in the yyyy-MM form the pickers parse; the day is ignored.
     */
    private void onStartDate(int year, int month, int day) {
        mStartDate.setText(
                String.format(Locale.getDefault(),
                        "%1$04d-%2$02d",
                        year, month));

        checkMode();
    }

    private void onEndDate(int year, int month, int day) {
        mEndDate.setText(
                String.format(Locale.getDefault(),
                        "%1$04d-%2$02d",
                        year, month));

        checkMode();
    }

    /**
     * Once both months are set, this switches to range mode and reloads whatever the type spinner
     * shows, so every change to either month after that fetches again. If either month is empty,
     * nothing happens.
     */
    private void checkMode() {
        String startDate = mStartDate.getText();
        String endDate = mEndDate.getText();
        if( !startDate.isEmpty() && !endDate.isEmpty() ) {
            mWeekMode = false;
            onRefreshData();
        }
    }

    @Override
    public void responseAnalysisPoint(Point point) {
        mSwipeRefresh.setRefreshing(false);

        mAdapter.getItems().clear();

        // A null point replaces the list with a single no-data row.
        if( point == null ) {
            mAdapter.getItems().add(new NoDataItem());
        } else {
            mAdapter.getItems().add(mTitle);

            mChartItem.setData(point.getPointStatisticData());
            mAdapter.getItems().add(mChartItem);

            List<PointStatistic> statistics = point.getPointStatistics();
            // The separator, header and per-entry rows appear only when there are statistics;
            // otherwise just the title and chart are shown.
            if( statistics != null && !statistics.isEmpty() ) {
                mAdapter.getItems().add(PlaceholderItem.create(8));

                mAdapter.getItems().add(mSeparatorItem);

                mAdapter.getItems().add(PlaceholderItem.create(8));

                mAdapter.getItems().add(mHeaderItem);

                int index = 0;
                for (PointStatistic item : statistics) {
                    // Rows are numbered from 1 by the pre-increment.
                    mAdapter.getItems().add(new PointStatisticItem(++index, item));
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void responseAnalysisPointFailure(Throwable e) {
        mSwipeRefresh.setRefreshing(false);

        // When the failure is reported as an expired login, the list is left as it was, so the
        // loading row stays.
        if( !App.shared().checkLoginExpired(e) ) {
            mAdapter.getItems().clear();
            mAdapter.getItems().add(new NoDataItem());
            mAdapter.notifyDataSetChanged();
        }
    }
}
