package com.brareno.dingsail.dialog;

import android.content.Context;

import com.brareno.app.BaseActivity;
import com.brareno.app.BaseDialog;

/**
 * 帮助显示对话框
 *
 * @param <D> {@link BaseDialog}
 */
@SuppressWarnings("unused")
public class Dialog<D extends BaseDialog> {
    /**
     * 对话框类型
     */
    private final Class<D> mClass;
    /**
     * 标签
     */
    private final String mTag;

    /**
     * 从类型获取对话框
     *
     * @param c   对话框class
     * @param tag 标签
     * @param <D> BaseDialog
     * @return Dialog
     */
    public static <D extends BaseDialog> Dialog<D> from(Class<D> c, String tag) {
        // Only stores the class and tag, and nothing is created until show.
        return new Dialog<>(c, tag);
    }

    /**
     * 构造函数
     *
     * @param c   class
     * @param tag tag
     */
    private Dialog(Class<D> c, String tag) {
        mClass = c;
        mTag = tag;
    }

    /**
     * 显示
     *
     * @param context Activity或者Dialog的Context
     */
    public void show(Context context) {
        // Any other Context, including null, is ignored and nothing is shown.
        if (context instanceof BaseActivity) {
            show((BaseActivity) context);
        }
    }

    /**
     * 显示对话框
     *
     * @param activity 上下文
     */
    public void show(BaseActivity activity) {
        try {
            // The dialog class needs an accessible no-argument constructor. Each call creates a
            // new instance, so calling twice adds two dialogs under the same tag.
            mClass.newInstance().show(activity.getSupportFragmentManager(), mTag);
        } catch (IllegalAccessException e) {
            // A failure is only logged and nothing is shown. Other exceptions thrown by the
            // constructor are not caught here.
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏
     *
     * @param context Activity或者Dialog的Context
     */
    public void hide(Context context) {
    }

    /**
     * 隐藏Fragment
     *
     * @param activity Activity
     */
    public void hide(BaseActivity activity) {
    }

    /**
     * 是否属于标记状态
     *
     * @param fragment Fragment
     * @return 属于?否则为不属于
     */
    public boolean isIndicator(DialogFragment fragment) {
        return false;
    }

    /**
     * 是否显示中
     *
     * @param context Activity或者Dialog的Context
     */
    public boolean isShowing(Context context) {
        // Any context that is not a BaseActivity gives false.
        return context instanceof BaseActivity && isShowing((BaseActivity) context);
    }

    /**
     * Activity是否显示中
     *
     * @param activity Activity
     * @return TRUE 否则为 FALSE
     */
    public static boolean isShowing(BaseActivity activity) {
        return false;
    }

    /**
     * Activity中的Dialog
     *
     * @param activity Activity
     * @return D
     */
    private D fromActivity(BaseActivity activity) {
        return null;
    }
}
