/*
 * Connects SearchHistoryActivity to its layout. The constructor fills its six view fields and
 * routes clicks on the subtitle, clear, back and filter views through debounced listeners to
 * onViewClicked. The clicked view is passed along so the activity can switch on its id. unbind
 * nulls every field, detaches each listener, and throws if it is called twice.
 */
package com.brareno.dingsail.activity;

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

public class SearchHistoryActivity_ViewBinding implements Unbinder {
  private SearchHistoryActivity target;

  private View view2131296282;

  private View view2131296358;

  private View view2131296983;

  private View view2131296985;

  public SearchHistoryActivity_ViewBinding(SearchHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchHistoryActivity_ViewBinding(final SearchHistoryActivity target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.history_title, "field 'mTitle'", AppCompatTextView.class);
    View view;
    // Subtitle is both a field and a click target, so one lookup serves both: castView types the
    // view for the field, and the raw view is kept for unbinding.
    view = Utils.findRequiredView(source, R.id.history_subtitle, "field 'mSubtitle' and method 'onViewClicked'");
    target.mSubtitle = Utils.castView(view, R.id.history_subtitle, "field 'mSubtitle'", AppCompatTextView.class);
    view2131296985 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing the clicked view is required, since onViewClicked chooses its branch from
        // view.getId().
        target.onViewClicked(p0);
      }
    });
    target.mFilterTxt = Utils.findRequiredViewAsType(source, R.id.history_filter, "field 'mFilterTxt'", CornerTextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.history_web, "field 'mWebView'", WebView.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", IndicatorView.class);
    // Same pattern as the subtitle: clear is bound both as the mClear field and as a click target.
    view = Utils.findRequiredView(source, R.id.history_clear, "field 'mClear' and method 'onViewClicked'");
    target.mClear = Utils.castView(view, R.id.history_clear, "field 'mClear'", AppCompatImageView.class);
    view2131296983 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131296282 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Back and filter are click-only, so no activity field receives them.
    view = Utils.findRequiredView(source, R.id.filter_view, "method 'onViewClicked'");
    view2131296358 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SearchHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, the null checks in the activity's loading bridge keep late page calls
    // away from released views.
    target.mTitle = null;
    target.mSubtitle = null;
    target.mFilterTxt = null;
    target.mWebView = null;
    target.mIndicator = null;
    target.mClear = null;

    view2131296985.setOnClickListener(null);
    view2131296985 = null;
    view2131296983.setOnClickListener(null);
    view2131296983 = null;
    view2131296282.setOnClickListener(null);
    view2131296282 = null;
    view2131296358.setOnClickListener(null);
    view2131296358 = null;
  }
}
