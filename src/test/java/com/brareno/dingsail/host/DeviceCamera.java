package com.brareno.dingsail.host;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/**
 * The phone's camera for the host and the tests: Robolectric's camera, whose shutter hands the
 * app's JPEG callback the picture the device holds ({@link #setPicture}), on the main looper as the
 * camera service does. Active where a test's {@code @Config(shadows = ...)} names it.
 */
@Implements(Camera.class)
public class DeviceCamera extends ShadowCamera {

    private static volatile byte[] sPicture = new byte[0];

    @RealObject
    private Camera mCamera;

    /**
     * The JPEG the lens sees from now on.
     */
    public static void setPicture(byte[] jpeg) {
        sPicture = jpeg;
    }

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                               Camera.PictureCallback postview, Camera.PictureCallback jpeg) {
        byte[] picture = sPicture;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (shutter != null) {
                shutter.onShutter();
            }
            if (jpeg != null) {
                jpeg.onPictureTaken(picture, mCamera);
            }
        });
    }
}
