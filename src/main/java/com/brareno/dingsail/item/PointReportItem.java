/*
 * Row for one report period. It shows the date range and a title, hides its divider on the final
 * row and hands the report to a listener on tap. A null report shows an empty title.
 */
package com.brareno.dingsail.item;

import android.view.View;
import android.widget.TextView;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;
import com.brareno.dingsail.mvp.modal.Report;

public class PointReportItem extends BaseItem {

    private final Report mReport;
    private final String mTitle;
    private final OnPointReportClickListener mPointReportClickListener;

    public PointReportItem(Report report, String title, OnPointReportClickListener pointReportClickListener) {
        mReport = report;
        mTitle = title;
        mPointReportClickListener = pointReportClickListener;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {
        ((TextView) helper.findViewById(R.id.title)).setText(mReport == null ? "" :
                mReport.getBeginDate() + " ~ " + mReport.getEndDate() + " " + mTitle);
        // Casts the adapter to RecyclerAdapter, so this item only works inside one. The separator
        // is hidden only at the last index, e.g. position 4 of 5 items.
        helper.findViewById(R.id.separator).setVisibility(
                position == ((RecyclerAdapter) adapter).getItems().size() - 1 ? View.GONE : View.VISIBLE);
        helper.getItemView().setOnClickListener(this::onClickItem);
    }

    private void onClickItem(View v) {
        // A null listener makes the tap do nothing. mReport is passed on as is, even when it is
        // null.
        if (mPointReportClickListener != null) mPointReportClickListener.onPointReportClick(mReport);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_point_report;
    }

    public interface OnPointReportClickListener {
        void onPointReportClick(Report report);
    }

}
