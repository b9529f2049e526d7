package com.brareno.dingsail.patriarch.weight.calender;

/**
 * One mark on a calendar day: a colour, a short text, and any object the screen wants to find
 * again when the day is selected (the study screens keep the day's class types there).
 */
public class Scheme {

    private final int mSchemeColor;
    private final String mScheme;
    private final Object mObj;

    public Scheme(int schemeColor, String scheme, Object obj) {
        mSchemeColor = schemeColor;
        mScheme = scheme;
        mObj = obj;
    }

    /**
     * The object given when the mark was added.
     */
    public Object getObj() {
        return mObj;
    }
}
