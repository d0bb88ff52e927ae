/*
 * Base for retry strategies. Subclasses supply onActionTask and onActionEvent, while onEvent turns
 * certain event codes into a cancel flag that their tasks poll through isCancel under a shared
 * lock.
 */
package com.hihonor.autoservice.framework.deviceaccess.strategy;

import com.hihonor.auto.utils.LogUtil;

import java.util.ArrayList;

public abstract class RetryStrategyBase {
    public RetryStrategyBase() {
        mCancelEventList = new ArrayList<Integer>();
        // 收到这些事件时取消重连
        mCancelEventList.add( 3 );
        mCancelEventList.add( 4 );
        mCancelEventList.add( 5 );
    }

    /**
     * 执行重连
     */
    public abstract boolean onActionTask();

    /**
     * 处理策略收到的事件
     */
    public abstract void onActionEvent(int event);

    public boolean isCancel() {
        synchronized (mLock) {
            return mCancel;
        }
    }

    public void onEvent(int event) {
        LogUtil.logInfo(TAG, "strategy recv event " + event);
        synchronized (mLock) {
            // Once code 3, 4 or 5 arrives, mCancel becomes true and nothing in this class clears
            // it. Every event, cancelling or not, is then passed to onActionEvent outside the
            // lock.
            if (mCancelEventList.contains( event )) {
                mCancel = true;
            }
        }
        onActionEvent( event );
    }

    protected boolean mCancel = false;

    protected final Object mLock = new Object();

    protected static final String TAG = "RetryStrategyBase:";

    private ArrayList<Integer> mCancelEventList = null;
}
