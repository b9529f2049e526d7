/*
 * Runs a dedicated thread that draws frames from an internal SurfaceTexture onto the surface of a
 * SurfaceHolder, using EGL through EGLHelper and OpenGL ES 2.0. Other threads post requests by
 * setting flags and sizes under one shared lock and calling notifyAll. The create, change,
 * destroy, video-size and quit calls then block until the render thread has taken their request.
 * The render loop takes these requests while holding the lock, and waits when there is nothing to
 * draw. It then releases the lock to build the shaders, compute a letterboxed quad and projection,
 * draw, and swap. The blocking calls need start() to have run first; otherwise nothing ever clears
 * their flag.
 */
package com.brareno.dingsail.mvp.media;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGL10;

/**
 * start() is guarded by mStarted, so a second call does nothing, and the thread cannot be started
 * again after it exits.
 */
public class SurfaceRenderThread extends Thread {
    private static final String TAG = "SurfaceRenderThread";

    private static final String VERTEX_SHADER =
            "attribute vec4 vertexCoord;\n" +
            "attribute vec2 textureCoord;\n" +
            "\n" +
            "uniform mat4 projectionMatrix;\n" +
            "\n" +
            "varying vec2 inTextureCoord;\n" +
            "\n" +
            "void main() {\n" +
            "    gl_Position = projectionMatrix * vertexCoord;\n" +
            "    inTextureCoord = textureCoord;\n" +
            "}";

    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision lowp float;\n" +
            "\n" +
            "varying vec2 inTextureCoord;\n" +
            "uniform samplerExternalOES samplerExternalTexture;\n" +
            "\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(samplerExternalTexture, inTextureCoord);\n" +
            "}";

    /**
     * Guards every request flag and every size field below. Callers and the render loop both wait
     * on it, so each flag change is followed by notifyAll to wake the other side.
     */
    private final Object mVideoTrackLock = new Object();

    /**
     * Holds one texture name, generated once after each EGL start. The SurfaceTexture attaches to
     * it only while a frame is being drawn.
     */
    private final int[] mGLTextures = new int[1];

    /**
     * mStarted is set by run() and mExited in its finally block. The mRequest flags are set by
     * callers and cleared by the render loop.
     */
    private boolean mStarted;
    private boolean mExited;
    private boolean mRequestNewSurface;
    private boolean mRequestSurfaceDestroy;
    private boolean mRequestNewSize;
    private boolean mRequestNewVideoSize;
    private boolean mRequestUpdate;
    private boolean mShouldExit;

    /**
     * These hold the latest values posted by callers. The loop copies them into locals and clamps
     * negative values to 0.
     */
    private int mWidth;
    private int mHeight;
    private int mVideoWidth;
    private int mVideoHeight;

    /**
     * Quad corners in the order top-left, bottom-left, bottom-right, top-right. Vertex i uses
     * texture coordinate i, so the top-left corner samples (0,0).
     */
    private static final float[] VERTEX_COORD = {
            -1.0f, 1.0f, 0.0f,
            -1.0f, -1.0f, 0.0f,
            1.0f, -1.0f, 0.0f,
            1.0f, 1.0f, 0.0f
    };

    private static final float[] TEXTURE_COORD = {
            0.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
            1.0f, 0.0f
    };

    /**
     * Two triangles, 0-1-2 and 2-3-0, cover the quad. They are drawn as GL_UNSIGNED_INT indices.
     */
    private static final int[] VERTEX_INDEX = {
            0, 1, 2, 2, 3, 0
    };

    /**
     * Rebuilt only when sizeChanged is handled, but uploaded on every pass.
     */
    private float[] mProjectionMatrix = new float[16];

    private final FloatBuffer mTextureCoord;
    private final FloatBuffer mVertexCoord;
    private final IntBuffer mVertexIndex;

    /**
     * The holder named by the latest surface callback. The loop compares it with the holder it is
     * using, and sets it to null after taking a new-surface request.
     */
    private WeakReference<SurfaceHolder> mSurfaceHolderWeakRef;

    /**
     * Created with texture name 0 and detached in the constructor. This lets the render thread
     * attach it to its own texture and context later.
     */
    private final SurfaceTexture mSurfaceTexture = new SurfaceTexture(0);

