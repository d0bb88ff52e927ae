package com.hihonor.android.support.net.self;

/**
 * Envelope of every answer of the support server: code 0 means success, data holds the result.
 *
 * @param <T> type of data
 */
public class BaseResp<T> {
    private Integer code;

    private String message;

    private T data;

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
