/*
 * Satisfies the data service ability contract without doing any work. Every method only logs an
 * error under one tag. Queries return an empty Optional and the init check reports false. Update
 * and delete pass the code -2 with a fixed message to the listener, when one is given.
 */
package com.dorbebex.hiassistant.platform.base.module.ability;

import android.os.Bundle;

import com.dorbebex.hiassistant.platform.base.northinterface.idsdata.BaseDataServiceListener;
import com.dorbebex.hiassistant.platform.base.util.IALog;

import java.util.Optional;

/**
 * 数据服务能力代理类
 */
public class PseudoDataServiceAbilityProxy implements DataServiceAbilityInterface {
    private static final String TAG = "PseudoDataServiceAbilityProxy";

    @Override
    public void initDataServiceEngine() {
        IALog.error(TAG, "initEngine: unexpected method call");
    }

    @Override
    public Optional<Bundle> queryData(String action, Bundle param) {
        IALog.error(TAG, "queryData: unexpected method call");
        // Empty rather than null, so callers can use Optional methods without a null check.
        return Optional.empty();
    }

    @Override
    public void updateData(String action, Bundle param, BaseDataServiceListener listener) {
        IALog.error(TAG, "updateData: unexpected method call");
        // A null listener is tolerated, and the call then only logs.
        if (listener != null) {
            listener.onResult(-2, "the params is invalid");
        }
    }

    @Override
    public void deleteData(String action, Bundle param, BaseDataServiceListener baseDataServiceListener) {
        IALog.error(TAG, "deleteData: unexpected method call");
        if (baseDataServiceListener != null) {
            baseDataServiceListener.onResult(-2, "the params is invalid");
        }
    }

    @Override
    public void destroy() {
        IALog.error(TAG, "destroy: unexpected method call");
    }

    @Override
    public boolean isInitEngineFinished() {
        IALog.error(TAG, "isInitEngineFinished: unexpected method call");
        return false;
    }
}
