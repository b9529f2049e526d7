/*
 * Adapter backed by its own list of items. The count and the lookup by position both read that
 * list directly.
 */
package com.brareno.dingsail.item;

import com.brareno.app.BaseItem;
import com.brareno.app.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapter extends BaseRecyclerAdapter {
    private final List<BaseItem> mItems;

    public RecyclerAdapter(List<? extends BaseItem> items) {
        // Copies the given list, so later changes to the caller's list are not seen. getItems
        // returns the internal list itself, so changes made through it are seen.
        mItems = new ArrayList<>(items);
    }

    public RecyclerAdapter() {
        mItems = new ArrayList<>();
    }

    public List<BaseItem> getItems() {
        return mItems;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public BaseItem getItem(int position) {
        return mItems.get(position);
    }

}
