/*
 * Shows a searchable question history in a WebView. The presenter fetches a page URL, and
 * responseQuestionHistoryUrl loads it. Typed keywords are then passed to the page's getList
 * JavaScript function. Typing schedules a search one second after the last change, while the
 * keyboard search action and the search button run it at once. All three cancel any pending run
 * first, so only one fires. The page calls back through the "app" interface to toggle a loading
 * indicator or to request question videos, which come back to responseVideos and are shown in a
 * dialog.
 */
package com.brareno.dingsail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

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

public class SearchQuestionHistoryActivity extends ButterKnifeActivity implements
    SearchQuestionHistoryView {

  @BindView(R.id.indicator) IndicatorView mIndicator;
  @BindView(R.id.search) EditText mSearch;
  @BindView(R.id.web_view) WebView mWebView;

  public static Intent createIntent(Context context) {
    return new Intent(context, SearchQuestionHistoryActivity.class);
  }

  private SearchQuestionHistoryPresenter mPresenter;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    showBar(BackBar.create(R.string.search_question, this::onBackPressed));
    mPresenter = new SearchQuestionHistoryPresenter(this);
    // Starts the URL request. The ResultIndicator shown next is hidden by
    // responseQuestionHistoryUrl or by its failure callback.
    mPresenter.getSearchHistory();

    ResultIndicator.show(this);

    mWebView.getSettings().setJavaScriptEnabled(true);
    // Exposes WebAjaxLoading's @JavascriptInterface methods to page scripts under the name "app".
    mWebView.addJavascriptInterface(new WebAjaxLoading(), "app");
    // LOAD_NO_CACHE makes each load go to the network instead of using cached copies.
    mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

    mSearch.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Removing and reposting the runnable debounces typing. Entering "abc" quickly fires one
        // search, 1000 ms after the "c".
        removeAction(mDoSearch);
        postDelayed(mDoSearch, 1000);
      }
    });
    mSearch.setOnEditorActionListener((v, actionId, event) -> {
      // Only the IME search action is consumed; returning false leaves other actions to the
      // default handling.
      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
        removeAction(mDoSearch);
        post(mDoSearch);
        hideInputMethod();
        return true;
      }
      return false;
    });
  }

  private Runnable mDoSearch = new Runnable() {
    @Override public void run() {
      // Input is trimmed, so text made only of spaces searches with an empty string.
      String key = mSearch.getText().toString().trim();
      // The keyword is passed as a quoted JavaScript string literal
      mWebView.loadUrl("javascript:getList(" + JSONObject.quote(key) + ")");
    }
  };

  @OnClick(R.id.search_view_search) void onSearchClick() {
    removeAction(mDoSearch);
    post(mDoSearch);
    hideInputMethod();
  }

  /**
   * Hides the soft keyboard attached to the search field's window.
   */
  private void hideInputMethod() {
    InputMethodManager managers = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    managers.hideSoftInputFromWindow(mSearch.getWindowToken(), 0);
  }

  @Override public void responseQuestionHistoryUrl(QuestionHistory history) {
    ResultIndicator.hide(this);
    mWebView.loadUrl(history.getUrl());
  }

  @Override protected int getLayoutResource() {
    return R.layout.activity_search_question_history;
  }

  /**
   * Subjects are not used here; the callback only dismisses the progress indicator.
   */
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
    // ApiError messages are shown as they are; any other throwable shows the generic server_error
    // string.
    ResultIndicator.hide(this, false, th instanceof ApiError
        ? th.getMessage() : getSupportString(R.string.server_error));
  }

  @Override public void responseQuestionHistoryUrlFailure(Throwable th) {
    ResultIndicator.hide(this, false, th instanceof ApiError
        ? th.getMessage() : getSupportString(R.string.server_error));
  }

  /**
   * The WebView calls these methods on its own background thread, not the UI thread, so UI work is
   * posted.
   */
  public class WebAjaxLoading {

    @JavascriptInterface public void playQuestionVideo(String data) {
      try {
        // Null or empty data is ignored, malformed JSON is logged and dropped, and optString turns
        // missing keys into empty strings.
        if (TextUtils.isEmpty(data)) {
          return;
        }
        JSONObject object = new JSONObject(data);
        String resourceTypeId = object.optString("resourceTypeId");
        String subjectId = object.optString("subjectId");
        String queId = object.optString("queId");
        // Moves the indicator and the presenter request onto the UI thread.
        post(() -> {
          ResultIndicator.show(SearchQuestionHistoryActivity.this);
          mPresenter.getVideos(resourceTypeId, subjectId, queId);
        });
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    @JavascriptInterface public void load(boolean loading) {
      post(() -> {
        // The null check covers the field being cleared before the posted runnable runs.
        if (mIndicator != null) {
          mIndicator.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
      });
    }
  }
}
