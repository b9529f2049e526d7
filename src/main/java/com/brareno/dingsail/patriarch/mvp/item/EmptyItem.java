/*
 * List row for an empty state that shows an optional title in the empty_two layout. The title
 * comes either from a string resource id or from plain text. A resource id of -1 means no
 * resource, and the text defaults to empty.
 */
package com.brareno.dingsail.patriarch.mvp.item;

import android.text.TextUtils;
import android.widget.TextView;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;

public class EmptyItem extends BaseItem {
    private int mTitleRes = -1;
    private String mTitleStr = "";
    private boolean mSmall;

    public EmptyItem(int title, boolean small) {
        this.mSmall = small;
        this.mTitleRes = title;
    }

    public EmptyItem(String title) {
        this.mTitleStr = title;
    }

    public EmptyItem() {
        this(false);
    }

    public EmptyItem(int title) {
        this(title, false);
    }

    public EmptyItem(boolean small) {
        this(-1, small);
    }

    public static EmptyItem createItem(){
        return new EmptyItem();
    }

    public static EmptyItem createItem(String title){
        return new EmptyItem(title);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.empty_two;
    }

    @Override
    protected void onBind(BaseAdapter adapter, BaseItem.Helper helper, int position) {
        TextView title = (TextView) helper.findViewById(R.id.empty_tv_one);
        // A resource id takes precedence over text; when neither is set, the TextView keeps
        // whatever text it already has.
        if (mTitleRes != -1){
            title.setText(mTitleRes);
        }else if (!TextUtils.isEmpty(mTitleStr)){
            title.setText(mTitleStr);
        }
    }


}
