/*
 * Shows one problem title in item_problem_title, as plain text or as HTML parsed with HtmlCompat.
 * The text comes from a string resource read at construction or from a given string. The HTML flag
 * is set only through the factories that take it. One factory adds a one-based number in front of
 * the title.
 */
package com.brareno.dingsail.item.problem;

import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;

public class TitleItem extends BaseItem {
    private final String mContent;
    //是否是HTML内容
    private boolean mIsHtml;

    public TitleItem(int contentRes) {
        mContent = getSupportString(contentRes);
    }

    public TitleItem(String content) {
        mContent = content;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {
        TextView title = helper.findViewById(R.id.content);
        // Mode 0 is HtmlCompat's legacy parsing mode. The plain path passes mContent as it is.
        title.setText(mIsHtml ? HtmlCompat.fromHtml(mContent, 0) : mContent);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_problem_title;
    }

    public static TitleItem create(int titleRes) {
        return new TitleItem(titleRes);
    }

    public static TitleItem create(int titleRes, boolean isHtml) {
        TitleItem item = new TitleItem(titleRes);
        item.mIsHtml = isHtml;
        return item;
    }

    public static TitleItem create(String title) {
        return new TitleItem(title);
    }

    public static TitleItem create(String title, boolean isHtml) {
        TitleItem item = new TitleItem(title);
        item.mIsHtml = isHtml;
        return item;
    }

    public static TitleItem create(String title, int index, boolean isHtml) {
        // The index is zero-based, so index 0 with title "Intro" gives "1. Intro". The number is
        // added before any HTML parsing, so it becomes part of the parsed text.
        TitleItem item = new TitleItem((index + 1) + ". " + title);
        item.mIsHtml = isHtml;
        return item;
    }
}
