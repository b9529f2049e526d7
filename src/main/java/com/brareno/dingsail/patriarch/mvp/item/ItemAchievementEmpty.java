/*
 * List row that reuses the achievement row layout but binds no data, so its views show only what
 * the layout itself defines.
 */
package com.brareno.dingsail.patriarch.mvp.item;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;

public class ItemAchievementEmpty extends BaseItem {
    @Override
    protected int getItemLayout() {
        return R.layout.item_achievement;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {

    }
}
