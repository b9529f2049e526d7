package com.brareno.dingsail.mvp.media;

import android.content.Context;

import com.brareno.util.$;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches the video files of the {@link Player} into a cache directory, one at a time on a
 * background thread, in the order of the list last queued. A file is stored under the MD5 of its
 * address and only once it is complete, so a file under that name is always whole. Decoding
 * threads wait in {@link #await(String)} for the file they need next.
 */
class Downloader {

    private final File mCacheDir;
    private final OkHttpClient mClient;

    /**
     * Addresses waiting to be fetched, in order. Guarded by this object, like the fields below.
     */
    private final LinkedList<String> mQueue = new LinkedList<>();
    /**
     * Addresses whose last download failed; waiting on them returns at once.
     */
    private final Set<String> mFailed = new HashSet<>();
    private String mCurrent;
    private Call mCurrentCall;
    private boolean mReleased;
    private Thread mThread;

    Downloader(Context context) {
        mCacheDir = new File(context.getCacheDir(), "track-player");
        mClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    private File fileOf(String url) {
        return new File(mCacheDir, $.md5.fromString(url));
    }

    boolean isCached(String url) {
        return fileOf(url).isFile();
    }

    /**
     * Makes the pieces of the list fetch their files here and fetches those files in the list's
     * order, in place of any list queued before. A download already running goes on.
     */
    void queue(Chain.Info info) {
        if (info == null) {
            return;
        }
        synchronized (this) {
            if (mReleased) {
                return;
            }
            mQueue.clear();
            for (Chain chain = info.first; chain != null; chain = chain.next()) {
                chain.setDownloader(this);
                String url = chain.url();
                if (url != null && !mQueue.contains(url) && !isCached(url)) {
                    mFailed.remove(url);
                    mQueue.add(url);
                }
            }
            startThread();
            notifyAll();
        }
    }

    /**
     * Waits until the file is on disk and gives its path, or null when its download fails or the
     * downloader is released. A file not queued yet is fetched next.
     */
    String await(String url) {
        synchronized (this) {
            if (!mReleased && !isCached(url) && !url.equals(mCurrent)) {
                mFailed.remove(url);
                mQueue.remove(url);
                mQueue.addFirst(url);
                startThread();
                notifyAll();
            }
            while (!mReleased && !isCached(url) && !mFailed.contains(url)) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
        }
        return isCached(url) ? fileOf(url).getAbsolutePath() : null;
    }

    /**
     * Fetches the file on the calling thread, unless it is on disk already, and gives its path;
     * null when it cannot be fetched.
     */
    String download(String url) {
        if (url == null) {
            return null;
        }
        if (isCached(url)) {
            return fileOf(url).getAbsolutePath();
        }
        return fetch(url) ? fileOf(url).getAbsolutePath() : null;
    }

    /**
     * Stops fetching: the running download is cancelled and waiting threads return.
     */
    void release() {
        synchronized (this) {
            mReleased = true;
            mQueue.clear();
            if (mCurrentCall != null) {
                mCurrentCall.cancel();
            }
            notifyAll();
        }
    }

    private void startThread() {
        if (mThread == null) {
            mThread = new Thread(this::loop, "track-player-downloader");
            mThread.setDaemon(true);
            mThread.start();
        }
    }

    private void loop() {
        while (true) {
            String url;
            synchronized (this) {
                while (!mReleased && mQueue.isEmpty()) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (mReleased) {
                    return;
                }
                url = mQueue.removeFirst();
                mCurrent = url;
            }
            boolean success = isCached(url) || fetch(url);
            synchronized (this) {
                mCurrent = null;
                if (!success) {
                    mFailed.add(url);
                }
                notifyAll();
            }
        }
    }

    /**
     * Downloads into a temporary file and renames it into place when complete.
     */
    private boolean fetch(String url) {
        if (!mCacheDir.isDirectory() && !mCacheDir.mkdirs()) {
            return false;
        }
        File target = fileOf(url);
        File temp = new File(mCacheDir, target.getName() + "." + Thread.currentThread().getId() + ".part");
        Call call;
        try {
            call = mClient.newCall(new Request.Builder().url(url).get().build());
        } catch (IllegalArgumentException e) {
            return false;
        }
        synchronized (this) {
            if (mReleased) {
                return false;
            }
            mCurrentCall = call;
        }
        try (Response response = call.execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return false;
            }
            try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[16 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            return target.isFile() || temp.renameTo(target);
        } catch (IOException e) {
            return false;
        } finally {
            temp.delete();
            synchronized (this) {
                if (mCurrentCall == call) {
                    mCurrentCall = null;
                }
            }
        }
    }
}
