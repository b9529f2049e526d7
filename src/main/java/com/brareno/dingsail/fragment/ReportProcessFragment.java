/*
 * Shows a titled list of process entries passed in at creation. newInstance packs the title and a
 * parcelable list into the arguments, onCreate turns each entry into a row item, and
 * onDidCreateView puts the title in the header and attaches the adapter. The adapter reads the row
 * items while any exist and otherwise a separate placeholder list, which onCreate fills with one
 * loading row when the argument list is empty.
 */
package com.brareno.dingsail.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.brareno.app.BaseItem;
import com.brareno.app.BaseRecyclerAdapter;
import com.brareno.dingsail.R;
import com.brareno.dingsail.item.LoadingItem;
import com.brareno.dingsail.item.ReportProcessItem;
import com.brareno.dingsail.mvp.modal.ProcessData;

import java.util.ArrayList;

public class ReportProcessFragment extends Fragment {
    private static final String KEY_TITLE = "key-title";
    private static final String KEY_PROCESS = "key-process";
    @BindView(R.id.report_process_name)
    AppCompatTextView mName;
    @BindView(R.id.report_process_recycler)
    RecyclerView mRecycler;
    private String mTitle = "";

    public static ReportProcessFragment newInstance(String title, ArrayList<ProcessData> processes) {
        ReportProcessFragment fragment = new ReportProcessFragment();
        Bundle arguments = new Bundle();
        arguments.putString(KEY_TITLE, title);
        arguments.putParcelableArrayList(KEY_PROCESS, processes);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Rows are built from the arguments in onCreate; whether this list is empty decides which list
     * the adapter shows.
     */
    private final ArrayList<ReportProcessItem> mItems = new ArrayList<>();
    private final ArrayList<BaseItem> mLoadingStateItems = new ArrayList<>();
    /**
     * Both methods pick the list with the same test, so count and positions agree. For example, no
     * process rows and one loading row give a count of 1, and position 0 maps to that loading row.
     */
    BaseRecyclerAdapter mAdapter = new BaseRecyclerAdapter() {
        @Override
        public int getItemCount() {
            return ((mItems.isEmpty()) ? mLoadingStateItems : mItems).size();
        }

        @Override
        public BaseItem getItem(int position) {
            return ((mItems.isEmpty()) ? mLoadingStateItems : mItems).get(position);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTitle = getArguments().getString(KEY_TITLE);
            for (ProcessData data : getArguments().<ProcessData>getParcelableArrayList(KEY_PROCESS)) {
                mItems.add(new ReportProcessItem(data));
            }
            // An empty argument list shows a single loading row instead of an empty list; the
            // clear keeps it to exactly one.
            if (mItems.isEmpty()) {
                mLoadingStateItems.clear();
                mLoadingStateItems.add(LoadingItem.createItem());
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_report_process;
    }

    @Override
    protected void onDidCreateView(View rootView, @Nullable Bundle savedInstanceState) {
        super.onDidCreateView(rootView, savedInstanceState);
        mName.setText(mTitle);
        mRecycler.setAdapter(mAdapter);
        // Refreshes after attaching so the rows built in onCreate appear in the new recycler.
        mAdapter.notifyDataSetChanged();
    }
}
