/*
 * Holds a native-skill payload that extends Payload: a type string, an action string, a Param
 * object and a list of ScrollCaptureScreenResponse. Setters store their arguments as given, and
 * getters return the stored references, so the list returned is the live one.
 */
package com.hihonor.auto.voice.recognition.payload.skilllearn;

import com.hihonor.auto.voice.recognition.payload.common.ScrollCaptureScreenResponse;
import com.dorbebex.hiassistant.platform.base.bean.recognize.payload.Payload;

import java.util.ArrayList;
import java.util.List;

public class NativeSkillPayload extends Payload {
    /**
     * These are exact string values. String.equals is case-sensitive, so any comparison against
     * them must match spellings such as OpenBTDevice and backHomeScreen exactly. Nothing in this
     * class compares type or action with these constants.
     */
    public static final String CLEAN_DIRTY = "cleanDirty";
    public static final String TYPE_BACK = "back";
    public static final String TYPE_BACKHOMESCREEN = "backHomeScreen";
    public static final String TYPE_EXELEARNEDSKILL = "exeLearnedSkill";
    public static final String TYPE_EXITVOICEAPP = "exitVoiceApp";
    public static final String TYPE_LEARNSKILL = "learnSkill";
    public static final String TYPE_OPEN_BT_DEVICE = "OpenBTDevice";
    public static final String TYPE_REALMACHINETEST = "realMachineTest";
    public static final String TYPE_REBOOT = "reboot";
    public static final String TYPE_RECORD_SCREEN = "RecordScreen";
    public static final String TYPE_SCREENLOCK = "screenLock";
    public static final String TYPE_SCROLL_SCREEN_SHOT = "ScrollCaptureScreen";
    public static final String TYPE_SHUTDOWN = "shutdown";
    private String action;
    private Param params;
    /**
     * Starts as an empty list, so getResponses is non-null unless setResponses is passed null.
     */
    private List<ScrollCaptureScreenResponse> responses = new ArrayList();
    private String type;

    public String getAction() {
        return this.action;
    }

    public Param getParams() {
        return this.params;
    }

    public List<ScrollCaptureScreenResponse> getResponses() {
        return this.responses;
    }

    public String getType() {
        return this.type;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setParams(Param params) {
        this.params = params;
    }

    public void setResponses(List<ScrollCaptureScreenResponse> responses) {
        this.responses = responses;
    }

    public void setType(String type) {
        this.type = type;
    }
}
