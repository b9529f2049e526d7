/*
 * Shows one exam result, with its score, subject, date and a web page of details, all taken from
 * an ExamResult in the launch Intent. The type extra only picks the title bar text, and onResume
 * and onPause bracket the visit with AnalysisManager page tracking.
 */
package com.brareno.dingsail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;

import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.R;
import com.brareno.dingsail.bar.BackBar;
import com.brareno.dingsail.manager.AnalysisManager;
import com.brareno.dingsail.mvp.modal.ExamResult;
import com.brareno.util.$;

public class ExamsActivity extends ButterKnifeActivity {

    protected static final String KEY_TEST_RESULT = "key-test-result";
    protected static final String KEY_TYPE = "key-type";

    public static Intent createIntent(Context context, ExamResult result, int type) {
        return new Intent(context, ExamsActivity.class)
                .putExtra(KEY_TEST_RESULT, result)
                .putExtra(KEY_TYPE, type);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_exams;
    }

    @BindView(R.id.test_score)
    TextView mTestScore;

    @BindView(R.id.test_subject)
    TextView mTestSubject;

    @BindView(R.id.test_datetime)
    TextView mTestDatetime;

    @BindView(R.id.content)
    WebView mContentWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing type extra reads as 0, so it gets the same title as type 0.
        if (getIntent().getIntExtra(KEY_TYPE, 0) == 0) {
            showBar(BackBar.create("出门考测试结果", this::onBackPressed));
        } else {
            showBar(BackBar.create("测试结果", this::onBackPressed));
        }

        ExamResult result = getIntent().getParcelableExtra(KEY_TEST_RESULT);

        mTestScore.setText(getString(R.string.fmt_test_result_score, result.getScore()));

        // Falls back to the result's type text when the name is null or empty.
        if (!TextUtils.isEmpty(result.getName())) {
            mTestSubject.setText(getString(R.string.fmt_test_result_subject, $.nonNullString(result.getName())));
        } else {
            mTestSubject.setText($.nonNullString(result.getType()));
        }

        // Keeps the first ten characters and turns dashes into dots, so "YYYY-MM-DD hh:mm" shows
        // as "YYYY.MM.DD"; getAt must be non-null and at least ten characters long, or this
        // throws.
        mTestDatetime.setText(getString(R.string.fmt_test_result_datetime, result.getAt().substring(0, 10).replace("-", ".")));

        // JavaScript is enabled before loadUrl so the page's scripts run on the first load.
        mContentWebView.getSettings().setJavaScriptEnabled(true);
        mContentWebView.loadUrl(result.getTestUrl());
    }

    @Override
    protected void onResume() {
        // Tracking starts before super.onResume here, and onPause ends it before super.onPause.
        AnalysisManager.getInstance().begin(AnalysisManager.Page.OUT_PAPER_SCORE);
        super.onResume();
    }

    @Override
    protected void onPause() {
        AnalysisManager.getInstance().end(AnalysisManager.Page.OUT_PAPER_SCORE);
        super.onPause();
    }
}
