/*
 * Checks that DuoDate text parsing and printing round-trip, and that increase(60, 2) from 23:59:30
 * on January 31 lands on 00:00:30 on February 1.
 */
package com.melnodex.core.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DuoDateTest {

    @Test
    public void dateTimeTextRoundTripsAndIncreaseAddsSeconds() throws Exception {
        DuoDate date = new DuoDate("2020-01-31 23:59:30");
        assertEquals("2020-02-01 00:00:30", date.increase(60, 2).toDateTimeString());
        assertEquals(date, new DuoDate(date.toDateTimeString()));
    }
}
