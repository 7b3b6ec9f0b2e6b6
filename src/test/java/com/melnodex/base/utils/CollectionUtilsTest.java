/*
 * Checks CollectionUtils' predicate helpers on a list of Integers with a repeated 2: index lookup,
 * no-match results, removal of every match, and traversal.
 */
package com.melnodex.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CollectionUtilsTest {

    @Test
    public void predicateHelpersFindAndRemoveEveryMatch() {
        List<Integer> list = new ArrayList<>(Arrays.asList(1, 2, 3, 2));
        assertEquals(1, CollectionUtils.indexOf(list, v -> v == 2));
        assertEquals(-1, CollectionUtils.indexOf(list, v -> v == 9));
        assertNull(CollectionUtils.findFirst(list, v -> v == 9));
        CollectionUtils.removeMatching(list, v -> v == 2);
        assertEquals(Arrays.asList(1, 3), list);
        // The list is now [1, 3], and only 3 passes v > 1, so 3 is the only non-null visitor
        // result.
        assertEquals(Integer.valueOf(3), CollectionUtils.traverse(list, (v, i) -> v > 1 ? v : null, true));
    }
}
