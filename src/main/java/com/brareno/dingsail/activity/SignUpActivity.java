package com.brareno.dingsail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.R;
import com.brareno.dingsail.bar.ToolImgBar;
import com.brareno.dingsail.fragment.SignUpFragment;

/**
 * Hosts SignUpFragment under a bar with a cart icon.
 */
public class SignUpActivity extends ButterKnifeActivity {

  private static final String TAG = SignUpActivity.class.getSimpleName();

  public static void start(Context began) {
    began.startActivity(new Intent(began, SignUpActivity.class));
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The image action opens the cart. Back goes through onBackPressed below.
    showBar(ToolImgBar.createBar(-1, R.drawable.icon_sign_up_wait, this::onCart, this::onBackPressed));

    if (savedInstanceState == null) {
      initragment();
    }
  }

  @Override public void onBackPressed() {
    finish();
    super.onBackPressed();
  }


  void onCart() {
    CartActivity.start(this);
  }

  void initragment(){
    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    ft.add(R.id.container,SignUpFragment.createSignUpFragment(),SignUpFragment.createTag());
    // Does not throw if state has already been saved, but the add can then be lost. The fragment
    // is added only when onCreate has no saved state; otherwise the restored one is kept.
    ft.commitAllowingStateLoss();
  }

  @Override protected int getLayoutResource() {
    return R.layout.activity_sign_up;
  }

}
