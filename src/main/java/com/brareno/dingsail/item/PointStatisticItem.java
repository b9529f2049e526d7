/*
 * Fills a statistics row for one point: its given number, the total and right counts through a
 * string resource format, the rate with a percent sign added, and the name.
 */
package com.brareno.dingsail.item;

import android.widget.TextView;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;
import com.brareno.dingsail.mvp.modal.PointStatistic;
import com.brareno.util.$;

public class PointStatisticItem extends BaseItem {

    /**
     * The number comes from the caller, not from the row position, so it stays fixed even if rows
     * move.
     */
    private final int mNumber;
    private final PointStatistic mPointStatistic;

    public PointStatisticItem(int number, PointStatistic pointStatistic) {
        mNumber = number;
        mPointStatistic = pointStatistic;
    }

    /**
     * The "%%" in the format prints a literal percent sign after the rate as given, e.g. a rate of
     * 40 shows "40%".
     */
    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {
        ((TextView) helper.findViewById(R.id.number)).setText(String.valueOf(mNumber));
        ((TextView) helper.findViewById(R.id.question_exercise_state)).setText(
                getSupportString(R.string.question_exercise_fmt, mPointStatistic.getTotalCount(),
                        mPointStatistic.getRightCount()));
        ((TextView) helper.findViewById(R.id.error_rate))
                .setText(String.format("%s%%", mPointStatistic.getRate()));
        ((TextView) helper.findViewById(R.id.name)).setText($.nonNullString(mPointStatistic.getName()));
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_point_statistic;
    }

}
