/*
 * Connects AnsweringActivity's annotated fields to views in the layout and routes clicks on four
 * views to onViewClicked. The constructor looks up each required view, failing with a message
 * naming the field or method if it is absent, and assigns it. It keeps the four clickable views so
 * that unbind can detach their listeners. unbind nulls the activity's view fields and may be
 * called only once.
 */
package com.brareno.dingsail.patriarch.ui.activity.study;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.brareno.widget.IndicatorView;
import com.brareno.widget.corner.CornerTextView;

public class AnsweringActivity_ViewBinding implements Unbinder {
  private AnsweringActivity target;

  /**
   * The clickable views are held only so that unbind can remove their listeners.
   */
  private View viewHistorySubtitle;

  private View viewHistoryClear;

  private View viewBack;

  private View viewFilter;

  public AnsweringActivity_ViewBinding(AnsweringActivity target) {
    // Binds against the activity's whole window, so any view in its content can be found.
    this(target, target.getWindow().getDecorView());
  }

  public AnsweringActivity_ViewBinding(final AnsweringActivity target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.history_title, "field 'mTitle'", AppCompatTextView.class);
    // The subtitle is both a field and a click target, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.history_subtitle, "field 'mSubtitle' and method 'onViewClicked'");
    target.mSubtitle = Utils.castView(view, R.id.history_subtitle, "field 'mSubtitle'", AppCompatTextView.class);
    viewHistorySubtitle = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mFilterTxt = Utils.findRequiredViewAsType(source, R.id.history_filter, "field 'mFilterTxt'", CornerTextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.history_web, "field 'mWebView'", WebView.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", IndicatorView.class);
    view = Utils.findRequiredView(source, R.id.history_clear, "field 'mClear' and method 'onViewClicked'");
    target.mClear = Utils.castView(view, R.id.history_clear, "field 'mClear'", AppCompatImageView.class);
    viewHistoryClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The floating view only gets a field, without a click handler.
    target.mFloatView = Utils.findRequiredView(source, R.id.float_view, "field 'mFloatView'");
    // The back and filter views only get click handlers, without fields.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_view, "method 'onViewClicked'");
    viewFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AnsweringActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields are null, which is why WebAjaxLoading.load checks
    // them before use.
    target.mTitle = null;
    target.mSubtitle = null;
    target.mFilterTxt = null;
    target.mWebView = null;
    target.mIndicator = null;
    target.mClear = null;
    target.mFloatView = null;

    viewHistorySubtitle.setOnClickListener(null);
    viewHistorySubtitle = null;
    viewHistoryClear.setOnClickListener(null);
    viewHistoryClear = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewFilter.setOnClickListener(null);
    viewFilter = null;
  }
}
