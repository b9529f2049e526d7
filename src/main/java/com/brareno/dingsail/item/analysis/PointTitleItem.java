/*
 * Column header for a list of points that extends KnowledgeHeaderItem but uses its own layout. It
 * can override the title text, and it labels the rate column as either error rate or correct rate.
 * The flag is set by the create factories right after construction, so an item built directly with
 * a public constructor always shows the correct-rate label.
 */
package com.brareno.dingsail.item.analysis;

import android.widget.TextView;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;
import com.brareno.dingsail.item.KnowledgeHeaderItem;

public class PointTitleItem extends KnowledgeHeaderItem {

    private final String mTitle;
    private       boolean mErrorRate;

    public PointTitleItem() {
        this(null);
    }

    public PointTitleItem(String title) {
        mTitle = title;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {
        super.onBind(adapter, helper, position);
        // A null title leaves the title view as super.onBind or the layout left it.
        if (mTitle != null) {
            TextView titleTV = helper.findViewById(R.id.title);
            titleTV.setText(mTitle);
        }

        TextView rateTV = helper.findViewById(R.id.rate);
        rateTV.setText(mErrorRate ? R.string.error_rate : R.string.correct_rate);
    }

    public static PointTitleItem create(boolean flag) {
        PointTitleItem titleItem = new PointTitleItem();
        titleItem.mErrorRate = flag;
        return titleItem;
    }

    public static PointTitleItem create(String title, boolean flag) {
        PointTitleItem titleItem = new PointTitleItem(title);
        titleItem.mErrorRate = flag;
        return titleItem;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_analysis_point_title;
    }

}
