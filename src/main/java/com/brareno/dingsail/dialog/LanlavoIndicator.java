/*
 * Shows a dialog that searches for Bluetooth printers through LanlavoApi.searchBT, lists the
 * devices found and reports the chosen one to an OnConnectListener. A single int, mUiType, selects
 * the screen state. Each private helper sets it and calls refreshUi, which sets the visibility of
 * the indicator, message, result icon and list. Search results replace mDeviceItems, which the
 * anonymous adapter reads directly, so the list has to be notified after each change. Picking an
 * item or pressing close calls the listener and dismisses the dialog through the shared
 * mDismissRunnable.
 */
package com.brareno.dingsail.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.app.BaseItem;
import com.brareno.app.BaseRecyclerAdapter;
import com.brareno.app.butterknife.ButterKnifeDialogFragment;
import com.brareno.dingsail.R;
import com.brareno.dingsail.item.LanlavoItem;
import com.brareno.util.$;
import com.brareno.widget.IndicatorView;
import com.brareno.widget.mask.MaskTextView;
import com.lanlavo.sdk.btclient.callback.OnBtDeviceListener;
import com.lanlavo.sdk.btclient.model.LanlavoDevice;
import com.lanlavo.sdk.client.LanlavoApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索打印机弹层。
 */
public class LanlavoIndicator extends ButterKnifeDialogFragment implements LanlavoItem.OnSelectListener {

    /**
     * Receives the device the user picked; onClose calls it with null instead of a device.
     */
    public interface OnConnectListener {
        void onConnect(LanlavoDevice device);
    }

    @interface UiType {}

    /**
     * These are the values refreshUi switches on. Any other value falls to its default branch,
     * which shows the message and result icon without the indicator.
     */
    private static final int UI_TYPE_SEARCH = 0;
    private static final int UI_TYPE_LOADED = 1;
    private static final int UI_TYPE_LOAD_FAILURE = 2;
    private static final int UI_TYPE_LOAD_CONNECT = 3;
    @BindView(R.id.lanlavo_indicator) IndicatorView mIndicator;
    @BindView(R.id.result_message) MaskTextView mMessage;
    @BindView(R.id.result_icon) View mResultView;
    @BindView(R.id.lanlavo_recycler) RecyclerView mRecycler;
    /**
     * One Runnable instance, used by both onClose and onSelect. dismissAllowingStateLoss lets the
     * dismissal go through even after the host's state has been saved.
     */
    private final Runnable mDismissRunnable = this::dismissAllowingStateLoss;
    private @UiType int mUiType;
    private OnConnectListener mListener;
    private ArrayList<LanlavoItem> mDeviceItems = new ArrayList<>();
    /**
     * Backed by mDeviceItems with no copy. getItem returns null for a position past the end
     * instead of throwing.
     */
    private BaseRecyclerAdapter mAdapter = new BaseRecyclerAdapter() {
        @Override public int getItemCount() {
            return mDeviceItems.size();
        }

        @Override public BaseItem getItem(int position) {
            if(position >= mDeviceItems.size()) {
                return null;
            }
            return mDeviceItems.get(position);
        }
    };

