/*
 * Holds the command part of a recognition result: string fields for command type, URI, action,
 * target app, package and app name, plus nested call parameters, a Session and a free-form
 * extension object. It is a plain mutable bean in which every field starts null and each setter
 * stores the reference it is given.
 */
package com.dorbebex.hiassistant.platform.base.bean.recognize;

import org.json.JSONObject;

public class CmdData {

    private String type;

    private String uri;

    private String action;

    private String targetApp;

    private String packageName;

    private CallParams callParams;

    private String appName;

    private Session session;

    /**
     * extend is an org.json JSONObject, unlike the Gson JsonObject that CommandData uses for
     * cloudData, so code reading it works through the org.json API.
     */
    private JSONObject extend;

    public String getAction() {
        return action;
    }

    public String getAppName() {
        return appName;
    }

    public CallParams getCallParams() {
        return callParams;
    }

    public JSONObject getExtend() {
        return extend;
    }

    public String getPackageName() {
        return packageName;
    }

    public Session getSession() {
        return session;
    }

    public String getTargetApp() {
        return targetApp;
    }

    public String getType() {
        return type;
    }

    public String getUri() {
        return uri;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCallParams(CallParams callParams) {
        this.callParams = callParams;
    }

    public void setExtend(JSONObject extend) {
        this.extend = extend;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    public void setTargetApp(String targetApp) {
        this.targetApp = targetApp;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
