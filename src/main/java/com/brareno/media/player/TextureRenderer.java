/*
 * Draws the frames of a SurfaceTexture into a GLSurfaceView as an external OES texture, scaled to
 * keep the video's aspect ratio and turned by the video rotation. The GL thread runs the three
 * Renderer callbacks, while setVideoSize, setVideoRotation, attachTexture and detachTexture can be
 * called from other threads; all of them share the fields guarded by mLock. Setters only store
 * values and raise flags, and onDrawFrame turns the flags into a rebuilt vertex quad, projection
 * matrix and texture coordinates. Each frame attaches the SurfaceTexture to the generated texture
 * name, latches its newest image, draws it through ShaderHelper, then detaches it again.
 */
package com.brareno.media.player;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 渲染视频纹理
 */
final class TextureRenderer implements GLSurfaceView.Renderer {
  /**
   * Guards video size, rotation, the two adjust flags and the weak reference, which the GL thread
   * and setter callers both touch.
   */
  private final Object mLock = new Object();
  /**
   * One texture name, filled in onSurfaceCreated; the SurfaceTexture is attached to it only for
   * the span of one draw.
   */
  private final int[] mTextures = new int[1];
  /**
   * 32 bytes hold 8 floats, the x,y pairs of the four strip vertices; direct and in native order
   * so GL can read it in place.
   */
  private final FloatBuffer mVertexCoordPtr =
      ByteBuffer
          .allocateDirect(32)
          .order(ByteOrder.nativeOrder())
          .asFloatBuffer();

  /**
   * Same layout as the vertex buffer: one s,t pair per vertex, in the same vertex order.
   */
  private final FloatBuffer mTextureCoordPtr =
      ByteBuffer
          .allocateDirect(32)
          .order(ByteOrder.nativeOrder())
          .asFloatBuffer();

  private final float[] mProjectionMatrix = new float[16];
  /**
   * Held weakly so the renderer does not keep the SurfaceTexture reachable; null means nothing is
   * drawn.
   */
  private WeakReference<SurfaceTexture> mSurfaceTextureWeakRef;
  private ShaderHelper mHelper;
  private int mSurfaceWidth;
  private int mSurfaceHeight;
  private int mVideoWidth;
  private int mVideoHeight;
  private int mVideoRotation;
  private boolean mShouldAdjustVideoSize;
  private boolean mShouldAdjustVideoRotation;

  @Override
  public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    mHelper = new ShaderHelper();
    mHelper.init();

