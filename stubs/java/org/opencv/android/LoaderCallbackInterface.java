package org.opencv.android;

/**
 * Stand-in for OpenCV's Android loader callback: told how loading the OpenCV native library ended.
 */
public interface LoaderCallbackInterface {

    int SUCCESS = 0;
    int INIT_FAILED = 0xff;

    void onManagerConnected(int status);
}
