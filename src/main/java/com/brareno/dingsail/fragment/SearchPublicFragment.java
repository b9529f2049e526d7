/*
 * Hosts the web page for the public side of a search. When its view is created it subscribes to
 * the event bus, enables JavaScript and exposes WebAjaxLoading to the page as "app". FilterResult
 * events drive the page: event 0 loads the filter URL with isPublic=1 appended, and event 1 hands
 * a public result's JSON to the page's getList function. The page calls back to toggle the loading
 * indicator or open a video list.
 */
package com.brareno.dingsail.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.brareno.dingsail.R;
import com.brareno.dingsail.dialog.VideoQuestionIndicator;
import com.brareno.dingsail.mvp.modal.FilterResult;
import com.brareno.dingsail.util.event.EventListener;
import com.brareno.dingsail.util.event.XEventBus;
import com.brareno.media.video.VideoModel;
import com.brareno.util.GsonUtil;
import com.brareno.widget.IndicatorView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchPublicFragment extends Fragment implements EventListener {
    private static String PARAM_URL = "KEY-URL";
    @BindView(R.id.indicator)
    IndicatorView mIndicator;
    @BindView(R.id.web_view)
    WebView mWebView;
    private String mUrl = "";

    @Override
    protected void onDidCreateView(View rootView, @Nullable Bundle savedInstanceState) {
        super.onDidCreateView(rootView, savedInstanceState);
        XEventBus.getDefault().register(this);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The page reaches these methods as app.playQuestionVideo and app.load; only methods
        // marked @JavascriptInterface are exposed to it.
        mWebView.addJavascriptInterface(new WebAjaxLoading(), "app");
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    @Override
    public void registerMessage(Object object , int event) {
        // Events that arrive while the web view is unbound are dropped. Event 0 with an empty URL
        // falls through to the event 1 test, which cannot match, so it does nothing.
        if (object instanceof FilterResult && mWebView != null) {
            if (event == 0 ) {
                FilterResult filter = (FilterResult) object;
                if (!TextUtils.isEmpty(filter.getUrl())) {
                    String url = filter.getUrl() + "&isPublic=1";
                    mWebView.loadUrl(url);
                    return;
                }

            }
            if (event == 1 ) {
                if (((FilterResult) object).isPublic()) {
                    // Non-public results are left to the self-search screen. A null JSON becomes
                    // the text "null" through String.valueOf, so getList receives the string
                    // "null".
                    post(()->{
                        String json = ((FilterResult) object).getJson();
                        // quoted as a JS string literal so the payload cannot break out of the call
                        mWebView.loadUrl("javascript:getList(" + JSONObject.quote(String.valueOf(json)) + ")");
                    });
                }
            }
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_search_self;
    }

    public class WebAjaxLoading {
        @JavascriptInterface
        public void playQuestionVideo(String url) {
            try {
                if (TextUtils.isEmpty(url)) {return;}
                ArrayList<VideoModel> videoModels = new ArrayList<>();
                // Despite its name, the argument is a JSON array of video objects. Each element is
                // converted with Gson into a VideoModel, and the list opens with source code "6";
                // a malformed array is only logged, and nothing opens.
                JSONArray jsonArray = new JSONArray(url);
                for (int i = 0; i < jsonArray.length(); i++) {
                    videoModels.add(GsonUtil.GsonToBean(jsonArray.get(i).toString(), VideoModel.class));
                }

                //跳转视频列表
                VideoQuestionIndicator.create(videoModels, "6")
                        .show(getChildFragmentManager());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void load(boolean isLoading) {
            post(()->{
                if (mIndicator != null ) mIndicator.setVisibility(isLoading?View.VISIBLE:View.GONE);
            });

        }
    }
}
