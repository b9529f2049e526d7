/*
 * Connects AchievementDetailActivity to its layout by looking up the WebView and three text views
 * by id and casting them to the field types, throwing when one is missing. unbind clears those
 * fields once and throws if called again.
 */
package com.brareno.dingsail.patriarch.ui.activity.achievement;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class AchievementDetailActivity_ViewBinding implements Unbinder {
  private AchievementDetailActivity target;

  @UiThread
  public AchievementDetailActivity_ViewBinding(AchievementDetailActivity target) {
    // With no root given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AchievementDetailActivity_ViewBinding(AchievementDetailActivity target, View source) {
    this.target = target;

    target.mContentWebView = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContentWebView'", WebView.class);
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitle'", AppCompatTextView.class);
    target.topSubtitle = Utils.findRequiredViewAsType(source, R.id.top_subtitle, "field 'topSubtitle'", AppCompatTextView.class);
    target.topTime = Utils.findRequiredViewAsType(source, R.id.top_time, "field 'topTime'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AchievementDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a second unbind fail.
    this.target = null;

    target.mContentWebView = null;
    target.topTitle = null;
    target.topSubtitle = null;
    target.topTime = null;
  }
}
