/*
 * Passes a response between threads: awaitResponse blocks for up to timeoutMs until setResponse
 * stores the bytes and opens the condition. It returns null if the wait times out first, and once
 * the condition is open, later waits return at once.
 */
package com.hihonor.hwddmp.servicebus;

import android.os.ConditionVariable;

public class ResultWaiter {
    public int requestId;
    public ConditionVariable ready;
    public byte[] response;

    public ResultWaiter(int requestId)
    {
        this.requestId = requestId;
        this.response = null;
        this.ready = new ConditionVariable(false);
    }

    public byte[] awaitResponse(long timeoutMs)
    {
        ready.block(timeoutMs);
        return response;
    }

    public void setResponse(byte[] response)
    {
        this.response = response;
        ready.open();
    }
}
