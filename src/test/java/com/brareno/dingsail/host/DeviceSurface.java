package com.brareno.dingsail.host;

import android.opengl.GLSurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGLSurfaceView;

/**
 * The GL surface of the phone for the host and the tests: the JVM has no GL, so no render thread
 * runs and no frame is drawn, but the surface tells its renderer its size each time the view is
 * laid out at a new size, as the GL thread does. Active where {@code @Config(shadows = ...)} names
 * it.
 */
@Implements(GLSurfaceView.class)
public class DeviceSurface extends ShadowGLSurfaceView {

    @RealObject
    private GLSurfaceView mView;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        mView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                renderer.onSurfaceChanged(null, right - left, bottom - top);
            }
        });
    }
}
