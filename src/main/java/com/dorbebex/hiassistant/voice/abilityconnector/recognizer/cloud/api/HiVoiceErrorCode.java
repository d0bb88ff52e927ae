/*
 * Collects the integer result codes used by the cloud voice recognizer, plus message strings for
 * several of them. The codes share no single range: network and input errors are negative (-10000,
 * -10002), SUCCESS is 0, ERROR_UPDATE_INFO is -1, and server-side values run up to 802001.
 * ERROR_AK_SK is defined as ERROR_PKI_AUTH, so both are 40001 and a handler cannot tell them apart
 * by value.
 */
package com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.api;

/**
 * error code class
 */
public class HiVoiceErrorCode {

    /**
     * 没有网络.
     */
    public static final int ERROR_NETWORK = -10000;

    /**
     * 没有网络.
     */
    public static final String ERROR_NETWORK_STRING = "network error";

    /**
     * 输入参数错误.
     */
    public static final int ERROR_INPUT_PARAMETER = -10002;

    /**
     * 输入参数错误.
     */
    public static final String ERROR_INPUT_PARAMETER_STRING = "input error";

    /**
     * 认证鉴权错误.
     */
    public static final int ERROR_PKI_AUTH = 40001;

    /**
     * 认证鉴权错误.
     */
    public static final String ERROR_PKI_AUTH_STRING = "pki auth error";

    /**
     * ak sk鉴权失败
     */
    public static final int ERROR_AK_SK = ERROR_PKI_AUTH;

    /**
     * 未知错误.
     */
    public static final int ERROR_UNKNOWN = 802000;

    /**
     * 服务器错误.
     */
    public static final int ERROR_SERVER_ERROR = 802001;

    /**
     * 唤醒接口的参数未设置或错误.
     */
    public static final int ERROR_WAKEUP_PARAMETER_ERROR = 5;

    /**
     * 服务器错误105.
     */
    public static final int ERROR_SERVER_ONE_ZERO_FIVE_ERROR = 105;

    /**
     * 成功.
     */
    public static final int SUCCESS = 0;

    /**
     * 网络超时.
     */
    public static final int ERROR_NETWORK_TIMEOUT = 20002;

    /**
     * 网络超时.
     */
    public static final String ERROR_NETWORK_TIMEOUT_STRING = "network timeout";

    /**
     * 更新信息出错.
     */
    public static final int ERROR_UPDATE_INFO = -1;

    /**
     * 网络不可用.
     */
    public static final int NETWORK_NOT_AVAILABLE = 801009;

    /**
     * 其他错误异常.
     */
    public static final int OTHER_TYPE_ERROR = 801999;

    /**
     * 网络不可用.
     */
    public static final String NETWORK_NOT_AVAILABLE_STRING = "network not available";

    /**
     * 其他错误异常.
     */
    public static final String OTHER_TYPE_ERROR_STRING = "other error";

    /**
     * Private and empty, so the class serves only as a holder of its static constants and cannot
     * be instantiated from outside.
     */
    private HiVoiceErrorCode() {
    }

}
