/*
 * Modal dialog that lists a given set of BaseItem entries in a RecyclerView under a fixed title
 * with one accept button. create attaches the list and show displays the dialog under TAG, which
 * hide uses to find and dismiss it. The accept button and the hidden cancel icon both only
 * dismiss.
 */
package com.brareno.dingsail.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brareno.app.BaseItem;
import com.brareno.app.BaseRecyclerAdapter;
import com.brareno.dingsail.R;

import java.util.ArrayList;

public class CouponDialog extends DialogFragment {
	public static final String TAG = "CouponDialog";
	
	@BindView(R.id.dialog_coupon_title)
	AppCompatTextView mTitle;
	@BindView(R.id.dialog_coupon_recycler)
	RecyclerView mRecycler;
	@BindView(R.id.dialog_coupon_cancle)
	AppCompatImageView mCouponCancle;
	@BindView(R.id.dialog_coupon_accept)
	AppCompatButton mCouponAccept;
	Unbinder unbinder;
	
	private ArrayList<BaseItem> mItems = new ArrayList<>();

	/**
	 * The adapter reads mItems through the field on every call, so it shows the list that create
	 * assigned, which is the caller's own list object rather than a copy.
	 */
	public BaseRecyclerAdapter mAdapter = new BaseRecyclerAdapter() {
		@Override
		public int getItemCount() {
			return mItems.size();
		}

		@Override
		public BaseItem getItem(int position) {
			if (position > mItems.size()) {
				return null;
			}
			return mItems.get(position);
		}
	};
	
	public CouponDialog() {
	}
	
	
	
	
	@Override
	protected int getContentView() {
		return R.layout.dialog_coupon;
	}
	
	
	@Override
	protected void onDidCreateDialog(final Bundle savedInstanceState) {
		super.onDidCreateDialog(savedInstanceState);
		// Touching outside does not dismiss the dialog, and the cancel icon is hidden in
		// onActivityCreated, so accept is the only visible way to close it.
		getDialog().setCanceledOnTouchOutside(false);
	}
	
	@Override
	protected boolean isModal() {
		return true;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		mTitle.setText(R.string.coupon_gift);
		mCouponAccept.setVisibility(View.VISIBLE);
		mCouponCancle.setVisibility(View.GONE);
		
		mRecycler.setAdapter(mAdapter);
		// Calling notifyDataSetChanged right after setAdapter draws whatever items create
		// supplied.
		mAdapter.notifyDataSetChanged();
		
	}
	
	public static void hide(final FragmentManager fm) {
		// The cast expects that whatever is registered under TAG in this FragmentManager is a
		// CouponDialog.
		final Fragment f = fm.findFragmentByTag(TAG);
		if (f != null) {
			((CouponDialog) f).dismissAllowingStateLoss();
		}
	}
	
	public static CouponDialog create(ArrayList<BaseItem> items) {
		final CouponDialog couponDialog = new CouponDialog();
		couponDialog.mItems = items;
		return couponDialog;
	}
	
	public void show(final FragmentManager supportFragmentManager) {
		show(supportFragmentManager, TAG);
	}
	
	@OnClick({R.id.dialog_coupon_accept, R.id.dialog_coupon_cancle})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.dialog_coupon_accept:
			case R.id.dialog_coupon_cancle:
				dismissAllowingStateLoss();
				break;
		}
	}
}
