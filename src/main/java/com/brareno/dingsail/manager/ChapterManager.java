/*
 * Keeps one ChapterHelper per course id in a shared registry whose instance is created on first
 * request. A ChapterHelper wraps a course's chapter list, indexes chapters by id, links each split
 * back to its chapter, and can serialize the list to JSON and rebuild a fresh helper from that
 * JSON. Helpers are created only through the static wrap methods.
 */
package com.brareno.dingsail.manager;

import android.util.LongSparseArray;

import com.brareno.dingsail.mvp.modal.ChapterBase;
import com.brareno.dingsail.mvp.modal.Paper;
import com.brareno.media.video.Chapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ChapterManager {

    private static volatile ChapterManager sChapterManager;

    private final LongSparseArray<ChapterHelper> mChapterHelpArray;

    public ChapterManager() {
        mChapterHelpArray = new LongSparseArray<>();
    }

    public static ChapterManager getInstance() {
        if (sChapterManager != null) {
            return sChapterManager;
        }
        synchronized (ChapterManager.class) {
            if (sChapterManager == null) {
                sChapterManager = new ChapterManager();
            }
        }
        return sChapterManager;
    }

    /**
     * Returns null when no helper is stored for the course.
     */
    public ChapterHelper getChapterHelper(long courseId) {
        return mChapterHelpArray.get(courseId);
    }

    /**
     * Keyed by the helper's own course id, so a second helper for the same course replaces the
     * first.
     */
    public void putChapterHelper(ChapterHelper helper) {
        mChapterHelpArray.put(helper.getCourseId(), helper);
    }

    public void clearChapterHelper() {
        mChapterHelpArray.clear();
    }

    public static class ChapterHelper {

        private final ArrayList<Chapter> mChapters;
        @SuppressWarnings("unused") private final ChapterBase mBaseChapter;
        private final Map<String, Chapter> mChapterContainer;
        private long CourseId;

        private Paper mPaper;

        private static volatile Gson sGson;

        private ChapterHelper(long courseId, Paper paper, ArrayList<Chapter> chapters) {
            mChapterContainer = new HashMap<>();
            mBaseChapter = null;
            mChapters = chapters;
            CourseId = courseId;
            mPaper = paper;
            initContainer();
        }

        private ChapterHelper(long courseId, ArrayList<Chapter> chapters) {
            mChapterContainer = new HashMap<>();
            mBaseChapter = null;
            mChapters = chapters;
            CourseId = courseId;
            initContainer();
        }

        /**
         * Runs once from each constructor. Every split gets a back-reference to its owning
         * chapter, and every chapter lands in the id map whether or not it has splits; a later
         * chapter with a repeated id replaces the earlier entry.
         */
        private void initContainer() {
            for (Chapter chapter : mChapters) {
                if (chapter.getSplits() != null) {
                    for (Chapter.Split split : chapter.getSplits()) {
                        split.chapter = chapter;
                        mChapterContainer.put(chapter.getId(), chapter);
                    }
                } else {
                    mChapterContainer.put(chapter.getId(), chapter);
                }
            }
        }

        public Paper getPaper() {
            return mPaper;
        }

        /**
         * The copy is parsed back from this helper's JSON, so its chapters are new objects; the
         * paper is not carried over, and the result is null when parsing fails.
         */
        public ChapterHelper cloneChapterHelper() {
            return wrap(CourseId, toJsonString());
        }

        public long getCourseId() {
            return CourseId;
        }

        public int getSize() {
            return mChapters.size();
        }

        /**
         * Lazily creates one Gson shared by all helpers; the volatile field makes the instance
         * built under the lock visible to other threads.
         */
        private static Gson getGson() {
            if (sGson != null) return sGson;
            synchronized (ChapterHelper.class) {
                if (sGson == null) {
                    sGson = new Gson();
                }
            }
            return sGson;
        }

        /**
         * Positions outside 0 to size - 1, including negatives, give null instead of throwing.
         */
        public Object getChapterAt(int position) {
            if (position >= 0 && position < getSize()) {
                return mChapters.get(position);
            }
            return null;
        }

        public ArrayList<Chapter> getChapters() {
            if (mChapters != null) {
                return mChapters;
            }
            return null;
        }

        /**
         * Collects images in chapter order: each chapter's shots string first, if present, then
         * all of its drafts.
         */
        public ArrayList<String> getImages() {
            ArrayList<String> list = new ArrayList<>();
            for (Chapter chapter : mChapters) {
                String shots = chapter.getShots();
                if (shots != null) {
                    list.add(shots);
                }
                if (chapter.getDrafts() != null) {
                    list.addAll(chapter.getDrafts());
                }
            }
            return list;
        }

        public static ChapterHelper wrap(long courseId, Paper paper, ArrayList<Chapter> chapters) {
            return new ChapterHelper(courseId, paper, chapters);
        }

        public static ChapterHelper wrap(long courseId, ArrayList<Chapter> chapters) {
            return new ChapterHelper(courseId, chapters);
        }

        /**
         * Parses a JSON array of chapters; malformed input or a JSON null returns null, and any
         * exception thrown while building the helper is swallowed the same way.
         */
        public static ChapterHelper wrap(long courseId, String string) {
            try {
                ArrayList<Chapter> chapters = getGson().fromJson(string, new TypeToken<ArrayList<Chapter>>() {
                }.getType());
                if (chapters != null) {
                    return wrap(courseId, chapters);
                }
            } catch (Exception e) {
            }
            return null;
        }

        public String toJsonString() {
            return getGson().toJson(mChapters);
        }
    }
}
