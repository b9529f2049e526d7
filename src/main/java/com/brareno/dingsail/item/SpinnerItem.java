/*
 * Shows one string-resource entry in a spinner-style list and hides the separator under the last
 * entry, using the adapter's item count.
 */
package com.brareno.dingsail.item;

import android.view.View;
import android.widget.TextView;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;

public class SpinnerItem extends BaseItem {
    /**
     * Holds a string resource id, not text; TextView.setText(int) resolves it when the row is
     * bound.
     */
    private final int mItemString;

    public SpinnerItem(int itemString) {
        mItemString = itemString;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int index) {
        TextView view = (TextView) helper.findViewById(R.id.text);
        view.setText(mItemString);

        // Only the row at index itemCount - 1 hides its separator, so with 3 items index 2 hides
        // it. Visibility is set in both directions, so a recycled view never keeps a stale state.
        helper.findViewById(R.id.separator).setVisibility(adapter.getItemCount() - 1 == index ? View.GONE : View.VISIBLE);
    }

    public int getItemString() {
        return mItemString;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_spinner_value;
    }
}
