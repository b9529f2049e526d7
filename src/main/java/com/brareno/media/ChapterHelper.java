/*
 * Edits one teaching's chapter list in place. Chapters can be merged into a new combined chapter,
 * split by time range into auto-numbered splits, deleted or renamed. The list is indexed by
 * chapter id in a map, and every id-based operation looks chapters up there. Merge adds to both
 * the list and the map, and deleting a merged chapter removes it from both, so the two stay in
 * step. Each operation reports an int status code from the constant groups at the end, and copies
 * are made through a JSON round trip.
 */
package com.brareno.media;

import android.text.TextUtils;

import androidx.annotation.CheckResult;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brareno.media.player.Chain;
import com.brareno.media.video.Chapter;
import com.brareno.media.video.PartMedia;
import com.brareno.media.video.Video;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.jetbrains.annotations.NotNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 知识点操作，主要作用：
 * <p>
 * 一、合并
 * <p>
 * 1、允许多个内容合并
 * 2、合并后可单独删除
 * <p>
 * 二、拆分
 * <p>
 * 1、拆分后可单独删除
 * 2、拆分后自动命名
 */
public class ChapterHelper {

    /**
     * Carried unchanged into clones made by cloneChapterHelper.
     */
    private final long mTeachingId;
    /**
     * Id-to-chapter index used by every lookup by key; it must hold the same chapters as
     * mChapters.
     */
    private final Map<String, Chapter> mChapterContainer;
    /**
     * The list passed to wrap is kept as is, not copied, so edits here are visible to the caller.
     */
    private ArrayList<Chapter> mChapters;

    private ChapterHelper(long teachingId, ArrayList<Chapter> list) {
        mChapterContainer = new HashMap<>();

        mChapters = list;
        mTeachingId = teachingId;

        initContainer();
    }

    /**
     * If two chapters share an id, the later one in the list is the one found by id.
     */
    private void initContainer() {
        for (final Chapter itm : mChapters) mChapterContainer.put(itm.getId(), itm);
    }

    @CheckResult
    public ChapterHelper cloneChapterHelper() {
        // The JSON round trip builds new Chapter objects, so edits to the clone do not reach this
        // helper; the result is null if parsing fails.
        return wrap(mTeachingId, toJsonString());
    }

    public long getTeachingId() {
        return mTeachingId;
    }

    public int getSize() {
        return mChapters.size();
    }

    public ArrayList<Chapter> getChapters() {
        if (mChapters == null) mChapters = new ArrayList<>();
        return mChapters;
    }

    @Nullable
    public Chapter getChapterAt(int index) {
        // An out-of-range index gives null instead of throwing.
        return index >= 0 && index < getSize() ? mChapters.get(index) : null;
    }

    public void clear() {
        // Only the id map is emptied and the list is kept, so merge, delete, rename and split find
        // no chapters afterwards.
        if (mChapterContainer != null) mChapterContainer.clear();
    }

    @Nullable
    public Chapter getChapterWithId(@Nullable String id) {
        return !TextUtils.isEmpty(id) ?
                mChapterContainer.get(id) :
                null;
    }

    /**
     * @return key 对应的知识点，key 为空或不存在时返回 null
     */
    @Nullable
    private Chapter getChapterForKey(@Nullable String key) {
        return !TextUtils.isEmpty(key) ?
                mChapterContainer.get(key) :
                null;
    }

    public @MergeReturn
    int merge(@NonNull/* chapter id */ List<String> list, long total) {
        // Null means an unknown id or fewer than two ids.
        final Chapter mergeOne = mergeNewChapter(list);
        if (mergeOne == null) return MERGE_FAILURE;
        // The merged id is the source ids joined by "+", so merging the same ids in the same order
        // again is rejected, while another order gives a new id.
        if (mChapterContainer.containsKey(mergeOne.getId())) {
            return MERGE_EXISTS;
        }
        // Durations of all merged chapters plus the new one must not exceed total; e.g. existing
        // 300 plus new 200 against total 450 gives MERGE_BEYOND_LIMIT and nothing is stored.
        if (getAllMergeDuration() + mergeOne.getDuration() > total) return MERGE_BEYOND_LIMIT;
        // The source chapters stay in the list; the merged chapter is appended at the end.
        mChapters.add(mergeOne);
        mChapterContainer.put(mergeOne.getId(), mergeOne);
        return MERGE_OK;
    }

