/*
 * Describes one conversation card for the UI: an id, a template name, display attributes and the
 * data to render. TemplateAttrs holds the title, fields, per-image values and a paging command,
 * and TemplateData holds the text, key-value data, a list of row maps, pictures and an optional
 * ready-made View. The public string constants are a directive namespace and payload key names;
 * this class does not read them itself.
 */
package com.dorbebex.hiassistant.platform.base.bean;

import android.graphics.Bitmap;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UiConversationCard {
    public static final String DIRECTIVE_HEADER_NAMESPACE = "UiOperator";
    public static final String PAYLOAD_CARD_TITLE_ID = "titleId";
    public static final String PAYLOAD_CLICK_ENTRY = "clickEntry";
    public static final String PAYLOAD_CLICK_RESULT = "clickResult";
    public static final String PAYLOAD_ENTRY_CLICK_VALUE = "entryClickValue";
    public static final String PAYLOAD_LIST_ITEM_INDEX = "index";
    private String id;
    private TemplateAttrs templateAttrs;
    private TemplateData templateData;
    private String templateName;
    public String getId() {
        return this.id;
    }
    public TemplateAttrs getTemplateAttrs() {
        return this.templateAttrs;
    }
    public TemplateData getTemplateData() {
        return this.templateData;
    }
    public String getTemplateName() {
        return this.templateName;
    }
    public void setId(String id) {
        this.id = id;
    }
    public void setTemplateAttrs(TemplateAttrs templateAttrs) {
        this.templateAttrs = templateAttrs;
    }
    public void setTemplateData(TemplateData templateData) {
        this.templateData = templateData;
    }
    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }
    /**
     * Paging command a card can carry in TemplateAttrs; the constant names, DISBALE included, are
     * the ones callers must use.
     */
    public enum DisplayCommand {
        PAGE_UP,
        PAGE_DOWN,
        DISBALE
    }
    /**
     * The images and imageClickValues maps start empty and are reached only through per-id get and
     * set methods, while fields starts null and is replaced as a whole map.
     */
    public static class TemplateAttrs {
        private String cardTitle;
        private String cardTitleId;
        private String cardTitleImg;
        /**
         * Null until set, so readers must handle a card that has no paging command.
         */
        private DisplayCommand displayCommand;
        private String entryClickValue;
        private Map<String, String> fields;
        private Map<String, String> imageClickValues = new HashMap();
        private Map<String, String> images = new HashMap();
        private boolean isNeedShowIndex;
        /**
         * Defaults to page 0.
         */
        private int selectPage = 0;
        public String getCardTitle() {
            return this.cardTitle;
        }
        public String getCardTitleId() {
            return this.cardTitleId;
        }
        public String getCardTitleImg() {
            return this.cardTitleImg;
        }
        public DisplayCommand getDisplayCommand() {
            return this.displayCommand;
        }
        public String getEntryClickValue() {
            return this.entryClickValue;
        }
        public Map<String, String> getFields() {
            return this.fields;
        }
        /**
         * Returns null for an image id that was never set.
         */
        public String getImage(String imageId) {
            return this.images.get(imageId);
        }
        /**
         * Returns null for an image id that has no click value.
         */
        public String getImageClickValue(String imageId) {
            return this.imageClickValues.get(imageId);
        }
        public boolean getIsNeedShowIndex() {
            return this.isNeedShowIndex;
        }
        public int getSelectPage() {
            return this.selectPage;
        }
        public void setCardTitle(String title) {
            this.cardTitle = title;
        }
        public void setCardTitleId(String titleId) {
            this.cardTitleId = titleId;
        }
        public void setCardTitleImg(String titleImg) {
            this.cardTitleImg = titleImg;
        }
        public void setDisplayCommand(DisplayCommand displayCommand) {
            this.displayCommand = displayCommand;
        }
        public void setEntryClickValue(String value) {
            this.entryClickValue = value;
        }
        public void setFields(Map<String, String> fields) {
            this.fields = fields;
        }
        /**
         * HashMap.put replaces any earlier value for the same imageId, so each id keeps only the
         * last value set.
         */
        public void setImage(String imageId, String imageValue) {
            this.images.put(imageId, imageValue);
        }
        public void setImageClickValue(String imageId, String clickValue) {
            this.imageClickValues.put(imageId, clickValue);
        }
        public void setIsNeedShowIndex(boolean isNeedShowIndex) {
            this.isNeedShowIndex = isNeedShowIndex;
        }
        public void setSelectPage(int selectPage) {
            this.selectPage = selectPage;
        }
    }
    /**
     * Holds the card content; dataMap backs both getValue and setKeyValue, and dataList collects
     * whole row maps.
     */
    public static class TemplateData {
        /**
         * Transient, so Java serialization and Gson's default field handling both skip the View;
         * after a round trip, getCardView returns null.
         */
        private transient View cardView;
        private boolean correctable;
        private List<Map<String, String>> dataList = new ArrayList();
        private Map<String, String> dataMap = new HashMap();
        private List<Bitmap> picList = new ArrayList();
        private String text;
        /**
         * Appends to the picture list, so repeated calls keep every bitmap in call order.
         */
        public void addPicList(Bitmap pic) {
            this.picList.add(pic);
        }
        public View getCardView() {
            return this.cardView;
        }
        public List<Map<String, String>> getDataList() {
            return this.dataList;
        }
        public Map<String, String> getDataMap() {
            return this.dataMap;
        }
        public List<Bitmap> getPicList() {
            return this.picList;
        }
        public String getText() {
            return this.text;
        }
        /**
         * Looks the key up in dataMap and returns null when it is absent.
         */
        public String getValue(String key) {
            return this.dataMap.get(key);
        }
        public boolean isCorrectable() {
            return this.correctable;
        }
        public void setCardView(View cardView) {
            this.cardView = cardView;
        }
        public void setCorrectable(boolean correctable) {
            this.correctable = correctable;
        }
        /**
         * Despite its name, this appends one row instead of replacing the list: two calls leave
         * two maps in getDataList().
         */
        public void setDataList(Map<String, String> cardDataMap) {
            this.dataList.add(cardDataMap);
        }
        /**
         * Writes into dataMap, so a later setKeyValue with the same key overwrites it, and
         * getValue(key) returns the new value.
         */
        public void setKeyValue(String key, String value) {
            this.dataMap.put(key, value);
        }
        public void setText(String text) {
            this.text = text;
        }
    }
}
