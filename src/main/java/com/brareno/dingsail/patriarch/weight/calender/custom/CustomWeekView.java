/*
 * Draws each day cell of the week strip with the same pieces as the month view: a glowing
 * selection circle, the day number, and colored dots for the class types in the first Scheme's
 * ClassTypesBean list. These callbacks receive only an x offset, so every vertical position is
 * measured from the top of the single row. onPreviewHook derives mRadius from the cell size.
 * mRadius sizes the selection circle and sets the height of the dot row, so that hook must run
 * before drawing.
 */
package com.brareno.dingsail.patriarch.weight.calender.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.brareno.dingsail.patriarch.mvp.model.ClassTypesBean;
import com.brareno.dingsail.patriarch.weight.calender.Calendar;
import com.brareno.dingsail.patriarch.weight.calender.Scheme;
import com.brareno.dingsail.patriarch.weight.calender.WeekView;

import java.util.ArrayList;
import java.util.List;

public class CustomWeekView extends WeekView {

    private Paint mTextPaint = new Paint();
    private Paint mSolarTermTextPaint = new Paint();
    private Paint mPointPaint = new Paint();
    private Paint mCurrentDayPaint = new Paint();
    private Paint mSchemeBasicPaint = new Paint();


    private float mCircleRadius;
    private float mPointRadius;

    private int mPadding;
    private int mRadius;
    private float mSchemeBaseLine;

    public CustomWeekView(Context context) {
        super(context);

        mTextPaint.setTextSize(dipToPx(context, 8));
        mTextPaint.setColor(0xffffffff);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setFakeBoldText(true);

        mSolarTermTextPaint.setColor(0xff489dff);
        mSolarTermTextPaint.setAntiAlias(true);
        mSolarTermTextPaint.setTextAlign(Paint.Align.CENTER);

        mSchemeBasicPaint.setAntiAlias(true);
        mSchemeBasicPaint.setStyle(Paint.Style.FILL);
        mSchemeBasicPaint.setTextAlign(Paint.Align.CENTER);
        mSchemeBasicPaint.setFakeBoldText(true);
        mSchemeBasicPaint.setColor(0xffffffff);

        mPointPaint.setAntiAlias(true);
        mPointPaint.setStyle(Paint.Style.FILL);
        mPointPaint.setTextAlign(Paint.Align.CENTER);
        mPointPaint.setColor(0xffff0000);

        mCurrentDayPaint.setAntiAlias(true);
        mCurrentDayPaint.setStyle(Paint.Style.FILL);
        mCurrentDayPaint.setColor(0xffeaeaea);

        mCircleRadius = dipToPx(getContext(), 7);
        mPadding = dipToPx(getContext(), 0);
        mPointRadius = dipToPx(context, 2);

        Paint.FontMetrics metrics = mSchemeBasicPaint.getFontMetrics();
        // Same baseline formula as the month view, but the added term is dipToPx of 0, which is 0.
        mSchemeBaseLine = mCircleRadius - metrics.descent + (metrics.bottom - metrics.top) / 2 + dipToPx(getContext(), 0);
    }


