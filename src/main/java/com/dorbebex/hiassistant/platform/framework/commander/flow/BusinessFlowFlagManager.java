/*
 * Holds process-wide flags for the assistant's business flow: whether voice input is enabled,
 * whether a business abort is under way, whether the app is switching to the background, and
 * whether a timeout was notified. Callers share one instance through getInstance. Voice input is
 * read and written under the static lock. The aborting and background flags are volatile and are
 * set without it. Whether TTS may be requested is not stored here; it is derived on each call from
 * the current interaction's state in the flow state object.
 */
package com.dorbebex.hiassistant.platform.framework.commander.flow;

import com.dorbebex.hiassistant.platform.base.util.BusinessFlowId;
import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.platform.framework.bus.FrameworkBus;
import com.dorbebex.hiassistant.platform.framework.bus.flow.BusinessFlowFlagManagerInterface;
import com.dorbebex.hiassistant.platform.framework.bus.flow.BusinessFlowState;

/**
 * 业务流程的标志管理器
 **/
public class BusinessFlowFlagManager implements BusinessFlowFlagManagerInterface {
    private static final String TAG = "BusinessFlowFlagManager";
    /**
     * Static, so every instance shares it; it guards only voiceInputEnabled.
     */
    public static final Object lock = new Object();
    // 业务是否正在中止
    public volatile boolean businessAborting = false;

    public volatile boolean switchingToBackground = false;

    // 语音输入是否启动的标志
    public boolean voiceInputEnabled = true;

    /**
     * Neither volatile nor locked; only setTimeoutNotified changes it, and resetAllFlags leaves it
     * as it is.
     */
    public boolean timeoutNotified = false;

    public BusinessFlowFlagManager() {
    }

    public static BusinessFlowFlagManager getInstance() {
        return BusinessFlowFlagManagerHolder.getInstance();
    }

    @Override
    public void disableVoiceInput() {
        synchronized (lock) {
            IALog.info(TAG, "disableVoiceInput");
            this.voiceInputEnabled = false;
        }
    }

    @Override
    public void enableVoiceInput() {
        synchronized (lock) {
            IALog.info(TAG, "enableVoiceInput");
            this.voiceInputEnabled = true;
        }
    }

    @Override
    public boolean isAppSwitchingToBackground() {
        return this.switchingToBackground;
    }

    @Override
    public boolean isBusinessAborting() {
        return this.businessAborting;
    }

    @Override
    public boolean isTimeoutNotified() {
        return this.timeoutNotified;
    }

    /**
     * 仅当最新交互处于INTENTION_HANDLE状态时允许Tts请求
     */
    @Override
    public boolean isTtsRequestAllowedInCurrentFlow() {
        BusinessFlowState businessFlowState = FrameworkBus.flowState()
                .getCurrentState(BusinessFlowId.getInstance().getInteractionId());
        IALog.info(TAG, "isTtsRequestAllowedInCurrentFlow: currentState=" + businessFlowState);
        // Compared by identity, so any state other than INTENTION_HANDLE refuses the TTS request.
        return businessFlowState == BusinessFlowState.INTENTION_HANDLE;
    }

    @Override
    public boolean isVoiceInputEnabled() {
        synchronized (lock) {
            return voiceInputEnabled;
        }
    }

    @Override
    public void resetAllFlags() {
        // Restores the field-initializer defaults for three flags; only voiceInputEnabled needs
        // the lock, because the other two are volatile.
        IALog.info(TAG, "resetAllFlags");
        businessAborting = false;
        synchronized (lock) {
            voiceInputEnabled = true;
        }
        switchingToBackground = false;
    }

    @Override
    public void setAppSwitchingToBackground(boolean switchingToBackground) {
        IALog.info(TAG, "setAppSwitchingToBackground=" + switchingToBackground);
        this.switchingToBackground = switchingToBackground;
    }

    @Override
    public void setBusinessAborting(boolean businessAborting) {
        IALog.info(TAG, "setBusinessAborting=" + businessAborting);
        this.businessAborting = businessAborting;
    }

    @Override
    public void setTimeoutNotified(boolean timeoutNotified) {
        this.timeoutNotified = timeoutNotified;
    }

    /**
     * INSTANCE is built when the JVM first initializes this holder class, which it does once, so
     * getInstance needs no locking of its own.
     */
    public static class BusinessFlowFlagManagerHolder {
        public static final BusinessFlowFlagManager INSTANCE = new BusinessFlowFlagManager();

        public static BusinessFlowFlagManager getInstance() {
            return INSTANCE;
        }
    }
}
