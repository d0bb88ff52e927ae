package com.zaltatro.android.third.api;

/**
 * 隐私协议是否同意回调
 */
public interface PrivacyAgreedCallback {
    /**
     * 同意
     */
    void onPrivacyAgreed();

    /**
     * 拒绝
     */
    void onPrivacyRejected();
}
