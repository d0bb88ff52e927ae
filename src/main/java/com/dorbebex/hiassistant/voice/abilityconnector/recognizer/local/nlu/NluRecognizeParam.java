/*
 * Request model for local NLU: a Session plus a body for one request. The body nests device info,
 * user info and scene parameters, and the scene parameters nest a Params that holds a Gson
 * JsonArray of hotwords. The DeviceInfo, NluRecognizeBody and UserInfo setters return the object
 * itself, so calls can be chained. The outer class, SceneParams and Params use void setters.
 * Nothing is validated, so any field may be null.
 */
package com.dorbebex.hiassistant.voice.abilityconnector.recognizer.local.nlu;

import com.google.gson.JsonArray;
import com.dorbebex.hiassistant.platform.base.bean.recognize.Session;

/**
 * AI Assistant NLU Request
 *
 */
public class NluRecognizeParam {
    /**
     * Null until setBody is called, and getBody never creates a body.
     */
    private NluRecognizeBody body;

    /**
     * Null until setSession is called, and getSession returns whatever reference was last set.
     */
    private Session session;

    public NluRecognizeBody getBody() {
        return body;
    }

    public Session getSession() {
        return session;
    }

    public void setBody(NluRecognizeBody body) {
        this.body = body;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    /**
     * Each setter returns this, so new DeviceInfo().setDeviceBrand(b).setDeviceType(t) fills two
     * fields in one expression.
     */
    public static class DeviceInfo {
        private String devF;

        private String deviceBrand;

        private String deviceType;

        private String sysVersion;

        public String getDevF() {
            return devF;
        }

        public String getDeviceBrand() {
            return deviceBrand;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public String getSysVersion() {
            return sysVersion;
        }

        public DeviceInfo setDevF(String devF) {
            this.devF = devF;
            return this;
        }

        public DeviceInfo setDeviceBrand(String deviceBrand) {
            this.deviceBrand = deviceBrand;
            return this;
        }

        public DeviceInfo setDeviceType(String deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public DeviceInfo setSysVersion(String sysVersion) {
            this.sysVersion = sysVersion;
            return this;
        }
    }

    /**
     * Request strings plus three nested objects. The setters return this for chaining, and no
     * field has a default, so unset fields stay null.
     */
    public static class NluRecognizeBody {
        private DeviceInfo deviceInfo;

        private String languageCode;

        private String messageId;

        private String requestId;

        private String requestType;

        private String text;

        private UserInfo userInfo;

        private String timeZone;

        /**
         * Held as a String rather than a number, so the caller's chosen format passes through
         * unchanged.
         */
        private String timestamp;

        /**
         * Also stored as a plain String, with no parsing here.
         */
        private String nluResult;

        private SceneParams sceneParams;

        public DeviceInfo getDeviceInfo() {
            return deviceInfo;
        }

        public String getLanguageCode() {
            return languageCode;
        }

        public String getMessageId() {
            return messageId;
        }

        public String getNluResult() {
            return nluResult;
        }

        public String getRequestId() {
            return requestId;
        }

        public String getRequestType() {
            return requestType;
        }

        public String getText() {
            return text;
        }

        public String getTimeZone() {
            return timeZone;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public NluRecognizeBody setDeviceInfo(DeviceInfo deviceInfo) {
            this.deviceInfo = deviceInfo;
            return this;
        }

        public NluRecognizeBody setLanguageCode(String languageCode) {
            this.languageCode = languageCode;
            return this;
        }

        public NluRecognizeBody setMessageId(String messageId) {
            this.messageId = messageId;
            return this;
        }

        public NluRecognizeBody setNluResult(String nluResult) {
            this.nluResult = nluResult;
            return this;
        }

        public NluRecognizeBody setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public NluRecognizeBody setRequestType(String requestType) {
            this.requestType = requestType;
            return this;
        }

        public NluRecognizeBody setSceneParams(SceneParams sceneParams) {
            this.sceneParams = sceneParams;
            return this;
        }

        public NluRecognizeBody setText(String text) {
            this.text = text;
            return this;
        }

        public NluRecognizeBody setTimeZone(String timeZone) {
            this.timeZone = timeZone;
            return this;
        }

        public NluRecognizeBody setTimestamp(String timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public NluRecognizeBody setUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
            return this;
        }

        @Override
        public String toString() {
            // String fields are wrapped in single quotes and object fields are not. A body with
            // only text "hi" set prints NluRecognizeBody{deviceInfo=null, languageCode='null',
            // ..., text='hi', ...}, so a quoted 'null' marks an unset string. DeviceInfo, UserInfo
            // and SceneParams do not override toString, so when they are set they print as class
            // name and hash code instead of their fields.
            return "NluRecognizeBody{" + "deviceInfo=" + deviceInfo + ", languageCode="
                    + "'" + languageCode + "', messageId='" + messageId + "', requestId='"
                    + requestId + "'" + ", requestType='" + requestType + "', text='"
                    + text + "', userInfo=" + userInfo + ", timeZone="
                    + "'" + timeZone + "', timestamp='" + timestamp + "', nluResult='"
                    + nluResult + "', sceneParams=" + sceneParams + '}';
        }
    }

    /**
     * Carries the hotwords as a raw Gson JsonArray, and its element shape is not checked here.
     */
    public static class Params {
        private JsonArray hotwords;

        public JsonArray getHotwords() {
            return hotwords;
        }

        public void setHotwords(JsonArray hotwords) {
            this.hotwords = hotwords;
        }
    }

    /**
     * Uses plain void setters, so unlike the body it cannot be built in a chain.
     */
    public static class SceneParams {
        private String language;

        private String name;

        /**
         * Null until setParams is called, so reaching the hotwords needs a null check on both
         * getParams and getHotwords.
         */
        private Params params;

        public String getLanguage() {
            return language;
        }

        public String getName() {
            return name;
        }

        public Params getParams() {
            return params;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setParams(Params params) {
            this.params = params;
        }
    }

    /**
     * Account and country data for the request, with setters that return this for chaining.
     * Because this class has no toString, accessToken does not appear in NluRecognizeBody's
     * toString output.
     */
    public static class UserInfo {
        private String accessToken;

        private String homeCountry;

        private String ownerId;

        private String packageName;

        private String roamingCountry;

        private String uid;

        public String getAccessToken() {
            return accessToken;
        }

        public String getHomeCountry() {
            return homeCountry;
        }

        public String getOwnerId() {
            return ownerId;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getRoamingCountry() {
            return roamingCountry;
        }

        public String getUid() {
            return uid;
        }

        public UserInfo setAccessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public UserInfo setHomeCountry(String homeCountry) {
            this.homeCountry = homeCountry;
            return this;
        }

        public UserInfo setOwnerId(String ownerId) {
            this.ownerId = ownerId;
            return this;
        }

        public UserInfo setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public UserInfo setRoamingCountry(String roamingCountry) {
            this.roamingCountry = roamingCountry;
            return this;
        }

        public UserInfo setUid(String uid) {
            this.uid = uid;
            return this;
        }
    }
}
