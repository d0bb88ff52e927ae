/*
 * Implements the platform state interface with methods that only log an error and return a fixed
 * value: empty strings, true, null or a new default object. Setters discard their argument. One
 * shared instance is reached through getInstance.
 */
package stub;

import com.dorbebex.hiassistant.platform.base.interrupt.InterruptInfo;
import com.dorbebex.hiassistant.platform.base.module.PlatformStateInterface;
import com.dorbebex.hiassistant.platform.base.module.SessionState;
import com.dorbebex.hiassistant.platform.base.util.IALog;

/**
 * PlatformState伪实现，所有方法均不应被调用，调用时仅打印错误日志
 */
public class PseudoPlatformState implements PlatformStateInterface {
    private static final String TAG = "PseudoPlatformState";

    /**
     * 单例模式
     *
     * @return PlatformState单例
     */
    public static PseudoPlatformState getInstance() {
        // Delegates to the holder class, so JVM class initialization creates INSTANCE once, on
        // first use, without explicit locking.
        return PseudoPlatformState.InstanceHolder.getInstance();
    }

    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first initialized; both getInstance methods return this
         * same object.
         */
        public static final PseudoPlatformState INSTANCE = new PseudoPlatformState();

        public static PseudoPlatformState getInstance() {
            return INSTANCE;
        }
    }

    @Override
    public void enableVoiceInput() {
        IALog.error(TAG, "enableVoiceInput: unexpected method call");
    }

    @Override
    public void disableVoiceInput() {
        IALog.error(TAG, "disableVoiceInput: unexpected method call");
    }

    /**
     * 获取应用隐私uuid
     *
     * @return 应用隐私uuid
     */
    @Override
    public String getAppPrivacyUdid() {
        IALog.error(TAG, "getAppPrivacyUdid: unexpected method call");
        // Returns an empty string rather than null, so callers can use the value without a null
        // check.
        return "";
    }

    /**
     * 设置应用隐私uuid
     *
     * @param appPrivacyUdid 应用隐私UUID
     */
    @Override
    public void setAppPrivacyUdid(String appPrivacyUdid) {
        // The argument is discarded, so getAppPrivacyUdid still returns an empty string
        // afterwards.
        IALog.error(TAG, "setAppPrivacyUdid: unexpected method call");
    }

    /**
     * 是否开启语音播报
     *
     * @return 始终返回true
     */
    @Override
    public boolean isTtsAllowedByPlatform() {
        IALog.error(TAG, "isTtsAllowedByPlatform: unexpected method call");
        // Returns true, so callers treat speech output as permitted without any check being made.
        return true;
    }

    /**
     * 获取应用uuid
     *
     * @return 应用uuid
     */
    @Override
    public String getAppUuid() {
        IALog.error(TAG, "getAppUuid: unexpected method call");
        return "";
    }

    /**
     * 设置应用uuid
     *
     * @param appUuid 应用uuid
     */
    @Override
    public void setAppUuid(String appUuid) {
        IALog.error(TAG, "setAppUuid: unexpected method call");
    }

    /**
     * 获取交互状态
     *
     * @param interruptInfoType 信息类型
     * @return 始终返回null
     */
    @Override
    public InterruptInfo getInterruptInfo(short interruptInfoType) {
        IALog.error(TAG, "getInteractionStatus: unexpected method call");
        // Callers must handle a null result here.
        return null;
    }

    /**
     * 获取会话状态
     *
     * @return SessionState
     */
    @Override
    public SessionState getSessionState() {
        IALog.error(TAG, "getSessionState: unexpected method call");
        // Returns a new default SessionState on each call, so a caller's changes to it are not
        // kept.
        return new SessionState();
    }
}
