/*
 * An empty-state row with an optional title resource and a full-size or small layout; every
 * constructor ends in the two-argument one.
 */
package com.brareno.dingsail.item;

import android.widget.TextView;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;

public class NoDataItem extends BaseItem {
    private final boolean mSmall;
    /**
     * -1 means no title was given, so the layout's own text stays.
     */
    private final int mTitleRes;

    public NoDataItem() {
        this(false);
    }

    public NoDataItem(int titleRes) {
        this(titleRes, false);
    }

    public NoDataItem(boolean small) {
        this(-1, small);
    }

    public NoDataItem(int titleRes, boolean small) {
        mSmall = small;
        mTitleRes = titleRes;
    }

    public static NoDataItem createItem() {
        return new NoDataItem();
    }

    @Override
    protected int getItemLayout() {
        return mSmall ? R.layout.item_no_data_small : R.layout.item_no_data;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {
        TextView textView = (TextView) helper.findViewById(R.id.title);
        // Example: new NoDataItem(true) has title -1 and uses the small layout, so its text is
        // left untouched.
        if (mTitleRes != -1) {
            textView.setText(mTitleRes);
        }
    }
}
