package com.hihonor.android.support.bean;

/**
 * One component of the function config, e.g. "hot_ask" or "feedback": the name FragmentFactory
 * builds it from, and whether it is switched on.
 */
public class Function {
    private String name;

    private boolean enable;

    public String getName() {
        return name;
    }

    public boolean isEnable() {
        return enable;
    }
}
