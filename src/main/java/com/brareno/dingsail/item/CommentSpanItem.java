/*
 * Renders a header row whose text is the should_evaluate_fmt string resource formatted with the
 * count fixed at construction.
 */
package com.brareno.dingsail.item;

import android.widget.TextView;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;

public class CommentSpanItem extends BaseItem {
    private final int mCount;

    public CommentSpanItem(int count) {
        mCount = count;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int p) {
        ((TextView) helper.findViewById(R.id.name)).setText(getSupportString(R.string.should_evaluate_fmt, mCount));
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_comment_span;
    }
}
