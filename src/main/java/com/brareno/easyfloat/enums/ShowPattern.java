package com.brareno.easyfloat.enums;

/**
 * When a floating window is on screen.
 */
public enum ShowPattern {
    /**
     * Only while one of the app's activities is started; hidden while the app is in the
     * background.
     */
    FOREGROUND
}
