/*
 * Runs a background daemon thread that walks the current Chain.Info list in order, downloading
 * each node's fragment URL into a cache directory. It records SUCCESS with the file path, or ERROR
 * with a message, on the node. requestChainInfo swaps in a new list and cancels any call in
 * flight, and the loop restarts from the new first node on its next pass. All hand-off between
 * callers and the thread goes through this object's monitor, and requestQuitAndWait blocks until
 * run has finished.
 */
package com.brareno.media.player;

import com.brareno.util.$;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

final class Downloader extends Thread {

    private final File mCacheDir;

    /**
     * mShouldQuit is the quit request and mQuit is set by run on exit; both are read and written
     * only under this object's lock.
     */
    private boolean mShouldQuit;
    /**
     * Latest list asked for. run compares it by reference, so passing the same Info again does not
     * restart it.
     */
    private Chain.Info mRequestChainInfo;
    private boolean mQuit;

    private OkHttpClient mClient;
    /**
     * The call in progress, published under the lock so requestChainInfo can cancel it; null
     * between downloads.
     */
    private Call mCurrCall;

    Downloader(final String id, String cache) {
        super(id + "-player-downloader");
        setDaemon(true);
        this.mCacheDir = new File(cache);
    }

    @Override
    public void run() {
        Chain /* 当前chain */ chain = null;
        Chain.Info info = null;
        try {
            while (true) {
                synchronized (this) {
                    if (this.mShouldQuit) {
                        break;
                    }
                    // A new request resets the position to its first node, dropping progress on
                    // the old list.
                    if (info != this.mRequestChainInfo) {
                        info = this.mRequestChainInfo;
                        chain = info.first;
                    }
                    // Nothing left to do, either at the list's end or after a failed node: sleep
                    // until requestChainInfo or a quit request notifies.
                    if (chain == null) {
                        wait();
                        continue;
                    }
                }
                // Runs outside the lock so callers are not blocked during network I/O; returns the
                // next node to fetch, or null to stop.
                chain = download(chain);
            }
        } catch (InterruptedException ignore) {
        } finally {
            // Always marks the thread finished and wakes requestQuitAndWait, even after an
            // interrupt or an unexpected exception.
            synchronized (this) {
                this.mQuit = true;
                notifyAll();
            }
            $.info(getName(), "退出");
        }
    }

    private OkHttpClient getOkHttpClient() {
        if (mClient == null) {
            // 15 seconds each for connect, read and write. The client is created lazily and used
            // only from the downloader thread.
            final int timeout = 15;
            mClient = new OkHttpClient.Builder()
                    .writeTimeout(timeout, TimeUnit.SECONDS)
                    .readTimeout(timeout, TimeUnit.SECONDS)
                    .connectTimeout(timeout, TimeUnit.SECONDS)
                    .build();
        }
        return mClient;
    }

    private Chain download(Chain chain) {
        // Cache files are named by the MD5 of the URL, so a fragment already downloaded is reused
        // without a request.
        final File cache = $.newFile($.checkDirExists(this.mCacheDir), $.md5.fromString(chain.fragment.getUrl()));
        if ($.fileExists(cache)) {
            chain.setState(Chain.State.SUCCESS);
            chain.setCache(cache.getAbsolutePath());
            return chain.next;
        }
        // The body goes to a fixed temp file and is renamed to the cache name only after it has
        // been fully read, so a partial download never appears under the cache name.
        final File temp = $.newFile($.checkDirExists(this.mCacheDir), "temp");
        final OkHttpClient client = getOkHttpClient();
        Request request = new Request.Builder().url(chain.fragment.getUrl()).get().build();
        synchronized (this) {
            mCurrCall = client.newCall(request);
        }
        chain.setState(Chain.State.CACHING);
        try {
            Response response = this.mCurrCall.execute();
            final ResponseBody body = response.body();
            $.info(getName(), "开始下载: " + chain.fragment.getUrl());
            // A failed status, a missing body or a temp file that cannot be created all take the
            // same error path as a failed transfer.
            if (!response.isSuccessful() || body == null || !temp.exists() && !temp.createNewFile()) {
                response.close();
                throw new Exception("暂无资源");
            }
            byte[] buf = new byte[1024 * 10];
            try (FileOutputStream out = new FileOutputStream(temp); InputStream in = body.byteStream()) {
                while (true) {
                    int read = in.read(buf);
                    if (read == -1) {
                        break;
                    }
                    out.write(buf, 0, read);
                }
                $.info(getName(), "下载成功: " + temp.getAbsolutePath());
                // Removes any existing file at the target before renaming onto it.
                $.deleteFile(cache);
                if (temp.renameTo(cache)) {
                    chain.setState(Chain.State.SUCCESS);
                    chain.setCache(cache.getAbsolutePath());
                    return chain.next;
                }
            }
            // Reached only when renameTo fails.
            throw new Exception("暂无资源");
        } catch (Exception e) {
            // Any failure, including an IOException from a call cancelled by requestChainInfo,
            // marks the node ERROR and returns null, halting this list until a new Info arrives.
            chain.setError(e.getMessage());
            chain.setState(Chain.State.ERROR);
            $.error(getName(), e.toString());
        } finally {
            synchronized (this) {
                mCurrCall = null;
            }
        }
        return null;
    }

    void requestChainInfo(Chain.Info info) {
        synchronized (this) {
            // Cancelling makes the running execute or read fail, so the thread returns to the loop
            // quickly and picks up the new list.
            if (this.mCurrCall != null && !this.mCurrCall.isCanceled()) {
                this.mCurrCall.cancel();
            }
            this.mRequestChainInfo = info;
            notifyAll();
        }
    }

    /**
     * Requires the thread to have been started, since only run sets mQuit. A download in progress
     * is not cancelled, so this may wait until it ends; interrupts are swallowed and the wait
     * continues.
     */
    void requestQuitAndWait() {
        synchronized (this) {
            this.mShouldQuit = true;
            notifyAll();
            while (!this.mQuit) {
                try {
                    wait();
                } catch (InterruptedException ignore) {
                }
            }
        }
    }

}
