/*
 * Mutable holder of session settings returned by the platform state: location, voice language,
 * drive mode, the user-experience-plan switch and whether voice input is on.
 */
package com.dorbebex.hiassistant.platform.base.module;

/**
 * SessionState
 *
 */
public class SessionState {
    /**
     * No validation or format is applied; getters return exactly what the setters stored.
     */
    private String locationInfo;
    private String voiceLanguage;
    private boolean isInDriveMode;
    private boolean userExperiencePlanSwitch;
    /**
     * Defaults to true, unlike the other two flags, which start false; the strings start null
     * until set.
     */
    private boolean isUserVoiceInput = true;

    public String getLocationInfo() {
        return locationInfo;
    }

    public String getVoiceLanguage() {
        return voiceLanguage;
    }

    public boolean isInDriveMode() {
        return isInDriveMode;
    }

    public boolean isUserExperiencePlanSwitch() {
        return userExperiencePlanSwitch;
    }

    public boolean isUserVoiceInput() {
        return isUserVoiceInput;
    }

    public void setInDriveMode(boolean inDriveMode) {
        isInDriveMode = inDriveMode;
    }

    public void setLocationInfo(String locationInfo) {
        this.locationInfo = locationInfo;
    }

    public void setUserExperiencePlanSwitch(boolean userExperiencePlanSwitch) {
        this.userExperiencePlanSwitch = userExperiencePlanSwitch;
    }

    public void setUserVoiceInput(boolean userVoiceInput) {
        isUserVoiceInput = userVoiceInput;
    }

    public void setVoiceLanguage(String voiceLanguage) {
        this.voiceLanguage = voiceLanguage;
    }
}
