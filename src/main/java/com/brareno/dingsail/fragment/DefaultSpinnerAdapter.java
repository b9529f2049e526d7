/*
 * Prepares a spinner's popup when it opens by copying the spinner's text and hint into the popup's
 * text view, rotating its arrow a quarter turn, and handing its list to a helper supplied by the
 * caller. Each step is optional: a popup lacking the id, or a null helper, skips only that step.
 */
package com.brareno.dingsail.fragment;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brareno.dingsail.R;
import com.brareno.widget.SpinnerView;

public class DefaultSpinnerAdapter implements SpinnerView.SpinnerAdapter {

  private final RecyclerViewHelper mHelper;

  public DefaultSpinnerAdapter(RecyclerViewHelper helper) {
    mHelper = helper;
  }

  @Override
  public void onPopup(SpinnerView spinner, View popup) {
    TextView textView = popup.findViewById(R.id.spinner_text_view);
    if (textView != null) {
      textView.setText(spinner.getText());
      textView.setHint(spinner.getHint());
    }
    View arrowView = popup.findViewById(R.id.arrow);
    if (arrowView != null) {
      // Rotates from 0 to 90 degrees over 300 ms. onDismiss does nothing, so the arrow is not
      // turned back here.
      ObjectAnimator animator = ObjectAnimator.ofFloat(arrowView, "rotation", 0f, 90f);
      animator.setDuration(300);
      animator.start();
    }
    RecyclerView recyclerView = popup.findViewById(R.id.spinnerList);
    if (recyclerView != null && mHelper != null) {
      mHelper.onRecyclerView(spinner, recyclerView);
    }
  }

  @Override
  public void onDismiss(SpinnerView spinner) {

  }

  public interface RecyclerViewHelper {
    void onRecyclerView(SpinnerView spinner, RecyclerView recyclerView);
  }
}
