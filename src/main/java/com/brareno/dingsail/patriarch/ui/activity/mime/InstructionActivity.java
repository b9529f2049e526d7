/*
 * Shows the user manual in a WebView under a back bar, with JavaScript enabled and a transparent
 * background. It loads the manual page from the current user's base URL and picks the page variant
 * from the user's type. A result indicator is shown for a fixed duration while the page loads. The
 * resume and pause overrides only call through to the superclass.
 */
package com.brareno.dingsail.patriarch.ui.activity.mime;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;

import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.R;
import com.brareno.dingsail.bar.BackBar;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.patriarch.dialog.ResultIndicator;

public class InstructionActivity extends ButterKnifeActivity {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_instruction_p;
    }

    @BindView(R.id.content) WebView mContentWebView;

    public static void start(Context context) {
        context.startActivity(new Intent(context, InstructionActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBar(BackBar.create(R.string.my_instruction, this::onBackPressed));
        ResultIndicator.show(this, 2500);
        mContentWebView.getSettings().setJavaScriptEnabled(true);
        // Colour 0 is fully transparent in ARGB, so the layout behind the WebView shows through
        // until the page paints.
        mContentWebView.setBackgroundColor(0);
        // User type 1 loads the manual with type=2, and every other user type loads type=1.
        if (UserManager.getInstance().getUser().getType() == 1) {
            mContentWebView.loadUrl(UserManager.getInstance().getUser().getBaseUrl() + "/share/manual/manual.html?type=2");
        }else {
            mContentWebView.loadUrl(UserManager.getInstance().getUser().getBaseUrl() + "/share/manual/manual.html?type=1");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
