/*
 * A fixed header row whose layout needs no data, so binding sets nothing.
 */
package com.brareno.dingsail.item;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;

public class KnowledgeHeaderItem extends BaseItem {
    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_knowledge_header;
    }
}
