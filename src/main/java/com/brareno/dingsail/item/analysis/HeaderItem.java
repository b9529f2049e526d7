/*
 * Analysis section header with an icon drawable inside a ShadowView and a title string. Both are
 * given as resource ids at construction and applied on each bind.
 */
package com.brareno.dingsail.item.analysis;

import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;
import com.brareno.dingsail.widget.ShadowView;

public class HeaderItem extends BaseItem {

    @DrawableRes
    private final int mIconRes;
    @StringRes
    private final int mTitleRes;

    public HeaderItem(@DrawableRes int iconRes, @StringRes int titleRes) {
        mIconRes = iconRes;
        mTitleRes = titleRes;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_analysis_header;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {
        ShadowView shadowView = helper.findViewById(R.id.icon);
        // The image goes on the ShadowView's inner icon, obtained through getIcon, rather than on
        // the R.id.icon view itself.
        shadowView.getIcon().setImageResource(mIconRes);
        TextView textView = helper.findViewById(R.id.title);
        textView.setText(mTitleRes);
    }
}
