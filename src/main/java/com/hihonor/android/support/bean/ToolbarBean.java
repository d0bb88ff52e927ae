package com.hihonor.android.support.bean;

/**
 * An entry of the home page's tool bar: its label and the page it opens.
 */
public class ToolbarBean {
    private final String name;

    private final Class<?> target;

    public ToolbarBean(String name, Class<?> target) {
        this.name = name;
        this.target = target;
    }

    public String getName() {
        return name;
    }

    public Class<?> getTarget() {
        return target;
    }
}
