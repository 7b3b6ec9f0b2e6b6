/*
 * Builds a fresh Gson on each call, with the CollectionTypeAdapterFactory registered ahead of
 * Gson's built-in factories so that it handles collection fields.
 */
package com.melnodex.duonewslib.http.gsoncompat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.internal.ConstructorConstructor;

import java.lang.reflect.Type;
import java.util.HashMap;

public class MGson {

    private MGson() {
    }

    /**
     * A Gson whose collections tolerate a non-array value (read as empty).
     */
    public static Gson newGson() {
        // The empty map gives the ConstructorConstructor no custom instance creators.
        return new GsonBuilder()
                .registerTypeAdapterFactory(new CollectionTypeAdapterFactory(
                        new ConstructorConstructor(new HashMap<Type, InstanceCreator<?>>())))
                .create();
    }
}
