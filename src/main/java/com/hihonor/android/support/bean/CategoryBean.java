package com.hihonor.android.support.bean;

/**
 * A category of the app's help content; code is sent as the category of a search.
 */
public class CategoryBean {
    private String code;

    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
