/*
 * Holds skill parameters: a domain name, a skill id and name, a long effectiveTime, a realMachine
 * flag and a list of AppResponse, each stored and returned as given.
 */
package com.hihonor.auto.voice.recognition.payload.skilllearn;

import com.hihonor.auto.voice.recognition.payload.common.AppResponse;

import java.util.List;

public class Param {
    private String domainName;
    /**
     * Defaults to 0 when never set; no unit is defined or converted in this class.
     */
    private long effectiveTime;
    private boolean realMachine;
    /**
     * Not initialised, unlike the lists in Setting and NativeSkillPayload, so getResponse returns
     * null until setResponse is called.
     */
    private List<AppResponse> response;
    private String skillId;
    private String skillName;

    public String getDomainName() {
        return this.domainName;
    }

    public long getEffectiveTime() {
        return this.effectiveTime;
    }

    public List<AppResponse> getResponse() {
        return this.response;
    }

    public String getSkillId() {
        return this.skillId;
    }

    public String getSkillName() {
        return this.skillName;
    }

    public boolean isRealMachine() {
        return this.realMachine;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public void setEffectiveTime(long effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public void setRealMachine(boolean realMachine) {
        this.realMachine = realMachine;
    }

    public void setResponse(List<AppResponse> response) {
        this.response = response;
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
    }

    public void setSkillName(String skillName) {
        this.skillName = skillName;
    }
}
