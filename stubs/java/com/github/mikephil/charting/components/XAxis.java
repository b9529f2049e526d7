package com.github.mikephil.charting.components;

/**
 * Stand-in for the MPAndroidChart charts: the horizontal axis, with its labels under or over the
 * content.
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private XAxisPosition mPosition = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }
}
