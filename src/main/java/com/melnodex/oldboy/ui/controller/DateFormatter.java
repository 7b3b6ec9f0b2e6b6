/*
 * Formats and parses date strings for display, mostly turning timestamps into relative labels. One
 * shared instance is built lazily by getInstance, whose constructor fills the static pattern
 * fields that every public method reads, so callers must go through getInstance first. The smart
 * formatters compare a date against today and yesterday, which they recompute on each call through
 * refreshToday. The string variants first parse with the full yyyy-MM-dd HH:mm:ss pattern and
 * return the input unchanged when parsing fails.
 */
package com.melnodex.oldboy.ui.controller;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {
    /**
     * Volatile so the double-checked locking in getInstance publishes the fully built instance to
     * other threads.
     */
    private static volatile DateFormatter instance;

    private static SimpleDateFormat dateTimeFormat;
    private static SimpleDateFormat dateOnlyFormat;
    private static SimpleDateFormat todayTimeFormat;
    private static SimpleDateFormat yesterdayTimeFormat;
    private static SimpleDateFormat monthDayTimeFormat;
    private static SimpleDateFormat yearMonthDayTimeFormat;
    private static SimpleDateFormat yearMonthDayFormat;
    /**
     * Today's date is captured when the singleton is created and refreshed before each smart format.
     */
    private static int currentYear;
    private static int currentMonth;
    private static int currentDay;

    /**
     * Today is captured before the patterns are built. The patterns use the default locale, and
     * their Chinese characters are not ASCII pattern letters, so they are copied into the output
     * as they stand.
     */
    private DateFormatter() {
        refreshToday();

        dateOnlyFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        todayTimeFormat = new SimpleDateFormat("今天 HH:mm", Locale.getDefault());
        yesterdayTimeFormat = new SimpleDateFormat("昨天 HH:mm", Locale.getDefault());
        monthDayTimeFormat = new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault());
        yearMonthDayTimeFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault());
        yearMonthDayFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
    }

    public static DateFormatter getInstance() {
        if (instance == null) {
            synchronized (DateFormatter.class) {
                if (instance == null) {
                    instance = new DateFormatter();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the current year, month and day in the shared fields. The month gets +1, and every
     * caller adds the same +1 to the date it compares, so the values line up.
     */
    private static void refreshToday() {
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(1);
        currentMonth = calendar.get(2) + 1;
        currentDay = calendar.get(5);
    }

    /**
     * The output uses the same pattern the string methods parse, so a value from now() can be
     * passed back into them.
     */
    public String now() {
        return dateTimeFormat.format(new Date());
    }

    public String formatDateTimeString(String date) {
        if (date == null) return "";
        Date parseDate = parseDate(date, dateTimeFormat);
        if (parseDate == null) return date;
        return formatSmartDateTime(parseDate);
    }

    /**
     * Picks a label by comparing calendar fields. The same day as today gives the today pattern,
     * the day before gives the yesterday pattern, another day in the current year (future ones
     * included) gives month and day with time, and other years drop the time entirely. Yesterday
     * comes from Calendar arithmetic, so on the first of a month it falls in the previous month.
     */
    public String formatSmartTime(Date date) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date);
        int year = calendar1.get(1);
        int month = calendar1.get(2) + 1;
        int day = calendar1.get(5);
        refreshToday();
        if (currentYear == year && currentMonth == month && currentDay == day)
            return this.todayTimeFormat.format(date);
        calendar1.setTime(new Date());
        calendar1.add(5, -1);
        int yesterdayYear = calendar1.get(1);
        int yesterdayMonth = calendar1.get(2) + 1;
        int yesterdayDay = calendar1.get(5);
        if (yesterdayYear == year && yesterdayMonth == month && yesterdayDay == day)
            return this.yesterdayTimeFormat.format(date);
        if (currentYear == year)
            return this.monthDayTimeFormat.format(date);
        return this.yearMonthDayFormat.format(date);
    }

    public String formatDate(long time) {
        return dateOnlyFormat.format(new Date(time));
    }

    /**
     * Makes the same decision as formatSmartTime, except that dates from other years keep the time
     * of day.
     */
    public String formatSmartDateTime(Date date) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date);
        int year = calendar1.get(1);
        int month = calendar1.get(2) + 1;
        int day = calendar1.get(5);
        refreshToday();
        if (currentYear == year && currentMonth == month && currentDay == day)
            return todayTimeFormat.format(date);
        calendar1.setTime(new Date());
        calendar1.add(5, -1);
        int yesterdayYear = calendar1.get(1);
        int yesterdayMonth = calendar1.get(2) + 1;
        int yesterdayDay = calendar1.get(5);
        if (yesterdayYear == year && yesterdayMonth == month && yesterdayDay == day)
            return yesterdayTimeFormat.format(date);
        if (currentYear == year)
            return monthDayTimeFormat.format(date);
        return yearMonthDayTimeFormat.format(date);
    }

    /**
     * Accepts either the full date-time text or a bare date. The full pattern fails on a string
     * with no time part, so the date-only pattern is tried next.
     */
    public String formatDayString(String date) {
        if (date == null) return "";
        Date parseDate = parseDate(date, dateTimeFormat);
        if (parseDate == null)
            parseDate = parseDate(date, dateOnlyFormat);
        if (parseDate == null) return date;
        return yearMonthDayFormat.format(parseDate);
    }

    public String formatYearMonthDay(long time) {
        return yearMonthDayFormat.format(new Date(time));
    }

    /**
     * Any parse failure, including a ParseException, yields null, which callers treat as
     * unparseable input.
     */
    private Date parseDate(String date, DateFormat dateFormat) {
        try {
            return dateFormat.parse(date);
        } catch (Exception e) {
        }
        return null;
    }

    public String formatSmartString(String date) {
        if (date == null) return "";
        Date parseDate = parseDate(date, dateTimeFormat);
        if (parseDate == null) return date;
        return formatSmartTime(parseDate);
    }
}
