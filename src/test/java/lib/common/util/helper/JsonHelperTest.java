/*
 * Contrasts JsonHelper's opt and get reads. opt returns the stored value or the default, read as
 * the default's type, so 5000000000 comes back whole as a long. Keys are case-sensitive, so
 * "hasMore" misses "hasmore" and yields the default true. getArray gives null for a missing key,
 * while getObject throws JSONException.
 */
package lib.common.util.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonHelperTest {

    @Test
    public void optFallsBackWhileGetThrowsOnMissingKey() throws Exception {
        JSONObject json = new JSONObject("{\"hasmore\":1,\"area\":\"north\",\"hry_time\":5000000000}");
        assertEquals(1, JsonHelper.opt(json, "hasmore", 0));
        assertEquals(10, JsonHelper.opt(json, "playcnt", 10));
        assertEquals(5000000000L, JsonHelper.opt(json, "hry_time", 0L));
        assertTrue(JsonHelper.opt(json, "hasMore", true));
        assertNull(JsonHelper.getArray(json, "list"));
        try {
            JsonHelper.getObject(json, "res");
            throw new AssertionError("missing object must throw");
        } catch (JSONException expected) {
        }
    }
}
