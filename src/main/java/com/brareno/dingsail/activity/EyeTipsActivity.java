/*
 * Static screen that shows the myopia-prevention tips layout under a back bar, with no state of
 * its own.
 */
package com.brareno.dingsail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.R;
import com.brareno.dingsail.bar.BackBar;

public class EyeTipsActivity extends ButterKnifeActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, EyeTipsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is passed as a literal string rather than a string resource.
        showBar(BackBar.create("科学防控近视指南", this::onBackPressed));
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_eye_tips;
    }
}
