package com.melnodex.core.data;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A Date that is written and read as "yyyy-MM-dd HH:mm:ss" (used for cache expiry times).
 */
public class DuoDate extends Date {

    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    public DuoDate() {
        super();
    }

    public DuoDate(String dateTime) throws ParseException {
        super(new SimpleDateFormat(FORMAT, Locale.US).parse(dateTime).getTime());
    }

    /**
     * Moves this date forward by seconds and returns it. The second value is the cache mode
     * that the cache passes along with the time; it does not change the span.
     */
    public DuoDate increase(int seconds, int mode) {
        setTime(getTime() + seconds * 1000L);
        return this;
    }

    public String toDateTimeString() {
        return new SimpleDateFormat(FORMAT, Locale.US).format(this);
    }
}
