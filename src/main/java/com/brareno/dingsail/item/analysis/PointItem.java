/*
 * Displays one knowledge point row: an optional ordinal number, the point's name, its rate as a
 * percentage, and a change indicator chosen by Type. The private constructor is reached only
 * through the two create factories, which differ in whether the number is shown. On bind, Type
 * decides whether the rotated state icon and the change text appear, and in which color and
 * direction.
 */
package com.brareno.dingsail.item.analysis;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;

public class PointItem extends BaseItem {

    private final Type    mType;
    private final int     mNumber;
    private final boolean mShowNumber;
    private final String  mName;
    private final String  mRightRate;
    private final String  mChangeRate;

    /**
     * isShow affects only the number view's visibility; the number is still stored, as 0 when the
     * factory hides it.
     */
    private PointItem(Type type, int number, boolean isShow, String name, String rightRate, String changeRate) {
        mType = type;
        mNumber = number;
        mShowNumber = isShow;
        mName = name;
        mRightRate = rightRate;
        mChangeRate = changeRate;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_analysis_point;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {
        TextView numberTV = helper.findViewById(R.id.number);
        // GONE rather than INVISIBLE, so a hidden number takes up no space in the row.
        numberTV.setVisibility(mShowNumber ? View.VISIBLE : View.GONE);
        numberTV.setText(String.valueOf(mNumber));

        TextView rateTV = helper.findViewById(R.id.right_rate);
        // Rates are kept as strings and only get a percent sign appended, so "85" is shown as
        // "85%".
        rateTV.setText(String.format("%s%%", mRightRate));

        TextView rateChangeTV = helper.findViewById(R.id.right_rate_change);
        View studyStateL = helper.findViewById(R.id.study_state);

        // Each branch sets the visibility of both indicator views explicitly, so the result does
        // not depend on what the layout or an earlier bind left behind.
        switch (mType) {
            case UP: {
                studyStateL.setVisibility(View.VISIBLE);
                rateChangeTV.setVisibility(View.VISIBLE);
                rateChangeTV.setTextColor(Color.parseColor("#0d68ff"));
                // One icon serves both directions: it is rotated -90 for UP and 90 for DOWN, and
                // NO_CHANGE resets it to 0.
                studyStateL.setRotation(-90);
                rateChangeTV.setText(String.format("%s%%", mChangeRate));
                break;
            }
            case DOWN: {
                studyStateL.setVisibility(View.VISIBLE);
                rateChangeTV.setVisibility(View.VISIBLE);
                rateChangeTV.setTextColor(Color.parseColor("#ff0000"));
                studyStateL.setRotation(90);
                rateChangeTV.setText(String.format("%s%%", mChangeRate));
                break;
            }
            case NO_CHANGE: {
                studyStateL.setVisibility(View.VISIBLE);
                studyStateL.setRotation(0);
                rateChangeTV.setVisibility(View.GONE);
                break;
            }
            // NONE, and any value without its own case, hides both the icon and the change text.
            default: {
                rateChangeTV.setVisibility(View.GONE);
                studyStateL.setVisibility(View.GONE);
            }
        }
        TextView textView = helper.findViewById(R.id.name);
        textView.setText(mName);
    }

    public static PointItem create(Type type, int number, String name, String rightRate, String changeRate) {
        return new PointItem(type, number, true, name, rightRate, changeRate);
    }

    public static PointItem create(Type type, String name, String rightRate, String changeRate) {
        return new PointItem(type, 0, false, name, rightRate, changeRate);
    }

    public enum Type {
        /**
         * 上升
         */
        UP,
        /**
         * 下滑
         */
        DOWN,
        /**
         * 无变化
         */
        NO_CHANGE,
        /**
         * 不显示变化
         */
        NONE
    }

}