    private void refreshUi() {
        // Skips the update when the view does not exist yet or is gone, for example when a search
        // callback arrives after the view was destroyed; mUiType still records the requested
        // state.
        if(getView() == null) {
            return;
        }
        switch (mUiType) {
            case UI_TYPE_SEARCH:
                mIndicator.setVisibility(View.VISIBLE);
                mMessage.setVisibility(View.VISIBLE);
                // INVISIBLE, unlike GONE, keeps the list's space in the layout while it is hidden.
                mRecycler.setVisibility(View.INVISIBLE);
                mResultView.setVisibility(View.GONE);
                mMessage.setText("打印机搜索中...");
                break;
            case UI_TYPE_LOADED:
                mIndicator.setVisibility(View.GONE);
                mRecycler.setVisibility(View.VISIBLE);
                mMessage.setVisibility(View.GONE);
                mResultView.setVisibility(View.GONE);
                break;
            case UI_TYPE_LOAD_FAILURE:
                mIndicator.setVisibility(View.GONE);
                mMessage.setVisibility(View.VISIBLE);
                mRecycler.setVisibility(View.INVISIBLE);
                mResultView.setVisibility(View.VISIBLE);
                mMessage.setText("打印机搜索失败，请重试");
                break;
            case UI_TYPE_LOAD_CONNECT:
                mIndicator.setVisibility(View.VISIBLE);
                mMessage.setVisibility(View.VISIBLE);
                mRecycler.setVisibility(View.INVISIBLE);
                mResultView.setVisibility(View.GONE);
                mMessage.setText("打印机连接中，请稍候");
                break;
            default:
                mIndicator.setVisibility(View.GONE);
                mMessage.setVisibility(View.VISIBLE);
                mRecycler.setVisibility(View.INVISIBLE);
                mResultView.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void loading() {
        mUiType = UI_TYPE_SEARCH;
        refreshUi();
    }

    private void loadFailure() {
        mUiType = UI_TYPE_LOAD_FAILURE;
        refreshUi();
    }

    private void loadConnect() {
        mUiType = UI_TYPE_LOAD_CONNECT;
        refreshUi();
    }

    private void loadSuccess() {
        mUiType = UI_TYPE_LOADED;
        refreshUi();
    }

    @Override
    protected void onDidCreateDialog(Bundle savedInstanceState) {
        super.onDidCreateDialog(savedInstanceState);
        // Touches outside the dialog do not cancel it.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onDidCreateView(View view, Bundle savedInstanceState) {
        super.onDidCreateView(view, savedInstanceState);
        // The adapter is attached before onSearch, so the notifyDataSetChanged in the search
        // callback reaches a list that already has it.
        mRecycler.setAdapter(mAdapter);
        onSearch();
    }

    /**
     * Runs on creation and again from the search button. Each run first shows the searching state,
     * then rebuilds the list when onBtFound delivers devices.
     */
    @OnClick(R.id.lanlavo_search) public void onSearch() {
        loading();
        LanlavoApi.searchBT(new OnBtDeviceListener() {
            @Override public void onBtFound(List<LanlavoDevice> foundDeviceList) {
                super.onBtFound(foundDeviceList);
                // Clearing before adding keeps repeated searches from stacking duplicates. An
                // empty result still switches to the loaded state, with an empty list.
                mDeviceItems.clear();
                for(LanlavoDevice device : foundDeviceList) {
                    mDeviceItems.add(new LanlavoItem(device, LanlavoIndicator.this));
                }
                mAdapter.notifyDataSetChanged();
                loadSuccess();
            }
        });
    }

    /**
     * Reports null to the listener to mean no device was chosen, then dismisses 1200 ms later.
     */
    @OnClick(2131297443) public void onClose() {
        if(mListener != null) {
            mListener.onConnect(null);
        }
        postDelayed(mDismissRunnable, 1200);
    }

    public static void open(FragmentManager fragmentManager, OnConnectListener listener) {
        // Looks for an instance already added under the class's simple name. If one exists it
        // returns, so the listener passed in this call is not used.
        LanlavoIndicator indicator = fromFragmentManager(fragmentManager, LanlavoIndicator.class.getSimpleName(), LanlavoIndicator.class);
        if(indicator != null) {
            return;
        }

        indicator = new LanlavoIndicator();
        indicator.mListener = listener;
        indicator.show(fragmentManager, LanlavoIndicator.class.getSimpleName());
    }

    /**
     * Dismissal is posted, so the listener runs first, while the dialog is still showing. With no
     * listener set, nothing is dismissed.
     */
    @Override public void onSelect(LanlavoDevice lanlavoDevice, int stateType) {
        $.error("===", "======onSelect============"+lanlavoDevice.getName()+"===="+lanlavoDevice.getAddress());
        if(mListener != null) {
            post(mDismissRunnable);
            mListener.onConnect(lanlavoDevice);
        }
    }

    @Override protected int getContentView() {
        return R.layout.indicator_lanlavo;
    }

}
