package com.brareno.dingsail.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGLSurfaceView;
import org.robolectric.shadows.ShadowNativeSurface;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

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

    /**
     * A surface made from a SurfaceTexture in the host's native graphics mode, where Robolectric
     * gives such a surface no native object (so it counts as released): here it is valid, and a
     * canvas locked on it draws into a small buffer that nothing shows, as the JVM has no GL to
     * take the texture's frames. Other surfaces (an ImageReader's) stay Robolectric's.
     */
    @Implements(value = Surface.class, isInAndroidSdk = false, callNativeMethodsByDefault = true)
    public static class Texture extends ShadowNativeSurface {

        private static final AtomicLong NEXT = new AtomicLong();
        private static final Set<Long> TEXTURES = ConcurrentHashMap.newKeySet();

        @Implementation
        protected static long nativeCreateFromSurfaceTexture(SurfaceTexture texture) {
            long handle = NEXT.incrementAndGet();
            TEXTURES.add(handle);
            return handle;
        }

        @Implementation
        protected static long nativeLockCanvas(long handle, Canvas canvas, Rect dirty) {
            if (!TEXTURES.contains(handle)) {
                return ShadowNativeSurface.nativeLockCanvas(handle, canvas, dirty);
            }
            canvas.setBitmap(Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
            return handle;
        }

        @Implementation
        protected static void nativeUnlockCanvasAndPost(long handle, Canvas canvas) {
            if (!TEXTURES.contains(handle)) {
                ShadowNativeSurface.nativeUnlockCanvasAndPost(handle, canvas);
            }
        }

        @Implementation
        protected static void nativeRelease(long handle) {
            if (!TEXTURES.contains(handle)) {
                ShadowNativeSurface.nativeRelease(handle);
            }
        }

        @Implementation
        protected static boolean nativeIsValid(long handle) {
            return TEXTURES.contains(handle) || ShadowNativeSurface.nativeIsValid(handle);
        }
    }
}
