/*
 * A progress row with no data to bind, available in a full-size or a small layout.
 */
package com.brareno.dingsail.item;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;

public class LoadingItem extends BaseItem {
    private final boolean mSmall;

    public LoadingItem() {
        this(false);
    }

    public LoadingItem(boolean small) {
        mSmall = small;
    }

    public static LoadingItem createItem() {
        return new LoadingItem();
    }

    @Override
    protected int getItemLayout() {
        // The size flag only selects the layout; createItem and the no-argument constructor both
        // give the full-size one.
        return mSmall ? R.layout.item_loading_small :
                R.layout.item_loading;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {
    }
}
