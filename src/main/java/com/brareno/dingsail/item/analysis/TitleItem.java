/*
 * Plain text title row for analysis lists. The text comes either as a string resource resolved at
 * construction or as a String, and it is set on the content TextView on each bind.
 */
package com.brareno.dingsail.item.analysis;

import android.widget.TextView;

import androidx.annotation.StringRes;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;

public class TitleItem extends BaseItem {

    private final String mContent;

    public TitleItem(@StringRes int contentRes) {
        // The resource is resolved once here, so later binds reuse the stored String.
        mContent = getSupportString(contentRes);
    }

    public TitleItem(String content) {
        mContent = content;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_analysis_title;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {
        TextView textView = helper.findViewById(R.id.content);
        textView.setText(mContent);
    }

    public static TitleItem create(@StringRes int content) {
        return new TitleItem(content);
    }

    public static TitleItem create(String content) {
        return new TitleItem(content);
    }

}
