package com.brareno.dingsail.mvp.media;

import android.text.TextUtils;

import com.brareno.media.video.Chapter;
import com.brareno.media.video.Fragment;
import com.brareno.media.video.Video;

import java.util.List;

/**
 * One piece of a video as the {@link Player} plays it: a stretch of one recorded file. The pieces
 * of a video form a singly linked list laid end to end on the video's own timeline, all in
 * milliseconds: {@link #offset()} is where the piece begins inside its file, {@link #start()} and
 * {@link #end()} where it lies on the timeline. The local copy of the file comes from the
 * {@link Downloader} the list was queued on.
 */
public final class Chain {

    private final String mUrl;
    private final long mOffset;
    private final long mDuration;
    private final long mStart;

    Chain mNext;
    private Downloader mDownloader;

    private Chain(String url, long offset, long duration, long start) {
        mUrl = url;
        mOffset = offset;
        mDuration = duration;
        mStart = start;
    }

    /**
     * Address of the file the piece is cut from.
     */
    public String url() {
        return mUrl;
    }

    /**
     * Where the piece begins inside its file.
     */
    public long offset() {
        return mOffset;
    }

    /**
     * Length of the piece.
     */
    public long duration() {
        return mDuration;
    }

    /**
     * Where the piece begins on the video's timeline.
     */
    public long start() {
        return mStart;
    }

    /**
     * Where the piece ends on the video's timeline.
     */
    public long end() {
        return mStart + mDuration;
    }

    public Chain next() {
        return mNext;
    }

    /**
     * True when the file is already on disk, so {@link #cache()} returns at once.
     */
    public boolean isLoaded() {
        return mDownloader != null && mDownloader.isCached(mUrl);
    }

    /**
     * The local path of the file, waiting for its download when needed. Without a downloader, or
     * when the download failed, the address itself is given, to be read from the network.
     */
    public String cache() {
        if (mDownloader == null) {
            return mUrl;
        }
        String path = mDownloader.await(mUrl);
        return path != null ? path : mUrl;
    }

    void setDownloader(Downloader downloader) {
        mDownloader = downloader;
    }

    @Override
    public String toString() {
        return "Chain{url='" + mUrl + "', offset=" + mOffset + ", duration=" + mDuration
                + ", start=" + mStart + '}';
    }

    /**
     * A list of pieces: its first and last piece. The last piece's {@link Chain#end()} is the
     * length of the whole video.
     */
    public static final class Info {

        public final Chain first;
        public final Chain last;

        private Info(Chain first, Chain last) {
            this.first = first;
            this.last = last;
        }

        /**
         * True when the list has pieces and each has a file address and a length.
         */
        public boolean check() {
            if (first == null || last == null) {
                return false;
            }
            for (Chain chain = first; chain != null; chain = chain.mNext) {
                if (TextUtils.isEmpty(chain.mUrl) || chain.mDuration <= 0) {
                    return false;
                }
            }
            return true;
        }

        /**
         * The part of the video from start to end (timeline milliseconds) as a new list whose
         * pieces keep their timeline positions. The range is clamped to the video; null when
         * nothing of the video lies in it.
         */
        public Info find(long start, long end) {
            if (first == null || last == null) {
                return null;
            }
            long length = last.end();
            if (start < 0) {
                start = 0;
            }
            if (end > length) {
                end = length;
            }
            if (end <= start) {
                return null;
            }
            Chain head = null;
            Chain tail = null;
            for (Chain chain = first; chain != null && chain.mStart < end; chain = chain.mNext) {
                long from = Math.max(start, chain.mStart);
                long to = Math.min(end, chain.end());
                if (to <= from) {
                    continue;
                }
                Chain piece = new Chain(chain.mUrl, chain.mOffset + (from - chain.mStart), to - from, from);
                piece.mDownloader = chain.mDownloader;
                if (head == null) {
                    head = piece;
                } else {
                    tail.mNext = piece;
                }
                tail = piece;
            }
            return head == null ? null : new Info(head, tail);
        }

        public static Info fromChapter(Chapter chapter) {
            return chapter == null ? null : fromVideos(chapter.getVideos());
        }

        public static Info fromSplitVideo(Chapter.Split split) {
            return split == null ? null : fromVideos(split.getVideos());
        }

        /**
         * Lays the recorded parts of the videos end to end. A video's start and end and its
         * fragments' recording times are on one clock, so each fragment contributes the part of
         * it that falls inside its video's window. Null when nothing is left.
         */
        private static Info fromVideos(List<Video> videos) {
            if (videos == null) {
                return null;
            }
            Chain head = null;
            Chain tail = null;
            long timeline = 0;
            for (Video video : videos) {
                List<Fragment> fragments = video.getFragments();
                if (fragments == null) {
                    continue;
                }
                for (Fragment fragment : fragments) {
                    long length = fragment.getDuration();
                    long from = clamp(video.getStart() - fragment.getAt(), length);
                    long to = clamp(video.getEnd() - fragment.getAt(), length);
                    if (to <= from) {
                        continue;
                    }
                    Chain piece = new Chain(fragment.getUrl(), from, to - from, timeline);
                    if (head == null) {
                        head = piece;
                    } else {
                        tail.mNext = piece;
                    }
                    tail = piece;
                    timeline += to - from;
                }
            }
            return head == null ? null : new Info(head, tail);
        }

        private static long clamp(long value, long max) {
            return value < 0 ? 0 : Math.min(value, max);
        }
    }
}
