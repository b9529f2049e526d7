package top.zibin.luban;

import java.io.File;

/**
 * Stand-in for the Luban image compressor: told, on the main thread, when a compression starts
 * and how it ended.
 */
public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
