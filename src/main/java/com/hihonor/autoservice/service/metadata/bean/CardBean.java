/*
 * Extends the base card with up to three buttons, each a type and text pair that Gson writes under
 * Button1 to Button3. copyFrom fills the inherited fields from another card, and the three button
 * setters add the parts the base card lacks.
 */
package com.hihonor.autoservice.service.metadata.bean;

import com.google.gson.annotations.SerializedName;

public class CardBean extends CardBaseBean {
    @SerializedName("Button1")
    private ButtonBean button1;

    @SerializedName("Button2")
    private ButtonBean button2;

    @SerializedName("Button3")
    private ButtonBean button3;

    /**
     * Copies all ten base fields by plain assignment, so both byte arrays stay shared with the
     * source. The buttons are left unchanged, and a null source throws NullPointerException.
     */
    public void copyFrom(CardBaseBean mCardBaseBean) {
        status = mCardBaseBean.getStatus();
        type = mCardBaseBean.getType();
        id = mCardBaseBean.getId();
        title = mCardBaseBean.getTitle();
        appIcon = mCardBaseBean.getAppIcon();
        appPackage = mCardBaseBean.getAppPackage();
        infoImage = mCardBaseBean.getInfoImage();
        mainText = mCardBaseBean.getMainText();
        subText = mCardBaseBean.getSubText();
        optText = mCardBaseBean.getOptText();
    }

    public void setButton1(ButtonBean button1) {
        this.button1 = button1;
    }

    public void setButton2(ButtonBean button2) {
        this.button2 = button2;
    }

    public void setButton3(ButtonBean button3) {
        this.button3 = button3;
    }

    public static class ButtonBean {
        @SerializedName("BtnType")
        private String btnType;

        @SerializedName("BtnText")
        private String btnText;

        public void setBtnText(String btnText) {
            this.btnText = btnText;
        }

        public void setBtnType(String btnType) {
            this.btnType = btnType;
        }
    }
}
