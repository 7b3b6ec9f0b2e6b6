/*
 * Checks that ConfigRegistry hands out a distinct int id for each object put, returns that very
 * instance for its id, and returns null for an id it never issued, such as -1.
 */
package com.melnodex.common.util;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ConfigRegistryTest {

    @Test
    public void eachPutGetsItsOwnIdAndGetReturnsTheSameObject() {
        List<String> a = new ArrayList<>();
        Object b = new Object();
        int idA = ConfigRegistry.put(a);
        int idB = ConfigRegistry.put(b);
        assertNotEquals(idA, idB);
        assertSame(a, ConfigRegistry.get(idA));
        assertSame(b, ConfigRegistry.get(idB));
        assertNull(ConfigRegistry.get(-1));
    }
}
