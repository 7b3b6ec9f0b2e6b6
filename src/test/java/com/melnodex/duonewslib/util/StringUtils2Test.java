/*
 * Pins down StringUtils2's helpers. A space is not empty but whitespace is blank, and null falls
 * back to the default. Trimmed case-insensitive comparison treats null as unequal to empty, and
 * normalize trims both ends but keeps inner ampersands.
 */
package com.melnodex.duonewslib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtils2Test {

    @Test
    public void blankIsWiderThanEmptyAndComparisonTrimsAndIgnoresCase() {
        assertFalse(StringUtils2.isEmpty(" "));
        assertTrue(StringUtils2.isBlank(" \n"));
        assertEquals("", StringUtils2.withDefault(null, ""));
        assertTrue(StringUtils2.equalsTrimmedIgnoreCase(" Count ", "count"));
        assertFalse(StringUtils2.equalsTrimmedIgnoreCase(null, ""));
        assertEquals("x&12&34", StringUtils2.normalize("  x&12&34\n"));
    }
}
