package com.hihonor.hianalytics.event;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base for report records. All fields are plain mutable strings except timestamp, which has no
 * setter here and starts at 0.
 */
public abstract class ReportRecord {
    protected String appId;

    protected String content;

    protected String event;

    protected String extra;

    protected String key;

    protected String sessionId;

    protected String version;

    protected long timestamp = 0;

    protected String channel;

    /**
     * Gets event.
     *
     * @return the event
     */
    public String getEvent() {
        return event;
    }

    /**
     * Gets timestamp.
     *
     * @return the timestamp
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Gets content.
     *
     * @return the content
     */
    public String getContent() {
        return content;
    }

    /**
     * Gets app id.
     *
     * @return the app id
     */
    public String getAppId() {
        return appId;
    }

    /**
     * Gets session id.
     *
     * @return the session id
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * Gets version.
     *
     * @return the version
     */
    public String getVersion() {
        return version;
    }

    /**
     * Gets key.
     *
     * @return the key
     */
    public String getKey() {
        return key;
    }

    /**
     * Gets extra.
     *
     * @return the extra
     */
    public String getExtra() {
        return extra;
    }


    /**
     * Gets channel.
     *
     * @return the channel
     */
    public String getChannel() {
        return channel;
    }

    /**
     * Copy to.
     *
     * @param to the target record
     */
    public void copyTo(ReportRecord to) {
        // A null target is silently ignored.
        if (to == null) {
            return;
        }
        // Every field except timestamp is copied, so the target keeps its own timestamp.
        to.setKey(getKey());
        to.setChannel(getChannel());
        to.setExtra(getExtra());
        to.setContent(getContent());
        to.setAppId(getAppId());
        to.setEvent(getEvent());
        to.setSessionId(getSessionId());
        to.setVersion(getVersion());
    }

    /**
     * Sets content.
     *
     * @param content the content
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Sets app id.
     *
     * @param appId the app id
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Sets session id.
     *
     * @param sessionId the session id
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Sets version.
     *
     * @param version the version
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Sets key.
     *
     * @param key the key
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Sets extra.
     *
     * @param extra the extra
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }


    /**
     * Sets channel.
     *
     * @param channel the channel
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Sets event.
     *
     * @param event the event
     */
    public void setEvent(String event) {
        this.event = event;
    }

    /**
     * Add record.
     *
     * @param map         the records grouped by key
     * @param recordBase  the record
     * @param packageName the key
     */
    public static void addRecord(Map<String, List<ReportRecord>> map, ReportRecord recordBase,
            String packageName) {
        // Groups records under packageName. The map must be non-null and mutable. A list is
        // created on first use of a key, and duplicates are appended, not merged.
        List<ReportRecord> list = map.get(packageName);
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(recordBase);
        // This stores a newly created list. For an existing key it puts back the same list
        // instance.
        map.put(packageName, list);
    }
}
