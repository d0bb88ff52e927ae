/*
 * Payload subtype that carries an NLP recognition result: the ASR text, domain, sub-domain and
 * intent ids, a last-turn flag and a nested final NLU result. That result holds a list of
 * intentions, and each intention has a task type and a list of Gson JsonObject slots.
 */
package com.dorbebex.hiassistant.platform.base.bean;

import com.google.gson.JsonObject;
import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Payload;

import java.util.ArrayList;
import java.util.List;

/**
 * NLP识别结果数据
 *
 */
public class NlpRecognizeInfo extends Payload {
    private String asrText;
    private String domainId;
    /**
     * Null until setFinalNluResult runs, so readers must check it before calling getIntentions.
     */
    private FinalNluResult finalNluResult;
    private String intentId;
    /**
     * The getter is isLastTurn and the setter setLastTurn, and the value defaults to false.
     */
    private boolean isLastTurn;
    private String subDomainId;
    /**
     * Inner (non-static) class: each instance is tied to an enclosing NlpRecognizeInfo and is
     * created as outer.new FinalNluResult().
     */
    public class FinalNluResult {
        /**
         * Starts as an empty list, so getIntentions returns an empty list rather than null unless
         * a caller stores null through the setter.
         */
        List<IntentionBean> intentions = new ArrayList();
        public FinalNluResult() {
        }
        public List<IntentionBean> getIntentions() {
            return this.intentions;
        }
        public void setIntentions(List<IntentionBean> intentions) {
            this.intentions = intentions;
        }
    }
    /**
     * Also an inner class, so it needs an enclosing NlpRecognizeInfo instance to be created.
     */
    public class IntentionBean {
        /**
         * Unlike intentions, this list starts as null, so getSlots returns null until setSlots
         * runs.
         */
        private List<JsonObject> slots;
        private String taskType;
        public IntentionBean() {
        }
        public List<JsonObject> getSlots() {
            return this.slots;
        }
        public String getTaskType() {
            return this.taskType;
        }
        public void setSlots(List<JsonObject> slots) {
            this.slots = slots;
        }
        public void setTaskType(String taskType) {
            this.taskType = taskType;
        }
    }
    public String getAsrText() {
        return this.asrText;
    }
    public String getDomainId() {
        return this.domainId;
    }
    public FinalNluResult getFinalNluResult() {
        return this.finalNluResult;
    }
    public String getIntentId() {
        return this.intentId;
    }
    public String getSubDomainId() {
        return this.subDomainId;
    }
    public boolean isLastTurn() {
        return this.isLastTurn;
    }
    public void setAsrText(String asrText) {
        this.asrText = asrText;
    }
    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }
    public void setFinalNluResult(FinalNluResult finalNluResult) {
        this.finalNluResult = finalNluResult;
    }
    public void setIntentId(String intentId) {
        this.intentId = intentId;
    }
    public void setLastTurn(boolean lastTurn) {
        this.isLastTurn = lastTurn;
    }
    public void setSubDomainId(String subDomainId) {
        this.subDomainId = subDomainId;
    }
}
