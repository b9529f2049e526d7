/*
 * Binds the same knowledge-point fields as ItemDistribution, but into a header layout: the name,
 * the error rate as a percentage, and the practised and correct counts.
 */
package com.brareno.dingsail.patriarch.mvp.item;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;
import com.brareno.dingsail.patriarch.mvp.model.DistributioInfo;

public class ItemDistributionHeader extends BaseItem {
    DistributioInfo.PointStatssBean mPointStatssBean;

    public ItemDistributionHeader(DistributioInfo.PointStatssBean pointStatssBean) {
        mPointStatssBean = pointStatssBean;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {
        // The position is shown unchanged, so a header at the top of the adapter displays 0 in its
        // number slot.
        helper.setText(R.id.item_distribution_number, String.valueOf(position))
                .setText(R.id.item_distribution_title, mPointStatssBean.getPointName())
                .setText(R.id.item_distribution_score, mPointStatssBean.getErrorRate() + "%")
                .setText(R.id.item_distribution_des, "练习习题" + mPointStatssBean.getTestCount() + "道，正确" + mPointStatssBean.getRightCount() + "道。");

    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_distribution_header;
    }
}
