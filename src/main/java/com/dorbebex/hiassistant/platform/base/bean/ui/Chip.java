/*
 * Plain data holder for one chip item: its content text, a type, an activity id, a display index,
 * a top value and a view object. It has no logic beyond getting and setting these.
 */
package com.dorbebex.hiassistant.platform.base.bean.ui;

public class Chip {
    private String activityId;
    private String content;
    /**
     * displayIndex and top are int fields and read 0 until set.
     */
    private int displayIndex;
    private int top;
    private String type;
    /**
     * Typed Object, so any view value can be stored, and callers must cast it back themselves.
     */
    private Object view;

    public String getActivityId() {
        return this.activityId;
    }

    public String getContent() {
        return this.content;
    }

    public int getDisplayIndex() {
        return this.displayIndex;
    }

    public int getTop() {
        return this.top;
    }

    public String getType() {
        return this.type;
    }

    public Object getView() {
        return this.view;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDisplayIndex(int displayIndex) {
        this.displayIndex = displayIndex;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setView(Object view) {
        this.view = view;
    }
}