    // Runs after every new GL context, so the program and the texture name are built again rather
    // than reused from a lost context.
    GLES20.glGenTextures(mTextures.length, mTextures, 0);
  }

  @Override
  public void onSurfaceChanged(GL10 gl, int width, int height) {
    mSurfaceWidth = width;
    mSurfaceHeight = height;
    // A new surface aspect changes both the quad and the projection, so both are rebuilt on the
    // next frame.
    mShouldAdjustVideoSize = true;
    mShouldAdjustVideoRotation = true;
    GLES20.glViewport(0, 0, width, height);
  }

  @Override
  public void onDrawFrame(GL10 gl) {
    GLES20.glClearColor(1f, 1f, 1f, 1f);
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

    // Leaves a plain white frame until both sizes are known, which also keeps the ratios below
    // from dividing by zero.
    if (mSurfaceWidth == 0 || mSurfaceHeight == 0 || mVideoWidth == 0 || mVideoHeight == 0) {
      return;
    }

    synchronized (mLock) {
      if (mShouldAdjustVideoSize) {
        // Surface 1080x1920 gives 0.5625 and video 1920x1080 gives 1.7778, so vx = 0.5625 and vy =
        // 0.3164; with x spanning ±0.5625 the video fills the width and 0.3164 of the height,
        // giving 1080x607 pixels, still 16:9.
        final float surfaceRatio = (float) mSurfaceWidth / mSurfaceHeight;
        final float videoRatio = (float) mVideoWidth / mVideoHeight;
        final float minRatio = Math.min(videoRatio, surfaceRatio);

        final float vx = minRatio;
        final float vy = minRatio / videoRatio;

        ((Buffer) mVertexCoordPtr).position(0);
        // Top-left, bottom-left, top-right, bottom-right: the order a triangle strip needs to form
        // two triangles.
        mVertexCoordPtr.put(new float[]{
            -vx, vy,
            -vx, -vy,
            vx, vy,
            vx, -vy});

        final float l = -surfaceRatio;
        final float r = surfaceRatio;
        // x spans ±surfaceRatio while y spans ±1, so one unit covers the same pixels on both axes
        // and the quad keeps the vx:vy shape.
        Matrix.orthoM(mProjectionMatrix, 0, l, r, -1, 1, -1, 1);

        mShouldAdjustVideoSize = true;
      }

      if (mShouldAdjustVideoRotation) {
        ((Buffer) mTextureCoordPtr).position(0);

        // Each row pairs with the vertex in the same position; any rotation other than 90, 180 or
        // 270 takes the default mapping.
        switch (mVideoRotation) {
          case 90:
            mTextureCoordPtr.put(new float[]{
                0, 1,
                1, 1,
                0, 0,
                1, 0});
            break;
          case 180:
            mTextureCoordPtr.put(new float[]{
                1, 1,
                1, 0,
                0, 1,
                0, 0});
            break;
          case 270:
            mTextureCoordPtr.put(new float[]{
                1, 0,
                0, 0,
                1, 1,
                0, 1});
            break;
          default:
            mTextureCoordPtr.put(new float[]{
                0, 0,
                0, 1,
                1, 0,
                1, 1});
            break;
        }

        mShouldAdjustVideoRotation = false;
      }
    }
    // The attach happens here on the GL thread, since it binds to the context current on the
    // calling thread.
    synchronized (mLock) {
      SurfaceTexture surfaceTexture = mSurfaceTextureWeakRef == null
          ? null : mSurfaceTextureWeakRef.get();
      if (surfaceTexture != null) {
        // Locking the class serializes this block across all renderer instances, so no two hold
        // the same SurfaceTexture attached at once.
        synchronized (TextureRenderer.class) {
          surfaceTexture.attachToGLContext(mTextures[0]);
          // Latches the newest frame produced by the SurfaceTexture into the bound external
          // texture.
          surfaceTexture.updateTexImage();
          GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextures[0]);
          // Uniform and attribute pointers are set every frame because the buffers may have been
          // rewritten by the flag handling above.
          mHelper.setProjectionMatrix(mProjectionMatrix);
          mHelper.setTextureCoord(mTextureCoordPtr);
          mHelper.setVertexCoord(mVertexCoordPtr);
          mHelper.draw();
          surfaceTexture.detachFromGLContext();
        }
      }
    }
  }

  /**
   * Raises the flag only on a real change, so repeated calls with the same size do not rebuild the
   * quad.
   */
  void setVideoSize(int width, int height) {
    synchronized (mLock) {
      if (mVideoWidth != width || mVideoHeight != height) {
        mShouldAdjustVideoSize = true;
        mVideoHeight = height;
        mVideoWidth = width;
      }
    }
  }

  void setVideoRotation(int rotation) {
    synchronized (mLock) {
      if (mVideoRotation != rotation) {
        mShouldAdjustVideoRotation = true;
        mVideoRotation = rotation;
      }
    }
  }

  /**
   * True only while a SurfaceTexture is attached and has not yet been garbage collected.
   */
  boolean isAttached() {
    synchronized (mLock) {
      return mSurfaceTextureWeakRef != null && mSurfaceTextureWeakRef.get() != null;
    }
  }

  /**
   * A null argument is ignored and the previous reference is kept.
   */
  void attachTexture(SurfaceTexture surfaceTexture) {
    synchronized (mLock) {
      if (surfaceTexture != null) {
        mSurfaceTextureWeakRef = new WeakReference<>(surfaceTexture);
      }
    }
  }

  void detachTexture() {
    synchronized (mLock) {
      if (mSurfaceTextureWeakRef != null) {
        mSurfaceTextureWeakRef = null;
      }
    }
  }

  /**
   * Compiles and links the shader pair, caches the attribute and uniform locations, and leaves the
   * program in use with both attribute arrays enabled; set the three inputs before each draw.
   */
  private static final class ShaderHelper {
    private static final String VERTEX_SHADER_CODE =
        ("attribute vec4 vertexCoord;\n"
            + "attribute vec2 textureCoord;\n\n"

            + "uniform mat4 projectionMatrix;\n\n"

            + "varying vec2 inTextureCoord;\n\n"

            + "void main() {\n"
            + "    gl_Position = projectionMatrix * vertexCoord;\n"
            + "    inTextureCoord = textureCoord;\n"
            + "}");
    private static final String FRAGMENT_SHADER_CODE =
        ("#extension GL_OES_EGL_image_external : require\n"
            + "precision lowp float;\n\n"

            + "varying vec2 inTextureCoord;\n"
            + "uniform samplerExternalOES samplerExternalTexture;\n\n"

            + "void main() {\n"
            + "    gl_FragColor = texture2D(samplerExternalTexture, inTextureCoord);\n"
            + "}");

    private int mVertexCoordLocation;
    private int mTextureCoordLocation;
    private int mProjectionMatrixLocation;

    /**
     * Must run on the GL thread with a current context; it throws RuntimeException on create or
     * link failure, and deletes the shaders after a successful link because the program keeps
     * them.
     */
    void init() {
      int vertexShader = loadAndCompileShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_CODE);
      int fragmentShader = loadAndCompileShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE);
      int program = GLES20.glCreateProgram();
      if (program != 0) {
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);

        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == GLES20.GL_FALSE) {
          String log = GLES20.glGetProgramInfoLog(program);
          GLES20.glDeleteProgram(program);
          throw new RuntimeException("链接失败: " + log);
        }

        GLES20.glDeleteShader(fragmentShader);
        GLES20.glDeleteShader(vertexShader);

        mVertexCoordLocation = GLES20.glGetAttribLocation(program, "vertexCoord");
        mTextureCoordLocation = GLES20.glGetAttribLocation(program, "textureCoord");
        mProjectionMatrixLocation = GLES20.glGetUniformLocation(program, "projectionMatrix");

        GLES20.glUseProgram(program);
        GLES20.glEnableVertexAttribArray(mVertexCoordLocation);
        GLES20.glEnableVertexAttribArray(mTextureCoordLocation);
      } else {
        throw new RuntimeException("创建GL程序失败");
      }
    }

    /**
     * Returns the compiled shader handle, or deletes it and throws with the GL info log.
     */
    private static int loadAndCompileShader(int type, String shaderCode) {
      int shader = GLES20.glCreateShader(type);
      if (shader != 0) {
        int[] status = new int[1];
        GLES20.glShaderSource(shader, shaderCode);
        GLES20.glCompileShader(shader);
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == GLES20.GL_FALSE) {
          String log = GLES20.glGetShaderInfoLog(shader);
          GLES20.glDeleteShader(shader);
          throw new RuntimeException("Error compile shader: " + log);
        }

        return shader;
      } else {
        throw new RuntimeException("Error create shader.");
      }
    }

    void setProjectionMatrix(float[] matrix) {
      GLES20.glUniformMatrix4fv(mProjectionMatrixLocation, 1, false, matrix, 0);
    }

    void setTextureCoord(FloatBuffer buffer) {
      ((Buffer) buffer).position(0);
      // Two floats per vertex, so the stride is 8 bytes; the position reset makes GL read from the
      // buffer start.
      GLES20.glVertexAttribPointer(
          mTextureCoordLocation, 2, GLES20.GL_FLOAT, false, 8, buffer);
    }

    void setVertexCoord(FloatBuffer buffer) {
      ((Buffer) buffer).position(0);
      GLES20.glVertexAttribPointer(
          mVertexCoordLocation, 2, GLES20.GL_FLOAT, false, 8, buffer);
    }

    void draw() {
      // Four vertices in a strip make the two triangles of the quad.
      GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
  }
}
