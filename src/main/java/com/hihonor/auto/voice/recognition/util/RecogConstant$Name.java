/*
 * Groups string name constants, read as RecogConstant$Name.APPINFO and so on.
 */
package com.hihonor.auto.voice.recognition.util;

/**
 * This is an annotation type with no elements. Its fields are implicitly public static final, so
 * it serves only as a holder of compile-time constants, and references to them are inlined into
 * callers at compile time.
 */
public @interface RecogConstant$Name {
    public static final String APPINFO = "AppInfo";
    public static final String APPLICATION = "Application";
    public static final String CALL_CAPABILITY = "CallCapability";
    public static final String CALL_HISTORY = "CallHistory";
    public static final String CLIENT_CALL_INFO = "ClientCallInfo";
    public static final String CLIENT_CONTEXT = "ClientContext";
    public static final String CONTACT_INFO_RESPONSE = "ContactInfoResponse";
    public static final String DISPLAYASR = "DisplayASR";
    public static final String EXECUTERES = "ExecuteRes";
    public static final String INTENTIONAGENT_INFO = "IntentionAgentInfo";
    public static final String PLAYER_INFO_RESULT = "PlayerInfoResult";
    public static final String POSITION_INFO = "PositionInfo";
    public static final String SCENE = "Scene";
}