    /**
     * Builds the merged chapter without storing it, combining the sources in input order.
     */
    @Nullable
    private Chapter mergeNewChapter(@NonNull List<String> list) {
        final ArrayList<Chapter> toBeMerged = new ArrayList<>();

        List<PartMedia> mediaList = new ArrayList<>();
        List<String> sharedImages = new ArrayList<>();

        for (final String itm : list) {
            // One unknown id aborts the whole merge.
            final Chapter chapter = getChapterForKey(itm);
            if (chapter == null) return null;

            sharedImages.add(chapter.getImageUrl());

            // Each source's media JSON is parsed as a PartMedia list and concatenated; sources
            // with empty media add nothing.
            if (!TextUtils.isEmpty(chapter.getMedia())) {
                final Type type =
                        new TypeToken<List<PartMedia>>() {
                        }.getType();
                mediaList.addAll(new Gson().fromJson(chapter.getMedia(), type));
            }

            toBeMerged.add(chapter);
        }
        // Repeated ids count separately, so ["a","a"] passes this check.
        if (toBeMerged.size() < 2) return null;

        final Chapter c = new Chapter();
        c.setMerge(true);

        if (!mediaList.isEmpty()) c.setMedia(new Gson().toJson(mediaList));

        if (!sharedImages.isEmpty()) c.setMergeImgUrls(sharedImages);

        c.setAt(System.currentTimeMillis());

        for (final Chapter itm : toBeMerged) {
            // Questions of question-type sources are appended in order, and the list is created on
            // first use.
            if (itm.isQuestion()) {
                List<String> questions = c.getQuestions();
                if (questions == null) {
                    questions = new ArrayList<>();
                    c.setQuestions(questions);
                }
                questions.addAll(itm.getQuestions());
            }

            // The struct comes from the first source that has one.
            if (c.getStruct() == null) c.setStruct(itm.getStruct());

            // The videos list is always set, even when it ends up empty.
            List<Video> videoList = c.getVideos();
            if (videoList == null) {
                videoList = new ArrayList<>();
                c.setVideos(videoList);
            }
            if (itm.getVideos() != null) videoList.addAll(itm.getVideos());

            // Names and ids are joined with "+": sources named A, B, C give "A+B+C".
            if (c.getName() == null) {
                c.setName(itm.getName());
            } else {
                c.setName(c.getName() + "+" + itm.getName());
            }
            if (c.getId() == null) {
                c.setId(itm.getId());
            } else {
                c.setId(c.getId() + "+" + itm.getId());
            }

            // The result is important if any source is.
            if (!c.isImportant()) c.setImportant(itm.isImportant());
        }

        return c;
    }

    /**
     * A merged chapter is removed whole and index is ignored; otherwise index picks one split to
     * remove, and the chapter itself stays.
     */
    public @DeleteReturn
    int delete(@NonNull/* chapter id */ String key,
               int index) {
        final Chapter chapter = getChapterForKey(key);
        if (chapter == null) return DELETE_NOT_EXISTS;

        if (chapter.isMerge()) {
            mChapters.remove(chapter);
            mChapterContainer.remove(key);
            return DELETE_OK;
        }

        final List<Chapter.Split> splits = chapter.getSplits();

        // No splits or an index outside 0..size-1 counts as not existing.
        if (splits == null || splits.isEmpty() ||
                index < 0 || index >= splits.size()) return DELETE_NOT_EXISTS;

        splits.remove(index);
        return DELETE_OK;
    }

    /**
     * Collects the names of every chapter, merged ones included, plus all their splits, for the
     * rename uniqueness checks.
     */
    private ArrayList<String> getAllNames() {
        final ArrayList<String> ret = new ArrayList<>();
        for (final Chapter chapter : mChapters) {
            ret.add(chapter.getName());
            if (chapter.getSplits() == null) continue;
            for (final Chapter.Split split : chapter.getSplits()) ret.add(split.getName());
        }
        return ret;
    }

