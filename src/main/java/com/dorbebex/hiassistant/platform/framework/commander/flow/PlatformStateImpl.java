/*
 * Platform-facing state object that keeps the app's uuid, privacy udid and session state in its
 * own fields. It forwards voice-input switches and interrupt lookups to the flow flag and flow
 * state objects reached through FrameworkBus. It decides whether TTS may play by combining three
 * checks on the flow flag object.
 */
package com.dorbebex.hiassistant.platform.framework.commander.flow;

import com.dorbebex.hiassistant.platform.base.interrupt.InterruptInfo;
import com.dorbebex.hiassistant.platform.base.module.PlatformStateInterface;
import com.dorbebex.hiassistant.platform.base.module.SessionState;
import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.platform.framework.bus.FrameworkBus;

public class PlatformStateImpl implements PlatformStateInterface {
    private static final String TAG = "PlatformStateImpl";

    /**
     * Null until setAppPrivacyUdid is called, whereas appUuid starts as an empty string.
     */
    public String privacyUdid;

    // 当前App的uuid
    public String appUuid;

    public SessionState sessionState;

    public PlatformStateImpl() {
        this.appUuid = "";
        // Created once here; getSessionState hands out this same object each time.
        this.sessionState = new SessionState();
    }

    @Override
    public void disableVoiceInput() {
        // Stores nothing here; the shared flow flag object holds the voice-input setting.
        FrameworkBus.flowFlag().disableVoiceInput();
    }

    @Override
    public void enableVoiceInput() {
        FrameworkBus.flowFlag().enableVoiceInput();
    }

    /**
     * app级别的隐私标识
     *
     * @return 隐私标识uuid
     */
    @Override
    public String getAppPrivacyUdid() {
        return this.privacyUdid;
    }

    /**
     * 获取当前app的uuid
     *
     * @return 当前app的UUID
     */
    @Override
    public String getAppUuid() {
        return this.appUuid;
    }

    /**
     * 根据交互Id获取打断信息
     *
     * @param interactionId 交互Id
     * @return 打断信息
     */
    @Override
    public InterruptInfo getInterruptInfo(short interactionId) {
        // Reads from the shared flow state object, which records interrupt info when
        // saveInterruptInfo is called.
        return FrameworkBus.flowState().getInterruptInfo(interactionId);
    }

    /**
     * 获取Session的状态
     *
     * @return Session状态
     */
    @Override
    public SessionState getSessionState() {
        return this.sessionState;
    }

    /**
     * 当前流程允许Tts请求，且应用未切到后台、业务未中止时，允许Tts播报
     */
    @Override
    public boolean isTtsAllowedByPlatform() {
        IALog.info(TAG, "isTtsAllowedByPlatform: isAppSwitchingToBackground=" +
                FrameworkBus.flowFlag().isAppSwitchingToBackground() + ", isBusinessAborting=" +
                FrameworkBus.flowFlag().isBusinessAborting());

        // All three checks must pass: the flow permits a TTS request, the app is not moving to the
        // background, and no business abort is under way. Evaluation stops at the first check that
        // fails, so the flow check runs first.
        return FrameworkBus.flowFlag().isTtsRequestAllowedInCurrentFlow() &&
                !FrameworkBus.flowFlag().isAppSwitchingToBackground() &&
                !FrameworkBus.flowFlag().isBusinessAborting();
    }

    /**
     * 设置App的隐私标识
     *
     * @param privacyUdid 隐私标识
     */
    @Override
    public void setAppPrivacyUdid(String privacyUdid) {
        this.privacyUdid = privacyUdid;
    }

    /**
     * 保存当前app的uuid
     *
     * @param appUuid 当前app的UUID
     */
    @Override
    public void setAppUuid(String appUuid) {
        this.appUuid = appUuid;
    }
}
