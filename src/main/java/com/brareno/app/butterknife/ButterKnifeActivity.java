/*
 * Abstract base activity that binds ButterKnife views after the base onCreate and unbinds them in
 * onDestroy, reports resume and pause to MobclickAgent, and applies custom open and close
 * animations unless a subclass's onSystemAnimation returns true. It keeps two item lists, each
 * read live by its own adapter. It can also lay a full-screen tinted floating view over the app
 * for the eye-care mode and give the status bar the same tint.
 */
package com.brareno.app.butterknife;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.core.app.ActivityOptionsCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brareno.app.BaseActivity;
import com.brareno.app.BaseItem;
import com.brareno.app.BaseNoRecyclerAdapter;
import com.brareno.app.BaseRecyclerAdapter;
import com.brareno.app.R;
import com.brareno.easyfloat.EasyFloat;
import com.brareno.easyfloat.enums.ShowPattern;
import com.brareno.easyfloat.interfaces.OnInvokeView;
import com.brareno.easyfloat.permission.PermissionUtils;
import com.brareno.util.CommonManager;
import com.brareno.util.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public abstract class ButterKnifeActivity extends BaseActivity {

    /**
     * Built from the class literal, not getClass(), so every subclass uses the same tag and
     * showEye finds and recolors one shared floating view instead of creating one per activity.
     */
    private String TAG = ButterKnifeActivity.class.getSimpleName();

    /**
     * Set in onCreate and released in onDestroy; stays null if onCreate never reached the bind
     * call.
     */
    Unbinder mUnbinder = null;

    /**
     * The adapter below reads this list on every call rather than holding a copy, so subclasses
     * fill or change its contents in place.
     */
    protected ArrayList<BaseItem> mBaseItems = new ArrayList<>();

    protected BaseRecyclerAdapter mBaseAdapter = new BaseRecyclerAdapter() {
        @Override
        public int getItemCount() {
            return mBaseItems.size();
        }

        @Override
        public BaseItem getItem(int position) {
            // Positions at or past the end yield null instead of throwing; with 3 items,
            // getItem(3) returns null.
            if (position >= mBaseItems.size()) {
                return null;
            }
            return mBaseItems.get(position);
        }
    };

    /**
     * Same pattern as mBaseItems, backing the BaseNoRecyclerAdapter below.
     */
    protected ArrayList<BaseItem> mBaseNoItems = new ArrayList<>();

    protected BaseNoRecyclerAdapter mBaseNoAdapter = new BaseNoRecyclerAdapter() {
        @Override
        public int getItemCount() {
            return mBaseNoItems.size();
        }

        @Override
        public BaseItem getItem(int position) {
            if (position >= mBaseNoItems.size()) {
                return null;
            }
            return mBaseNoItems.get(position);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The translucent status bar flag exists from KitKat on; it is added before super.onCreate
        // so the window carries it before the base class sets anything up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
        // Binding after super.onCreate lets ButterKnife find views in whatever layout the base
        // class installed there.
        mUnbinder = ButterKnife.bind(this);
    }


    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void startActivity(Intent intent) {
        // Unless a subclass opts into system transitions, the launch carries the custom open
        // animations in its options bundle.
        if (onSystemAnimation()) {
            super.startActivity(intent);
        } else {
            Bundle bundle = ActivityOptionsCompat.makeCustomAnimation(
                    this,
                    R.anim.activity_open_enter,
                    R.anim.activity_open_exit
            ).toBundle();
            super.startActivity(intent, bundle);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (onSystemAnimation()) {
            super.startActivityForResult(intent, requestCode);
        } else {
            Bundle bundle = ActivityOptionsCompat.makeCustomAnimation(
                    this,
                    R.anim.activity_open_enter,
                    R.anim.activity_open_exit
            ).toBundle();
            super.startActivityForResult(intent, requestCode, bundle);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition must come right after finish() to replace the closing
        // transition, so these two calls keep this order.
        if (!onSystemAnimation()) {
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when binding never happened; unbinding drops the bound view references once the
        // activity is gone.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    /**
     * 开启护眼模式
     */
    public void showEye() {
        // Without this permission no floating view can be shown, so the status bar is only cleared
        // to transparent and nothing else changes.
        if (!PermissionUtils.checkPermission(this)) {
            StatusBarUtil.setColor(this, Color.TRANSPARENT);
            return;
        }

        // 0 is a fully transparent color, so when eye mode is off or the user is not logged in the
        // overlay and status bar end up clear.
        int eyeBack = 0;

        if (CommonManager.getInstance().isOpenEye() && CommonManager.getInstance().isLogin()) {
            // Channels come from CommonManager; for example alpha 40, red 255, green 200, blue 0
            // give 0x28FFC800, a faint amber tint.
            eyeBack = Color.argb(CommonManager.getInstance().eyeAlpha(), CommonManager.getInstance().eyeRed(), CommonManager.getInstance().eyeGreen(), CommonManager.getInstance().eyeBlue());
        }

        // A final copy is needed because the anonymous OnInvokeView below captures it.
        final int color = eyeBack;
        // The overlay is built only once per tag, filling the window, taking no focus and not
        // draggable, shown while the app is in the foreground; later calls just recolor the
        // existing view.
        if (EasyFloat.getAppFloatView(TAG) == null) {
            EasyFloat.with(this)
                    .setTag(TAG)
                    .setShowPattern(ShowPattern.FOREGROUND)
                    .setMatchParent(true, true)
                    .setLocation(0, 0)
                    .setNotFouces(true)
                    .setDragEnable(false)
                    .setLayout(R.layout.dialog_eye_bg_trut, new OnInvokeView() {
                        @Override
                        public void invoke(View view) {
                            view.setBackgroundColor(color);
                        }
                    })
                    .show();
        } else {
            EasyFloat.getAppFloatView(TAG).setBackgroundColor(eyeBack);
        }

        // The status bar gets the same color so it matches the overlay.
        StatusBarUtil.setColor(this, eyeBack);
    }

    /**
     * Returns true to use the system transitions instead of the custom open/close animations.
     */
    protected boolean onSystemAnimation() {
        return false;
    }
}
