/*
 * Shows a modal list of reasons so the user can pick one, and reports the pick or a cancel to a
 * listener that the caller supplies. open creates at most one instance per fragment manager and
 * seeds the preselected id. Creating the view starts the presenter, which this class answers
 * through the ReasonView methods success and failure. mReasonList holds the data and mItems holds
 * one adapter item per reason in the same order; mAdapter reads mItems, so both lists are rebuilt
 * together before notifyDataSetChanged. mUiType decides which of the spinner, result message and
 * content panels refreshUi shows.
 */
package com.brareno.dingsail.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.app.BaseItem;
import com.brareno.app.BaseRecyclerAdapter;
import com.brareno.app.butterknife.ButterKnifeDialogFragment;
import com.brareno.dingsail.R;
import com.brareno.dingsail.item.ReasonItem;
import com.brareno.dingsail.mvp.modal.Reason;
import com.brareno.dingsail.mvp.presenter.ReasonPresenter;
import com.brareno.dingsail.mvp.view.ReasonView;
import com.brareno.util.$;
import com.brareno.widget.mask.MaskTextView;

import java.util.ArrayList;

public class ReasonIndicator extends ButterKnifeDialogFragment implements ReasonView, ReasonItem.OnSelectListener {
    private ReasonPresenter mReasonPresenter;
    private static final int UI_TYPE_LOADING = 0;
    private static final int UI_TYPE_LOADED = 1;
    private static final int UI_TYPE_LOAD_FAILURE = 2;
    /**
     * Prompt state: the content stays visible while the result message asks the user to make a
     * choice.
     */
    private static final int UI_TYPE_LOAD_COMFIRM = 3;
    @BindView(R.id.indicator)
    View mIndicator;
    @BindView(R.id.result)
    ConstraintLayout mResultIndicator;
    @BindView(R.id.content_container)
    View mContent;
    @BindView(R.id.reason_recycler)
    RecyclerView mReasonRecycler;
    @BindView(R.id.result_message)
    MaskTextView mMessage;
    /**
     * Id of the reason to mark as selected. open sets it before showing and each tap replaces it,
     * so success can restore the selection when the list arrives.
     */
    private int mReasonId;

    public interface OnSelectListener{
        void onSelect(Reason reason);
    }
    private final ArrayList<ReasonItem> mItems = new ArrayList<>();
    /**
     * A single bound reference to dismissAllowingStateLoss, posted 1200 ms after a load failure.
     */
    private final Runnable mDismissRunnable = this::dismissAllowingStateLoss;
    private OnSelectListener mListener;

    @Override
    protected void onDidCreateDialog(Bundle savedInstanceState) {
        super.onDidCreateDialog(savedInstanceState);
        // Touches outside the dialog do not close it, so it closes through the buttons that report
        // to the listener.
        getDialog().setCanceledOnTouchOutside(false);
    }

    private ArrayList<Reason> mReasonList = new ArrayList<>();

    /**
     * Clears the flag on every reason, then stores the tapped reason at its position with the flag
     * set, so only one reason is ever selected. Example: with three reasons and the first one
     * selected, tapping position 2 leaves the flags false, false, true, and mReasonId holds the
     * third reason's id. The item list is then rebuilt so each item wraps the updated reason.
     */
    @Override
    public void onSelect(Reason reason, int position) {
        ArrayList<Reason> temp = new ArrayList<>();
        temp.clear();
        for (Reason item : mReasonList){
            item.setSelected(false);
            temp.add(item);
        }
        mReasonId = reason.getId();
        reason.setSelected(true);
        // position must be a valid index into mReasonList, which holds as long as mItems mirrors
        // it one to one.
        temp.set(position, reason);
        mItems.clear();
        mReasonList.clear();
        mReasonList.addAll(temp);
        for (Reason item : mReasonList){
            mItems.add(ReasonItem.createItem(item, this));
        }
        mAdapter.notifyDataSetChanged();

    }

    @IntDef({UI_TYPE_LOADING, UI_TYPE_LOADED, UI_TYPE_LOAD_FAILURE, UI_TYPE_LOAD_COMFIRM})
    @interface UiType {

    }

    @UiType
    private int mUiType;

    @Override
    protected int getContentView() {
        return R.layout.indicator_reason;
    }

    @Override
    protected void onDidCreateView(View view, Bundle savedInstanceState) {
        super.onDidCreateView(view, savedInstanceState);
        // The presenter is handed this view and answers through success or failure.
        mReasonPresenter = new ReasonPresenter(this);
        mReasonPresenter.reasonType();
        mReasonRecycler.setAdapter(mAdapter);
        resize();
        loading();
    }

