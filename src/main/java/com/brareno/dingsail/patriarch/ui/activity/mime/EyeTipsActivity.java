/*
 * Shows a static tips layout under a back bar whose back action is onBackPressed, with no state or
 * input handling.
 */
package com.brareno.dingsail.patriarch.ui.activity.mime;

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
  protected int getLayoutResource() {
    return R.layout.activity_eye_tips_p;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    showBar(BackBar.create("科学防控近视指南", this::onBackPressed));
  }
}
