package com.melnodex.duonewslib.bean;

/**
 * One news tab: its title and the category key sent to the API.
 */
public class CategoryBean {

    private String name;
    private String key;

    public CategoryBean(String name, String key) {
        this.name = name;
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }
}
