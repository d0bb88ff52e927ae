/*
 * Integer error categories from 1 to 5: network, service, auth, unknown and parameter errors.
 */
package com.hihonor.intelligent.constants;

/**
 * 错误码
 */
public class ErrorCode {
    /**
     * 网络异常
     */
    public static final int NETWORK_ERROR = 1;

    /**
     * 服务异常
     */
    public static final int SERVICE_ERROR = 2;

    /**
     * 鉴权异常
     */
    public static final int AUTH_ERROR = 3;

    /** 未知 */
    public static final int UNKNOWN = 4;

    /** 参数异常 */
    public static final int PARAMETER_ERROR = 5;

    /**
     * Private so the holder cannot be instantiated.
     */
    private ErrorCode() {
    }
}
