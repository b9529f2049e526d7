/*
 * A list row that only inflates the separator layout; binding sets nothing, and create() is a
 * plain factory.
 */
package com.brareno.dingsail.item;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;

public class SeparatorItem extends BaseItem {
    public static SeparatorItem create() {
        return new SeparatorItem();
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int pos) {

    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_separator;
    }
}
