/*
 * Mutable result of one intent recognition, carrying status, recognized text, domain, intent,
 * skill, slot and dialog identifiers, plus the raw response as an untyped Object. The status codes
 * and the two recognizer type names are public constants, and every string field starts non-null,
 * so getters return "" rather than null unless a setter stores null.
 */
package com.dorbebex.hiassistant.platform.base.bean;

public class IntentRecognizeResult {
    /**
     * Status codes stored in errorCode: 0 means success, and the negative values each mark a
     * failure kind.
     */
    public static final int INTENT_RECOGNIZE_NO_DOMAIN_IDENTIFIED = -5;
    public static final int INTENT_RECOGNIZE_NO_INITIAL = -100;
    public static final int INTENT_RECOGNIZE_NO_SPEECH = -11;
    public static final int INTENT_RECOGNIZE_OTHER_ERROR = -6;
    public static final int INTENT_RECOGNIZE_RESULT_OK = 0;
    /**
     * Intended values for recognizerType; that field starts empty, not at either of these.
     */
    public static final String TEXT_RECOGNIZE_TYPE = "text";
    public static final String VOICE_RECOGNIZE_TYPE = "voice";
    /**
     * Starts as "no_word" rather than empty, so a result that never received text still reports a
     * non-empty asrResult.
     */
    private String asrResult = "no_word";
    private String dialogId = "";
    private String domainName = "";
    /**
     * -100 equals INTENT_RECOGNIZE_NO_INITIAL, so a result that no one has filled in reports that
     * code until setErrorCode runs, for example setErrorCode(0) for INTENT_RECOGNIZE_RESULT_OK.
     */
    private int errorCode = -100;
    private String errorMsg = "";
    private String intentName = "";
    private String lastNlp = "";
    private String missSlot = "";
    /**
     * Untyped and null by default; callers must cast it to whatever type they stored and handle
     * null.
     */
    private Object recognizeResponse = null;
    private String recognizerType = "";
    private String sessionId = "";
    private String skillId = "";
    private String slotType = "";
    private String subDomainId = "";
    private String turnId = "";
    public String getAsrResult() {
        return this.asrResult;
    }
    public String getDialogId() {
        return this.dialogId;
    }
    public String getDomainName() {
        return this.domainName;
    }
    public int getErrorCode() {
        return this.errorCode;
    }
    public String getErrorMsg() {
        return this.errorMsg;
    }
    public String getIntentName() {
        return this.intentName;
    }
    public String getLastNlp() {
        return this.lastNlp;
    }
    public String getMissSlot() {
        return this.missSlot;
    }
    public Object getRecognizeResponse() {
        return this.recognizeResponse;
    }
    public String getRecognizerType() {
        return this.recognizerType;
    }
    public String getSessionId() {
        return this.sessionId;
    }
    public String getSkillId() {
        return this.skillId;
    }
    public String getSlotType() {
        return this.slotType;
    }
    public String getSubDomainId() {
        return this.subDomainId;
    }
    public String getTurnId() {
        return this.turnId;
    }
    public void setAsrResult(String asrResult) {
        this.asrResult = asrResult;
    }
    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }
    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
    public void setIntentName(String intentName) {
        this.intentName = intentName;
    }
    public void setLastNlp(String lastNlp) {
        this.lastNlp = lastNlp;
    }
    public void setMissSlot(String missSlot) {
        this.missSlot = missSlot;
    }
    public void setRecognizeResponse(Object recognizeResponse) {
        this.recognizeResponse = recognizeResponse;
    }
    public void setRecognizerType(String recognizerType) {
        this.recognizerType = recognizerType;
    }
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
    public void setSkillId(String skillId) {
        this.skillId = skillId;
    }
    public void setSlotType(String slotType) {
        this.slotType = slotType;
    }
    public void setSubDomainId(String subDomainId) {
        this.subDomainId = subDomainId;
    }
    public void setTurnId(String turnId) {
        this.turnId = turnId;
    }
    /**
     * Prints only six of the fifteen fields (code, message, domain, sub-domain, intent and skill);
     * ASR text, the dialog, session and turn ids, slot details and the response are left out.
     */
    public String toString() {
        return "[errorCode : " + this.errorCode + ",errorMsg : " + this.errorMsg + ",domainName : " + this.domainName + ",subDomainId : " + this.subDomainId + ",intentName : " + this.intentName + ",skillId : " + this.skillId + "]";
    }
}
