/*
 * Contract for reading, showing and clearing the current BaseBar.
 */
package com.brareno.helper;

import com.brareno.app.BaseBar;

public interface BarHelper {

    /**
     * 获取当前栏
     */
    BaseBar currBar();

    /**
     * 显示栏
     */
    void showBar(BaseBar toBar);

    /**
     * 清除栏
     */
    void clearBar();

}
