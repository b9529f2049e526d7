/*
 * A footer row for paged lists that shows one of three messages, chosen through the static
 * factories. The progress indicator appears only in the "load more" state.
 */
package com.brareno.dingsail.item;

import android.view.View;
import android.widget.TextView;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;

public class LoadMoreItem extends BaseItem {
    private final int mMessageRes;

    /**
     * Private so that only the three factories can choose the message resource.
     */
    private LoadMoreItem(int messageRes) {
        mMessageRes = messageRes;
    }

    public static LoadMoreItem loadMore() {
        return new LoadMoreItem(R.string.load_more);
    }

    public static LoadMoreItem loadError() {
        return new LoadMoreItem(R.string.load_more_error);
    }

    public static LoadMoreItem loadNoData() {
        return new LoadMoreItem(R.string.load_more_no_more_data);
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {
        View indicator = helper.findViewById(R.id.indicator);
        // The state is recognised by comparing the stored resource id, so error and no-more-data
        // rows hide the indicator.
        indicator.setVisibility(mMessageRes == R.string.load_more ? View.VISIBLE : View.GONE);

        TextView message = (TextView) helper.findViewById(R.id.message);
        message.setText(mMessageRes);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_load_more;
    }
}
