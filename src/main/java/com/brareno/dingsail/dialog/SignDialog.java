/*
 * Shows a modal list of BaseItem entries in the coupon layout. The title is set to the sign
 * string, the accept button is hidden and the cancel icon is shown. The list given to create is
 * held only in a field, not in arguments, so an instance built with the no-argument constructor
 * shows the empty list it starts with. The dialog closes from either button or whenever it pauses.
 * Outside touches do not close it. The static hide and isShow find it by TAG in a FragmentManager.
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

public class SignDialog extends DialogFragment {
    public static final String TAG = SignDialog.class.getSimpleName();
    @BindView(R.id.dialog_coupon_title)
    AppCompatTextView mTitle;
    @BindView(R.id.dialog_coupon_recycler)
    RecyclerView mRecycler;
    @BindView(R.id.dialog_coupon_cancle)
    AppCompatImageView mCouponCancle;
    @BindView(R.id.dialog_coupon_accept)
    AppCompatButton mCouponAccept;

    /**
     * The adapter reads this list on every call. create replaces it with the caller's list, and
     * without create it stays empty.
     */
    private ArrayList<BaseItem> mItems = new ArrayList<>();

    Unbinder unbinder;


    @Override
    protected void onDidCreateDialog(Bundle savedInstanceState) {
        super.onDidCreateDialog(savedInstanceState);
        // Touching outside the dialog does not cancel it, so only the buttons or onPause close it.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound by this point, so the title and buttons can be set up and the adapter
        // attached. Notifying makes the adapter reflect the current list.
        mTitle.setText(R.string.coupon_sign);
        mCouponAccept.setVisibility(View.GONE);
        mCouponCancle.setVisibility(View.VISIBLE);
        mRecycler.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing if no fragment has TAG. Otherwise it assumes that fragment is a SignDialog and
     * dismisses it without throwing after the state is saved.
     */
    public static void hide(FragmentManager fm) {
        Fragment fragment = fm.findFragmentByTag(TAG);
        if (fragment != null) {
            ((SignDialog) fragment).dismissAllowingStateLoss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing on pause means the dialog does not come back when the screen resumes.
        dismissAllowingStateLoss();
    }

    public static boolean isShow(FragmentManager fm) {
        // True whenever a fragment is registered under TAG, including one that is being dismissed.
        return fm.findFragmentByTag(TAG) != null;
    }

    public SignDialog() {
    }

    public static SignDialog create(ArrayList<BaseItem> list) {
        SignDialog dialog = new SignDialog();
        // The list is stored by reference, so later changes to the caller's list show up once the
        // adapter is notified.
        dialog.mItems = list;
        return dialog;
    }


    public void show(FragmentManager supportFragmentManager) {
        show(supportFragmentManager, TAG);
    }


    @Override
    protected int getContentView() {
        return R.layout.dialog_coupon;
    }

    @Override
    protected boolean isModal() {
        return true;
    }

    @OnClick({R.id.dialog_coupon_accept, R.id.dialog_coupon_cancle})
    public void onViewClicked(View view) {
        // Both ids dismiss the dialog; any other id does nothing.
        switch (view.getId()) {
            case R.id.dialog_coupon_accept:
                dismissAllowingStateLoss();
                break;
            case R.id.dialog_coupon_cancle:
                dismissAllowingStateLoss();
                break;
        }
    }

    /**
     * getItem returns null for a position at or past the end. For example, with 3 items, position
     * 3 gives null rather than an index error.
     */
    public BaseRecyclerAdapter mAdapter = new BaseRecyclerAdapter() {
        @Override
        public int getItemCount() {
            return mItems.size();
        }

        @Override
        public BaseItem getItem(int position) {
            if (position >= mItems.size()) {
                return null;
            }
            return mItems.get(position);
        }
    };
}
