package org.opencv.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for OpenCV's Android loader. The app runs on the JVM here, where the Android OpenCV
 * library cannot load; the desktop Java build of OpenCV (org.openpnp:opencv, with Linux natives for
 * x86_64 and aarch64) serves org.opencv.core, imgproc and imgcodecs, and this loader loads its
 * native library for the running machine.
 */
public final class OpenCVLoader {

    private static final String TAG = "OpenCVLoader";

    private static boolean sLoaded;

    private OpenCVLoader() {
    }

    /**
     * Loads the native library once; true when it is loaded.
     */
    public static synchronized boolean initDebug() {
        if (!sLoaded) {
            try {
                nu.pattern.OpenCV.loadLocally();
                sLoaded = true;
            } catch (Throwable e) {
                Log.e(TAG, "cannot load the OpenCV native library", e);
            }
        }
        return sLoaded;
    }

    /**
     * There is no OpenCV Manager to ask, so this loads the library itself and reports the outcome
     * to the callback; the version is not used.
     */
    public static boolean initAsync(String version, Context context, LoaderCallbackInterface callback) {
        boolean loaded = initDebug();
        callback.onManagerConnected(loaded ? LoaderCallbackInterface.SUCCESS : LoaderCallbackInterface.INIT_FAILED);
        return loaded;
    }
}
