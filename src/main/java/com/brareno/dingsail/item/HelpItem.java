/*
 * Shows one help entry with a numbered title and its content, and hides the separator on the
 * adapter's last row.
 */
package com.brareno.dingsail.item;

import android.view.View;
import android.widget.TextView;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;

public class HelpItem extends BaseItem {

    private final String mTitle;
    private final String mContent;

    public HelpItem(String title,String content) {
        mTitle = title;
        mContent = content;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_help;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {

        final TextView title = helper.findViewById(R.id.title);
        final TextView content = helper.findViewById(R.id.content);

        // The 1-based position is joined directly to the title, so position 0 with title "Login"
        // shows "1Login".
        title.setText((position + 1) + (mTitle == null ? "" : mTitle));
        content.setText(mContent == null ? "" : mContent);
        // The last index is size - 1; with 4 items, only position 3 hides its separator.
        helper.findViewById(R.id.separator).setVisibility(
                ((RecyclerAdapter) adapter).getItems().size() - 1 == position ? View.GONE : View.VISIBLE);
    }
}
