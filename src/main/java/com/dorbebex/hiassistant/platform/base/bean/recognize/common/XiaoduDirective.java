/*
 * Wraps a single Gson JsonObject; the setter stores the given reference and the getter returns it,
 * with no parsing or copying.
 */
package com.dorbebex.hiassistant.platform.base.bean.recognize.common;

import com.google.gson.JsonObject;

public class XiaoduDirective {
    private static final String TAG = "XiaoduDirective";
    private JsonObject content;

    public JsonObject getContent() {
        return this.content;
    }

    public void setContent(JsonObject jsonObject) {
        this.content = jsonObject;
    }
}
