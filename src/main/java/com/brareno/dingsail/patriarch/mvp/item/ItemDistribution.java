/*
 * Binds one knowledge-point row of a statistics list: its name, its error rate with a percent
 * sign, and a sentence giving the practised and correct exercise counts.
 */
package com.brareno.dingsail.patriarch.mvp.item;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;
import com.brareno.dingsail.patriarch.mvp.model.DistributioInfo;

public class ItemDistribution extends BaseItem {
    DistributioInfo.PointStatssBean mPointStatssBean;

    public ItemDistribution(DistributioInfo.PointStatssBean pointStatssBean) {
        mPointStatssBean = pointStatssBean;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {
        // The number shown is the raw adapter position, so the first adapter row reads 0, and a
        // row placed after one header reads 1.
        helper.setText(R.id.item_distribution_number, String.valueOf(position))
                .setText(R.id.item_distribution_title, mPointStatssBean.getPointName())
                .setText(R.id.item_distribution_score,  mPointStatssBean.getErrorRate() + "%")
                .setText(R.id.item_distribution_des, "练习习题" + mPointStatssBean.getTestCount() + "道，正确" + mPointStatssBean.getRightCount() + "道。");
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_distribution;
    }
}
