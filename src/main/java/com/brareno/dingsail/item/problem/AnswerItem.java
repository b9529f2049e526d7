/*
 * Shows one answer text block in item_answer, either as plain text or as HTML parsed with
 * HtmlCompat. The text comes from a string resource read at construction or from a given string.
 * The HTML flag can only be set through the two-argument create factories and otherwise stays
 * false.
 */
package com.brareno.dingsail.item.problem;

import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;
import com.brareno.util.$;

public class AnswerItem extends BaseItem {
    private final String mContent;
    //是否是HTML内容
    private boolean mIsHtml;

    public AnswerItem(int contentRes) {
        // The resource is looked up once here, not on each bind.
        mContent = getSupportString(contentRes);
    }

    public AnswerItem(String content) {
        mContent = content;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {
        final TextView content = helper.findViewById(R.id.content);
        // The HTML path turns null content into a non-null string before parsing, and mode 0 is
        // HtmlCompat's legacy mode. The plain path passes mContent as it is.
        content.setText(mIsHtml ? HtmlCompat.fromHtml($.nonNullString(mContent), 0) : mContent);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_answer;
    }

    public static AnswerItem create(int contentRes) {
        return new AnswerItem(contentRes);
    }

    public static AnswerItem create(int contentRes, boolean isHtml) {
        AnswerItem item = new AnswerItem(contentRes);
        item.mIsHtml = isHtml;
        return item;
    }

    public static AnswerItem create(String content) {
        return new AnswerItem(content);
    }

    public static AnswerItem create(String content, boolean isHtml) {
        AnswerItem item = new AnswerItem(content);
        item.mIsHtml = isHtml;
        return item;
    }
}
