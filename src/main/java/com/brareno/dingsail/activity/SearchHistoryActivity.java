/*
 * Shows the question search history in a WebView, with separate filter settings for the built-in
 * bank and the public bank; the subtitle switches between them. onCreate reads the subject list
 * from the intent, seeds both FilterResults, enables JavaScript with the "app" bridge and asks the
 * presenter for the history URL. When responseQuestionHistoryUrl arrives it fills both filters and
 * loads the built-in page. Clearing or changing a filter re-runs the search by calling the page's
 * getList function with the active filter's JSON. The page calls back through WebAjaxLoading to
 * print a question, request its videos or toggle the loading state.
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

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.R;
import com.brareno.dingsail.dialog.FilterDialog;
import com.brareno.dingsail.dialog.ResultIndicator;
import com.brareno.dingsail.dialog.SelfQuestionIndicator;
import com.brareno.dingsail.dialog.VideoQuestionIndicator;
import com.brareno.dingsail.mvp.modal.FilterResult;
import com.brareno.dingsail.mvp.modal.QuestionHistory;
import com.brareno.dingsail.mvp.modal.Subject;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.presenter.SearchQuestionHistoryPresenter;
import com.brareno.dingsail.mvp.view.SearchQuestionHistoryView;
import com.brareno.media.video.VideoModel;
import com.brareno.widget.IndicatorView;
import com.brareno.widget.corner.CornerTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自带题库，公共题库点击查找题界面显示内容
 */
