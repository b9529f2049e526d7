/*
 * Dialog that lists news subcategories in a three-column grid the user can reorder by dragging.
 * open copies the given list into the dialog and shows it under the class's simple name, unless
 * one is already showing. Pressing finish closes the dialog and hands the adapter's current list,
 * in its new order, to the finish listener.
 */
package com.brareno.dingsail.patriarch.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.app.butterknife.ButterKnifeDialogFragment;
import com.brareno.baseadapter.BaseQuickAdapter;
import com.brareno.baseadapter.module.DraggableModule;
import com.brareno.baseadapter.viewholder.BaseViewHolder;
import com.brareno.dingsail.R;
import com.brareno.dingsail.patriarch.mvp.model.NewsSub;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据拖动
 */
public class NewsDragIndicator extends ButterKnifeDialogFragment {

    @BindView(R.id.new_drag_recycler)
    RecyclerView mRecycler;
    DragAdapter mDragAdapter;
    /**
     * Filled by open before the view exists; onDidCreateView then hands it to the adapter.
     */
    private  List<NewsSub> mNewSubs = new ArrayList<>();
    private OnFinishListener mOnFinishListener;

    @Override
    protected int getContentView() {
        return R.layout.indicator_new_drag;
    }

    @Override
    protected void onDidCreateDialog(Bundle savedInstanceState) {
        super.onDidCreateDialog(savedInstanceState);

        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onDidCreateView(View view, Bundle savedInstanceState) {
        super.onDidCreateView(view, savedInstanceState);
        // Three columns per row; the number of rows follows from the list size.
        mRecycler.setLayoutManager(new GridLayoutManager(getActivity(),3));
        mDragAdapter = new DragAdapter(mNewSubs);
        // Dragging must be switched on here, because the adapter only takes on drag support by
        // implementing DraggableModule.
        mDragAdapter.getDraggableModule().setDragEnabled(true);
        mRecycler.setAdapter(mDragAdapter);
    }

    @OnClick(R.id.finish)
    public void onViewClicked() {
        dismissAllowingStateLoss();
        // Read from the adapter rather than from mNewSubs, so the listener receives the order left
        // after dragging.
        List<NewsSub> data = mDragAdapter.getData();
        if(mOnFinishListener != null) mOnFinishListener.onFinish(data);
    }


    public static void open(FragmentManager manager, List<NewsSub> newSubs, OnFinishListener listener) {
        NewsDragIndicator d = fromFragmentManager(manager, NewsDragIndicator.class.getSimpleName(), NewsDragIndicator.class);
        // A dialog already showing is left as it is: the new list and listener are ignored, not
        // merged in.
        if (d != null) return;
        d = new NewsDragIndicator();
        // The caller's items are copied into the dialog's own list instead of the caller's list
        // object being stored.
        d.mNewSubs.clear();
        d.mNewSubs.addAll(newSubs);
        d.mOnFinishListener = listener;
        d.show(manager, NewsDragIndicator.class.getSimpleName());
    }

    public interface OnFinishListener{
        void onFinish(List<NewsSub> data);
    }

    /**
     * An inner class rather than a static nested one, so each adapter holds a reference to its
     * dialog; each cell shows the item's subclass name.
     */
    public class DragAdapter extends BaseQuickAdapter<NewsSub, BaseViewHolder> implements DraggableModule {

        public DragAdapter(List<NewsSub> data) {
            super(R.layout.item_new_drag,data);
        }

        @Override
        protected void convert(BaseViewHolder helper, NewsSub item) {
            helper.setText(R.id.item_new_drag_tx,item.getSubClassName());
        }
    }
}
