/*
 * Builds a DisplayCardPayload around one UiConversationCard through chained calls. The constructor
 * links the card to its template attributes, field map and template data, so each setter and
 * mapper writes straight into that card's parts. build then wraps the card in a new payload
 * without copying it, so every build shares one card and later builder calls still change payloads
 * already built.
 */
package com.dorbebex.hiassistant.platform.base.bean.ui;

import android.graphics.Bitmap;

import com.dorbebex.hiassistant.platform.base.bean.UiConversationCard;

import java.util.HashMap;
import java.util.Map;

public class DisplayCardBuilder {
    private UiConversationCard card;
    private Map<String, String> fields;
    private UiConversationCard.TemplateAttrs templateAttrs;
    private UiConversationCard.TemplateData templateData;

    /**
     * Private, so builder() is the only way in. The links made here are what let addAttrMapper
     * reach the card through the fields map.
     */
    private DisplayCardBuilder() {
        this.card = new UiConversationCard();
        this.templateAttrs = new UiConversationCard.TemplateAttrs();
        this.templateData = new UiConversationCard.TemplateData();
        this.fields = new HashMap<>();
        this.card.setTemplateAttrs(this.templateAttrs);
        this.templateAttrs.setFields(this.fields);
        this.card.setTemplateData(this.templateData);
    }

    public static DisplayCardBuilder builder() {
        return new DisplayCardBuilder();
    }

    public DisplayCardBuilder addAttrMapper(String key, String value) {
        // The map is a HashMap, so a repeated key replaces the earlier value: adding ("k","a")
        // then ("k","b") leaves "b".
        this.fields.put(key, value);
        return this;
    }

    public DisplayCardBuilder addDataMapper(String key, String value) {
        this.templateData.setKeyValue(key, value);
        return this;
    }

    public DisplayCardBuilder addListData(Map<String, String> map) {
        this.templateData.getDataList().add(map);
        return this;
    }

    public DisplayCardBuilder addPicList(Bitmap bitmap) {
        this.templateData.addPicList(bitmap);
        return this;
    }

    public DisplayCardPayload build() {
        // Each call makes a new payload but hands it the same card, so two builds return payloads
        // that share every change.
        DisplayCardPayload displayCardPayload = new DisplayCardPayload();
        displayCardPayload.setCard(this.card);
        return displayCardPayload;
    }

    /**
     * Returns the live attributes object, so edits made through it also change the card.
     */
    public UiConversationCard.TemplateAttrs getTemplateAttrs() {
        return this.templateAttrs;
    }

    public UiConversationCard.TemplateData getTemplateData() {
        return this.templateData;
    }

    public DisplayCardBuilder setCardTitle(String cardTitle) {
        this.templateAttrs.setCardTitle(cardTitle);
        return this;
    }

    public DisplayCardBuilder setCardTitleId(String cardTitleId) {
        this.templateAttrs.setCardTitleId(cardTitleId);
        return this;
    }

    public DisplayCardBuilder setCardTitleImg(String cardTitleImg) {
        this.templateAttrs.setCardTitleImg(cardTitleImg);
        return this;
    }

    public DisplayCardBuilder setEntryClickValue(String entryClickValue) {
        this.templateAttrs.setEntryClickValue(entryClickValue);
        return this;
    }

    public DisplayCardBuilder setIsNeedShowIndex(boolean isNeedShowIndex) {
        this.templateAttrs.setIsNeedShowIndex(isNeedShowIndex);
        return this;
    }

    public DisplayCardBuilder setSelectPage(int selectPage) {
        this.templateAttrs.setSelectPage(selectPage);
        return this;
    }

    public DisplayCardBuilder setTemplateName(String templateName) {
        this.card.setTemplateName(templateName);
        return this;
    }

    public DisplayCardBuilder setTemplateText(String text) {
        this.templateData.setText(text);
        return this;
    }
}
