package com.brareno.dingsail.patriarch.weight.calender;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * One day of the calendar widget (month 1 to 12), with the marks ("schemes") a screen has put on
 * it. Two Calendars of the same date are equal, and {@link #toString()} gives the date as
 * yyyyMMdd, the key under which {@link CalendarView#setSchemeDate} finds a day's marks.
 */
public class Calendar {

    private int mYear;
    private int mMonth;
    private int mDay;
    private String mScheme;
    private int mSchemeColor;
    private List<Scheme> mSchemes = new ArrayList<>();
    /**
     * Whether the day belongs to the month a month page shows; false for the days of the
     * neighbouring months that fill its first and last rows.
     */
    private boolean mCurrentMonth = true;

    public int getYear() {
        return mYear;
    }

    public void setYear(int year) {
        mYear = year;
    }

    public int getMonth() {
        return mMonth;
    }

    public void setMonth(int month) {
        mMonth = month;
    }

    public int getDay() {
        return mDay;
    }

    public void setDay(int day) {
        mDay = day;
    }

    /**
     * A short text marking the day; a day with one counts as marked.
     */
    public void setScheme(String scheme) {
        mScheme = scheme;
    }

    public int getSchemeColor() {
        return mSchemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        mSchemeColor = schemeColor;
    }

    /**
     * Adds a mark; obj is kept for the screen and comes back from {@link Scheme#getObj()}.
     */
    public void addScheme(int schemeColor, String scheme, Object obj) {
        mSchemes.add(new Scheme(schemeColor, scheme, obj));
    }

    /**
     * The marks added to the day, in order; empty, never null, for an unmarked day.
     */
    public List<Scheme> getSchemes() {
        return mSchemes;
    }

    /**
     * True when the day carries a scheme text or at least one mark.
     */
    boolean hasScheme() {
        return (mScheme != null && !mScheme.isEmpty()) || !mSchemes.isEmpty();
    }

    boolean isCurrentMonth() {
        return mCurrentMonth;
    }

    void setCurrentMonth(boolean currentMonth) {
        mCurrentMonth = currentMonth;
    }

    /**
     * Takes over the marks of another Calendar of the same date.
     */
    void copySchemes(Calendar from) {
        mScheme = from.mScheme;
        mSchemeColor = from.mSchemeColor;
        mSchemes = new ArrayList<>(from.mSchemes);
    }

    /**
     * The date as one ordered number, yyyyMMdd.
     */
    int dateKey() {
        return mYear * 10000 + mMonth * 100 + mDay;
    }

    boolean isSameMonth(int year, int month) {
        return mYear == year && mMonth == month;
    }

    @Override
    public String toString() {
        return String.format(Locale.ROOT, "%04d%02d%02d", mYear, mMonth, mDay);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Calendar)) {
            return false;
        }
        return dateKey() == ((Calendar) o).dateKey();
    }

    @Override
    public int hashCode() {
        return dateKey();
    }

    // ---- date arithmetic ----

    static Calendar of(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.mYear = year;
        calendar.mMonth = month;
        calendar.mDay = day;
        return calendar;
    }

    static Calendar today() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        return of(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH));
    }

    static int daysInMonth(int year, int month) {
        return new GregorianCalendar(year, month - 1, 1).getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    /**
     * Column of the day in a week that starts on Sunday: 0 for Sunday to 6 for Saturday.
     */
    static int weekColumn(int year, int month, int day) {
        return new GregorianCalendar(year, month - 1, day).get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * The date days later (earlier when negative) than the given one, without marks.
     */
    static Calendar plusDays(Calendar from, int days) {
        GregorianCalendar date = new GregorianCalendar(from.mYear, from.mMonth - 1, from.mDay);
        date.add(java.util.Calendar.DAY_OF_MONTH, days);
        return of(date.get(java.util.Calendar.YEAR), date.get(java.util.Calendar.MONTH) + 1,
                date.get(java.util.Calendar.DAY_OF_MONTH));
    }
}
