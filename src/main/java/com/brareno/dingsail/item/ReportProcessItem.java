/*
 * Timeline row for one process step. It shows the step's time and description between connector
 * lines, and the line is dropped above the first row and below the last row.
 */
package com.brareno.dingsail.item;

import android.view.View;
import android.widget.TextView;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;
import com.brareno.dingsail.mvp.modal.ProcessData;

public class ReportProcessItem extends BaseItem {

    private final ProcessData mProcess;

    public ReportProcessItem(ProcessData process) {
        this.mProcess = process;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {
        ((TextView) helper.findViewById(R.id.times)).setText(mProcess.getTime());
        ((TextView) helper.findViewById(R.id.title)).setText(mProcess.getDes());
        // The first-row check runs first, so a single item, where position 0 is also the last,
        // keeps its bottom line.
        if (position == 0) {
            helper.findViewById(R.id.top_line).setVisibility(View.GONE);
            helper.findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
        } else if (position == adapter.getItemCount() - 1) {
            helper.findViewById(R.id.top_line).setVisibility(View.VISIBLE);
            helper.findViewById(R.id.bottom_line).setVisibility(View.GONE);
        } else {
            // Middle rows show both lines, e.g. position 1 of 3.
            helper.findViewById(R.id.top_line).setVisibility(View.VISIBLE);
            helper.findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_report_item;
    }
}
