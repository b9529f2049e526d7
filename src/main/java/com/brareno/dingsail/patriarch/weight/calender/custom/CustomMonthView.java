/*
 * Draws each day cell of a month calendar: a glowing circle behind the selected day, the day
 * number, and up to three small colored dots for the class types booked that day. onPreviewHook
 * derives mRadius from the cell size. The selection circle and the dot row both read mRadius, so
 * that hook must run before the draw callbacks. Dot data comes from the first Scheme on a
 * Calendar, whose payload is a list of ClassTypesBean.
 */
package com.brareno.dingsail.patriarch.weight.calender.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.brareno.dingsail.patriarch.mvp.model.ClassTypesBean;
import com.brareno.dingsail.patriarch.weight.calender.Calendar;
import com.brareno.dingsail.patriarch.weight.calender.MonthView;
import com.brareno.dingsail.patriarch.weight.calender.Scheme;

import java.util.ArrayList;
import java.util.List;

public class CustomMonthView extends MonthView {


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

    public CustomMonthView(Context context) {
        super(context);

        mTextPaint.setTextSize(dipToPx(context, 5));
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

        mCurrentDayPaint.setAntiAlias(true);
        mCurrentDayPaint.setStyle(Paint.Style.FILL);
        mCurrentDayPaint.setColor(0xffeaeaea);

        mPointPaint.setAntiAlias(true);
        mPointPaint.setStyle(Paint.Style.FILL);
        mPointPaint.setTextAlign(Paint.Align.CENTER);
        mPointPaint.setColor(0xffff0000);

        mCircleRadius = dipToPx(getContext(), 7);

        mPadding = dipToPx(getContext(), 3);

        mPointRadius = dipToPx(context, 2);

        Paint.FontMetrics metrics = mSchemeBasicPaint.getFontMetrics();
        // Baseline for text inside a circle of mCircleRadius: the radius, less the font descent,
        // plus half the font's full top-to-bottom height, plus 1 dp.
        mSchemeBaseLine = mCircleRadius - metrics.descent + (metrics.bottom - metrics.top) / 2 + dipToPx(getContext(), 1);
    }

    @Override
    protected void onPreviewHook() {
        mSolarTermTextPaint.setTextSize(mCurMonthLunarTextPaint.getTextSize());
        // Integer arithmetic that divides before it multiplies: a 120 by 100 px cell gives 100 /
        // 12 = 8, times 5 = 40, minus 3 = 37 px.
        mRadius = Math.min(mItemWidth, mItemHeight) / 12 * 5 - 3;
    }


    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {


        //阴影效果需要软件绘制
        setLayerType(View.LAYER_TYPE_SOFTWARE,null);

        // The circle is centred horizontally in the cell and drawn 10 px above the cell's vertical
        // centre.
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;

        //设置画笔阴影，处理辉光，发光，轮廓相关的样式效果
        mSelectedPaint.setShadowLayer(10f, 0f, 0f, Color.parseColor("#7180ff"));
        canvas.drawCircle(cx, cy - 10, mRadius, mSelectedPaint);

        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        mSchemeBasicPaint.setColor(calendar.getSchemeColor());
        List<Scheme> schemes = calendar.getSchemes();

        if (schemes != null) {
            if (schemes.size() != 0) {
                int schemeSize = dipToPx(getContext(), 2);
                int cx = x + mItemWidth / 2;
                int schemeGap = mItemWidth / 10;

                // mItemWidth / 10 is a pixel value that goes through dipToPx again. A 150 px cell
                // at density 2 gives 15, then 30, so the side dots sit 30 / 4 = 7 px from the
                // centre.
                int schemeGapSize = dipToPx(getContext(), schemeGap);
                // The first scheme's payload must be an ArrayList of ClassTypesBean. Any other
                // type fails this cast, and a null payload fails at list.size().
                ArrayList<ClassTypesBean> list = (ArrayList<ClassTypesBean>) calendar.getSchemes().get(0).getObj();
                for (int j = 0; j < list.size(); j++) {
                    ClassTypesBean bean = list.get(j);
                    // With exactly two beans, color follows the class type but position follows
                    // list order: the first dot goes left and the second goes right. A type
                    // outside 0 to 2 keeps whatever color mSchemePaint last had.
                    if (list.size() == 2) {
                        if (bean.getClassType() == 0) {
                            //普通课
                            mSchemePaint.setColor(0xffff72b1);
                        } else if (bean.getClassType() == 1) {
                            //一对多
                            mSchemePaint.setColor(0xff4cccf3);
                        } else if (bean.getClassType() == 2) {
                            //一对一
                            mSchemePaint.setColor(0xffff5400);
                        }
                        if (j == 0) {
                            canvas.drawCircle(cx - schemeGapSize / 4, y + mItemHeight - mRadius / 3, 5f, mSchemePaint);
                        } else {
                            canvas.drawCircle(cx + schemeGapSize / 4, y + mItemHeight - mRadius / 3, 5f, mSchemePaint);
                        }
                    } else if (list.size() >= 3) {
                        if (bean.getClassType() == 0) {
                            //普通课
                            mSchemePaint.setColor(0xffff72b1);
                            canvas.drawCircle(cx - schemeGapSize / 4, y + mItemHeight - mRadius / 3, 5f, mSchemePaint);
                        } else if (bean.getClassType() == 1) {
                            //一对多
                            mSchemePaint.setColor(0xff4cccf3);
                            canvas.drawCircle(cx, y + mItemHeight - mRadius / 3, 5f, mSchemePaint);
                        } else if (bean.getClassType() == 2) {
                            //一对一
                            mSchemePaint.setColor(0xffff5400);
                            canvas.drawCircle(cx + schemeGapSize / 4, y + mItemHeight - mRadius / 3, 5f, mSchemePaint);
                        }

                    } else {
                        if (bean.getClassType() == 0) {
                            //普通课
                            mSchemePaint.setColor(0xffff72b1);
                        } else if (bean.getClassType() == 1) {
                            //一对多
                            mSchemePaint.setColor(0xff4cccf3);
                        } else {
                            //一对一
                            mSchemePaint.setColor(0xffff5400);
                        }
                        canvas.drawCircle(cx, y + mItemHeight - mRadius / 3, 5f, mSchemePaint);
                    }
                }

            }


        }
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        int cy = mItemHeight / 2;
        // The text is shifted up from the cell top by a sixth of the cell height, for example 24
        // px for a 144 px cell.
        int top = y - mItemHeight / 6;
        //当前月和非当前月日期设置颜色
        boolean isInRange = isInRange(calendar);
        // Days outside the selectable range are drawn in translucent gray. The same paint and 14
        // dp size are used whether or not the day is selected or has schemes.
        mCurMonthTextPaint.setColor(isInRange ? 0xffffffff : 0x88888888);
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
