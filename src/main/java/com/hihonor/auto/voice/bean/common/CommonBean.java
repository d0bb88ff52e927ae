/*
 * Carries one general voice command: a domain action, an action, a package name, and lists of
 * restaurant and scenic results. The nested Builder fills only the action and the package name.
 * create returns the same bean on every call, so builder calls made after create still change a
 * bean already handed out.
 */
package com.hihonor.auto.voice.bean.common;

import java.util.List;

public class CommonBean {
    private String domainAction;

    private String mAction;

    private String mPackageName;

    private List<RestaurantBean> restaurants;

    private List<ScenicBean> scenics;

    public String getAction() {
        return mAction;
    }

    public String getDomainAction() {
        return domainAction;
    }

    /**
     * The bean has no setter for the package name; only Builder.packageName writes it.
     */
    public String getPackageName() {
        return mPackageName;
    }

    public List<RestaurantBean> getRestaurants() {
        return restaurants;
    }

    public List<ScenicBean> getScenics() {
        return scenics;
    }

    public void setAction(String action) {
        mAction = action;
    }

    public void setDomainAction(String domainAction) {
        this.domainAction = domainAction;
    }

    public void setRestaurants(List<RestaurantBean> restaurants) {
        this.restaurants = restaurants;
    }

    public void setScenics(List<ScenicBean> scenics) {
        this.scenics = scenics;
    }

    /**
    * CommonBean Builder
    *
    */
    public static class Builder {
        private CommonBean mCommonBean = new CommonBean();

        public Builder action(String action) {
            mCommonBean.mAction = action;
            return this;
        }

        public Builder packageName(String packageName) {
            mCommonBean.mPackageName = packageName;
            return this;
        }

        public CommonBean create() {
            return mCommonBean;
        }
    }
}
