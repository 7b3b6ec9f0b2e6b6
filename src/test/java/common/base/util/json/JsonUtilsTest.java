/*
 * Reads nested JSON with JsonUtils. A path that exists yields its string, and a missing int key
 * gives the supplied default 0. A missing object gives null, and readString on a missing key
 * returns the empty string.
 */
package common.base.util.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

    @Test
    public void nestedReadsFallBackToDefaultsOrNull() throws Exception {
        JSONObject jo = new JSONObject("{\"itemResult\":{\"preview\":{\"vid\":\"v1\"}}}");
        JSONObject preview = JsonUtils.getJSONObject(JsonUtils.getJSONObject(jo, "itemResult"), "preview");
        assertEquals("v1", JsonUtils.getString(preview, "vid", ""));
        assertEquals(0, JsonUtils.getInt(preview, "duration", 0));
        assertNull(JsonUtils.getJSONObject(jo, "template"));
        assertEquals("", JsonUtils.readString(jo, "type"));
    }
}
