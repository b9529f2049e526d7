/*
 * Keeps one ChapterHelper per course id for the whole process, and gives each helper a view over
 * that course's chapter list. A helper links each split video back to its chapter, indexes the
 * chapters by id, and collects screenshot images in chapter order. Copies are made by serializing
 * the chapters to JSON with a shared Gson and parsing them into a new helper, so a clone holds its
 * own Chapter objects.
 */
package com.brareno.dingsail;

import android.util.LongSparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brareno.dingsail.mvp.modal.Chapter;
import com.brareno.dingsail.mvp.modal.ChapterBase;
import com.brareno.dingsail.mvp.modal.SplitVideo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ChapterManager {

    /**
     * Volatile so the double-checked creation in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile ChapterManager sChapterManager;

    /**
     * Keyed by course id; putChapterHelper replaces any helper already stored for that id.
     */
    private final LongSparseArray<ChapterHelper> mChapterHelpArray = new LongSparseArray<>();

    @NonNull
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

    public void putChapterHelper(ChapterHelper chapterHelper) {
        mChapterHelpArray.put(chapterHelper.getCourseId(), chapterHelper);
    }

    /**
     * Drops every stored helper.
     */
    public void clearChapterHelper() {
        mChapterHelpArray.clear();
    }

    public static class ChapterHelper {

        private static volatile Gson sGson;

        private final ChapterBase mBaseChapter;

        /**
         * Maps chapter id to chapter; a later chapter with a repeated id replaces the earlier one.
         */
        private final Map<String, Chapter> mChapterContainer;
        private final ArrayList<Chapter> mChapters;

        private long CourseId;

        /**
         * A null chapter list is replaced by an empty one, so size, lookups and image collection
         * all work for an empty course.
         */
        private ChapterHelper(long courseId, ArrayList<Chapter> chapters) {
            mBaseChapter = null;
            mChapterContainer = new HashMap<>();
            mChapters = chapters != null ? chapters : new ArrayList<Chapter>();
            CourseId = courseId;

            initContainer();
        }

        /**
         * Sets each split video's chapter back-reference; chapters without split videos are still
         * indexed.
         */
        private void initContainer() {
            for (Chapter chapter : mChapters) {
                if (chapter.getSplitVideos() != null) {
                    for (SplitVideo video : chapter.getSplitVideos()) {
                        video.chapter = chapter;
                        mChapterContainer.put(chapter.getId(), chapter);
                    }
                } else {
                    mChapterContainer.put(chapter.getId(), chapter);
                }
            }
        }

        /**
         * Round-trips through JSON to build a separate helper for the same course; returns null if
         * the JSON cannot be parsed back.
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
         * One Gson is shared by all helpers and created on first use under the class lock.
         */
        private static Gson getGson() {
            if (sGson != null) {
                return sGson;
            }
            synchronized (ChapterHelper.class) {
                if (sGson == null) {
                    sGson = new Gson();
                }
            }
            return sGson;
        }

        /**
         * Returns null for any index outside 0 to size minus one, instead of throwing.
         */
        @Nullable
        public Object getChapterAt(int index) {
            if (index < 0 || index >= getSize()) {
                return null;
            }
            return mChapters.get(index);
        }

        @Nullable
        public ArrayList<Chapter> getChapters() {
            return mChapters != null ? mChapters : null;
        }

        /**
         * For each chapter in order, adds its screenshot when present, then all its draft
         * screenshots; the result is never null.
         */
        @NonNull
        public ArrayList<String> getImages() {
            ArrayList<String> images = new ArrayList<>();
            for (Chapter c : mChapters) {
                String img = c.getScreenshots();
                if (img != null) {
                    images.add(img);
                }
                if (c.getDraftScreenshots() != null) {
                    images.addAll(c.getDraftScreenshots());
                }
            }
            return images;
        }

        @NonNull
        public static ChapterHelper wrap(long courseId, @Nullable ArrayList<Chapter> chapters) {
            return new ChapterHelper(courseId, chapters);
        }

        /**
         * Returns null instead of throwing when parsing fails or Gson yields no list.
         */
        @Nullable
        public static ChapterHelper wrap(long courseId, @NonNull String jsonString) {
            try {
                ArrayList<Chapter> chaptersTemp = getGson().fromJson(jsonString, new TypeToken<ArrayList<Chapter>>(){}.getType());
                if (chaptersTemp == null) {
                    return null;
                }
                return wrap(courseId, chaptersTemp);
            } catch (Exception ignored) {
                return null;
            }
        }

        /**
         * Serializes only the chapter list; the course id is passed to wrap separately.
         */
        public String toJsonString() {
            return getGson().toJson(mChapters);
        }
    }

}
