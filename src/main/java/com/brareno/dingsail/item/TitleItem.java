/*
 * Displays one title string in the title layout; the title is set either directly or from a string
 * resource and passes through $.nonNullString before display.
 */
package com.brareno.dingsail.item;

import android.widget.TextView;

import androidx.annotation.StringRes;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;
import com.brareno.util.$;

/**
 * 标题
 */
public class TitleItem extends BaseItem {
    private String mTitle;

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int index) {
        TextView view = (TextView) helper.findViewById(R.id.title);
        view.setText($.nonNullString(mTitle));
    }

    public void setTitle(@StringRes int title) {
        // The resource is resolved to text immediately. Both setters write the same field, so the
        // last call wins.
        mTitle = getSupportString(title);
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_title;
    }
}
