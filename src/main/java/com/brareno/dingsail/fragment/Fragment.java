/*
 * Base fragment that binds ButterKnife views once its view exists and releases them when the view
 * is destroyed. It also starts activities with a custom open animation.
 */
package com.brareno.dingsail.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brareno.app.BaseFragment;
import com.brareno.dingsail.R;

public abstract class Fragment extends BaseFragment {

  /**
   * Null until onDidCreateView runs; onDestroyView checks it so that a view that was never bound
   * is not unbound.
   */
  Unbinder mUnbinder = null;

  @Override
  protected void onDidCreateView(View view, Bundle savedInstanceState) {
    super.onDidCreateView(view, savedInstanceState);
    mUnbinder = ButterKnife.bind(this, view);
  }

  /**
   * Returns null when not attached to an activity, so the two start calls below then fall back to
   * default transitions.
   */
  protected Bundle onActivityOptions() {
    return getActivity() == null ? null : ActivityOptionsCompat.makeCustomAnimation(getActivity(),
      R.anim.activity_open_enter, R.anim.activity_open_exit).toBundle();
  }

  @Override
  public void startActivity(Intent intent) {
    super.startActivity(intent, onActivityOptions());
  }

  @Override
  public void startActivityForResult(Intent intent, int requestCode) {
    super.startActivityForResult(intent, requestCode, onActivityOptions());
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (mUnbinder != null) {
      mUnbinder.unbind();
    }
  }
}