    private void resize() {
        ViewGroup.LayoutParams layoutParams = mReasonRecycler.getLayoutParams();
        // Fixes the list height at 270 dp, converted to pixels for the screen density, whatever
        // the layout declares.
        layoutParams.height = $.dip2px(getActivity(), 270.0F);
        mReasonRecycler.setLayoutParams(layoutParams);
    }

    private void loading() {
        mUiType = UI_TYPE_LOADING;
        refreshUi();
    }
    private void loadFailure() {
        mUiType = UI_TYPE_LOAD_FAILURE;
        refreshUi();
        postDelayed(mDismissRunnable, 1200);
    }

    private void loadTips() {
        mUiType = UI_TYPE_LOAD_COMFIRM;
        refreshUi();
    }

    private void loadSuccess() {
        mUiType = UI_TYPE_LOADED;
        refreshUi();
    }

    private void refreshUi(){
        // Without a view the bound fields can't be used, so a state set before the view exists or
        // after it is gone is only kept in mUiType.
        if (getView() == null){
            return;
        }
        if (mUiType == UI_TYPE_LOADING){
            mIndicator.setVisibility(View.VISIBLE);
            mResultIndicator.setVisibility(View.GONE);
            mContent.setVisibility(View.GONE);
        }else if (mUiType == UI_TYPE_LOAD_FAILURE){
            mIndicator.setVisibility(View.GONE);
            mResultIndicator.setVisibility(View.VISIBLE);
            mContent.setVisibility(View.GONE);
            mMessage.setText("数据异常");
            // A failed load reports a reason with id -1, the same value cancel sends, and
            // loadFailure then dismisses after 1200 ms.
            if (mListener != null){
                Reason r = new Reason();
                r.setId(-1);
                mListener.onSelect(r);
            }
        }else if (mUiType == UI_TYPE_LOAD_COMFIRM){
            mIndicator.setVisibility(View.GONE);
            mMessage.setText("请选择原因");
            mResultIndicator.setVisibility(View.VISIBLE);
            mContent.setVisibility(View.VISIBLE);
            // The prompt covers the visible list for 1200 ms, after which only the list remains.
            postDelayed(() -> {
                mResultIndicator.setVisibility(View.GONE);
            }, 1200);
        }else {
            mIndicator.setVisibility(View.GONE);
            mResultIndicator.setVisibility(View.GONE);
            mContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cancel reports id -1 and closes. Confirm sends the first reason whose flag is set; if none
     * is set it shows the prompt and stays open.
     */
    @OnClick({R.id.cancel, R.id.confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                if (mListener != null){
                    Reason r = new Reason();
                    r.setId(-1);
                    mListener.onSelect(r);
                }
                dismissAllowingStateLoss();
                break;
            case R.id.confirm:
                Reason selectedReason = null;
                for (Reason reason : mReasonList) {
                    if (reason.isSelected()) {
                        selectedReason = reason;
                        break;
                    }
                }
                if (selectedReason == null){
                    loadTips();
                    return;
                }
                if (mListener != null){
                    mListener.onSelect(selectedReason);
                }
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    @Override
    public void success(ArrayList<Reason> reasonList) {
        // A null or empty list counts as a failure, so the listener gets id -1 and the dialog
        // closes.
        if (reasonList == null || reasonList.isEmpty()){
            loadFailure();
            return;
        }
        mItems.clear();
        mReasonList.clear();
        mReasonList.addAll(reasonList);
        for (Reason reason : reasonList) {
            // Marks the reason that matches the id given to open. If no reason has that id,
            // nothing starts selected and confirm will prompt.
            if (reason.getId() == mReasonId){
                reason.setSelected(true);
            }
            mItems.add(ReasonItem.createItem(reason, this));
        }
        mAdapter.notifyDataSetChanged();
        loadSuccess();
    }

    @Override
    public void failure(Throwable throwable) {
        loadFailure();
    }

    /**
     * Returns without effect if an instance is already registered under the class's simple name,
     * so a second call keeps the first dialog and its listener. The fields are set before show so
     * they are in place when the view is created.
     */
    public static void open(FragmentManager fm, int reson,  OnSelectListener listener) {
        ReasonIndicator old = fromFragmentManager(fm, ReasonIndicator.class.getSimpleName(), ReasonIndicator.class);
        if (old != null) return;
        ReasonIndicator indicator = new ReasonIndicator();
        indicator.mReasonId = reson;
        indicator.mListener = listener;
        indicator.show(fm, ReasonIndicator.class.getSimpleName());
    }

    /**
     * Declared below onDidCreateView, but initialized with the instance, so it exists before the
     * view is created.
     */
    private BaseRecyclerAdapter mAdapter = new BaseRecyclerAdapter() {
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
}
