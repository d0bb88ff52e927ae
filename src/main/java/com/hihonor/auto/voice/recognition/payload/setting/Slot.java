/*
 * Carries one slot: a name and a data type as strings, with value, origValue and origPronounce
 * held as plain Object, so a caller must check the runtime type before casting.
 */
package com.hihonor.auto.voice.recognition.payload.setting;

import org.json.JSONObject;

public class Slot {
    private String dataType;
    private String name;
    private Object origPronounce;
    private Object origValue;
    private Object value;

    public Slot(JSONObject jsonObject) {
    }

    public String getDataType() {
        return this.dataType;
    }

    public String getName() {
        return this.name;
    }

    public Object getOrigPronounce() {
        return this.origPronounce;
    }

    public Object getOrigValue() {
        return this.origValue;
    }

    public Object getValue() {
        return this.value;
    }
}
