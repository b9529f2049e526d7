/*
 * Shows one test result: the ScoreBean passed in the intent fills the top texts, and its test
 * record id is sent to ScorePresenter. The presenter answers through testResultUrl, which loads
 * the returned page in a WebView with JavaScript on. scoreInfo is part of the shared ScoreView
 * contract and has no action here.
 */
package com.brareno.dingsail.patriarch.ui.activity.achievement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.R;
import com.brareno.dingsail.bar.BackBar;
import com.brareno.dingsail.patriarch.mvp.model.ScoreBean;
import com.brareno.dingsail.patriarch.mvp.model.ScoreInfo;
import com.brareno.dingsail.patriarch.mvp.presenter.ScorePresenter;
import com.brareno.dingsail.patriarch.mvp.view.ScoreView;

public class AchievementDetailActivity extends ButterKnifeActivity implements ScoreView {
    protected static final String KEY_DETAL = "detail";

    /**
     * The ScoreBean goes into the intent as a Parcelable extra under KEY_DETAL.
     */
    public static void start(@NonNull Context context, ScoreBean scoreBean) {
        context.startActivity(new Intent(context, AchievementDetailActivity.class)
                .putExtra(KEY_DETAL, scoreBean));
    }

    @BindView(R.id.content)
    WebView mContentWebView;
    @BindView(R.id.top_title)
    AppCompatTextView topTitle;
    @BindView(R.id.top_subtitle)
    AppCompatTextView topSubtitle;
    @BindView(R.id.top_time)
    AppCompatTextView topTime;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_achievement_detail;
    }

    private ScorePresenter mScorePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showBar(BackBar.create("测评结果", this::onBackPressed));
        mScorePresenter = new ScorePresenter(this);
        ScoreBean scoreBean = getIntent().getParcelableExtra(KEY_DETAL);
        // Only the request is started here; the page is loaded later in testResultUrl.
        mScorePresenter.testResultUrl(scoreBean.getTestRecordId());

        // The score must be integer text; any other value makes parseInt throw.
        topTitle.setText(getString(R.string.fmt_test_result_score, Integer.parseInt(scoreBean.getScore())));
        topSubtitle.setText(scoreBean.getTitle());
        // Keeps the first ten characters of the time and turns dashes into dots, so a value shaped
        // like YYYY-MM-DD hh:mm shows as YYYY.MM.DD; a shorter string throws.
        topTime.setText(getString(R.string.fmt_test_result_datetime, scoreBean.getCreateAt().substring(0, 10).replace("-", ".")));
    }

    @Override
    public void scoreInfo(ScoreInfo scoreInfo) {
//No has action
    }

    @Override
    public void testResultUrl(String urlStr) {
        mContentWebView.getSettings().setJavaScriptEnabled(true);
        mContentWebView.loadUrl(urlStr);
    }

}
