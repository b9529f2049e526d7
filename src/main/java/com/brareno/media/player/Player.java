/*
 * Plays a chain of media segments onto one internal SurfaceTexture. The constructor starts a
 * download thread plus audio and video track controllers. The public commands play, pause, stop,
 * setChainInfo and release change mStatus under mStatusLock and forward the request to the
 * downloader and both controllers. The controllers report back through the package-private notify
 * methods, which update progress, caching and codec bookkeeping and post listener callbacks to the
 * main looper. Every renderer from getRenderer shares the same texture, and renderers and
 * listeners are all held by weak references. A chain must be set before play does anything, and
 * release ends everything for good.
 */
package com.brareno.media.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.brareno.util.$;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * 绑定一个 Surface 去播放一系列视频；
 * 功能：
 * 设置播放哪一个片段，可以设置为播放全段；
 * 获取播放位置，获取总时长，获取当前状态，
 * 绑定状态改变回调。
 */
public final class Player {

    /**
     * Records the last value given to setMute only while an AudioManager was present; isMute reads
     * it without any lock.
     */
    protected boolean mIsMute = false;
    // 管理状态属性
    private Status mStatus = Status.Init;
    /**
     * Guards mStatus, mCurrentChainInfo, mDuration and the reads of mProgress done by the public
     * getters and commands.
     */
    private final Object mStatusLock = new Object();
    // 音视频缓冲队列
    private final LinkedList<TrackController> mCacheManager = new LinkedList<>();
    /**
     * Holds the controllers whose codecs reported a start and no stop yet; playback counts as
     * finished only when this empties and neither controller holds a chain.
     */
    private final LinkedList<TrackController> mCodecManager = new LinkedList<>();
    /**
     * Held by notifyProgress and by the error handler posted from notifyError while they compare
     * or reset mProgress.
     */
    private final Object mNotifyLock = new Object();
    /**
     * Weak references, so a renderer its view has dropped is pruned on the next walk instead of
     * being kept alive here; the newest renderer is first.
     */
    private final LinkedList<WeakReference<TextureRenderer>> mRenderer = new LinkedList<>();
    // 监听列表
    private final LinkedList<WeakReference<OnProgressChangeListener>> mProgressChangeListeners = new LinkedList<>();
    private final LinkedList<WeakReference<OnCachingListener>> mCachingListeners = new LinkedList<>();
    /**
     * Like the other listener lists, entries are weak: a listener referenced only from here can be
     * collected, so callers must keep their own strong reference.
     */
    private final LinkedList<WeakReference<OnStateChangeListener>> mStateChangeListeners = new LinkedList<>();

    private final String mTag;
    /**
     * Bound to the main looper; every callback the player itself triggers is posted through it, so
     * those listeners run on the UI thread.
     */
    private final Handler mMainHandler;
    private final String mCacheDir;
    /**
     * notifyError compares the reporting controller with mAudio to decide which of the two to give
     * a null chain.
     */
    TrackController mAudio, mVideo;
    protected AudioManager mAudioManager;
    private Chain.Info mCurrentChainInfo;
    private Downloader mDownloader;
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;
    /**
     * Guarded by this object's monitor, not mStatusLock.
     */
    private long mPlayerStartTime;
    // 播放进度
    private long mProgress;
    /**
     * Taken from the chain in setChainInfo; passing null keeps the previous value, so getDuration
     * returns 0 only before any chain was set.
     */
    private long mDuration;
    // 视频分辨率
    private int mVideoWidth;
    private int mVideoHeight;

