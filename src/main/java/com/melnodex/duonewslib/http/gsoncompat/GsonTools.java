package com.melnodex.duonewslib.http.gsoncompat;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

public class GsonTools {

    private GsonTools() {
    }

    /**
     * Skips the object the reader is at.
     */
    public static void readObject(JsonReader in) throws IOException {
        in.skipValue();
    }
}
