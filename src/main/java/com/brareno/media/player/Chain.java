/*
 * Models playback as a singly linked list of Chain nodes, each mapping a span of one Fragment onto
 * a shared timeline in milliseconds. Info holds the head and tail of such a list. Its factories
 * build lists from chapter videos or from a single media item, and find clips an existing list to
 * a time range. subVideosFromChapter runs fromChapter, then find, then regroups the clipped nodes
 * into Video objects. Each node also carries a mutable state, cache path and error, which
 * Downloader fills in as it walks the list from first through next.
 */
package com.brareno.media.player;

import com.brareno.media.video.Chapter;
import com.brareno.media.video.Fragment;
import com.brareno.media.video.PartMedia;
import com.brareno.media.video.Video;
import com.brareno.media.video.VideoModel;
import com.brareno.media.video.VideosBean;

import java.util.ArrayList;
import java.util.List;

public final class Chain {

    /**
     * offset is where this node begins on the combined timeline; start and end are positions
     * inside the fragment, so end - start is the node's length on that timeline.
     */
    final Fragment fragment;
    final long offset;
    final long start;
    final long end;

    /**
     * Set only while building a list through newNextChain; null marks the tail.
     */
    Chain next;
    /**
     * Nodes begin as CACHING, and setState maps null back to CACHING, so the state is never null.
     */
    private State state = State.CACHING;
    /**
     * Absolute path of the downloaded file, set by Downloader together with SUCCESS.
     */
    private String cache;
    private String error;

    private Chain(Fragment fragment, long offset, long start, long end) {
        this.fragment = fragment;
        this.offset = offset;
        this.start = start;
        this.end = end;
    }

    /**
     * 在视频中的偏移时长（毫秒）
     */
    public long offset() {
        return offset;
    }

    /**
     * 分块视频时长（毫秒）
     */
    public long duration() {
        return end - start;
    }

    public Chain next() {
        return next;
    }

    /**
     * 分块视频起始毫秒，大于0则需要根据其值拖动分块视频（开始播放）进度
     */
    public long start() {
        return start;
    }

    /**
     * 分块视频结束毫秒，如果小于分块视频时长，则需要将结束后的所有分块信息舍去
     */
    public long end() {
        return end;
    }

    public State getState() {
        synchronized (this) {
            return state;
        }
    }

    public void setState(State state) {
        synchronized (this) {
            this.state = state == null ? State.CACHING : state;
        }
    }

    public String getCache() {
        return cache;
    }

