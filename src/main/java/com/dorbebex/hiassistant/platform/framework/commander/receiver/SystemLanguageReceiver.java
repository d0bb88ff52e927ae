/*
 * Reacts to locale-change broadcasts by posting message 108007 from the assistant commander module
 * to itself on the framework bus. The action check and the notification are both public static, so
 * they can be called without a receiver instance.
 */
package com.dorbebex.hiassistant.platform.framework.commander.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dorbebex.hiassistant.platform.base.module.PlatformModule;
import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.platform.framework.bus.FrameworkBus;

import java.util.Optional;

/**
 * 监听系统语言切换广播接收类
 */
public class SystemLanguageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or a null action empties the Optional, so nothing is sent. Any action
        // other than the locale change is filtered out.
        Optional.ofNullable(intent).map(Intent::getAction)
            .filter(action -> isLocaleChangedAction(action))
            .ifPresent(action -> notifyLanguageChanged(action));
    }

    /**
     * 判断是否为Locale change事件
     *
     * @param action 事件Action
     * @return boolean
     */
    public static boolean isLocaleChangedAction(String action) {
        return TextUtils.equals(action, Intent.ACTION_LOCALE_CHANGED);
    }

    public static void notifyLanguageChanged(String action) {
        IALog.info("SystemLanguageReceiver", "onReceive: system language changed");
        FrameworkBus.msg().sendMsg(PlatformModule.ASSISTANT_COMMANDER, PlatformModule.ASSISTANT_COMMANDER,
            108007);
    }
}
