/*
 * Connects FilterDialog's view fields and click handlers to an inflated layout. The constructor
 * looks up each view by id, assigns it to the dialog's fields, and wires the start and end labels,
 * confirm and cancel to onBegin, onEnd, onConfirm and onCancel through DebouncingOnClickListener.
 * The four clickable views are also kept here, so that unbind can remove their listeners. unbind
 * then clears every bound field and may run only once.
 */
package com.brareno.dingsail.dialog;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.brareno.widget.SpinnerView;

public class FilterDialog_ViewBinding implements Unbinder {
  private FilterDialog target;

  private View filterStartView;
  private View filterEndView;
  private View confirmView;
  private View cancelView;

  /**
   * Each lookup uses a required-view helper, so an id missing from the layout fails here with the
   * quoted field or method description, not later as a null field.
   */
  public FilterDialog_ViewBinding(final FilterDialog target, View source) {
    this.target = target;

    target.mSubjectSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_subject, "field 'mSubjectSpinner'", SpinnerView.class);
    target.mQuestionSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_question, "field 'mQuestionSpinner'", SpinnerView.class);
    target.mYearSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_year, "field 'mYearSpinner'", SpinnerView.class);
    target.mTermSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_term, "field 'mTermSpinner'", SpinnerView.class);
    View view;
    // The start label is both a bound field and a click target, so a single lookup serves both and
    // castView checks its type afterwards.
    view = Utils.findRequiredView(source, R.id.filter_start, "field 'mStart' and method 'onBegin'");
    target.mStart = Utils.castView(view, R.id.filter_start, "field 'mStart'", AppCompatTextView.class);
    filterStartView = view;
    // DebouncingOnClickListener drops clicks that arrive too close together, so a double tap does
    // not open two pickers or confirm twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBegin();
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_end, "field 'mEnd' and method 'onEnd'");
    target.mEnd = Utils.castView(view, R.id.filter_end, "field 'mEnd'", AppCompatTextView.class);
    filterEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onEnd();
      }
    });
    target.mSearch = Utils.findRequiredViewAsType(source, R.id.filter_search, "field 'mSearch'", AppCompatEditText.class);
    target.mResult = Utils.findRequiredView(source, R.id.result, "field 'mResult'");
    target.mIndicator = Utils.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.mContainer = Utils.findRequiredView(source, R.id.container, "field 'mContainer'");
    // Confirm and cancel have only a handler and no field, so only the view is kept, for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onConfirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onConfirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onCancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCancel();
      }
    });
  }

  /**
   * Nulling target first makes a second call throw. Clearing the fields and listeners means
   * neither the dialog nor the views keep references to each other after unbinding.
   */
  @Override public void unbind() {
    FilterDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSubjectSpinner = null;
    target.mQuestionSpinner = null;
    target.mYearSpinner = null;
    target.mTermSpinner = null;
    target.mStart = null;
    target.mEnd = null;
    target.mSearch = null;
    target.mResult = null;
    target.mIndicator = null;
    target.mContainer = null;

    filterStartView.setOnClickListener(null);
    filterStartView = null;
    filterEndView.setOnClickListener(null);
    filterEndView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