    @Override
    protected void onPreviewHook() {
        mSolarTermTextPaint.setTextSize(mCurMonthLunarTextPaint.getTextSize());
        // Example: a 140 by 150 px cell gives 140 / 12 = 11, times 5 = 55, minus 3 = 52 px radius.
        mRadius = Math.min(mItemWidth, mItemHeight) / 12 * 5 - 3;
    }


    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {

        //阴影效果需要软件绘制
        setLayerType(View.LAYER_TYPE_SOFTWARE,null);

        int cx = x + mItemWidth / 2;
        int cy = mItemHeight / 2;

        //设置画笔阴影，处理辉光，发光，轮廓相关的样式效果
        mSelectedPaint.setShadowLayer(10f, 0f, 0f, Color.parseColor("#7180ff"));
        // The circle is raised by a third of its radius: with mItemHeight 150 and mRadius 52, its
        // centre sits at 75 - 17 = 58 px.
        canvas.drawCircle(cx, cy - mRadius/3, mRadius, mSelectedPaint);

        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        mSchemeBasicPaint.setColor(calendar.getSchemeColor());
        List<Scheme> schemes = calendar.getSchemes();

        if (schemes != null) {
            if (schemes.size() != 0) {
                int schemeSize = dipToPx(getContext(), 2);
                int cx = x + mItemWidth / 2;
                int schemeGap = mItemWidth / 10;
                // The tenth of the cell width is treated as dp and converted again. A 140 px cell
                // at density 2 gives 14, then 28, so the side dots sit 28 / 3 = 9 px from the
                // centre.
                int schemeGapSize = dipToPx(getContext(), schemeGap);

                // The cast requires the first scheme's payload to be an ArrayList of
                // ClassTypesBean. A null payload throws when the loop starts reading it.
                ArrayList<ClassTypesBean> list = (ArrayList<ClassTypesBean>) calendar.getSchemes().get(0).getObj();
                for(ClassTypesBean bean : list){
                    // Unlike the month view, with two beans position follows the type, not list
                    // order. Type 0 goes left; any other type goes right, drawn blue for type 1
                    // and orange otherwise.
                    if(list.size() == 2){
                        if(bean.getClassType()==0){
                            //普通课
                            mSchemePaint.setColor(0xffff72b1);
                            // All dots share one row a third of the radius above the cell bottom,
                            // for example 150 - 17 = 133 px.
                            canvas.drawCircle(cx - schemeGapSize / 3, mItemHeight  - mRadius/3, 5f, mSchemePaint);
                        }else{
                            //一对多  or  一对一
                            if(bean.getClassType()==1){
                                mSchemePaint.setColor(0xff4cccf3);
                            }else{
                                mSchemePaint.setColor(0xffff5400);
                            }
                            canvas.drawCircle(cx + schemeGapSize / 3, mItemHeight  - mRadius/3, 5f, mSchemePaint);
                        }
                    }
                    else if(list.size()>=3){
                        if(bean.getClassType()==0){
                            //普通课
                            mSchemePaint.setColor(0xffff72b1);
                            canvas.drawCircle(cx - schemeGapSize / 3, mItemHeight  - mRadius/3, 5f, mSchemePaint);
                        }else if(bean.getClassType()==1){
                            //一对多
                            mSchemePaint.setColor(0xff4cccf3);
                            canvas.drawCircle(cx, mItemHeight  - mRadius/3, 5f, mSchemePaint);
                        }else if(bean.getClassType()==2){
                            //一对一
                            mSchemePaint.setColor(0xffff5400);
                            canvas.drawCircle(cx + schemeGapSize / 3, mItemHeight  - mRadius/3, 5f, mSchemePaint);

                    }
                    }else {
                        if(bean.getClassType()==0){
                            //普通课
                            mSchemePaint.setColor(0xffff72b1);

                        }else if(bean.getClassType()==1){
                            //一对多
                            mSchemePaint.setColor(0xff4cccf3);

                        }else{
                            //一对一
                            mSchemePaint.setColor(0xffff5400);

                        }
                        canvas.drawCircle(cx , mItemHeight  - mRadius/3, 5f, mSchemePaint);
                    }

                }

            }
        }
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        int cy = mItemHeight / 2;
        // Unlike the month view, this shift ignores the row offset. The text sits a fifth of the
        // cell height above mTextBaseLine, for example 30 px for a 150 px cell.
        int top = -mItemHeight / 5;

        //当前月和非当前月日期设置颜色
        boolean isInRange = isInRange(calendar);
        // Out-of-range days are drawn translucent gray. All other day numbers are white at 14 dp,
        // selected or not.
        mCurMonthTextPaint.setColor(isInRange ? 0xffffffff : 0x88888888);
        mSchemeTextPaint.setColor(0xffffffff);
        mOtherMonthTextPaint.setColor(0xffffffff);
        mCurMonthTextPaint.setTextSize(dipToPx(getContext(), 14));
        mSelectTextPaint.setTextSize(dipToPx(getContext(), 14));

        canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top, mCurMonthTextPaint);

    }

    /**
     * Rounds to the nearest pixel: 5 dp at density 2.75 is 13.75 + 0.5 = 14.25, which truncates to
     * 14.
     */
    private static int dipToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
