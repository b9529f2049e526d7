/*
 * Variant of the analysis section header with an icon and a title taken from resource ids. They
 * are bound through the Helper's chained setters onto the item_analysis_header_a layout.
 */
package com.brareno.dingsail.item.analysis;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;

public class HeaderTwoItem extends BaseItem {

    @DrawableRes
    private final int mIconRes;
    @StringRes
    private final int mTitleRes;

    public HeaderTwoItem(@DrawableRes int iconRes, @StringRes int titleRes) {
        mIconRes = iconRes;
        mTitleRes = titleRes;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_analysis_header_a;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {
        // Both ids are passed straight through, and the icon view is targeted directly with no
        // wrapping view.
        helper.setImageResource(R.id.icon, mIconRes)
                .setText(R.id.title, mTitleRes);
    }

}
