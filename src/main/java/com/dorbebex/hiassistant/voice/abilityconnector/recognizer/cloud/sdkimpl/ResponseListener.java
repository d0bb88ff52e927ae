/*
 * Callback that reports either a failure, with code, type and message, or a success.
 */
package com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.sdkimpl;

/**
 * ResponseListener
 *
 */
public interface ResponseListener {
    void onFailed(int errorCode,String errType,String errMsg);

    void onSucceed(int statusCode,String params);
}
