/*
 * Shows a question-history page in a WebView and lets the user switch between two question banks,
 * each with its own filter state in a separate FilterResult. onCreate seeds both filters with the
 * user's subjects and asks the presenter for the page URL. responseQuestionHistoryUrl then fills
 * in both filters and loads the page. Filter edits and clears post mDoSearch, which passes the
 * active filter's JSON to the page's getList function. The page calls back through WebAjaxLoading
 * to toggle the loading indicator, fetch question videos or open printing, and video results
 * return through responseVideos.
 */
package com.brareno.dingsail.patriarch.ui.activity.study;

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
import com.brareno.dingsail.activity.PrintActivity;
import com.brareno.dingsail.dialog.FilterDialog;
import com.brareno.dingsail.dialog.SelfQuestionIndicator;
import com.brareno.dingsail.dialog.VideoQuestionIndicator;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.modal.FilterResult;
import com.brareno.dingsail.mvp.modal.QuestionHistory;
import com.brareno.dingsail.mvp.modal.Subject;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.presenter.SearchQuestionHistoryPresenter;
import com.brareno.dingsail.mvp.view.SearchQuestionHistoryView;
import com.brareno.dingsail.patriarch.dialog.ResultIndicator;
import com.brareno.media.video.VideoModel;
import com.brareno.widget.IndicatorView;
import com.brareno.widget.corner.CornerTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AnsweringActivity extends ButterKnifeActivity implements SearchQuestionHistoryView {

    @BindView(R.id.history_title) AppCompatTextView mTitle;
    @BindView(R.id.history_subtitle) AppCompatTextView mSubtitle;
    @BindView(R.id.history_filter) CornerTextView mFilterTxt;
    @BindView(R.id.history_web) WebView mWebView;
    @BindView(R.id.indicator) IndicatorView mIndicator;
    @BindView(R.id.history_clear) AppCompatImageView mClear;
    @BindView(R.id.float_view) View mFloatView;

    public static void start(Context context) {
        Intent intent = new Intent(context, AnsweringActivity.class);
        context.startActivity(intent);
    }

    private SearchQuestionHistoryPresenter mPresenter;
    /**
     * Filter state for the non-public bank; the filter dialog's callback replaces the whole object
     * rather than editing it.
     */
    private FilterResult mSearchSelf = null;
    private FilterResult mSearchPublic = null;
    /**
     * Decides which of the two filters every handler reads and writes; false selects mSearchSelf,
     * which is also the bank shown first.
     */
    private boolean isPublic = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new SearchQuestionHistoryPresenter(this);
        mSearchSelf = new FilterResult();
        mSearchPublic = new FilterResult();

        List<Subject> subjects = UserManager.getInstance().getUser().getSubjects();
        // Copied into a new list so that adding the fallback subject below leaves the user's own
        // list unchanged.
        List<Subject> subjectList = new ArrayList<>();
        subjectList.addAll(subjects);
        // With no subjects, one fallback subject with value 1 is used so the later get(0) calls
        // have an element, and the floating view is hidden.
        if (subjectList.isEmpty()) {
            subjectList.add(new Subject(1, "数学"));
            mFloatView.setVisibility(View.GONE);
        }
        // This indicator stays up until one of the presenter callbacks hides it.
        ResultIndicator.show(this);
        mSearchPublic.setSubjects(subjectList);
        mSearchPublic.setPublic(true);
        // Each filter starts with the first entry of its reason list, so getReasonList must not be
        // empty here.
        mSearchPublic.setReason(mSearchPublic.getReasonList().get(0).getName());
        mSearchSelf.setSubjects(subjectList);
        mSearchSelf.setPublic(false);
        mSearchSelf.setReason(mSearchSelf.getReasonList().get(0).getName());

        mWebView.getSettings().setJavaScriptEnabled(true);
        // Page script reaches WebAjaxLoading as "app", e.g. app.load(true) or
        // app.playQuestionVideo(json).
        mWebView.addJavascriptInterface(new WebAjaxLoading(), "app");
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Neither filter has a URL until this request answers, so nothing is loaded into the
        // WebView before then.
        mPresenter.getSearchHistory();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_answering;
    }

    @OnClick({R.id.back, R.id.history_clear, R.id.history_subtitle, R.id.filter_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.filter_view:
                // The dialog edits the active filter, and its callback stores the result back into
                // whichever bank is active when it fires.
                FilterDialog.create(isPublic ? mSearchPublic : mSearchSelf, result -> {
                    if (isPublic) {
                        mSearchPublic = result;
                    } else {
                        mSearchSelf = result;
                    }
                    mFilterTxt.setText((isPublic ? mSearchPublic : mSearchSelf).getShowStr());
                    // Removing before posting keeps at most one pending search queued when edits
                    // come quickly.
                    removeAction(mDoSearch);
                    post(mDoSearch);
                }).show(getSupportFragmentManager());
                break;
            case R.id.history_clear:
                if (isPublic) {
                    // Clears the active filter in place, then re-runs the search exactly as the
                    // dialog path does.
                    mSearchPublic.clear();
                } else {
                    mSearchSelf.clear();
                }
                mFilterTxt.setText((isPublic ? mSearchPublic : mSearchSelf).getShowStr());
                removeAction(mDoSearch);
                post(mDoSearch);
                break;
            case R.id.history_subtitle:
                isPublic = !isPublic;
                // Title and subtitle swap so the subtitle always names the other bank, which
                // tapping it switches to.
                mTitle.setText(isPublic ? "公共题库" : "自带题库");
                mSubtitle.setText(isPublic ? "自带题库" : "公共题库");

                post(() -> {
                    mFilterTxt.setText((isPublic ? mSearchPublic : mSearchSelf).getShowStr());
                    // Switching reloads the whole page with the new bank's URL instead of calling
                    // getList.
                    mWebView.loadUrl((isPublic ? mSearchPublic : mSearchSelf).getUrl());
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void responseQuestionHistoryUrl(QuestionHistory questionHistory) {
        ResultIndicator.hide(this);
        post(() -> {
            // Both filters share one URL and history object; the page distinguishes banks only
            // through the JSON sent by mDoSearch.
            mSearchSelf.setUrl(questionHistory.getUrl());
            mSearchPublic.setUrl(questionHistory.getUrl());
            mSearchPublic.setQuestionHistory(questionHistory);
            mSearchSelf.setQuestionHistory(questionHistory);
            mSearchPublic.setSubject(mSearchPublic.getSubjects().get(0).getValue());
            // Both subjects come from the public filter's first subject, which is the same list
            // onCreate gave both filters.
            mSearchSelf.setSubject(mSearchPublic.getSubjects().get(0).getValue());
            mFilterTxt.setText(mSearchSelf.getShowStr());
            mWebView.loadUrl(mSearchSelf.getUrl());

            // Year and term defaults are set only on the public filter, after the load; both lists
            // must not be empty.
            mSearchPublic.setYear(mSearchPublic.getYearList().get(0).getValue());
            mSearchPublic.setTrem(mSearchPublic.getTremsList().get(0).getValue());
        });
    }

    @Override
    public void responseSubject(List<Subject> subjectList) {
        ResultIndicator.hide(this);
    }

    @Override
    public void responseVideos(ArrayList<VideoModel> videoList) {
        // An empty list ends the loading state with a message instead of opening an empty dialog.
        if (videoList.isEmpty()) {
            ResultIndicator.hide(this, false, "暂无数据");
        } else {
            ResultIndicator.hide(this);
            if (isPublic) {
                // The dialog class and its type string depend on the active bank: "6" for public,
                // "5" for the own bank.
                VideoQuestionIndicator.create(videoList, "6").show(getSupportFragmentManager());
            } else {
                SelfQuestionIndicator.create(videoList, "5").show(getSupportFragmentManager());
            }
        }
    }

    @Override
    public void responseVideoFailure(Throwable throwable) {
        // An ApiError's message is shown as is; any other failure shows the generic server_error
        // string.
        ResultIndicator.hide(this, false,
            throwable instanceof ApiError ? throwable.getMessage() : getSupportString(R.string.server_error));
    }

    @Override
    public void responseQuestionHistoryUrlFailure(Throwable throwable) {
        ResultIndicator.hide(this, false, throwable instanceof ApiError ?
            throwable.getMessage() : getSupportString(R.string.server_error));
    }

    private Runnable mDoSearch = new Runnable() {
        @Override
        public void run() {
            // The clear button stays locked until the page calls load(false), so a clear cannot
            // start while a search runs.
            mClear.setClickable(false);
            String json = (isPublic ? mSearchPublic : mSearchSelf).getJson();
            // For example, JSON {"a":1} produces the call javascript:getList('{"a":1}').
            mWebView.loadUrl("javascript:getList('" + json + "')");
        }
    };

    public class WebAjaxLoading {
        // 开始播放视频
        @JavascriptInterface
        public void playQuestionVideo(String jsonStr) {
            try {
                // Empty input returns silently, malformed JSON is only logged, and optString
                // yields "" for a missing key.
                if (TextUtils.isEmpty(jsonStr)) return;
                JSONObject jsonObject = new JSONObject(jsonStr);
                String resourceTypeId = jsonObject.optString("resourceTypeId");
                String subjectId = jsonObject.optString("subjectId");
                String queId = jsonObject.optString("queId");

                post(() -> {
                    ResultIndicator.show(AnsweringActivity.this);
                    mPresenter.getVideos(resourceTypeId, subjectId, queId);
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void printQuestion(String jsonStr) {
            try {
                if (TextUtils.isEmpty(jsonStr)) return;
                JSONObject jsonObject = new JSONObject(jsonStr);
                String questionId = jsonObject.optString("questionId");
                String subjectId = jsonObject.optString("subjectId");
                String questionUrl = jsonObject.optString("questionUrl");

                // Missing keys reach PrintActivity as empty strings.
                PrintActivity.start(AnsweringActivity.this, subjectId, questionId, questionUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void load(boolean show) {
            // true shows the indicator and locks the clear button; false hides it and unlocks the
            // button.
            post(() -> {
                // These checks cover a page calling back after unbind has set the view fields to
                // null.
                if (mIndicator != null) {
                    mIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
                }
                if (mClear != null) {
                    mClear.setClickable(!show);
                }
            });
        }
    }
}
