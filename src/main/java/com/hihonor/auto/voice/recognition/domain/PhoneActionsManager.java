/*
 * Builds and exposes the map from action keys to handler methods for seven action groups. init
 * must run before getActionMethods, because until then the field is null and that null is what
 * gets returned.
 */
package com.hihonor.auto.voice.recognition.domain;

import com.hihonor.auto.utils.LogUtils;
import com.dorbebex.hiassistant.platform.base.module.ActionsManagerInterface;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class PhoneActionsManager implements ActionsManagerInterface {
    public Map<String, Method> actionMethods;

    @Override
    public Map<String, Method> getActionMethods() {
        LogUtils.logInfo("PhoneActionsManager:", "getActionMethods");
        return this.actionMethods;
    }

    @Override
    public void init() {
        LogUtils.logInfo("PhoneActionsManager:", "init");
        // Groups are merged with putAll in this fixed order, so if two groups yield the same key,
        // the later group's method replaces the earlier one. Calling init again discards the old
        // map.
        this.actionMethods = new HashMap<>();
        this.actionMethods.putAll(collectActions(CommonActionGroup.class));
        this.actionMethods.putAll(collectActions(MusicActionGroup.class));
        this.actionMethods.putAll(collectActions(NavigationActionGroup.class));
        this.actionMethods.putAll(collectActions(CommunicationActionGroup.class));
        this.actionMethods.putAll(collectActions(QaCommonActionGroup.class));
        this.actionMethods.putAll(collectActions(SettingsActionGroup.class));
        this.actionMethods.putAll(collectActions(OtherActionGroup.class));
    }
}