public class SearchHistoryActivity extends ButterKnifeActivity implements
        SearchQuestionHistoryView {

    /**
     * Exposed to page JavaScript as "app". JavascriptInterface methods are called on a WebView
     * background thread, which is why the video and loading calls post their view and presenter
     * work to the UI thread.
     */
    public class WebAjaxLoading{

        /**
         * 打印题目
         * @param result 含 questionId、subjectId、questionUrl 的 JSON
         */
        @JavascriptInterface
        public void printQuestion(String result) {

            try {
                // A null or empty payload is ignored, and malformed JSON is only logged. optString
                // gives "" for a missing key, so PrintActivity can receive empty ids.
                if(TextUtils.isEmpty(result)){
                    return ;
                }
                JSONObject jsonObject = new JSONObject(result);
                String questionId = jsonObject.optString("questionId");
                String subjectId = jsonObject.optString("subjectId");
                String questionUrl = jsonObject.optString("questionUrl");
                PrintActivity.start(SearchHistoryActivity.this, subjectId, questionId, questionUrl);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void playQuestionVideo(String resultInfo) {

            try {
                if(TextUtils.isEmpty(resultInfo)){
                    return ;
                }
                JSONObject info = new JSONObject(resultInfo);
                String resourceTypeId = info.optString("resourceTypeId");
                String subjectId = info.optString("subjectId");
                String queId = info.optString("queId");

                // The indicator stays up until responseVideos or responseVideoFailure hides it.
                post(() -> {
                    ResultIndicator.show(SearchHistoryActivity.this);
                    mPresenter.getVideos(resourceTypeId, subjectId, queId);
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void load(boolean isLoading) {

            post(() -> {
                // These fields are nulled when the view binding is released, so a late call from
                // the page then leaves the views alone. Clear stays unclickable while loading,
                // which keeps a new search from starting mid-load.
                if (mIndicator != null) {
                    mIndicator.setVisibility(isLoading ? View.VISIBLE : View.GONE);
                }
                if (mClear != null) {
                    mClear.setClickable(!isLoading);
                }
            });
        }
    }

    /**
     * Intent extra holding the subjects as a parcelable ArrayList, written by start and read in
     * onCreate.
     */
    private static final String KEY_SUBJECT = "key-subject";
    public static void start(Context context, ArrayList<Subject> subjects) {

        context.startActivity(new Intent(context, SearchHistoryActivity.class)
                .putExtra(KEY_SUBJECT, subjects));
    }

    @BindView(R.id.history_title) AppCompatTextView mTitle;
    @BindView(R.id.history_subtitle) AppCompatTextView mSubtitle;
    @BindView(R.id.history_filter) CornerTextView mFilterTxt;
    @BindView(R.id.history_web) WebView mWebView;
    @BindView(R.id.indicator) IndicatorView mIndicator;
    @BindView(R.id.history_clear) AppCompatImageView mClear;

    private SearchQuestionHistoryPresenter mPresenter;
    /**
     * One filter per bank. A FilterDialog result replaces the whole object, and isPublic picks
     * which one the search, the clear and the label use.
     */
    private FilterResult mSearchSelf = null;
    private FilterResult mSearchPublic = null;
    private boolean isPublic = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPresenter = new SearchQuestionHistoryPresenter(this);

        this.mSearchSelf = new FilterResult();
        this.mSearchPublic = new FilterResult();
        ArrayList<Subject> subjects = getIntent().getParcelableArrayListExtra(KEY_SUBJECT);
        // Every later default reads subjects.get(0), so an empty or missing list ends the screen
        // here instead.
        if (subjects == null || subjects.isEmpty()) {
            finish();
            return;
        }
        ResultIndicator.show(this);
        mSearchPublic.setSubjects(subjects);
        mSearchPublic.setPublic(true);
        // The first entry of the reason list becomes the default reason for each bank.
        mSearchPublic.setReason(mSearchPublic.getReasonList().get(0).getName());

        mSearchSelf.setSubjects(subjects);
        mSearchSelf.setPublic(false);
        mSearchSelf.setReason(mSearchSelf.getReasonList().get(0).getName());

        // JavaScript and the bridge are set up before any page loads. LOAD_NO_CACHE makes every
        // load fetch the history page fresh.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(new WebAjaxLoading(), "app");
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The answer arrives in responseQuestionHistoryUrl, or in
        // responseQuestionHistoryUrlFailure on error.
        mPresenter.getSearchHistory();
    }

    /**
     * A single shared Runnable lets removeAction cancel a search that is still pending before a
     * new one is posted. Rapid clears or filter changes therefore collapse into one getList call,
     * which always carries the filter that is current when it runs.
     */
    private Runnable mDoSearch = new Runnable() {
        @Override
        public void run() {
            // Stays unclickable until the page calls load(false).
            mClear.setClickable(false);

            String json = isPublic
                     ? mSearchPublic.getJson()
                     : mSearchSelf.getJson();
            mWebView.loadUrl("javascript:getList('" + json + "')");
        }
    };

    @Override
    public void responseQuestionHistoryUrl(QuestionHistory entity) {

        ResultIndicator.hide(this);
        // Both filters get the same URL and history, and both default to the first subject. Only
        // the built-in page is loaded, since isPublic starts false. Year and term defaults are set
        // on the public filter only, after that load.
        post(() -> {
            mSearchSelf.setUrl(entity.getUrl());
            mSearchPublic.setUrl(entity.getUrl());
            mSearchPublic.setQuestionHistory(entity);
            mSearchSelf.setQuestionHistory(entity);
            mSearchPublic.setSubject(mSearchPublic.getSubjects().get(0).getValue());
            mSearchSelf.setSubject(mSearchPublic.getSubjects().get(0).getValue());

            mFilterTxt.setText(mSearchSelf.getShowStr());
            mWebView.loadUrl(mSearchSelf.getUrl());

            mSearchPublic.setYear(mSearchPublic.getYearList().get(0).getValue());

            mSearchPublic.setTrem(mSearchPublic.getTremsList().get(0).getValue());
        });
    }

    @Override
    public void responseSubject(List<Subject> subjects) {

        ResultIndicator.hide(this);
    }

    @Override
    public void responseVideos(ArrayList<VideoModel> videoModels) {

        // An empty list shows a "no data" message through the indicator instead of opening a
        // dialog.
        if (videoModels.isEmpty()) {
            ResultIndicator.hide(this, false, "暂无数据");
            return ;
        }
        ResultIndicator.hide(this);

        // The video dialog type and its code follow whichever bank is active when the result
        // arrives.
        if(isPublic){
            VideoQuestionIndicator.create(videoModels, "6").show(getSupportFragmentManager());
        }else{
            SelfQuestionIndicator.create(videoModels, "5").show(getSupportFragmentManager());
        }
    }

    @Override
    public void responseVideoFailure(Throwable th) {

        // An ApiError shows its own message. Any other failure shows the generic server-error
        // string.
        ResultIndicator.hide(this, false, th instanceof ApiError
                ? th.getMessage()
                : getSupportString(R.string.server_error));
    }

    @Override
    public void responseQuestionHistoryUrlFailure(Throwable th) {

        ResultIndicator.hide(this, false, th instanceof ApiError
                ? th.getMessage()
                : getSupportString(R.string.server_error));
    }

    @OnClick({R.id.back, R.id.history_clear, R.id.history_subtitle, R.id.filter_view})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.back: {

                finish();
                break;
            }
            case R.id.history_clear: {

                // Only the active bank's filter is reset. The label is refreshed and the search is
                // re-run through the same cancel-then-post path as a filter change.
                if (isPublic) {
                    mSearchPublic.clear();
                } else {
                    mSearchSelf.clear();
                }
                mFilterTxt.setText(isPublic ? mSearchPublic.getShowStr() : mSearchSelf.getShowStr());

                removeAction(mDoSearch);
                post(mDoSearch);
                break;
            }

            case R.id.history_subtitle: {

                // The title shows the active bank and the subtitle names the other one, which is
                // the one a tap will switch to. The switch reloads the bank's base URL rather than
                // calling getList.
                isPublic = !isPublic;
                mTitle.setText(isPublic ? "公共题库" : "自带题库");
                mSubtitle.setText(isPublic ? "自带题库" : "公共题库");
                post(() -> {
                    mFilterTxt.setText(isPublic ? mSearchPublic.getShowStr() : mSearchSelf.getShowStr());
                    mWebView.loadUrl((isPublic ? mSearchPublic : mSearchSelf).getUrl());
                });
                break ;
            }

            case R.id.filter_view: {

                // The dialog edits the active filter. Its result replaces that filter object
                // whole, then the label and the search are refreshed.
                FilterDialog.create(isPublic ? mSearchPublic : mSearchSelf, result -> {
                    if (isPublic) {
                        mSearchPublic = result;
                    } else {
                        mSearchSelf = result;
                    }
                    mFilterTxt.setText(isPublic ? mSearchPublic.getShowStr() : mSearchSelf.getShowStr());

                    removeAction(mDoSearch);
                    post(mDoSearch);
                }).show(getSupportFragmentManager());
                break;
            }
        }
    }

    @Override
    protected int getLayoutResource() {

        return R.layout.activity_search_history;
    }
}
