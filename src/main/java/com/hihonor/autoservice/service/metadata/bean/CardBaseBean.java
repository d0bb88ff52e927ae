/*
 * Holds the common content of a card: status, type, id, title, app icon and package, info image
 * and three text lines, with Gson mapping each field to the JSON key in its @SerializedName. The
 * fields are protected so that CardBean can fill them directly in copyFrom. No accessor checks or
 * transforms its value: strings and ints pass straight through, and both byte arrays are kept and
 * handed out by reference.
 */
package com.hihonor.autoservice.service.metadata.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 卡片信息
 *
 */
public class CardBaseBean {
    /**
     *卡片状态
     */
    @SerializedName("Status")
    protected int status;

    /**
     *卡片类型
     */
    @SerializedName("Type")
    protected int type;

    /**
     *卡片ID
     */
    @SerializedName("Id")
    protected int id;
    /**
     *卡片标题
     */
    @SerializedName("Title")
    protected String title;

    /**
     *app图标
     */
    @SerializedName("AppIcon")
    protected byte[] appIcon;

    /**
     *app包名
     */
    @SerializedName("AppPackage")
    protected String appPackage;
    /**
     *信息图
     */
    @SerializedName("InfoImage")
    protected byte[] infoImage;
    /**
     *主文本
     */
    @SerializedName("MainText")
    protected String mainText;
    /**
     *副文本
     */
    @SerializedName("SubText")
    protected String subText;
    /**
     *操作文本
     */
    @SerializedName("OptText")
    protected String optText;

    /**
     * Returns the stored array itself, not a copy, so edits to the result change this card; null
     * comes back when no icon was set, and getInfoImage behaves the same way.
     */
    public byte[] getAppIcon() {
        return appIcon;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public int getId() {
        return id;
    }

    public byte[] getInfoImage() {
        return infoImage;
    }

    public String getMainText() {
        return mainText;
    }

    public String getOptText() {
        return optText;
    }

    public int getStatus() {
        return status;
    }

    public String getSubText() {
        return subText;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    /**
     * Keeps the caller's array reference, so later edits to that array show up in this card;
     * setInfoImage behaves the same way.
     */
    public void setAppIcon(byte[] appIcon) {
        this.appIcon = appIcon;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInfoImage(byte[] infoImage) {
        this.infoImage = infoImage;
    }

    public void setMainText(String mainText) {
        this.mainText = mainText;
    }

    public void setOptText(String optText) {
        this.optText = optText;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubText(String subText) {
        this.subText = subText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
