/*
 * Holds the fields of a settings payload that extends Payload: string values such as intent, item,
 * type, url, vol and maxVol, a JSONObject of settings parameters, and two lists, one of Slot and
 * one of SelectableResponse. No parsing or validation happens here. Each setter stores its
 * argument as given, and each getter returns the stored reference.
 */
package com.hihonor.auto.voice.recognition.payload.setting;

import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Payload;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Setting extends Payload {
    private String errorReturnCode;
    private String intentName;
    private String itemName;
    private String maxVol;
    private JSONObject settingsParams;
    private String type;
    private String url;
    private String vol;
    /**
     * Both lists start empty (initial capacity 1) rather than null, so getSlots and getResponses
     * return a non-null list unless setSlots is given null.
     */
    private List<Slot> slots = new ArrayList(1);
    private List<SelectableResponse> responses = new ArrayList(1);

    /**
     * A non-static inner class, so each SelectableResponse is created through an enclosing Setting
     * instance. The return-code accessors read and write the field resultCode.
     */
    public class SelectableResponse {
        private String resultCode;
        private String ttsText;

        public String getReturnCode() {
            return this.resultCode;
        }

        public String getTtsText() {
            return this.ttsText;
        }

        public void setReturnCode(String returnCode) {
            this.resultCode = returnCode;
        }

        public void setTtsText(String ttsText) {
            this.ttsText = ttsText;
        }
    }

    public String getErrorReturnCode() {
        return this.errorReturnCode;
    }

    public String getIntentName() {
        return this.intentName;
    }

    public String getItemName() {
        return this.itemName;
    }

    public String getMaxVol() {
        return this.maxVol;
    }

    /**
     * Returns the internal list itself, not a copy, so adding to it changes this payload.
     */
    public List<SelectableResponse> getResponses() {
        return this.responses;
    }

    public JSONObject getSettingsParams() {
        return this.settingsParams;
    }

    public List<Slot> getSlots() {
        return this.slots;
    }

    public String getType() {
        return this.type;
    }

    public String getUrl() {
        return this.url;
    }

    public String getVol() {
        return this.vol;
    }

    public void setErrorReturnCode(String errorReturnCode) {
        this.errorReturnCode = errorReturnCode;
    }

    public void setIntentName(String intentName) {
        this.intentName = intentName;
    }

    public void setMaxVol(String maxVol) {
        this.maxVol = maxVol;
    }

    public void setSlots(List<Slot> slots) {
        this.slots = slots;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVol(String vol) {
        this.vol = vol;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
