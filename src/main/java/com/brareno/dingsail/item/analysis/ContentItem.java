/*
 * Holds one block of text for an analysis list row and puts it into the row's content TextView
 * when bound, either as plain text or parsed as HTML. The text and the HTML flag are fixed at
 * construction. The static factories only choose a constructor: create gives plain text and
 * createHtml gives parsed markup.
 */
package com.brareno.dingsail.item.analysis;

import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.text.HtmlCompat;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;

public class ContentItem extends BaseItem {

    private final String mContent;
    private final boolean mIsHtml;

    public ContentItem(@StringRes int contentRes) {
        this(contentRes, false);
    }

    public ContentItem(String content) {
        this(content, false);
    }

    public ContentItem(@StringRes int contentRes, boolean isHtml) {
        // The resource id is turned into a String here, once, so onBind only ever works with the
        // stored text, whichever constructor was used.
        mContent = getSupportString(contentRes);
        mIsHtml = isHtml;
    }

    public ContentItem(String content, boolean isHtml) {
        mContent = content;
        mIsHtml = isHtml;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_analysis_content;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {
        TextView textView = helper.findViewById(R.id.content);
        textView.setText(mIsHtml ? HtmlCompat.fromHtml(mContent, HtmlCompat.FROM_HTML_MODE_LEGACY) : mContent);
    }

    public static ContentItem create(@StringRes int content) {
        return new ContentItem(content);
    }

    public static ContentItem create(String content) {
        return new ContentItem(content);
    }

    public static ContentItem createHtml(@StringRes int content) {
        return new ContentItem(content, true);
    }

    public static ContentItem createHtml(String content) {
        return new ContentItem(content, true);
    }

}
