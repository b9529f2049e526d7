/*
 * Shows the recording popup and follows a finger moving across it. Touch events on the root view
 * are handled by onTouch, which uses isTouchPointInView to find which control lies under the
 * finger, with delete checked before play and play before record. Only move events are examined,
 * and every event is consumed.
 */
package com.brareno.dingsail.patriarch.dialog;

import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.brareno.dingsail.R;
import com.brareno.dingsail.dialog.DialogFragment;
import com.brareno.util.$;

/**
 * 录音
 */
public class Recordindicator extends DialogFragment implements View.OnTouchListener {

    @BindView(R.id.record_del)
    AppCompatImageButton recordDel;
    @BindView(R.id.record_play)
    AppCompatImageButton recordPlay;
    @BindView(R.id.record_record)
    AppCompatImageView recordRecord;
    @BindView(R.id.view_record)
    RelativeLayout viewRecord;


    /**
     * The popup is shown under the fixed tag "Call_TAG".
     */
    public static void open(FragmentManager fm) {
        Recordindicator recordindicator = new Recordindicator();
        recordindicator.show(fm,"Call_TAG");
    }

    @Override
    protected int getContentView() {
        return R.layout.view_popup_show_record;
    }

    @Override
    protected void onDidCreateView(View view, Bundle savedInstanceState) {
        super.onDidCreateView(view, savedInstanceState);
        // The root view receives every touch, so the controls are found by position rather than by
        // their own listeners.
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();

        // Raw coordinates are screen-based, matching the getLocationOnScreen values used in
        // isTouchPointInView.
        int y = (int) event.getRawY();
        int x = (int) event.getRawX();

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (isTouchPointInView(recordDel, x, y)) {
                    $.error("==========","==========recordDel==================");
                } else if (isTouchPointInView(recordPlay, x, y)) {
                    $.error("==========","==========recordPlay==================");
                } else if (isTouchPointInView(recordRecord, x, y)) {
                    $.error("==========","==========recordRecord==================");
                }
                break;
        }
        // Returning true consumes every event, including ones outside any control.
        return true;
    }


    /**
     * Checks inclusively whether a screen point is inside the view's measured bounds. A view at
     * (100, 200) that is 50 wide and 40 tall contains points from x 100 to 150 and y 200 to 240. A
     * null view yields false.
     */
    private boolean isTouchPointInView(View view, int x, int y) {
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            //获取控件在屏幕中的位置，返回的数组分别为控件左顶点的 x、y 的值
            int left = location[0];
            int top = location[1];
            int right = left + view.getMeasuredWidth();
            int bottom = top + view.getMeasuredHeight();
            Log.e("=============","====="+"isTouchPointInView"+"============="+right+"==="+top+"===="+left+"====="+bottom+"===="+x+"===="+y);
            if (y >= top && y <= bottom && x >= left && x <= right) {
                //点击的区域在控件范围内
                return true;
            } else {
                //不在控件范围内
                return false;
            }
        }
        return false;
    }

}
