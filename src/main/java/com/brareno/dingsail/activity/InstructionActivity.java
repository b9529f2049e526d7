/*
 * Shows the in-app manual in a WebView and picks the page variant by the signed-in user's type.
 * onCreate adds a back bar, calls ResultIndicator.show with 2500, enables JavaScript, makes the
 * WebView background transparent, and loads the manual page from the user's base URL.
 */
package com.brareno.dingsail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;

import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.R;
import com.brareno.dingsail.bar.BackBar;
import com.brareno.dingsail.dialog.ResultIndicator;
import com.brareno.dingsail.manager.UserManager;

public class InstructionActivity extends ButterKnifeActivity{


    public static Intent createIntent(Context context){
        Intent intent = new Intent(context,InstructionActivity.class);
        return intent;
    }

    @BindView(R.id.content)
    WebView mContentWebView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBar(BackBar.create(R.string.my_instruction, this::onBackPressed));
        ResultIndicator.show(this, 2500);
        WebSettings webSettings = mContentWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Color value 0 is fully transparent, so the layout behind the WebView shows through.
        mContentWebView.setBackgroundColor(0);
        // User type 1 loads the page with type=2, and any other type loads type=1; getUser() is
        // dereferenced directly, so a user must be signed in here.
        if(UserManager.getInstance().getUser().getType()==1){
            mContentWebView.loadUrl(UserManager.getInstance().getUser().getBaseUrl()+"/share/manual/manual.html?type=2");
        }else{
            mContentWebView.loadUrl(UserManager.getInstance().getUser().getBaseUrl()+"/share/manual/manual.html?type=1");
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

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_instruction;
    }
}
