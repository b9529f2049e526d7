package com.brareno.widget.crop.mode;

/**
 * Angles by which CropImageView turns its image, clockwise.
 */
public enum RotateAngle {

    ROTATE_90D(90);

    private final int mDegrees;

    RotateAngle(int degrees) {
        mDegrees = degrees;
    }

    public int getDegrees() {
        return mDegrees;
    }
}
