/*
 * Contract for converting one bean type to and from org.json objects.
 */
package com.melnodex.oldboy.data.parser;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonParser<T> {
    T parse(JSONObject json) throws JSONException;

    JSONObject serialize(T t);
}
