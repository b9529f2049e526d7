package com.brareno.dingsail.mvp.media;

import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * The EGL side of {@link SurfaceRenderThread}: an OpenGL ES 2 context on the default display, and
 * a window surface on the SurfaceHolder the video is shown in, made current on the calling thread.
 * Every method must be called from the render thread.
 */
public class EGLHelper {

    /**
     * EGL_OPENGL_ES2_BIT, for EGL_RENDERABLE_TYPE.
     */
    private static final int EGL_OPENGL_ES2_BIT = 4;
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

    private EGL10 mEgl;
    private EGLDisplay mDisplay = EGL10.EGL_NO_DISPLAY;
    private EGLConfig mConfig;
    private EGLContext mContext = EGL10.EGL_NO_CONTEXT;
    private EGLSurface mSurface = EGL10.EGL_NO_SURFACE;

    /**
     * Opens the display and creates the context.
     *
     * @throws RuntimeException when EGL cannot give an OpenGL ES 2 context
     */
    public void start() {
        try {
            mEgl = (EGL10) EGLContext.getEGL();
        } catch (LinkageError e) {
            // No native EGL in this process (a JVM host, for one).
            mEgl = null;
            throw new RuntimeException("EGL unavailable", e);
        }

        mDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (mDisplay == EGL10.EGL_NO_DISPLAY) {
            throw new RuntimeException("eglGetDisplay failed");
        }
        int[] version = new int[2];
        if (!mEgl.eglInitialize(mDisplay, version)) {
            mDisplay = EGL10.EGL_NO_DISPLAY;
            throw new RuntimeException("eglInitialize failed: " + mEgl.eglGetError());
        }

        int[] attributes = {
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                EGL10.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        if (!mEgl.eglChooseConfig(mDisplay, attributes, configs, 1, count) || count[0] <= 0) {
            finish();
            throw new RuntimeException("eglChooseConfig found no config");
        }
        mConfig = configs[0];

        int[] contextAttributes = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
        mContext = mEgl.eglCreateContext(mDisplay, mConfig, EGL10.EGL_NO_CONTEXT, contextAttributes);
        if (mContext == null || mContext == EGL10.EGL_NO_CONTEXT) {
            mContext = EGL10.EGL_NO_CONTEXT;
            finish();
            throw new RuntimeException("eglCreateContext failed");
        }
    }

    /**
     * Creates a window surface on the holder and makes it current with the context.
     *
     * @return false when the surface cannot be created or made current
     */
    public boolean createSurface(SurfaceHolder holder) {
        if (mEgl == null || mDisplay == EGL10.EGL_NO_DISPLAY || mContext == EGL10.EGL_NO_CONTEXT) {
            throw new RuntimeException("EGL not started");
        }
        destroySurface();

        mSurface = mEgl.eglCreateWindowSurface(mDisplay, mConfig, holder, null);
        if (mSurface == null || mSurface == EGL10.EGL_NO_SURFACE) {
            mSurface = EGL10.EGL_NO_SURFACE;
            return false;
        }
        if (!mEgl.eglMakeCurrent(mDisplay, mSurface, mSurface, mContext)) {
            destroySurface();
            return false;
        }
        return true;
    }

    /**
     * Shows what was drawn.
     *
     * @return EGL10.EGL_SUCCESS, or the EGL error: EGL_BAD_SURFACE when only the surface is lost,
     * another code when the context is lost too
     */
    public int swap() {
        if (mEgl == null || mSurface == EGL10.EGL_NO_SURFACE) {
            return EGL10.EGL_BAD_SURFACE;
        }
        if (!mEgl.eglSwapBuffers(mDisplay, mSurface)) {
            return mEgl.eglGetError();
        }
        return EGL10.EGL_SUCCESS;
    }

    /**
     * Releases the window surface, keeping the context.
     */
    public void destroySurface() {
        if (mEgl == null || mSurface == EGL10.EGL_NO_SURFACE) {
            return;
        }
        mEgl.eglMakeCurrent(mDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        mEgl.eglDestroySurface(mDisplay, mSurface);
        mSurface = EGL10.EGL_NO_SURFACE;
    }

    /**
     * Releases the context and closes the display. {@link #start()} may be called again later.
     */
    public void finish() {
        if (mEgl == null) {
            return;
        }
        destroySurface();
        if (mContext != EGL10.EGL_NO_CONTEXT) {
            mEgl.eglDestroyContext(mDisplay, mContext);
            mContext = EGL10.EGL_NO_CONTEXT;
        }
        if (mDisplay != EGL10.EGL_NO_DISPLAY) {
            mEgl.eglTerminate(mDisplay);
            mDisplay = EGL10.EGL_NO_DISPLAY;
        }
        mConfig = null;
    }
}
