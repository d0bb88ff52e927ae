/*
 * Prepares process-wide state and starts the platform. It records the application context and
 * current process name, resets the shared SDK context and loads the intent's extras into it. It
 * then hands the listener to the lifecycle manager, starts that manager, and sends message 106001
 * with the intent from the north interface to the assistant controller.
 */
package com.dorbebex.hiassistant.platform.framework;

import android.content.Context;
import android.content.Intent;

import com.dorbebex.hiassistant.platform.base.BaseSdk;
import com.dorbebex.hiassistant.platform.base.VoiceKitSdkContext;
import com.dorbebex.hiassistant.platform.base.module.PlatformModule;
import com.dorbebex.hiassistant.platform.base.northinterface.VoiceKitSdkListener;
import com.dorbebex.hiassistant.platform.base.util.BaseUtils;
import com.dorbebex.hiassistant.platform.base.util.IAssistantConfig;
import com.dorbebex.hiassistant.platform.framework.bus.FrameworkBus;

import java.util.Optional;

import lifecycle.AppLifecycleManager;

/**
 * VoiceKitSdkBootstrap平台引导程序
 *
 */
public class VoiceKitSdkBootstrap implements BaseSdk {
    @Override
    public void initSdk(Context context, Intent intent, VoiceKitSdkListener listener) {
        // With a null context, the global context and process name keep their earlier values, but
        // the rest of the method still runs.
        if (context != null) {
            IAssistantConfig.getInstance().setAppContext(context.getApplicationContext());
            String name = BaseUtils.getAppNameByPid(context.getApplicationContext(), android.os.Process.myPid());
            IAssistantConfig.getInstance().setCurrentProcessName(name);
        }
        VoiceKitSdkContext test = VoiceKitSdkContext.getInstance();
        // Clearing before setting params means a null intent leaves the context empty rather than
        // holding a previous call's extras.
        test.clear();
        Optional.ofNullable(intent).ifPresent(it -> VoiceKitSdkContext.getInstance().setParams(it.getExtras()));

        // The listener is set before start so that it is in place as soon as the lifecycle begins.
        AppLifecycleManager.getInstance().setListener(listener);
        AppLifecycleManager.getInstance().start();
        FrameworkBus.msg().sendMsg(PlatformModule.NORTH_INTERFACE, PlatformModule.ASSISTANT_CONTROLLER,
                106001, intent);
    }
}