    public void setCache(String cache) {
        this.cache = cache;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    private static Chain newChain(Fragment fragment, long offset, long start, long end) {
        return new Chain(fragment, offset, start, end);
    }

    private static Chain newNextChain(Chain chain, Fragment fragment, long offset, long start, long end) {
        // Links the new node after chain and returns it, so callers can keep the result as the new
        // tail.
        return chain.next = newChain(fragment, offset, start, end);
    }

    @Override
    public String toString() {
        // Includes next, so printing one node also prints every node after it.
        return "Chain{" +
                "fragment=" + fragment +
                ", offset=" + offset +
                ", start=" + start +
                ", end=" + end +
                ", next=" + next +
                ", state=" + state +
                ", cache='" + cache + '\'' +
                ", error='" + error + '\'' +
                '}';
    }

    /**
     * first and last are never null for an Info built here, since each factory and find return
     * null instead of building an empty list.
     */
    public static final class Info {

        public final Chain first;
        public final Chain last;

        private Info(Chain first, Chain last) {
            this.first = first;
            this.last = last;
        }

        /**
         * @param start 开始毫秒
         * @param end 结束毫秒
         */
        public Info find(long start, long end) {
            if (this.first == null || this.last == null) {
                return null;
            }
            // Total length of the list: the tail's offset plus its own span.
            final long duration = this.last.offset + (this.last.end - this.last.start);
            // Ranges that are empty or lie wholly outside [0, duration) yield null; partial
            // overlaps are clamped just below.
            if (end <= start || end <= 0 || start >= duration) {
                return null;
            }
            if (start < 0) {
                start = 0;
            }
            if (end > duration) {
                end = duration;
            }
            // Builds new nodes that share the source fragments, so the source list's links and
            // positions are left unchanged.
            Chain f = null, l = null;
            for (Chain chain = this.first; chain != null; chain = chain.next) {
                final long _offset = chain.offset;
                final long _duration = chain.offset + chain.duration();
                // Intersects the request with this node's span [offset, offset + duration) on the
                // timeline; a positive overlap becomes a new node.
                final long _start = Math.max(start, _offset);
                final long _end = Math.min(end, _duration);
                if (_end > _start) {
                    // Shifts the fragment positions by how far the overlap cuts in at each side.
                    // Example: a node with offset 10000, start 2000, end 8000 (span 10000 to
                    // 16000) and find(5000, 12000) gives _start 10000 and _end 12000, so fromStart
                    // 2000 and fromEnd 8000 + (12000 - 16000) = 4000.
                    final long fromStart = chain.start + (_start - _offset);
                    final long fromEnd = chain.end + (_end - _duration);
                    if (l == null) {
                        // New nodes keep their offset on the source timeline rather than being
                        // rebased to zero, so the result's duration() equals the clipped end, not
                        // the clipped length.
                        f = l = newChain(chain.fragment, _start, fromStart, fromEnd);
                    } else {
                        l = newNextChain(l, chain.fragment, _start, fromStart, fromEnd);
                    }
                }
                // Nodes are in offset order, so once a node starts at or after end, no later node
                // can overlap.
                if (_offset >= end) {
                    break;
                }
            }
            if (f == null) {
                return null;
            }
            return new Info(f, l);
        }

        public static Info fromChapterSplit(Chapter.Split split) {
            return fromVideoList(split == null ? null : split.getVideos());
        }

        public static Info fromChapter(Chapter chapter) {
            return fromVideoList(chapter == null ? null : chapter.getVideos());
        }

        /**
         * Concatenates the videos' fragments into one list whose offsets run from zero with no
         * gaps; each fragment is clipped to its video's [start, end] window, taken relative to the
         * fragment's getAt().
         */
        private static Info fromVideoList(List<Video> videos) {
            if (videos == null || videos.isEmpty()) {
                return null;
            }
            Chain f = null, l = null;
            long offset = 0;
            for (Video video : videos) {
                final List<Fragment> fragments = video.getFragments();
                if (fragments != null && !fragments.isEmpty()) {
                    long start = video.getStart();
                    long end = video.getEnd();
                    for (Fragment fragment : fragments) {
                        final long _offset = fragment.getAt();
                        final long _duration = fragment.getDuration();
                        // Both bounds are clamped into [0, fragment duration]. Example: video
                        // start 1000 and end 9000 over two 5000-long fragments at 0 and 5000 give
                        // nodes (offset 0, 1000 to 5000) and (offset 4000, 0 to 4000).
                        long fromStart = start - _offset;
                        if (fromStart > _duration) {
                            fromStart = _duration;
                        } else if (fromStart < 0) {
                            fromStart = 0;
                        }
                        long fromEnd = end - _offset;
                        if (fromEnd > _duration) {
                            fromEnd = _duration;
                        } else if (fromEnd < 0) {
                            fromEnd = 0;
                        }
                        // Fragments outside the window clamp to an empty span and are skipped
                        // without advancing offset.
                        if (fromEnd > fromStart) {
                            if (l == null) {
                                // Stores fragment.copy() rather than the list's own object.
                                f = l = newChain(fragment.copy(), offset, fromStart, fromEnd);
                            } else {
                                l = newNextChain(l, fragment.copy(), offset, fromStart, fromEnd);
                            }
                            offset += fromEnd - fromStart;
                        }
                    }
                }
            }
            if (f == null) {
                return null;
            }
            return new Info(f, l);
        }

        public static Info fromVideo(VideoModel video) {
            if (video == null) {
                return null;
            }
            // getAt is set so that the fragment ends at the current time; the whole item becomes
            // one node from offset 0 spanning getSecond() * 1000.
            final long at = System.currentTimeMillis() - video.getSecond() * 1000L;
            Fragment fragment = new Fragment();
            fragment.setAt(at);
            fragment.setUrl(video.getVideoUrl());
            fragment.setDuration(video.getSecond() * 1000L);
            Chain chain = newChain(fragment, 0, 0, video.getSecond() * 1000L);
            return new Info(chain, chain);
        }

        /**
         * Same single-node shape as the VideoModel overload, with getDuration() multiplied by
         * 1000.
         */
        public static Info fromVideo(VideosBean video) {
            if (video == null) {
                return null;
            }
            final long at = System.currentTimeMillis() - video.getDuration() * 1000;
            Fragment fragment = new Fragment();
            fragment.setAt(at);
            fragment.setUrl(video.getVideoUrl());
            fragment.setDuration(video.getDuration() * 1000);
            Chain chain = newChain(fragment, 0, 0, video.getDuration() * 1000);
            return new Info(chain, chain);
        }

        public static Info fromVideo(PartMedia video) {
            if (video == null) {
                return null;
            }
            final long at = System.currentTimeMillis() - video.getDuration() * 1000;
            Fragment fragment = new Fragment();
            fragment.setAt(at);
            fragment.setUrl(video.getUrl());
            fragment.setDuration(video.getDuration() * 1000);
            Chain chain = newChain(fragment, 0, 0, video.getDuration() * 1000);
            return new Info(chain, chain);
        }

        /**
         * Unlike fromVideo(VideoModel), uses getDuration() as the length without multiplying by
         * 1000, and takes the URL from getUrl().
         */
        public static Info fromOrg(VideoModel video) {
            if (video == null) {
                return null;
            }
            final long at = System.currentTimeMillis() - video.getDuration();
            Fragment fragment = new Fragment();
            fragment.setAt(at);
            fragment.setUrl(video.getUrl());
            fragment.setDuration(video.getDuration());
            Chain chain = newChain(fragment, 0, 0, video.getDuration());
            return new Info(chain, chain);
        }

        /**
         * Returns 0 when there is no tail; otherwise the same total that find computes.
         */
        public long duration() {
            return this.last == null ? 0 : this.last.offset + (this.last.end - this.last.start);
        }

        /**
         * 从章节中截取一部分片段视频
         *
         * @param chapter 章节
         * @param from    截取开始毫秒
         * @param to      截取结束毫秒
         */
        public static ArrayList<Video> subVideosFromChapter(Chapter chapter, long from, long to) {
            final Chain.Info info = fromChapter(chapter);
            if (info == null) {
                return null;
            }
            final Chain.Info c = info.find(from, to);
            if (c == null) {
                return null;
            }
            ArrayList<Video> videos = new ArrayList<>();
            Video tmp = null;
            // A node whose start is 0 is appended to the current Video; any other start, and the
            // first node since tmp is still null, opens a new Video.
            for (Chain chain = c.first; chain != null; chain = chain.next) {
                boolean isNew = true;
                if (chain.start == 0 && tmp != null) {
                    isNew = false;
                }
                if (isNew) {
                    if (tmp != null) {
                        videos.add(tmp);
                    }
                    tmp = new Video();
                    // Video bounds are absolute: the fragment's getAt() plus the position inside
                    // it. start and at are set once per Video.
                    tmp.setStart(chain.fragment.getAt() + chain.start);
                    tmp.setAt(tmp.getStart());
                }
                // Overwritten by each node joined, so the Video ends at its last node's end.
                tmp.setEnd(chain.fragment.getAt() + chain.end);
                List<Fragment> fragments = tmp.getFragments();
                if (fragments == null) {
                    fragments = new ArrayList<>();
                    tmp.setFragments(fragments);
                }
                fragments.add(chain.fragment);
            }
            if (tmp != null) {
                videos.add(tmp);
            }
            if (videos.isEmpty()) {
                return null;
            }
            return videos;
        }

    }

    /**
     * Downloader sets CACHING before each transfer and writes the error message before switching
     * to ERROR.
     */
    enum State {
        CACHING, SUCCESS, ERROR
    }

}
