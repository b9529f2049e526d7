/*
 * Shows one NewsSubPage. Its title, push date and source fill three text views, and its detail
 * URL, extended with the current user's id, loads in a WebView. The item arrives as a Parcelable
 * intent extra written by start. It is read on creation and again on each new intent, then kept
 * for the share action. A single static WebViewClient hides the loading indicator once a page
 * finishes.
 */
package com.brareno.dingsail.patriarch.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.R;
import com.brareno.dingsail.bar.ToolImgBar;
import com.brareno.dingsail.dialog.ShareDialog;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.patriarch.mvp.model.NewsSubPage;
import com.brareno.dingsail.patriarch.weight.PIndicatorView;
import com.brareno.util.$;

public class NewActivity extends ButterKnifeActivity {

    /**
     * Holds no activity reference, so one shared instance can serve every NewActivity; it finds
     * its owner from the WebView's context each time a page finishes.
     */
    static class Listener extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            NewActivity act = $.fromContextChain(view.getContext(), NewActivity.class);
            // If the lookup yields no NewActivity, the indicator is left as it is.
            if (act == null) return;
            act.mIndicator.setVisibility(View.GONE);
        }
    }

    private static final WebViewClient sWebViewClient = new Listener();

    private static final String KEY_NEWS = "key-news";

    public static void start(Context ctx, NewsSubPage news) {
        ctx.startActivity(new Intent(ctx, NewActivity.class).putExtra(KEY_NEWS, news));
    }

    @BindView(R.id.web_view)
    WebView mWebView;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.datetime)
    TextView mDatetime;
    @BindView(R.id.src)
    TextView mSrc;
    @BindView(R.id.indicator)
    PIndicatorView mIndicator;

    ToolImgBar mToolBar;

    protected NewsSubPage news;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_news_p;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bar's share action calls onShare, which does nothing until initUi has stored a news
        // item; the other action goes back.
        showBar(ToolImgBar.createBar(-1, R.drawable.bg_shape_share, this::onShare, this::onBackPressed));
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(sWebViewClient);
        initUi(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initUi(intent);
    }

    private void initUi(Intent intent) {
        // The field is assigned before the null check, so a missing extra also drops the previous
        // item and onShare returns early while the activity finishes.
        NewsSubPage news = intent.getParcelableExtra(KEY_NEWS);
        this.news = news;
        if (news == null) {
            finish();
            return;
        }
        mTitle.setText($.nonNullString(news.getTitle()));
        mDatetime.setText($.nonNullString(news.getPushDate()));
        mSrc.setText($.nonNullString(news.getSouce()));
        // The user id is appended directly to the detail URL with an ampersand, so the detail URL
        // is expected to already carry a query string.
        String url = news.getDetailUrl()+"&userId="+UserManager.getInstance().getUser().getId();
        mWebView.loadUrl(url);
    }

    void onShare() {
        if (news == null) return;
        ShareDialog.create(news.getShareUrl(), news.getTitle())
                .show(getSupportFragmentManager());
    }
}
