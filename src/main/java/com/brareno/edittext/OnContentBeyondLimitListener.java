package com.brareno.edittext;

public interface OnContentBeyondLimitListener {

    /**
     * Input content exceeds the limit callback
     *
     */
    void onBeyondLimit();

}