    /**
     * Gathers each chapter's shots and drafts in list order, skipping null shots.
     */
    public ArrayList<String> getImages() {
        final ArrayList<String> ret = new ArrayList<>();
        for (final Chapter chapter : mChapters) {
            final String shots = chapter.getShots();
            if (shots != null) ret.add(shots);
            if (chapter.getDrafts() != null) ret.addAll(chapter.getDrafts());
        }
        return ret;
    }

    /**
     * Checks run in order: empty name or unknown key fails, the current name gives DUPLICATE, and
     * a name used by any chapter or split gives NAME_EXISTS.
     */
    public @RenameReturn
    int renameChapter(@NotNull/* chapter id */ String key, @Nullable String name) {
        if (TextUtils.isEmpty(name)) return RENAME_FAILURE;
        final Chapter chapter = getChapterForKey(key);
        if (chapter == null) return RENAME_FAILURE;
        if (chapter.getName().equals(name)) return RENAME_DUPLICATE;

        if (getAllNames().contains(name)) return RENAME_NAME_EXISTS;
        chapter.setName(name);
        return RENAME_OK;
    }

    public @RenameReturn
    int renameSplit(@NotNull/* chapter id */ String key,
                    /* split index */int index,
                    @Nullable String name) {
        if (TextUtils.isEmpty(name)) return RENAME_FAILURE;
        final Chapter chapter = getChapterForKey(key);
        if (chapter == null) return RENAME_FAILURE;

        if (chapter.getSplits() == null ||
                chapter.getSplits().isEmpty() ||
                index < 0 ||
                index >= chapter.getSplits().size()) return RENAME_FAILURE;

        final Chapter.Split split = chapter.getSplits().get(index);
        // Same name order as renameChapter, after the index range check above.
        if (split.getName().equals(name)) return RENAME_DUPLICATE;
        if (getAllNames().contains(name)) return RENAME_NAME_EXISTS;

        split.setName(name);
        return RENAME_OK;
    }

    /**
     * series is a minimum length the range must exceed and limit caps the total of all splits;
     * e.g. start 1000, end 3000, series 2000 gives 2000 <= 2000, so SPLIT_WITHIN_MIN_LIMIT.
     */
    public @SplitReturn
    int split(@NonNull/* chapter id */ String key,
              long start, long end,
              long series, long limit) {
        if (end - start <= series) return SPLIT_WITHIN_MIN_LIMIT;
        final Chapter chapter = getChapterForKey(key);
        final ArrayList<Video> videos = Chain.Info.subVideosFromChapter(chapter, start, end);
        // Nothing has been changed yet when this fails.
        if (videos == null) return SPLIT_FAILURE;

        final Chapter.Split split = new Chapter.Split();
        split.setAt(System.currentTimeMillis());

        split.setVideos(videos);

        // Splits of all non-merged chapters plus this one must fit within limit; the split is
        // dropped otherwise.
        if (getAllSplitDuration() + split.getDuration() > limit) return SPLIT_BEYOND_MAX_LIMIT;

        List<Chapter.Split> splits = chapter.getSplits();
        final String splitName;
        // The new name is the highest N among names of the form 拆分录制-N, plus one. For example,
        // 拆分录制-1, 拆分录制-3 and a custom name give 拆分录制-4. A suffix that doesn't parse counts as 0.
        if (splits != null && !splits.isEmpty()) {
            int maxAt = 0;
            for (final Chapter.Split itm : splits) {
                final String tmp = itm.getName();
                if (!tmp.startsWith("拆分录制-")) continue;
                final String[] strings = tmp.split("-");
                if (strings.length != 2) continue;
                int index = 0;
                try {
                    index = Integer.parseInt(strings[1]);
                } catch (Exception ignore) {
                }
                maxAt = Math.max(maxAt, index);
            }
            splitName = "拆分录制-" + (maxAt + 1);
        } else {
            // The first split on a chapter creates its list and is numbered 1.
            splits = new ArrayList<>();
            chapter.setSplits(splits);
            splitName = "拆分录制-1";
        }
        split.setName(splitName);
        splits.add(split);
        return SPLIT_OK;
    }

