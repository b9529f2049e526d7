/*
 * Wires PrintActivity's layout to its fields and click handlers, and undoes that wiring in unbind.
 * The constructor finds each view by id, stores the five fields on the target, and attaches
 * ButterKnife debouncing listeners that call onSubtitle, onViewClicked or onBackPressed. The
 * clicked View objects are kept here so unbind can remove their listeners.
 */
package com.brareno.dingsail.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.brareno.widget.mask.MaskTextView;

public class PrintActivity_ViewBinding implements Unbinder {
  private PrintActivity target;

  private View subtitleView;

  private View printReduceView;

  private View printAddView;

  private View printConfirmView;

  private View backView;

  /**
   * Searches from the window's decor view, so the activity's content must already be set.
   */
  public PrintActivity_ViewBinding(PrintActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PrintActivity_ViewBinding(final PrintActivity target, View source) {
    this.target = target;

    // The findRequired helpers throw if the id is absent or of another type; the quoted text names
    // the field or method in that error.
    target.mPrintImage = Utils.findRequiredViewAsType(source, R.id.print_image, "field 'mPrintImage'", ImageView.class);
    target.mPaperInfo = Utils.findRequiredViewAsType(source, R.id.print_paper_info, "field 'mPaperInfo'", MaskTextView.class);
    target.mNumStr = Utils.findRequiredViewAsType(source, R.id.print_num, "field 'mNumStr'", TextView.class);
    View view;
    // subtitle and print_reduce are both fields and click targets, so the found view is cast into
    // the field and also gets a listener; print_add, print_confirm and back are click targets
    // only.
    view = Utils.findRequiredView(source, R.id.subtitle, "field 'mSubtitle' and method 'onSubtitle'");
    target.mSubtitle = Utils.castView(view, R.id.subtitle, "field 'mSubtitle'", AppCompatTextView.class);
    subtitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubtitle();
      }
    });
    view = Utils.findRequiredView(source, R.id.print_reduce, "field 'mPrintReduce' and method 'onViewClicked'");
    target.mPrintReduce = Utils.castView(view, R.id.print_reduce, "field 'mPrintReduce'", AppCompatImageView.class);
    printReduceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.print_add, "method 'onViewClicked'");
    printAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.print_confirm, "method 'onViewClicked'");
    printConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackPressed'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
  }

  @Override
  public void unbind() {
    PrintActivity target = this.target;
    // A second unbind throws because target is cleared first; after that the fields are nulled and
    // listeners detached so this object no longer references the activity's views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPrintImage = null;
    target.mPaperInfo = null;
    target.mNumStr = null;
    target.mSubtitle = null;
    target.mPrintReduce = null;

    subtitleView.setOnClickListener(null);
    subtitleView = null;
    printReduceView.setOnClickListener(null);
    printReduceView = null;
    printAddView.setOnClickListener(null);
    printAddView = null;
    printConfirmView.setOnClickListener(null);
    printConfirmView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
