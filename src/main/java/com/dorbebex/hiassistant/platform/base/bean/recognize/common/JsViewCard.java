/*
 * Describes a card by id, URL and template type, and keeps its parameters as an org.json
 * JSONObject rather than the Gson trees the other payloads use. It also has a flag for whether the
 * device must be unlocked first.
 */
package com.dorbebex.hiassistant.platform.base.bean.recognize.common;

import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Payload;

import org.json.JSONObject;

public class JsViewCard extends Payload {
    private String cardId;
    private JSONObject cardParams;
    private String cardUrl;
    /**
     * Defaults to true, so isNeedUnlock() reports true unless setNeedUnlock(false) is called.
     */
    private boolean isNeedUnlock = true;
    private String templateType;

    public String getCardId() {
        return this.cardId;
    }

    public JSONObject getCardParams() {
        return this.cardParams;
    }

    public String getCardUrl() {
        return this.cardUrl;
    }

    public String getTemplateType() {
        return this.templateType;
    }

    public boolean isNeedUnlock() {
        return this.isNeedUnlock;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardParams(JSONObject cardParams) {
        this.cardParams = cardParams;
    }

    public void setCardUrl(String cardUrl) {
        this.cardUrl = cardUrl;
    }

    public void setNeedUnlock(boolean isNeedUnlock) {
        this.isNeedUnlock = isNeedUnlock;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }
}
