package com.melnodex.duonewslib.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A hot search word: trend 1 up, -1 down; new 1 marks a new word.
 */
public class HotWordBean {

    @SerializedName("keyword")
    private String keyWord;
    private int trend;
    @SerializedName("new")
    private int newX;

    public String getKeyWord() {
        return keyWord;
    }

    public int getTrend() {
        return trend;
    }

    public int getNewX() {
        return newX;
    }
}
