/*
 * Shared string and size constants: the default text encoding, a connection-success message, the
 * cloud success code, a default capacity and the JSON media type.
 */
package com.hihonor.intelligent.constants;

/**
 * Constants
 */

public class Constants {
    /**
     * DEFAULT_ENCODING
     */
    public static final String DEFAULT_ENCODING = "UTF-8";

    /**
     * CONNECT_SUCCESS_MESSAGE
     */
    public static final String CONNECT_SUCCESS_MESSAGE = "Connect Success";

    /**
     * SUCCESS_CLOUD
     */
    public static final String SUCCESS_CLOUD = "0";

    /** 默认容量 */
    public static final int DEFAULT_CAPACITY = 16;

    /** application json */
    public static final String APPLICATION_JSON = "application/json";

    /**
     * Private so the holder cannot be instantiated.
     */
    private Constants() {
    }
}
