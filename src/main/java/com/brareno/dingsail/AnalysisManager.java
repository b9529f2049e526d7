/*
 * Records when pages are entered and left as timestamped rows in a per-user Room database, then
 * turns those rows into hourly usage totals for upload. login opens the database and must come
 * before begin and end, which otherwise do nothing. build pairs each page's begin and end rows,
 * splits each pair at hour boundaries, serializes the pieces with Gson, and records in a Config
 * the time range it read. upload sends that JSON and, only on a successful response, deletes the
 * rows in the recorded range. All database calls run synchronously on the caller's thread, which
 * the builder's main-thread allowance permits.
 */
package com.brareno.dingsail;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Dao;
import androidx.room.Database;
import androidx.room.Entity;
import androidx.room.Insert;
import androidx.room.PrimaryKey;
import androidx.room.Query;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.brareno.dingsail.mvp.net.Server;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public final class AnalysisManager {

    /**
     * Single shared instance created lazily by getInstance; it holds the open database between
     * login and logout.
     */
    @SuppressLint("StaticFieldLeak")
    private static AnalysisManager sAnalysisManager;

    /**
     * Pages that build reports on, in this order; the JSON array lists each page's entries in the
     * order given here, so a page left out of this array is recorded but never reported.
     */
    private static final Page[] PAGES = {
            Page.ATTEND_LEARN_REPORT,
            Page.OUT_PAPER_SCORE,
            Page.REVIEW_HOME,
            Page.COURSE_IMAGE,
            Page.COURSE_DETAILS,
            Page.COURSE_COMMENT,
            Page.COURSE_LEAVE,
            Page.SCORE,
            Page.STUDY_REPORT,
            Page.KNOWLEDGE_REPORT,
            Page.ERROR_QUESTION,
            Page.INFO_SETTING,
            Page.MY_COMMENT,
            Page.ALL_COMMENT,
            Page.FEEDBACK,
            Page.PROBLEM_AND_HELP,
            Page.MESSAGE_CENTER
    };

    /**
     * Reused by timePoint and dateStr; each call sets the time first, so no value carries over
     * between calls.
     */
    private final Calendar mCalendar = Calendar.getInstance();
    /**
     * Labels an hourly bucket by date and hour of day; minutes are dropped because each bucket
     * starts on the hour.
     */
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH", Locale.getDefault());

    /**
     * Null until login and after logout; begin, end, build and delete check it and do nothing, or
     * return null, while it is null.
     */
    private AnalysisDatabase mDatabase;
    /**
     * Set on the first upload call and not cleared in this class, so later calls on this instance
     * return at once.
     */
    private boolean mUploaded;

    /**
     * Each constant carries the numeric code stored in the _code column and sent as the model
     * field of each report entry.
     */
    public enum Page {
        ATTEND_LEARN_REPORT(106),
        OUT_PAPER_SCORE(107),
        REVIEW_HOME(101),
        COURSE_IMAGE(102),
        COURSE_DETAILS(103),
        COURSE_COMMENT(104),
        COURSE_LEAVE(105),
        SCORE(201),
        STUDY_REPORT(202),
        KNOWLEDGE_REPORT(203),
        ERROR_QUESTION(204),
        INFO_SETTING(301),
        MY_COMMENT(302),
        ALL_COMMENT(303),
        FEEDBACK(304),
        PROBLEM_AND_HELP(305),
        MESSAGE_CENTER(306);

        final int value;

        Page(int value) {
            this.value = value;
        }
    }

    private AnalysisManager() {

    }

    /**
     * Double-checked creation: the unlocked check returns an existing instance, and the check
     * inside the lock keeps two threads from both creating one.
     */
    @NonNull
    public static AnalysisManager getInstance() {
        if (sAnalysisManager != null) {
            return sAnalysisManager;
        }
        synchronized (AnalysisManager.class) {
            if (sAnalysisManager == null) {
                sAnalysisManager = new AnalysisManager();
            }
        }
        return sAnalysisManager;
    }

    /**
     * Inserts a row with state 0 marking entry to the page at the current time; buildPage later
     * pairs it with the next state-1 row for the same page.
     */
    public void begin(Page page) {
        if (mDatabase == null) {
            return;
        }
        AnalysisElement element = new AnalysisElement();
        element.setAt(System.currentTimeMillis());
        element.setCode(page.value);
        element.setState(0);
        mDatabase.getDao().insert(element);
    }

    /**
     * Inserts a state-1 row marking exit from the page; it only counts if an unmatched begin row
     * for that page comes before it.
     */
    public void end(Page page) {
        if (mDatabase == null) {
            return;
        }
        AnalysisElement element = new AnalysisElement();
        element.setAt(System.currentTimeMillis());
        element.setCode(page.value);
        element.setState(1);
        mDatabase.getDao().insert(element);
    }

    /**
     * Closes any database opened for a previous user, then opens one whose file name ends with the
     * user id, so each user's records stay apart. Main-thread queries are allowed because every
     * DAO call in this class runs synchronously on the caller's thread.
     */
    public void login(long userId) {
        if (mDatabase != null) {
            mDatabase.close();
            mDatabase = null;
        }
        mDatabase = Room.databaseBuilder(App.shared(), AnalysisDatabase.class, "analysis_" + userId)
                .allowMainThreadQueries().build();
    }

    /**
     * After this, recording and building do nothing until the next login.
     */
    public void logout() {
        if (mDatabase != null) {
            mDatabase.close();
            mDatabase = null;
        }
    }

    /**
     * Sends the JSON from build; a successful response maps to 1 and deletes the rows in the
     * config's range, while an unsuccessful response or an error leaves the rows stored. The
     * request runs on a new thread and the result is handled on the main thread.
     */
    @SuppressLint("CheckResult")
    public void upload(String json, Config config, String token) {
        if (mUploaded) {
            return;
        }

        mUploaded = true;

        Server.api().uploadAnalysisData(token, json)
                .map(result -> result.isSuccessful() ? 1 : 0)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> {
                    if (integer == 1) {
                        getInstance().delete(config);
                    }
                }, throwable -> {

                });
    }

    /**
     * Removes every row, for all pages, whose timestamp lies in the inclusive range build
     * recorded.
     */
    private void delete(@NonNull Config config) {
        // The user may have logged out while the upload was pending
        if (mDatabase == null) {
            return;
        }
        mDatabase.getDao().delete(config.begin, config.end);
    }

    /**
     * Reads all rows oldest first to find the earliest and latest timestamps, stores them in
     * config for the later delete, then builds the report over that range. Returns null when not
     * logged in or when nothing is recorded. Rows added after this call fall outside the stored
     * range, so a delete after upload keeps them.
     */
    @Nullable
    public String build(@NonNull Config config) {
        if (mDatabase == null) {
            return null;
        }

        List<AnalysisElement> elements = mDatabase.getDao().getAllElement();
        if (elements.isEmpty()) {
            return null;
        }

        long begin = elements.get(0).at;
        long end = elements.get(elements.size() - 1).at;

        config.begin = begin;
        config.end = end;

        return build(begin, end);
    }

    /**
     * Concatenates every page's hourly entries, in PAGES order, into one JSON array.
     */
    private String build(long begin, long end) {
        ArrayList<InnerEntity> finalList = new ArrayList<>();

        for (Page page : PAGES) {
            finalList.addAll(buildPage(page.value, begin, end));
        }

        return new Gson().toJson(finalList);
    }

    /**
     * Pairs begin and end rows into visits, then splits each visit at hour boundaries into report
     * entries.
     */
    private ArrayList<InnerEntity> buildPage(int code, long begin, long end) {
        List<AnalysisElement> elements = mDatabase.getDao().queryAnalysisElement(code, begin, end);

        ArrayList<ElementGroup> groups = new ArrayList<>();

        // Holds the begin row still waiting for its end; a second begin while one is pending is
        // skipped, as is an end with none pending, and a begin still pending after the last row is
        // dropped.
        AnalysisElement mark = null;
        for (AnalysisElement e : elements) {
            if (e.state == 0 && mark == null) {
                mark = e;
                continue;
            }

            if (e.state == 1 && mark != null) {
                ElementGroup group = new ElementGroup(mark, e);
                groups.add(group);
                mark = null;
            }
        }

        ArrayList<InnerEntity> entityList = new ArrayList<>();

        // Example: a visit from 10:40 to 12:15 starts with bucket 10:00 to 11:00 and yields 1200
        // seconds at hour 10 with count 1, then 3600 seconds at hour 11 and 900 seconds at hour 12
        // with count 0; the next bucket starts after the end, so the loop stops.
        for (ElementGroup group : groups) {
            long begin$ = group.begin.at;
            long end$ = group.end.at;
            long b$t = timePoint(begin$, 0);
            long e$t = timePoint(begin$, 1);

            while (true) {
                // Clip the visit to the current hour bucket.
                long t$b = Math.max(b$t, begin$);
                long t$e = Math.min(e$t, end$);

                // The clipped end falls before the clipped start once the bucket begins after the
                // visit ends; a visit ending exactly on the hour still produces one final
                // zero-second entry.
                if (t$e < t$b) {
                    break;
                }

                long inner = t$e - t$b;

                // Milliseconds become whole seconds, truncated; count is 1 only for the piece that
                // starts at the visit's own start, so each visit is counted once.
                InnerEntity entity = new InnerEntity(dateStr(t$b), code, (int) (inner / 1000), t$b == begin$ ? 1 : 0);

                entityList.add(entity);

                // Advance to the next hour bucket.
                long tb = e$t;
                long te = timePoint(e$t, 1);

                b$t = tb;
                e$t = te;
            }
        }

        return entityList;
    }

    /**
     * Truncates time to the start of its hour, then adds inc hours; the lenient Calendar rolls
     * past 23 into the next day, so 23:30 with inc 1 gives 00:00 of the following day.
     */
    private long timePoint(long time, int inc) {
        mCalendar.setTimeInMillis(time);
        mCalendar.set(Calendar.MINUTE, 0);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);
        if (inc != 0) {
            mCalendar.set(Calendar.HOUR_OF_DAY, mCalendar.get(Calendar.HOUR_OF_DAY) + inc);
        }
        return mCalendar.getTimeInMillis();
    }

    /**
     * Formats using the shared Calendar's time in the default time zone.
     */
    private String dateStr(long time) {
        mCalendar.setTimeInMillis(time);
        return mDateFormat.format(mCalendar.getTime());
    }

    /**
     * Room database holding the single table of recorded rows.
     */
    @Database(entities = AnalysisElement.class, version = 1, exportSchema = false)
    abstract static class AnalysisDatabase extends RoomDatabase {

        abstract AnalysisDao getDao();

    }

    @Dao
    abstract static class AnalysisDao {

        @Insert
        abstract void insert(AnalysisElement element);

        /**
         * Both bounds are inclusive and rows come oldest first, which the pairing in buildPage
         * depends on.
         */
        @Query("select * from _data where _code = :value and _at >= :begin and _at <= :end order by _at asc")
        abstract List<AnalysisElement> queryAnalysisElement(int value, long begin, long end);

        @Query("select * from _data order by _at asc")
        abstract List<AnalysisElement> getAllElement();

        /**
         * Deletes rows of all page codes in the range, not only one page's.
         */
        @Query("delete from _data where _at >= :begin and _at <= :end")
        abstract void delete(long begin, long end);

    }

    /**
     * One recorded event: the page code, 0 for begin or 1 for end, and the time in milliseconds.
     */
    @Entity(tableName = "_data")
    @TypeConverters({})
    public static class AnalysisElement {

        // Left as 0 on new rows so the database assigns the id.
        @PrimaryKey(autoGenerate = true)
        @ColumnInfo(name = "_id")
        private long id;

        @ColumnInfo(name = "_code")
        private int code;

        @ColumnInfo(name = "_state")
        private int state;

        @ColumnInfo(name = "_at")
        private long at;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public long getAt() {
            return at;
        }

        public void setAt(long at) {
            this.at = at;
        }
    }

    /**
     * A begin row and its matching end row, making one visit to a page.
     */
    static class ElementGroup {

        final AnalysisElement begin;
        final AnalysisElement end;

        ElementGroup(AnalysisElement begin, AnalysisElement end) {
            this.begin = begin;
            this.end = end;
        }
    }

    /**
     * One report entry as serialized to JSON: hour label, page code, seconds spent in that hour,
     * and whether the visit began in that hour.
     */
    public static class InnerEntity {

        @SerializedName("useDate")
        final String date;

        @SerializedName("model")
        final int modal;

        @SerializedName("time")
        final int time;

        @SerializedName("count")
        final int count;

        InnerEntity(String date, int modal, int time, int count) {
            this.date = date;
            this.modal = modal;
            this.time = time;
            this.count = count;
        }

    }

    /**
     * Filled by build with the inclusive time range it read, and passed back to upload so that
     * only rows in that range are deleted.
     */
    public static class Config {

        long begin;
        long end;

    }

}
