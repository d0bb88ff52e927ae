/*
 * Holds a per-session result code and an optional response, guarded in two ways. acquire,
 * getResult and release share a monitor on lock for the code and ownership. setResponse and
 * waitForResponse hand over the response through a ConditionVariable that starts closed. An error
 * code given to release is what the next acquire returns, and a waiter blocks up to timeoutMs,
 * 20000 by default.
 */
package com.hihonor.hwddmp.sessionservice;

import android.os.ConditionVariable;

public class SyncResultHolder {
    public ConditionVariable ready;

    public Object lock;

    public int result;

    public long sessionId;

    public int timeoutMs;

    public SessionImpl response;

    public boolean locked;

    /**
     * Zero means no owner; otherwise it holds the acquiring thread's id.
     */
    public long ownerThreadId;

    public SyncResultHolder(long sessionId) {
        this.lock = new Object();
        this.result = 0;
        this.locked = false;
        this.ownerThreadId = 0;
        this.sessionId = sessionId;
        this.response = null;
        this.timeoutMs = 20000;
        ready = new ConditionVariable(false);
    }

    public SyncResultHolder(long sessionId, int timeout) {
        this.lock = new Object();
        this.result = 0;
        this.locked = false;
        this.ownerThreadId = 0;
        this.sessionId = sessionId;
        this.response = null;
        this.timeoutMs = timeout;
        ready = new ConditionVariable(false);
    }

    // Reentrant for the owning thread; any other thread gets a busy code while held.
    public int acquire() {
        synchronized (lock) {
            if (locked == true) {
                if (Thread.currentThread().getId() == ownerThreadId) {
                    return result;
                } else {
                    return 600029;
                }
            }

            locked = true;
            ownerThreadId = Thread.currentThread().getId();
            return result;
        }
    }

    public int getResult() {
        synchronized (lock) {
            return result;
        }
    }

    public SessionImpl waitForResponse() {
        // Returns when setResponse opens the condition or after timeoutMs, in which case response
        // may still be null. Nothing here closes it again, so later waits return at once.
        ready.block(timeoutMs);
        return response;
    }

    public void release(int errorCode) {
        synchronized (lock) {
            result = errorCode;
            locked = false;
            ownerThreadId = 0;
        }
    }

    public void setResponse(SessionImpl response) {
        this.response = response;
        ready.open();
    }

}