    /**
     * Creates the texture and its Surface first, then starts the downloader with the tag and cache
     * directory and starts both controllers, each given this player.
     */
    public Player(Context context, String tag, String cacheDir) {
        mTag = tag;
        mCacheDir = cacheDir;
        mSurfaceTexture = createSurfaceTexture();
        // Matches the 3072x3072 area that setBackgroundColor(int) fills.
        mSurfaceTexture.setDefaultBufferSize(3072, 3072);
        mSurface = new Surface(mSurfaceTexture);
        // 初始化异步线程和播放器对应的媒体解码对象
        mDownloader = new Downloader(tag, cacheDir);
        mDownloader.start();
        mAudio = new TrackAudioController(this);
        mAudio.start();
        mVideo = new TrackVideoController(this);
        mVideo.start();
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    public String getTag() {
        return mTag;
    }

    /**
     * 返回的 Render 构造时会 Attach 到内部的 SurfaceTexture 上并设置当前的视频尺寸信息；
     * 该方法可以被多次调用，每次返回的 Renderer 相互独立。
     *
     * @return Renderer
     */
    public GLSurfaceView.Renderer getRenderer() {
        // Prunes collected renderers, then attaches the new one to the shared texture and copies
        // in the last video size; setVideoSize holds the same lock, so a size change cannot slip
        // between the copy and the insert.
        synchronized (mRenderer) {
            checkRenderer(false);
            final TextureRenderer renderer = new TextureRenderer();
            renderer.attachTexture(mSurfaceTexture);
            renderer.setVideoSize(mVideoWidth, mVideoHeight);
            mRenderer.addFirst(new WeakReference<>(renderer));
            return renderer;
        }
    }

    /**
     * 获取当前设置的片段信息
     *
     * @return 当前片段信息，有可能为 null
     */
    public Chain.Info getCurrentChain() {
        synchronized (mStatusLock) {
            return mCurrentChainInfo;
        }
    }

    /**
     * 在当前片段有效范围内，返回当前播放的进度；
     * 可以在非主线程调用；
     * 如果用作 UI 更新，请注意一旦播放器的状态是非播放状态，进度有可能会是不理想的（一般为0），
     * 建议在状态改变监听器中重置滑块。
     *
     * @return 当前播放的位置
     */
    public long getProgress() {
        synchronized (mStatusLock) {
            return mProgress;
        }
    }

    /**
     * 返回当前已设置播放的片段的总时长，可以在非 UI 线程调用；
     * 如果没有设置片段，返回为 0；
     *
     * @return 返回总时长
     */
    public long getDuration() {
        synchronized (mStatusLock) {
            return mDuration;
        }
    }

    /**
     * 判断当前是否是全局/片段的播放完成状态；
     * 可以在非 UI 线程调用
     *
     * @return 返回结果
     */
    public boolean isStop() {
        synchronized (mStatusLock) {
            return mStatus == Status.Stop;
        }
    }

    /**
     * 判断当前是否是全局/片段的播放状态；
     * 可以在非 UI 线程调用
     *
     * @return 返回结果
     */
    public boolean isPlaying() {
        synchronized (mStatusLock) {
            return mStatus == Status.Playing;
        }
    }

    /**
     * 判断当前是否静音
     *
     * @return 返回结果
     */
    public boolean isMute() {
        return mIsMute;
    }

    /**
     * 声音是否静音
     *
     * @param isMute 为 true 时静音，否则恢复音量
     */
    public void setMute(boolean isMute) {
        if (mAudioManager != null) {
            this.mIsMute = isMute;
            if (isMute) {
                mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
            } else {
                mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            }
        }

    }

    /**
     * 判断当前是否是片段的暂停状态；
     * 可以在非 UI 线程调用
     *
     * @return 返回结果
     */
    public boolean isPaused() {
        synchronized (mStatusLock) {
            return mStatus == Status.Paused;
        }
    }

    /**
     * 在当前设置的片段有效范围内播放
     */
    public void play() {
        // Acts only when a chain is set: from Stop it starts over the range 0 to the duration,
        // from Paused it resumes both controllers without resending the chain, and Playing, Init
        // or Release is left as is.
        synchronized (mStatusLock) {
            if (mCurrentChainInfo != null) {
                if (mStatus == Status.Stop) {
                    // If find returns null the status stays Stop and no listener is notified.
                    Chain.Info info = mCurrentChainInfo.find(0, mDuration);
                    if (info != null) {
                        mStatus = Status.Playing;
                        mDownloader.requestChainInfo(info);
                        mAudio.requestChain(info.first);
                        mVideo.requestChain(info.first);
                        // Rounds the segment offset down to a multiple of 1000, e.g. 12345 becomes
                        // 12000; notifyProgress then only moves forward from that value.
                        mProgress = info.first.offset / 1_000L * 1_000L;
                        mMainHandler.post(this::notifyStateChangeListeners);
                    }
                } else if (mStatus == Status.Paused) {
                    mStatus = Status.Playing;
                    mAudio.requestPaused(false);
                    mVideo.requestPaused(false);
                    mMainHandler.post(this::notifyStateChangeListeners);
                }
            }
        }
    }

    /**
     * 如果已经设置了片段，会在 start 到总时长范围内播放片段；
     * 可以在非 UI 线程调用；
     *
     * @param start 开始位置
     */
    public void play(long start) {
        // Ends at the current duration, e.g. play(5000) with a duration of 60000 asks for the
        // range 5000 to 60000.
        play(start, mDuration);
    }

    /**
     * 如果已经设置了片段，会在 start，end 范围内播放片段；
     * 可以在非 UI 线程调用
     *
     * @param start 开始位置
     * @param end   结束位置
     */
    public void play(long start, long end) {
        // Unlike play(), this does not look at the current status, so calling it while Playing or
        // Paused restarts at the new range.
        synchronized (mStatusLock) {
            if (mCurrentChainInfo != null) {
                Chain.Info info = mCurrentChainInfo.find(start, end);
                if (info != null) {
                    mStatus = Status.Playing;
                    mDownloader.requestChainInfo(info);
                    mAudio.requestChain(info.first);
                    mVideo.requestChain(info.first);
                    mProgress = info.first.offset / 1_000L * 1_000L;
                    mMainHandler.post(this::notifyStateChangeListeners);
                }
            }
        }
    }

    /**
     * 在任何时刻都可以暂停播放；
     * 如果当前是片段播放状态，则状态变为 Paused；否则不变；
     * 可以在非 UI 线程调用
     */
    public void pause() {
        synchronized (mStatusLock) {
            if (mStatus == Status.Playing) {
                mStatus = Status.Paused;
                mAudio.requestPaused(true);
                mVideo.requestPaused(true);
                mMainHandler.post(this::notifyStateChangeListeners);
            }
        }
    }

    /**
     * 在任何时刻都可以停止播放；
     * 如果当前是片段播放、暂停状态，则状态变为 Stop；否则不变；
     * 可以在非 UI 线程调用
     */
    public void stop() {
        synchronized (mStatusLock) {
            // Sends a null chain to both controllers instead of pausing them, so a later play()
            // makes a fresh request from position 0.
            if (mCurrentChainInfo != null && (mStatus == Status.Paused || mStatus == Status.Playing)) {
                mStatus = Status.Stop;
                mAudio.requestChain(null);
                mVideo.requestChain(null);
                mMainHandler.post(this::notifyStateChangeListeners);
            }
        }
    }

    /**
     * 设置片段，并将状态置为 Stop；
     * 可以在非 UI 线程调用
     *
     * @param super_chain 片段信息，可以为 null
     */
    public void setChainInfo(Chain.Info super_chain) {
        synchronized (mStatusLock) {
            mCurrentChainInfo = super_chain;
            // With null the old duration stays, and play() then does nothing because the chain is
            // null.
            if (super_chain != null)
                mDuration = super_chain.duration();
            mStatus = Status.Stop;
            // Both controllers drop their chain even when a new one is given; output starts only
            // with a later play call.
            mAudio.requestChain(null);
            mVideo.requestChain(null);
            mMainHandler.post(this::notifyStateChangeListeners);
        }

    }

    /**
     * 释放播放器在各个状态下所持有的各种资源
     * 以及视频源所对应的媒体解码对象，异步线程
     * 可以在非 UI 线程调用
     */
    public void release() {
        // Runs once, since the Release status turns later calls into no-ops. The downloader and
        // both controllers are asked to quit before renderers are detached and the Surface and
        // texture are released. Holding mStatusLock throughout blocks the playback commands until
        // it finishes.
        synchronized (mStatusLock) {
            if (mStatus != Status.Release) {
                // 停止下载线程
                mDownloader.requestQuitAndWait();
                // 释放异步解码线程
                mAudio.requestQuitAndWait();
                mVideo.requestQuitAndWait();
                // 释放 GlSurfaceView 对应的 Renderer
                synchronized (mRenderer) {
                    // Renderers still alive are detached from the texture before it is released
                    // below.
                    for (WeakReference<TextureRenderer> reference : mRenderer) {
                        TextureRenderer renderer = reference.get();
                        if (renderer != null) {
                            renderer.detachTexture();
                        }
                    }
                    mRenderer.clear();
                }
                mSurface.release();
                mSurfaceTexture.release();
                mStatus = Status.Release;
                mMainHandler.post(this::notifyStateChangeListeners);
            }
        }
    }

    /**
     * 判断当前是否有媒体在缓冲
     * 可以在非 UI 线程调用
     *
     * @return 返回结果
     */
    public boolean isCaching() {
        // True while at least one controller has reported a cache start without a matching end.
        synchronized (mCacheManager) {
            return !mCacheManager.isEmpty();
        }
    }

    /**
     * 添加播放进度更改监听器
     * 可以在非 UI 线程调用
     *
     * @param l 监听器
     */
    public void addProgressChangeListener(OnProgressChangeListener l) {
        synchronized (mProgressChangeListeners) {
            // Walks the whole list even after a match so every collected entry is pruned. A
            // repeated add of the same instance is ignored. New listeners go to the front, so they
            // are called before older ones.
            boolean exist = false;
            for (Iterator<WeakReference<OnProgressChangeListener>> iterator = mProgressChangeListeners.iterator(); iterator.hasNext(); ) {
                OnProgressChangeListener listener = iterator.next().get();
                if (listener == null) {
                    iterator.remove();
                } else if (listener == l) {
                    exist = true;
                }
            }
            if (!exist) {
                mProgressChangeListeners.addFirst(new WeakReference<>(l));
            }
        }

    }

    /**
     * 移除播放进度更改监听器
     * 可以在非 UI 线程调用
     *
     * @param l 监听器
     */
    public void removeProgressChangeListener(OnProgressChangeListener l) {
        synchronized (mProgressChangeListeners) {
            // Removes every entry equal to l along with any collected ones; removing a listener
            // that was never added changes nothing else.
            for (Iterator<WeakReference<OnProgressChangeListener>> iterator = mProgressChangeListeners.iterator(); iterator.hasNext(); ) {
                OnProgressChangeListener listener = iterator.next().get();
                if (listener == null || listener == l) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 添加缓冲状态监听器
     * 可以在非 UI 线程调用
     *
     * @param l 监听器
     */
    public void addCachingListener(OnCachingListener l) {
        // Same duplicate check, pruning and front insertion as addProgressChangeListener.
        synchronized (mCachingListeners) {
            boolean exist = false;
            for (Iterator<WeakReference<OnCachingListener>> iterator = mCachingListeners.iterator(); iterator.hasNext(); ) {
                OnCachingListener listener = iterator.next().get();
                if (listener == null) {
                    iterator.remove();
                } else if (listener == l) {
                    exist = true;
                }
            }
            if (!exist) {
                mCachingListeners.addFirst(new WeakReference<>(l));
            }
        }
    }

    /**
     * 移除缓冲状态监听器
     * 可以在非 UI 线程调用
     *
     * @param l 监听器
     */
    public void removeCachingListener(OnCachingListener l) {
        synchronized (mCachingListeners) {
            for (Iterator<WeakReference<OnCachingListener>> iterator = mCachingListeners.iterator(); iterator.hasNext(); ) {
                OnCachingListener listener = iterator.next().get();
                if (listener == null || listener == l) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 添加状态改变监听器，在状态改变的时候通知播放器状态改变；
     * 可以在非 UI 线程调用
     *
     * @param l 监听器
     */
    public void addStateChangeListener(OnStateChangeListener l) {
        // Same duplicate check, pruning and front insertion as addProgressChangeListener.
        synchronized (mStateChangeListeners) {
            boolean exist = false;
            for (Iterator<WeakReference<OnStateChangeListener>> iterator = mStateChangeListeners.iterator(); iterator.hasNext(); ) {
                OnStateChangeListener listener = iterator.next().get();
                if (listener == null) {
                    iterator.remove();
                } else if (listener == l) {
                    exist = true;
                }
            }
            if (!exist) {
                mStateChangeListeners.addFirst(new WeakReference<>(l));
            }
        }

    }

    /**
     * 移除状态改变监听器
     * 可以在非 UI 线程调用
     *
     * @param l 监听器
     */
    public void removeStateChangeListener(OnStateChangeListener l) {
        synchronized (mStateChangeListeners) {
            for (Iterator<WeakReference<OnStateChangeListener>> iterator = mStateChangeListeners.iterator(); iterator.hasNext(); ) {
                OnStateChangeListener listener = iterator.next().get();
                if (listener == null || listener == l) {
                    iterator.remove();
                }
            }
        }
    }

    long getPlayerStartTime() {
        synchronized (this) {
            return mPlayerStartTime;
        }
    }

    void setPlayerStartTime(long mPlayerStartTime) {
        synchronized (this) {
            this.mPlayerStartTime = mPlayerStartTime;
        }
    }

    /**
     * 返回内部 SurfaceTexture 对应的 Surface
     */
    Surface getSurface() {
        synchronized (this) {
            return mSurface;
        }
    }

    /**
     * Fills through a temporary second Surface on the same texture, released right after posting,
     * so mSurface itself is never locked here; the rectangle covers the default buffer size set in
     * the constructor.
     */
    void setBackgroundColor(int color) {
        synchronized (this) {
            Surface surface = new Surface(mSurfaceTexture);
            Canvas canvas = surface.lockCanvas(new Rect(0, 0, 3072, 3072));
            canvas.drawColor(color);
            surface.unlockCanvasAndPost(canvas);
            surface.release();
        }
    }

    private SurfaceTexture createSurfaceTexture() {
        // A texture made with name 0 and detached at once belongs to no GL context, so each
        // TextureRenderer can attach it in its own; it is filled white before any frame arrives.
        SurfaceTexture texture = new SurfaceTexture(0);
        texture.detachFromGLContext();
        setBackgroundColor(texture, Color.WHITE);
        return texture;
    }

    /**
     * The caller must hold the mRenderer lock; getRenderer passes false, so there it only prunes.
     */
    private void checkRenderer(boolean forceDetach) {
        for (Iterator<WeakReference<TextureRenderer>> iterator = mRenderer.iterator(); iterator.hasNext(); ) {
            TextureRenderer renderer = iterator.next().get();
            if (renderer == null) {
                iterator.remove();
            } else if (forceDetach) {
                renderer.detachTexture();
            }
        }
    }

    void setVideoSize(int width, int height) {
        synchronized (mRenderer) {
            mVideoWidth = width;
            mVideoHeight = height;
            // Pushes the new size to every live renderer and prunes dead ones in the same pass.
            for (Iterator<WeakReference<TextureRenderer>> iterator = mRenderer.iterator(); iterator.hasNext(); ) {
                TextureRenderer renderer = iterator.next().get();
                if (renderer == null) {
                    iterator.remove();
                } else {
                    renderer.setVideoSize(mVideoWidth, mVideoHeight);
                }
            }
        }
    }

    /**
     * Fills only a 1024x1024 area; it runs from createSurfaceTexture, before the constructor sets
     * the default buffer size.
     */
    private static void setBackgroundColor(SurfaceTexture texture, int color) {
        Surface surface = new Surface(texture);
        Canvas canvas = surface.lockCanvas(new Rect(0, 0, 1024, 1024));
        canvas.drawColor(color);
        surface.unlockCanvasAndPost(canvas);
        surface.release();
    }

    void notifyProgress(long progress) {
        synchronized (mNotifyLock) {
            // Values not above the current one are dropped, e.g. with mProgress at 12000 a report
            // of 11500 is ignored while 12040 is stored and posted.
            if (progress > mProgress) {// 进度只向前更新
                this.mProgress = progress;
                $.debug(getTag(), "P: " + progress);
                mMainHandler.post(this::notifyProgressChangeListeners);
            }
        }
    }

    void notifyCodecStart(TrackController trackController) {
        synchronized (mCodecManager) {
            mCodecManager.addFirst(trackController);
        }
    }

    /**
     * The first of audio and video to stop does not end playback. E.g. audio stops first: video is
     * still listed, so nothing happens. Then video stops: the list is empty and neither has a
     * chain, so the status becomes Stop and progress 0.
     */
    void notifyCodecStop(TrackController trackController) {
        synchronized (mCodecManager) {
            mCodecManager.remove(trackController);
            if (mCodecManager.isEmpty() && !mAudio.hasChain() && !mVideo.hasChain()) {
                mStatus = Status.Stop;
                mProgress = 0;
                mMainHandler.post(this::notifyStateChangeListeners);
                $.info(getTag(), "播放完成");
            }
        }
    }

    void notifyCacheStart(TrackController trackController) {
        synchronized (mCacheManager) {
            // Only the first controller to start caching posts true, e.g. audio starts (post
            // true), video starts (no post), audio ends (video still listed), video ends (post
            // false).
            if (mCacheManager.isEmpty()) {
                mMainHandler.post(() -> notifyCachingListeners(true));
            }
            mCacheManager.addFirst(trackController);
        }
    }

    void notifyCacheEnd(TrackController trackController) {
        synchronized (mCacheManager) {
            mCacheManager.remove(trackController);
            // Removing a controller that was not listed changes nothing, but if the list is empty
            // false is posted again.
            if (mCacheManager.isEmpty()) {
                mMainHandler.post(() -> notifyCachingListeners(false));
            }
        }
    }

    void notifyError(TrackController trackController) {
        // Runs on the main thread and is skipped after release; the controller that did not fail
        // gets a null chain, and listeners are called directly because this already runs on the
        // main thread.
        mMainHandler.post(() -> {
            synchronized (mStatusLock) {
                if (mStatus == Status.Release) {
                    return;
                }
                synchronized (mNotifyLock) {
                    if (trackController == mAudio) {
                        mVideo.requestChain(null);
                    } else {
                        mAudio.requestChain(null);
                    }
                    mStatus = Status.Stop;
                    mProgress = 0;
                    notifyStateChangeListeners();
                }
            }
        });
    }

    /**
     * Posted to the main thread by the player. A copy of the list is walked while its lock is held,
     * so a callback may add or remove a listener of the same kind; such changes apply from the
     * next notification.
     */
    public void notifyStateChangeListeners() {
        $.debug(getTag(), "Status=" + mStatus);
        synchronized (mStateChangeListeners) {
            for (WeakReference<OnStateChangeListener> reference : new LinkedList<>(mStateChangeListeners)) {
                OnStateChangeListener listener = reference.get();
                if (listener == null) {
                    // Removal targets the original list while the copy is walked, so the loop's
                    // iterator never sees the change.
                    mStateChangeListeners.remove(reference);
                } else {
                    listener.onStateChange(this);
                }
            }
        }
    }

    /**
     * 用于通知事件
     */
    public void notifyCachingListeners(boolean isCaching) {
        synchronized (mCachingListeners) {
            // Walks the live list, pruning collected entries in place; callbacks run newest first.
            for (Iterator<WeakReference<OnCachingListener>> iterator = mCachingListeners.iterator(); iterator.hasNext(); ) {
                OnCachingListener listener = iterator.next().get();
                if (listener == null) {
                    iterator.remove();
                } else {
                    listener.onCaching(this, isCaching);
                }
            }
        }
    }

    /**
     * 用于通知事件
     */
    public void notifyProgressChangeListeners() {
        // Same pruning walk as notifyCachingListeners, once for each forward step posted by
        // notifyProgress.
        synchronized (mProgressChangeListeners) {
            for (Iterator<WeakReference<OnProgressChangeListener>> iterator = mProgressChangeListeners.iterator(); iterator.hasNext(); ) {
                OnProgressChangeListener listener = iterator.next().get();
                if (listener == null) {
                    iterator.remove();
                } else {
                    listener.onProgressChange(this);
                }
            }
        }
    }

    public interface OnProgressChangeListener {

        /**
         * 提供响应进度内部改变的接口
         *
         * @param player 当前进度发生更改的播放器
         */
        void onProgressChange(Player player);

    }

    public interface OnCachingListener {

        /**
         * 开始缓冲或缓冲结束时，该接口会被调用
         *
         * @param player    缓冲状态发生更改的播放器
         * @param isCaching 是否正在缓冲
         */
        void onCaching(Player player, boolean isCaching);

    }

    /**
     * Read the new state through isPlaying, isPaused and isStop inside the callback.
     */
    public interface OnStateChangeListener {

        /**
         * 播放状态改变时，该接口被调用
         *
         * @param player 状态发生更改的播放器
         */
        void onStateChange(Player player);

    }

}