    private int mVertexCoordHandle;
    private int mTextureCoordHandle;
    private int mProjectionMatrixHandle;

    private final Surface mSurface;

    public SurfaceRenderThread() {
        super();

        // attachToGLContext needs a detached SurfaceTexture, so detaching here lets the first draw
        // attach it.
        mSurfaceTexture.detachFromGLContext();

        // This Surface is what getSurface hands out for producers to write frames into.
        mSurface = new Surface(mSurfaceTexture);

        // put leaves each buffer's position at its end. The draw path resets the position to 0
        // before handing a buffer to GL.
        mTextureCoord = allocateDirect(TEXTURE_COORD.length * Float.BYTES).asFloatBuffer();
        mTextureCoord.put(TEXTURE_COORD);

        mVertexCoord = allocateDirect(VERTEX_COORD.length * Float.BYTES).asFloatBuffer();
        mVertexCoord.put(VERTEX_COORD);

        mVertexIndex = allocateDirect(VERTEX_INDEX.length * Integer.BYTES).asIntBuffer();
        mVertexIndex.put(VERTEX_INDEX);
    }

    /**
     * Blocks until run() has set mStarted, so requests posted after this returns find the loop
     * running. An interrupt while waiting is printed, and the wait continues.
     */
    @Override
    public void start() {
        synchronized (mVideoTrackLock) {
            if (!mStarted) {
                super.start();
                while (!mStarted) {
                    try {
                        mVideoTrackLock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Signals start first, then runs the loop. mExited is set in finally, so quit() stops waiting
     * even if guardedRun throws.
     */
    @Override
    public void run() {
        synchronized (mVideoTrackLock) {
            mStarted = true;
            mVideoTrackLock.notifyAll();
        }

        try {
            guardedRun();
        } catch (InterruptedException e) {
            // fall thru and exit normally
            Thread.currentThread().interrupt();
        } finally {
            synchronized (mVideoTrackLock) {
                mExited = true;
                mVideoTrackLock.notifyAll();
            }
        }
    }

    /**
     * The same Surface is returned on every call, for the life of this object.
     */
    public final Surface getSurface() {
        return mSurface;
    }

    /**
     * Releases the Surface and SurfaceTexture when this object is garbage collected.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            mSurface.release();
            mSurfaceTexture.release();
        } finally {
            super.finalize();
        }
    }

    /**
     * Does not block. The flag causes a draw only once EGL has started and a window surface
     * exists. Several calls before the next pass result in one draw.
     */
    public final void requestUpdate() {
        synchronized (mVideoTrackLock) {
            mRequestUpdate = true;
            mVideoTrackLock.notifyAll();
        }
    }

    /**
     * Sets the exit flag and waits until run() has marked the thread exited. It does nothing if
     * the thread has already exited.
     */
    public final void quit() {
        synchronized (mVideoTrackLock) {
            if (!mExited) {
                mShouldExit = true;
                mVideoTrackLock.notifyAll();
                while (!mExited) {
                    try {
                        mVideoTrackLock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * needStart tracks whether EGL has started, createEgl whether a window surface exists, and
     * needShader whether shaders must be built. needDestroySurface and needFinish are teardown
     * steps deferred to the next pass under the lock.
     */
    private void guardedRun() throws InterruptedException {
        EGLHelper eglHelper = new EGLHelper();
        boolean needStart = false;
        boolean createEgl = false;
        boolean needDestroySurface = false;
        boolean needFinish = false;
        boolean needShader = false;
        boolean tookNewSurface = false;
        boolean sizeChanged = false;
        boolean drawUpdate = false;
        WeakReference<SurfaceHolder> holderWeakReference = null;
        int width = 0;
        int height = 0;
        int vWidth = 0;
        int vHeight = 0;

        try {
            // Each outer pass draws one frame. The inner loop below takes requests until the draw
            // condition holds, and otherwise waits.
            while (true) {
                synchronized (mVideoTrackLock) {
                    while (true) {
                        // Teardown scheduled by a failed swap or a vanished holder. The surface is
                        // destroyed before the context is finished.
                        if (needDestroySurface) {
                            eglHelper.destroySurface();
                            needDestroySurface = false;
                            createEgl = false;
                        }

                        // needStart is reset, so the next new-surface request starts EGL again and
                        // rebuilds the shaders.
                        if (needFinish) {
                            eglHelper.finish();
                            needFinish = false;
                            needStart = false;
                        }

                        // Checked after pending teardown runs. The outer finally then releases
                        // whatever EGL state is left.
                        if (mShouldExit) {
                            return;
                        }

                        // The surface is torn down only when the destroyed holder is the one in
                        // use, or when both references are empty. Any other holder's callback is
                        // just acknowledged.
                        if (mRequestSurfaceDestroy) {
                            SurfaceHolder holder1 = mSurfaceHolderWeakRef == null ? null : mSurfaceHolderWeakRef.get();
                            SurfaceHolder holder2 = holderWeakReference == null ? null : holderWeakReference.get();
                            if (holder1 == holder2) {
                                if (createEgl) {
                                    eglHelper.destroySurface();
                                    createEgl = false;
                                }

                                holderWeakReference = null;
                            }

                            mRequestSurfaceDestroy = false;
                            mVideoTrackLock.notifyAll();
                        }

                        // If start throws, needStart stays false, so no surface is made. The
                        // request is still cleared below, so surfaceCreated returns.
                        if (mRequestNewSurface) {
                            try {
                                if (!needStart) {
                                    eglHelper.start();
                                    needStart = true;
                                    needShader = true;
                                }
                            } catch (RuntimeException e) {
                                // EGL start failed; no surface is created below
                            }

                            // Any existing window surface is dropped before one is made for the
                            // new holder.
                            if (createEgl) {
                                eglHelper.destroySurface();
                                createEgl = false;
                            }

                            if (needStart && !createEgl) {
                                holderWeakReference = mSurfaceHolderWeakRef;
                                SurfaceHolder holder1 = holderWeakReference == null ? null : holderWeakReference.get();
                                // The holder has been garbage collected. This schedules a destroy
                                // and restarts the inner loop without clearing the request.
                                if (holder1 == null) {
                                    needDestroySurface = true;
                                    continue;
                                }

                                try {
                                    createEgl = eglHelper.createSurface(holder1);
                                    // Only a surface that was made gets rendered to.
                                    tookNewSurface = createEgl;
                                } catch (RuntimeException e) {
                                    // surface creation failed; createEgl stays false
                                }
                            }

                            // Cleared even when creation failed, so the blocked caller is
                            // released.
                            mRequestNewSurface = false;
                            mSurfaceHolderWeakRef = null;
                            mVideoTrackLock.notifyAll();
                        }

                        // Sizes are taken only from the holder in use; those from other holders
                        // are acknowledged and ignored. For example, surfaceChanged(h, -1, 720) on
                        // the current holder gives width 0 and height 720.
                        if (mRequestNewSize) {
                            SurfaceHolder holder1 = mSurfaceHolderWeakRef == null ? null : mSurfaceHolderWeakRef.get();
                            SurfaceHolder holder2 = holderWeakReference == null ? null : holderWeakReference.get();
                            if (holder1 == holder2) {
                                width = mWidth < 0 ? 0 : mWidth;
                                height = mHeight < 0 ? 0 : mHeight;

                                sizeChanged = true;
                            }

                            mRequestNewSize = false;
                            mVideoTrackLock.notifyAll();
                        }

                        // Always taken, whatever holder is in use. A clamped 0 later means the
                        // view size is used instead.
                        if (mRequestNewVideoSize) {
                            vWidth = mVideoWidth < 0 ? 0 : mVideoWidth;
                            vHeight = mVideoHeight < 0 ? 0 : mVideoHeight;
                            mRequestNewVideoSize = false;
                            mVideoTrackLock.notifyAll();
                            sizeChanged = true;
                        }

                        // render once a new surface got its size, or when an update is requested on a ready surface
                        if (tookNewSurface && sizeChanged || needStart && createEgl && mRequestUpdate) {
                            // Taken under the lock, so a request made while this pass draws
                            // stays pending for the next one.
                            drawUpdate = mRequestUpdate;
                            // Cleared while still holding the lock, so a request posted during
                            // this pass's draw is kept for the next pass.
                            mRequestUpdate = false;
                            // Leaves the synchronized block, so the GL calls and the swap run
                            // without holding the lock.
                            break;
                        }

                        // Releases the lock until a caller's notifyAll wakes this thread.
                        mVideoTrackLock.wait();
                    }
                }

                // Runs on the first pass after each EGL start, before any uniform or attribute is
                // used.
                if (needShader) {
                    needShader = false;
                    initShader();
                    GLES20.glGenTextures(mGLTextures.length, mGLTextures, 0);
                }

                // Example: a 1080x1920 view with 1920x1080 video gives baseRatio 0.5625 and ratio
                // 1.778, so ratio becomes 0.5625. Then w = 0.5625 and h = 1080/1920*0.5625 =
                // 0.316. The projection spans x from -0.5625 to 0.5625, so the quad fills the
                // width and 31.6% of the height, centered.
                if (sizeChanged) {

                    sizeChanged = false;
                    GLES20.glViewport(0, 0, width, height);
                    // A zero dimension would divide by zero in baseRatio, so the full quad and an
                    // identity-sized ortho are used instead.
                    if (width == 0 || height == 0) {
                        mVertexCoord.clear();
                        mVertexCoord.put(VERTEX_COORD);
                        Matrix.orthoM(mProjectionMatrix, 0, -1, 1, -1, 1, -1, 1);
                    } else {
                        // An unknown video size falls back to the view size. The ratios then match
                        // and the quad fills the view.
                        float widthPre = vWidth == 0 ? width : vWidth, heightPre = vHeight == 0 ? height : vHeight;
                        float widthView = width, heightView = height;
                        float baseRatio = widthView / heightView, ratio = widthPre / heightPre;

                        ratio = Math.min(ratio, baseRatio);

                        float w = ratio, h = heightPre / widthPre * ratio;

                        float[] vt = new float[]{-w, h, 0f, -w, -h, 0f, w, -h, 0f, w, h, 0f};

                        mVertexCoord.clear();
                        mVertexCoord.put(vt);
                        Matrix.orthoM(mProjectionMatrix, 0, -baseRatio, baseRatio, -1, 1, -1, 1);
                    }
                }

                // Uploaded on every pass, because the program stays in use and the matrix may have
                // changed.
                GLES20.glUniformMatrix4fv(mProjectionMatrixHandle, 1, false, mProjectionMatrix, 0);

                // The clear is opaque white, so the area outside a letterboxed quad stays white.
                GLES20.glDisable(GLES20.GL_BLEND);
                GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

                // The first pass on a new surface only presents the cleared frame. An update
                // taken with it is dropped without being drawn.
                if (tookNewSurface) {
                    tookNewSurface = false;
                } else if (drawUpdate) {
                    // The SurfaceTexture is attached only for this draw and detached afterwards.
                    // updateTexImage latches the newest frame into mGLTextures[0].
                    mSurfaceTexture.attachToGLContext(mGLTextures[0]);
                    mSurfaceTexture.updateTexImage();

                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                    GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mGLTextures[0]);

                    // Position is reset to 0 because put, here and in the sizeChanged branch,
                    // leaves it at the end.
                    mVertexCoord.position(0);
                    GLES20.glVertexAttribPointer(mVertexCoordHandle, 3, GLES20.GL_FLOAT, false, 3 * Float.BYTES, mVertexCoord);

                    mTextureCoord.position(0);
                    GLES20.glVertexAttribPointer(mTextureCoordHandle, 2, GLES20.GL_FLOAT, false, 2 * Float.BYTES, mTextureCoord);

                    mVertexIndex.position(0);
                    // Six indices make two triangles, read from mVertexIndex.
                    GLES20.glDrawElements(GLES20.GL_TRIANGLES, VERTEX_INDEX.length, GLES20.GL_UNSIGNED_INT, mVertexIndex);

                    mSurfaceTexture.detachFromGLContext();
                }

                // A swap error only sets flags. The inner loop acts on them at the start of the
                // next pass. With createEgl false, nothing more is drawn until a new surface is
                // requested.
                int swapError = eglHelper.swap();
                switch (swapError) {
                    case EGL10.EGL_SUCCESS:
                        break;
                    case EGL10.EGL_BAD_SURFACE:
                        needDestroySurface = true;
                        break;
                    default:
                        // Any other error: drop both the surface and the EGL context.
                        needDestroySurface = true;
                        needFinish = true;
                }
            }
        } finally {
            /*
             * clean-up everything...
             */
            eglHelper.destroySurface();
            // Also runs when the loop throws, so the EGL surface and context are released on every
            // exit path.
            eglHelper.finish();
        }
    }

    /**
     * Blocks until the render loop has copied the new video size.
     */
    public final void videoSizeChange(int width, int height) {
        synchronized (mVideoTrackLock) {
            mRequestNewVideoSize = true;
            mVideoWidth = width;
            mVideoHeight = height;
            mVideoTrackLock.notifyAll();

            while (mRequestNewVideoSize) {
                try {
                    mVideoTrackLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Blocks until the render loop has tried to make an EGL surface for this holder, whether or
     * not it succeeded.
     */
    public final void surfaceCreated(SurfaceHolder holder) {
        synchronized (mVideoTrackLock) {
            mSurfaceHolderWeakRef = new WeakReference<>(holder);
            mRequestNewSurface = true;
            mVideoTrackLock.notifyAll();

            while (mRequestNewSurface) {
                try {
                    mVideoTrackLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Blocks until the size is taken or ignored. It also replaces the holder reference used for
     * the comparison.
     */
    public final void surfaceChanged(SurfaceHolder holder, int width, int height) {
        synchronized (mVideoTrackLock) {
            mRequestNewSize = true;
            mWidth = width;
            mHeight = height;
            mSurfaceHolderWeakRef = new WeakReference<>(holder);
            mVideoTrackLock.notifyAll();

            while (mRequestNewSize) {
                try {
                    mVideoTrackLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Once this returns, the render thread no longer renders to this holder's surface if it was
     * the one in use.
     */
    public final void surfaceDestroyed(SurfaceHolder holder) {
        synchronized (mVideoTrackLock) {
            mRequestSurfaceDestroy = true;
            mSurfaceHolderWeakRef = new WeakReference<>(holder);
            mVideoTrackLock.notifyAll();

            while (mRequestSurfaceDestroy) {
                try {
                    mVideoTrackLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns a compiled shader handle. On a compile failure it deletes the shader and throws with
     * the info log.
     */
    private static int loadShader(int shaderType, String source) {
        final int shader = GLES20.glCreateShader(shaderType);

        if(shader == 0) {
            throw new RuntimeException("RequestError create shader.");
        }

        int[] e = new int[1];

        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);

        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, e, 0);
        if (e[0] == GLES20.GL_FALSE) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);

            throw new RuntimeException("RequestError compile shader: " + log);
        }

        return shader;
    }

    /**
     * Exceptions from loadShader propagate unchanged. After a successful link both shaders are
     * flagged for deletion; they are freed with the program.
     */
    private static int buildProgram() {
        final int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        final int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);

        final int program = GLES20.glCreateProgram();

        if (program == 0) {
            throw new RuntimeException("RequestError create mProgram.");
        }

        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);

        GLES20.glLinkProgram(program);
        int[] ret = new int[1];

        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, ret, 0);

        if (ret[0] == GLES20.GL_FALSE) {
            String log = GLES20.glGetProgramInfoLog(program);
            GLES20.glDeleteProgram(program);

            throw new RuntimeException("RequestError linking mProgram: " + log);
        }

        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);

        return program;
    }

    /**
     * Both attributes are enabled once here, because this program stays in use for the life of the
     * context. The sampler is set to unit 0, matching the texture unit activated before each draw.
     */
    private void initShader() {
        final int program = buildProgram();

        mVertexCoordHandle = GLES20.glGetAttribLocation(program, "vertexCoord");
        mTextureCoordHandle = GLES20.glGetAttribLocation(program, "textureCoord");
        final int samplerHandle = GLES20.glGetUniformLocation(program, "samplerExternalTexture");
        mProjectionMatrixHandle = GLES20.glGetUniformLocation(program, "projectionMatrix");

        GLES20.glUseProgram(program);

        GLES20.glEnableVertexAttribArray(mVertexCoordHandle);
        GLES20.glEnableVertexAttribArray(mTextureCoordHandle);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

        GLES20.glUniform1i(samplerHandle, 0);
    }

    /**
     * Native byte order is required so GL reads the floats and ints as the platform stores them.
     */
    private static ByteBuffer allocateDirect(int capacity) {
        return ByteBuffer.allocateDirect(capacity).order(ByteOrder.nativeOrder());
    }
}
