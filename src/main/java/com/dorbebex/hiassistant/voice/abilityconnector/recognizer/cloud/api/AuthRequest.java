/*
 * Plain mutable holder for four string fields, ak, sk, uid and hnAt, each exposed through a getter
 * and a setter; nothing is validated, and any field not yet set reads as null.
 */
package com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.api;

public class AuthRequest {
    private String ak;
    private String sk;
    private String uid;
    private String hnAt;

    public String getAk() {
        return ak;
    }

    public String getHnAt() {
        return hnAt;
    }

    public String getSk() {
        return sk;
    }

    public String getUid() {
        return uid;
    }

    public void setAk(String ak) {
        this.ak = ak;
    }

    public void setHnAt(String hnAt) {
        this.hnAt = hnAt;
    }

    public void setSk(String sk) {
        this.sk = sk;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
