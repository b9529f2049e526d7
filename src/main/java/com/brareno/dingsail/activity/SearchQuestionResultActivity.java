/*
 * Shows a search result page, loaded from the URL extra, in a WebView and lets the page call back
 * into the app through the "app" interface. The page can toggle a loading indicator, request
 * question videos, or open PrintActivity for a question. Videos are fetched by the presenter and
 * shown in a dialog by responseVideos. The history presenter is reused, so the history and subject
 * callbacks only hide the progress indicator.
 */
package com.brareno.dingsail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.R;
import com.brareno.dingsail.bar.BackBar;
import com.brareno.dingsail.dialog.ResultIndicator;
import com.brareno.dingsail.dialog.VideoQuestionIndicator;
import com.brareno.dingsail.mvp.modal.QuestionHistory;
import com.brareno.dingsail.mvp.modal.Subject;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.presenter.SearchQuestionHistoryPresenter;
import com.brareno.dingsail.mvp.view.SearchQuestionHistoryView;
import com.brareno.media.video.VideoModel;
import com.brareno.widget.IndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchQuestionResultActivity extends ButterKnifeActivity implements SearchQuestionHistoryView {

  @BindView(R.id.web_view) WebView mWebView;
  @BindView(R.id.indicator) IndicatorView mIndicator;

  private static final String KEY_URL = "key-url";

  /**
   * The only entry point that supplies the URL; SearchQuestionLoadingActivity starts it with the
   * search result's URL.
   */
  public static void start(Context from, String url) {
    from.startActivity(new Intent(from, SearchQuestionResultActivity.class).putExtra(KEY_URL, url));
  }

  private SearchQuestionHistoryPresenter mPresenter;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    showBar(BackBar.create(R.string.search_question, this::onBackPressed));

    mPresenter = new SearchQuestionHistoryPresenter(this);

    // Null if the activity is started without this extra.
    String qUrl = getIntent().getStringExtra(KEY_URL);

    mWebView.getSettings().setJavaScriptEnabled(true);
    // LOAD_NO_CACHE makes every load fetch from the network.
    mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    // Registered before loadUrl so page scripts can reach "app" from the first page load.
    mWebView.addJavascriptInterface(new WebAjaxLoading(), "app");
    mWebView.loadUrl(qUrl);
  }

  @Override public void responseQuestionHistoryUrl(QuestionHistory history) {
    ResultIndicator.hide(this);
  }

  @Override public void responseSubject(List<Subject> subjects) {
    ResultIndicator.hide(this);
  }

  @Override public void responseVideos(ArrayList<VideoModel> videos) {
    // An empty list ends the indicator with a failure message instead of opening an empty video
    // dialog.
    if (videos.isEmpty()) {
      ResultIndicator.hide(this, false, "暂无数据");
    } else {
      ResultIndicator.hide(this);
      VideoQuestionIndicator.create(videos, "6").show(getSupportFragmentManager());
    }
  }

  @Override public void responseVideoFailure(Throwable th) {
    // ApiError messages are shown directly; other throwables show the generic server_error string.
    ResultIndicator.hide(this, false, th instanceof ApiError
        ? th.getMessage() : getSupportString(R.string.server_error));
  }

  @Override public void responseQuestionHistoryUrlFailure(Throwable th) {
    ResultIndicator.hide(this, false, th instanceof ApiError
        ? th.getMessage() : getSupportString(R.string.server_error));
  }

  @Override protected int getLayoutResource() {
    return R.layout.activity_search_question_result;
  }

  /**
   * The WebView calls these methods on a background thread. Video requests and indicator changes
   * are therefore posted to the UI thread.
   */
  public class WebAjaxLoading {

    @JavascriptInterface public void playQuestionVideo(String data) {
      try {
        // Null or empty data is ignored, malformed JSON is logged, and missing keys become empty
        // strings through optString.
        if (TextUtils.isEmpty(data)) {
          return;
        }
        JSONObject object = new JSONObject(data);
        String resourceTypeId = object.optString("resourceTypeId");
        String subjectId = object.optString("subjectId");
        String queId = object.optString("queId");
        post(() -> {
          ResultIndicator.show(SearchQuestionResultActivity.this);
          mPresenter.getVideos(resourceTypeId, subjectId, queId);
        });
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    @JavascriptInterface public void printQuestion(String data) {
      try {
        if (TextUtils.isEmpty(data)) {
          return;
        }
        JSONObject object = new JSONObject(data);
        String qId = object.optString("questionId");
        String subjectId = object.optString("subjectId");
        String questionUrl = object.optString("questionUrl");
        // Starts PrintActivity straight from the calling thread rather than through post.
        PrintActivity.start(SearchQuestionResultActivity.this, subjectId, qId, questionUrl);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    @JavascriptInterface public void load(boolean loading) {
      post(() -> {
        // Guards against the field being cleared before the posted runnable runs.
        if (mIndicator != null) {
          mIndicator.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
      });
    }
  }
}
