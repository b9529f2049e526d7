package com.brareno.dingsail.item;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;
import com.brareno.dingsail.activity.NewsActivity;
import com.brareno.dingsail.manager.NewsManager;
import com.brareno.dingsail.mvp.modal.NewsCategory;
import com.brareno.dingsail.mvp.modal.NewsSubCategory;
import com.brareno.dingsail.widget.NewsCategoryContainer;
import com.brareno.util.$;

import java.util.LinkedList;

public class NewsCategoryItem extends BaseItem {
    private final NewsCategory mCategory;
    /**
     * Per-item pool of sub-category views reused across binds to avoid inflating them again.
     */
    private final LinkedList<View> mViews = new LinkedList<>();

    private NewsCategoryItem(NewsCategory category) {
        mCategory = category;
    }

    public static NewsCategoryItem createItem(NewsCategory category) {
        return new NewsCategoryItem(category);
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {
        NewsCategoryContainer container = (NewsCategoryContainer) helper.findViewById(R.id.category_container);
        TextView categoryName = (TextView) helper.findViewById(R.id.category_name);
        ImageView categoryIcon = (ImageView) helper.findViewById(R.id.category_icon);
        View content = helper.findViewById(R.id.content);

        // 大板块
        int iconRes = NewsCategory.getCategoryIcon(mCategory.getName());
        // -1 means no icon; clearing the image stops a recycled view from keeping another
        // category's icon.
        if (iconRes != -1) {
            categoryIcon.setImageResource(iconRes);
        } else {
            categoryIcon.setImageBitmap(null);
        }
        categoryName.setText(mCategory.getName());

        // Children left from the last bind of this container go into the pool before removal, so
        // they can be reused below.
        for (int i = 0; i < container.getChildCount(); ++i) {
            mViews.add(container.getChildAt(i));
        }
        container.removeAllViews();

        if (mCategory.getSubCategories() != null && !mCategory.getSubCategories().isEmpty()) {
            int defaultCategoryNumber = 1;
            LayoutInflater inflater = LayoutInflater.from(helper.getContext());

            // 子板块
            for (NewsSubCategory subCategory : mCategory.getSubCategories()) {
                View view;
                if (mViews.isEmpty()) {
                    view = inflater.inflate(R.layout.view_news_category, container, false);
                } else {
                    // Pooled views already carry a ViewHolder tag; fresh ones get one next.
                    view = mViews.removeFirst();
                }

                ViewHolder holder = (ViewHolder) view.getTag(R.id.tagIndex);
                if (holder == null) {
                    holder = new ViewHolder(view);
                    view.setTag(R.id.tagIndex, holder);
                }

                holder.title.setText($.nonNullString(subCategory.getName()));
                iconRes = NewsSubCategory.getSubCategoryIcon(subCategory.getName());
                if (iconRes != -1) {
                    holder.icon.setImageResource(iconRes);
                } else {
                    // Fallback icon key is the category name plus a counter that grows only on
                    // fallback, so for category X the first two such sub-categories look up X1 and
                    // X2.
                    iconRes = NewsSubCategory.getSubCategoryIcon(mCategory.getName() + (defaultCategoryNumber++));
                    if (iconRes != -1) {
                        holder.icon.setImageResource(iconRes);
                    } else {
                        // Cleared so a reused view does not keep an old icon.
                        holder.icon.setImageBitmap(null);
                    }
                }
                holder.btn.setOnClickListener(v -> {
                    // The activity is found through the context chain; if it is not a NewsActivity
                    // host, the tap is ignored.
                    NewsActivity activity = $.fromContextChain(view.getContext(),
                            NewsActivity.class);
                    if (activity != null) {
                        activity.onSubCategoryClick(mCategory, subCategory, content);
                    }
                });
                // Runs before getUnread is read below.
                NewsManager.getInstance().updateSubCategory(subCategory);

                holder.number.setText($.numberToString(subCategory.getUnread(), 99));

                container.addView(view);
            }
        }
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_news_category;
    }

    /**
     * Cached in the view tag so each pooled view is looked up only once.
     */
    static class ViewHolder {
        final View btn;
        final ImageView icon;
        final TextView title;
        final TextView number;

        ViewHolder(View parent) {
            btn = parent.findViewById(R.id.icon_layout);
            icon = parent.findViewById(R.id.icon);
            title = parent.findViewById(R.id.title);
            number = parent.findViewById(R.id.number);
        }
    }
}
