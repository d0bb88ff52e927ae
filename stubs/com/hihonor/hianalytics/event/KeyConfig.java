// Stand-in for the analytics SDK's work key configuration, which can't be had here: it is held in memory.
package com.hihonor.hianalytics.event;

public class KeyConfig {
    private String keyId;
    private String keyHash;
    private String pubKey;
    private String workKey;
    private String encWorkKey;
    private long refreshTime;

    /** No key id was assigned by a server here. */
    public String getKeyId() {
        return keyId;
    }

    /** SHA-256 of the public key, once one is set. */
    public String getKeyHash() {
        return keyHash;
    }

    public String getPubKey() {
        return pubKey;
    }

    public void setPubKey(String pubKey) {
        this.pubKey = pubKey;
        this.keyHash = pubKey == null ? null : CommonUtils.getHash(pubKey);
    }

    public void setWorkKey(String workKey) {
        this.workKey = workKey;
    }

    public void setEncWorkKey(String encWorkKey) {
        this.encWorkKey = encWorkKey;
    }

    /** 0 until a work key was made. */
    public long getLastRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }
}
