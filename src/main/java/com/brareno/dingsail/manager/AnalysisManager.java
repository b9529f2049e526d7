/*
 * Records per-user page-visit events in a local Room database and turns them into hourly usage
 * summaries for upload. Callers call login to open the user's database, then begin and end around
 * each page visit; both insert a timestamped row and do nothing while no database is open.
 * build(Config) reads the time span of all stored rows, pairs start and stop rows per page, cuts
 * each visit at clock-hour boundaries, serializes the pieces to JSON and writes the span into the
 * Config. upload sends that JSON and, on success, deletes exactly that span, so rows recorded
 * after the build stay.
 */
package com.brareno.dingsail.manager;

import androidx.room.ColumnInfo;
import androidx.room.Dao;
import androidx.room.Database;
import androidx.room.Entity;
import androidx.room.Insert;
import androidx.room.PrimaryKey;
import androidx.room.Query;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.brareno.dingsail.App;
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
     * Sets the order of pages in the built JSON; rows whose code belongs to a page missing from
     * this array are never summarized.
     */
    private static final Page[] PAGES = new Page[]{
            Page.ATTEND_LEARN_REPORT, Page.OUT_PAPER_SCORE, Page.REVIEW_HOME,
            Page.COURSE_IMAGE, Page.COURSE_DETAILS, Page.COURSE_COMMENT, Page.COURSE_LEAVE,
            Page.SCORE, Page.STUDY_REPORT, Page.KNOWLEDGE_REPORT, Page.ERROR_QUESTION,
            Page.INFO_SETTING, Page.MY_COMMENT, Page.ALL_COMMENT, Page.FEEDBACK, Page.PROBLEM_AND_HELP, Page.MESSAGE_CENTER
    };

    private static AnalysisManager sAnalysisManager;

    private AnalysisManager() {

    }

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
     * Inserts a start row (state 0) stamped with the current wall-clock time on the calling
     * thread, which the main-thread allowance set in login permits.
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
     * Mirror of begin with state 1; buildPage pairs it with the earliest still-open start row of
     * the same page.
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
     * Each user id gets its own database file, so switching users closes the previous one first,
     * and later rows go only to the new user's file.
     */
    public void login(long userId) {
        if (mDatabase != null) {
            mDatabase.close();
            mDatabase = null;
        }
        mDatabase = Room.databaseBuilder(App.shared(), AnalysisDatabase.class, "analysis_" + userId)
                .allowMainThreadQueries()
                .build();
    }

    public void logout() {
        if (mDatabase != null) {
            mDatabase.close();
            mDatabase = null;
        }
    }

    /**
     * Runs at most once per instance, because mUploaded is set before the request and nothing here
     * clears it. The database is captured up front so the callback can tell whether a logout or
     * login happened while the request was in flight.
     */
    public void upload(String data, Config config, String token) {
        if (mUploaded) {
            return;
        }
        mUploaded = true;
        final AnalysisDatabase database = mDatabase;

        Server.api().uploadAnalysisData(token, data)
                .map(result -> {
                    if (result.isSuccessful()) {
                        return 1;
                    } else {
                        return 0;
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> {
                    // Deletes only when the server reported success and the same database is still
                    // open, so a later user's rows are never removed with this range.
                    if (integer == 1 && database != null && database == mDatabase) {
                        delete(config);
                    }
                }, e -> {
                });
    }

    private void delete(Config config) {
        mDatabase.getDao().delete(config.begin, config.end);
    }

    /**
     * Rows come back sorted by timestamp, so the first and last give the full span, which is kept
     * in config for the later delete. Returns null when no user is logged in or nothing is
     * recorded.
     */
    public String build(Config config) {
        if (mDatabase == null) {
            return null;
        }
        List<AnalysisElement> data = mDatabase.getDao().getAllElement();
        if (data.isEmpty()) {
            return null;
        }
        long min = data.get(0).at;
        long max = data.get(data.size() - 1).at;
        config.begin = min;
        config.end = max;
        return build(min, max);
    }

    private String build(long begin, long end) {
        List<InnerEntity> container = new ArrayList<>();
        for (Page mPage : PAGES) {
            ArrayList<InnerEntity> items = buildPage(mPage.value, begin, end);
            container.addAll(items);
        }
        return new Gson().toJson(container);
    }

    private ArrayList<InnerEntity> buildPage(int page, long begin, long end) {
        List<AnalysisElement> data = mDatabase.getDao().queryAnalysisElement(page, begin, end);
        ArrayList<ElementGroup> groups = new ArrayList<>();

        {
            AnalysisElement temp = null;
            // A start row opens a pair only when none is open; further start rows while one is
            // open are skipped, and a stop row with nothing open is dropped. For states 0,0,1,1
            // this yields one pair: the first 0 with the first 1.
            for (AnalysisElement element : data) {
                if (element.getState() == 0 && temp == null) {
                    temp = element;
                    continue;
                }
                if (element.getState() == 1 && temp != null) {
                    groups.add(new ElementGroup(temp, element));
                    temp = null;
                }
            }
        }

        ArrayList<InnerEntity> container = new ArrayList<>();
        for (ElementGroup group : groups) {
            long groupBegin = group.begin.at;
            long groupEnd = group.end.at;

            long p1 = timePoint(groupBegin, 0);
            long p2 = timePoint(groupBegin, 1);
            // A visit from 10:40 to 12:15 yields 10:40–11:00 (1200 s, count 1), 11:00–12:00 (3600
            // s, count 0) and 12:00–12:15 (900 s, count 0); the next window starts at 13:00, past
            // the end, so the loop stops. An end exactly on the hour also adds a zero-second
            // slice. Only the slice holding the visit start has count 1.
            while (true) {
                long floorBorder = Math.max(p1, groupBegin);
                long ceilBorder = Math.min(p2, groupEnd);
                if (ceilBorder >= floorBorder) {
                    container.add(new InnerEntity(dateStr(floorBorder), page, (int) ((ceilBorder - floorBorder) / 1000), floorBorder == groupBegin ? 1 : 0));
                } else {
                    break;
                }

                p1 = p2;
                p2 = timePoint(p2, 1);
            }
        }

        return container;
    }

    /**
     * Scratch objects shared by timePoint and dateStr; each call resets the calendar from its
     * argument first. The format stops at the hour, so each slice is keyed by its hour.
     */
    private final Calendar mCalendar = Calendar.getInstance();
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH", Locale.getDefault());

    /**
     * Truncates origin to the start of its hour, then moves step hours forward; the default
     * lenient calendar rolls hour 24 into the next day, so 23:30 with step 1 gives 00:00 of the
     * following day.
     */
    private long timePoint(long origin, int step) {
        mCalendar.setTimeInMillis(origin);
        mCalendar.set(Calendar.MINUTE, 0);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);
        if (step != 0) {
            int hourOfDay = mCalendar.get(Calendar.HOUR_OF_DAY);
            mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay + step);
        }
        return mCalendar.getTimeInMillis();
    }

    private String dateStr(long time) {
        mCalendar.setTimeInMillis(time);
        return mDateFormat.format(mCalendar.getTime());
    }

    /**
     * These codes are stored in _code and sent as the model field, so changing one splits a page's
     * history between old and new rows.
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

    /**
     * One JSON record per hour slice: the hour string, the page code, whole seconds spent
     * (fractions truncated), and 1 when the slice begins a visit, else 0.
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

    static class ElementGroup {

        final AnalysisElement begin;
        final AnalysisElement end;

        ElementGroup(AnalysisElement begin, AnalysisElement end) {
            this.begin = begin;
            this.end = end;
        }
    }

    /**
     * One row per begin or end call; state 0 marks a start, 1 a stop, and at holds epoch
     * milliseconds.
     */
    @Entity(tableName = "_data")
    public static class AnalysisElement {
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
     * Bounds in delete and queryAnalysisElement are inclusive, and both reads sort by time
     * ascending, which build and buildPage rely on.
     */
    @Dao
    static abstract class AnalysisDao {

        @Insert
        abstract void insert(AnalysisElement element);

        @Query("delete from _data where _at >= :begin and _at <= :end")
        abstract void delete(long begin, long end);

        @Query("select * from _data order by _at asc")
        abstract List<AnalysisElement> getAllElement();

        @Query("select * from _data where _code = :code and _at >= :begin and _at <= :end order by _at asc")
        abstract List<AnalysisElement> queryAnalysisElement(int code, long begin, long end);
    }

    @Database(entities = {AnalysisElement.class}, version = 1)
    static abstract class AnalysisDatabase extends RoomDatabase {
        abstract AnalysisDao getDao();
    }

    private AnalysisDatabase mDatabase;
    private boolean mUploaded;

    /**
     * Carries the timestamp span from build(Config) to upload; filled only when build returns
     * data.
     */
    public static class Config {
        long begin;
        long end;
    }
}
