/*
 * Shows one news entry's title, time, source and read marker, and forwards row taps with the item
 * and the view to an optional delegate. Instances come only from createItem.
 */
package com.brareno.dingsail.item;

import android.view.View;
import android.widget.TextView;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;
import com.brareno.dingsail.manager.NewsManager;
import com.brareno.dingsail.mvp.modal.News;
import com.brareno.util.$;

public class NewsItem extends BaseItem {
    private final News mNews;
    private final OnNewsItemDelegate mDelegate;

    private NewsItem(News news, OnNewsItemDelegate listener) {
        this.mNews = news;
        mDelegate = listener;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {
        // Called before isRead is checked, so the marker reflects whatever state the manager
        // applies to this entry.
        NewsManager.getInstance().updateRead(mNews);

        // The marker is selected while the entry is unread.
        helper.findViewById(R.id.read).setSelected(!mNews.isRead());
        TextView title = (TextView) helper.findViewById(R.id.title);
        title.setText($.nonNullString(mNews.getTitle()));
        View separator = helper.findViewById(R.id.separator);
        // The last row hides its separator: with 5 items, only position 4 drops it.
        separator.setVisibility(position == adapter.getItemCount() - 1 ? View.GONE : View.VISIBLE);
        TextView datetime = (TextView) helper.findViewById(R.id.datetime);
        datetime.setText($.nonNullString(mNews.getDatetime()));
        TextView src = (TextView) helper.findViewById(R.id.src);
        src.setText($.nonNullString(mNews.getSrc()));

        helper.getItemView().setOnClickListener(v -> {
            // With a null delegate the tap does nothing.
            if (mDelegate != null) {
                mDelegate.onNewsItemClick(NewsItem.this, v);
            }
        });

    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_news;
    }

    public News getNews() {
        return mNews;
    }

    public static NewsItem createItem(News news, OnNewsItemDelegate listener) {
        return new NewsItem(news, listener);
    }

    /**
     * Receives the tapped item, so callers can reach its News through getNews.
     */
    public interface OnNewsItemDelegate {
        void onNewsItemClick(NewsItem item, View view);
    }
}
