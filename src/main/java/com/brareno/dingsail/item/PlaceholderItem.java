/*
 * An empty row whose height is given in dp and turned into pixels once.
 */
package com.brareno.dingsail.item;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;

public class PlaceholderItem extends BaseItem {

    private final int mHeight;

    public PlaceholderItem(int height) {
        // Multiplies by the display density, e.g. 10 at a density of 3.0 gives 30 pixels. The cast
        // drops any fraction.
        mHeight = (int) (height * getSupportResources().getDisplayMetrics().density);
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {
        helper.getItemView().getLayoutParams().height = mHeight;
        // Needed so that the changed height takes effect on a view that is already laid out or
        // reused.
        helper.getItemView().requestLayout();
    }

    public static PlaceholderItem create(int height) {
        return new PlaceholderItem(height);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_placeholder;
    }
}
