/*
 * Base screen class that gives subclasses a recycler adapter backed by mBaseItems, ButterKnife
 * view binding tied to create and destroy, analytics reporting on resume and pause, and custom
 * open and close transitions. Subclasses fill mBaseItems and hand mBaseAdapter to their list.
 * Overriding onSystemAnimation to return true makes both launch methods and finish use the
 * platform's default animation.
 */
package com.brareno.dingsail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brareno.app.BaseActivity;
import com.brareno.app.BaseItem;
import com.brareno.app.BaseRecyclerAdapter;
import com.brareno.dingsail.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public abstract class Activity extends BaseActivity {
	private Unbinder mUnbinder;

	public ArrayList<BaseItem> mBaseItems;

	public BaseRecyclerAdapter mBaseAdapter;

	public Activity() {
		super();
		mUnbinder = null;
		mBaseItems = new ArrayList<>();
		// The adapter reads mBaseItems on every call, so changes to the list show up in the count
		// it reports; an index at or past the end yields null rather than throwing.
		mBaseAdapter = new BaseRecyclerAdapter() {
			@Override
			public int getItemCount() {
				return mBaseItems.size();
			}

			@Override
			public BaseItem getItem(int position) {
				if (position >= mBaseItems.size()) return null;
				return mBaseItems.get(position);
			}
		};
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The unbinder is kept so onDestroy can release these bindings.
		mUnbinder = ButterKnife.bind(this);
	}

	@Override
	public void startActivity(Intent intent) {
		if (onSystemAnimation()) {
			super.startActivity(intent);
		} else {
			// Both launch methods attach the same open-enter/open-exit pair; finish uses the
			// matching close pair.
			super.startActivity(
				intent,
				ActivityOptionsCompat.makeCustomAnimation(
					this,
					R.anim.activity_open_enter,
					R.anim.activity_open_exit
				).toBundle()
			);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		if (onSystemAnimation()) {
			super.startActivityForResult(intent, requestCode);
		} else {
			super.startActivityForResult(
				intent,
				requestCode,
				ActivityOptionsCompat.makeCustomAnimation(
					this,
					R.anim.activity_open_enter,
					R.anim.activity_open_exit
				).toBundle()
			);
		}
	}

	@Override
	public void finish() {
		super.finish();
		if (!onSystemAnimation()) {
			// This must come right after super.finish so the close pair replaces the transition
			// for this finish.
			overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The field is still null if destruction happens before onCreate reached the bind call.
		if (mUnbinder != null) {
			mUnbinder.unbind();
		}
	}

	protected boolean onSystemAnimation() {
		return false;
	}
}