    /**
     * Only non-merged chapters count, matching the limit check in split.
     */
    private long getAllSplitDuration() {
        long ret = 0;
        for (final Chapter chapter : mChapters) {
            if (chapter.isMerge()) continue;
            final List<Chapter.Split> splits = chapter.getSplits();
            if (splits == null || splits.isEmpty()) continue;
            for (final Chapter.Split itm : splits) ret += itm.getDuration();
        }
        return ret;
    }

    /**
     * Sums the durations of the merged chapters only, for the limit check in merge.
     */
    private long getAllMergeDuration() {
        long ret = 0;
        for (final Chapter chapter : mChapters) {
            if (!chapter.isMerge()) continue;
            ret += chapter.getDuration();
        }
        return ret;
    }

    /**
     * Created lazily with double-checked locking; volatile makes the published instance visible to
     * other threads.
     */
    private static volatile Gson sGson = null;

    private static Gson getGson() {
        if (sGson != null) return sGson;
        synchronized (ChapterHelper.class) {
            if (sGson == null) sGson = new Gson();
        }
        return sGson;
    }

    @Nullable
    public static ChapterHelper wrap(long id, @NonNull ArrayList<Chapter> chapters) {
        return new ChapterHelper(id, chapters);
    }

    @Nullable
    public static ChapterHelper wrap(long id, @NonNull String json) {
        try {
            final ArrayList<Chapter> ret = getGson().fromJson(json,
                    new TypeToken<ArrayList<Chapter>>() {
                    }.getType());
            if (ret != null) return wrap(id, ret);
        } catch (Exception ignore) {
        }
        return null;
    }

    @NonNull
    public String toJsonString() {
        // Only the chapter list is written; the teaching id is not, and wrap rebuilds the id map.
        return getGson().toJson(mChapters);
    }

    /**
     * In each code group 0 means success and negative values give the reason.
     */
    public static final int SPLIT_OK = 0;
    public static final int SPLIT_WITHIN_MIN_LIMIT = -1;
    public static final int SPLIT_BEYOND_MAX_LIMIT = -2;
    public static final int SPLIT_FAILURE = -3;

    /**
     * Source-retained IntDef lets lint check that callers handle these codes.
     */
    @IntDef({SPLIT_OK, SPLIT_WITHIN_MIN_LIMIT, SPLIT_BEYOND_MAX_LIMIT, SPLIT_FAILURE})
    @Retention(RetentionPolicy.SOURCE)
    @interface SplitReturn {
    }

    public static final int DELETE_OK = 0;
    public static final int DELETE_NOT_EXISTS = -1;
    public static final int DELETE_FAILURE = -2;

    @IntDef({DELETE_OK, DELETE_NOT_EXISTS, DELETE_FAILURE})
    @Retention(RetentionPolicy.SOURCE)
    @interface DeleteReturn {
    }

    public static final int MERGE_OK = 0;
    public static final int MERGE_FAILURE = -1;
    public static final int MERGE_BEYOND_LIMIT = -2;
    public static final int MERGE_EXISTS = -3;

    @IntDef({MERGE_OK, MERGE_FAILURE, MERGE_BEYOND_LIMIT, MERGE_EXISTS})
    @Retention(RetentionPolicy.SOURCE)
    @interface MergeReturn {
    }

    public static final int RENAME_OK = 0;
    public static final int RENAME_FAILURE = -1;
    public static final int RENAME_DUPLICATE = -2;
    public static final int RENAME_NAME_EXISTS = -3;

    @IntDef({RENAME_OK, RENAME_FAILURE, RENAME_DUPLICATE, RENAME_NAME_EXISTS})
    @Retention(RetentionPolicy.SOURCE)
    @interface RenameReturn {
    }

}
