/*
 * Displays one News item: header text from the parcelled News, the article in a WebView, and a
 * share button in the toolbar. initUi runs for both onCreate and onNewIntent; it builds the page
 * URL with the current user id and, for unread news, records that URL in the static sInfoMap. When
 * a page finishes, the single static WebViewClient looks the URL up, reports the read to
 * NewsManager, drops the entry, then hides the loading indicator of the NewsDetailActivity that
 * owns the WebView.
 */
package com.brareno.dingsail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.App;
import com.brareno.dingsail.R;
import com.brareno.dingsail.bar.ToolImgBar;
import com.brareno.dingsail.dialog.GuideDialog;
import com.brareno.dingsail.dialog.ShareDialog;
import com.brareno.dingsail.manager.NewsManager;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.modal.News;
import com.brareno.util.$;
import com.brareno.widget.IndicatorView;

import java.util.HashMap;
import java.util.Map;

public class NewsDetailActivity extends ButterKnifeActivity  {

    private static final String KEY_NEWS = "key-news";
    private static final String TAG = NewsDetailActivity.class.getSimpleName();
    /**
     * Shared by every instance, so it finds its activity through the view's context chain instead
     * of a field.
     */
    private static final WebViewClient sWebViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Only URLs that initUi registered for unread news match; removing the entry means a
            // later reload of the same page reports nothing more.
            Info info = sInfoMap.get(url);
            if (null != info) {
                NewsManager.getInstance().read(info.newsId, info.categoryId, info.subCategoryId);
                sInfoMap.remove(url);
            }

            super.onPageFinished(view, url);

            NewsDetailActivity activity = $.fromContextChain(view.getContext(), NewsDetailActivity.class);
            if (null != activity) {
                activity.mIndicator.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Pending read reports from URL to ids; filled in initUi and drained in onPageFinished.
     */
    private static final Map<String, Info> sInfoMap = new HashMap<>();

    public static Intent createIntent(Context context, News item) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra(KEY_NEWS, item);

        return intent;
    }

    @BindView(R.id.title) TextView mTitle;
    @BindView(R.id.datetime) TextView mDatetime;
    @BindView(R.id.src) TextView mSrc;
    @BindView(R.id.web_view) WebView mWebView;
    @BindView(R.id.indicator) IndicatorView mIndicator;

    ToolImgBar mToolBar;

    /**
     * Current item, set by initUi and checked by onRight.
     */
    protected News news;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_news_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The right image opens sharing through onRight; the back action goes through
        // onBackPressed.
        mToolBar = ToolImgBar.createBar(-1, R.drawable.bg_shape_share,
                this::onRight,
                this::onBackPressed);
        showBar(mToolBar);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(sWebViewClient);

        Intent intent = getIntent();
        initUi(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        initUi(intent);
    }

    private void initUi(Intent intent) {
        // A missing extra closes the screen before any view is filled.
        news = intent.getParcelableExtra(KEY_NEWS);
        if (null == news) {
            finish();
            return;
        }

        mTitle.setText($.nonNullString(news.getTitle()));
        mDatetime.setText($.nonNullString(news.getDatetime()));
        mSrc.setText($.nonNullString(news.getSrc()));

        // The user id is joined with "&", so getUrl is expected to carry a query already; for
        // example "...?id=5" with user 42 becomes "...?id=5&userId=42".
        String url = news.getUrl() + "&userId=" + UserManager.getInstance().getUser().getId();
        // Only unread news gets a pending entry, so a read item is not reported again.
        if (!news.isRead()) {
            Info info = new Info(news.getId(), news.getCategoryId(), news.getSubCategoryId());
            sInfoMap.put(url, info);
        }
        // Shown here and hidden by the shared client's onPageFinished.
        mIndicator.setVisibility(View.VISIBLE);
        mWebView.loadUrl(url);

        // Delayed so the toolbar's right image is laid out before the guide targets it; recorded
        // after showing so it appears once.
        postDelayed(() -> {
            if (!App.shared().getGuide().isGuide(TAG)) {
                GuideDialog.newBuilder()
                        .add(mToolBar.getView().findViewById(R.id.image_right), "可分享\n该资讯~",
                                GuideDialog.Guide.Right)
                        .show(getSupportFragmentManager());
                App.shared().getGuide().guide(TAG);
            }
        }, 100);
    }

    /**
     * Shares the item's share URL and title, and does nothing if no News was loaded.
     */
    void onRight() {
        if (null == news) {
            return;
        }

        ShareDialog.create(news.getShareUrl(), news.getTitle())
                .show(getSupportFragmentManager());
    }

    /**
     * Ids captured at load time so the read can be reported when the page finishes, apart from any
     * activity field.
     */
    private static class Info {
        final long newsId;
        final long categoryId;
        final long subCategoryId;

        private Info(long newsId, long categoryId, long subCategoryId) {
            this.newsId = newsId;
            this.categoryId = categoryId;
            this.subCategoryId = subCategoryId;
        }
    }
}
