/*
 * Shows the activity_privacy layout under a back bar titled with the user privacy agreement text,
 * whose back action runs onBackPressed.
 */
package com.brareno.dingsail.activity;

import android.os.Bundle;

import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.R;
import com.brareno.dingsail.bar.BackBar;

public class PrivacyActivity extends ButterKnifeActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showBar(BackBar.create("用户隐私协议", this::onBackPressed));
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_privacy;
    }
}
