/*
 * Owns one ThemeEngineProxy and drives it through a fixed cycle. initStrategy creates the proxy
 * once; handleStrategy gives it the engine chosen by the subclass and starts it, logging whether
 * the start succeeded. destroyThemeEngineProxy tears the proxy down. handleStrategy does nothing
 * until initStrategy has run.
 */
package com.hihonor.auto.carlifeplus.carui.theme.config.strategy;

import app.theme2.ThemeEngineProxy;

import com.hihonor.auto.carlifeplus.carui.theme.config.engine.ThemeEngineClient;
import com.hihonor.auto.utils.LogUtil;

public abstract class AbstractThemeStrategy {
    private static final String TAG = "AbstractThemeStrategy: ";

    protected ThemeEngineProxy mThemeEngineProxy;

    /**
     * 初始化主题引擎代理
     *
     */
    public void initStrategy() {
        if (mThemeEngineProxy != null) {
            LogUtil.logInfo(TAG, "theme engine proxy has init.");
            return;
        }
        mThemeEngineProxy = new ThemeEngineProxy();
    }

    /**
     * 具体策略执行
     *
     */
    public void handleStrategy() {
        if (mThemeEngineProxy == null) {
            LogUtil.logWarn(TAG, "theme engine proxy is empty.");
            return;
        }
        ThemeEngineClient engineClient = selectEngine();
        mThemeEngineProxy.setEngine(engineClient);
        boolean status = mThemeEngineProxy.startEngine();
        LogUtil.logInfo(TAG, "start engine status : " + status);
    }

    /**
     * 销毁主题引擎代理
     *
     */
    public void destroyThemeEngineProxy() {
        if (mThemeEngineProxy == null) {
            return;
        }
        mThemeEngineProxy.destroyEngine();
        // Clearing the field lets a later initStrategy build a fresh proxy, so the cycle can run
        // again.
        mThemeEngineProxy = null;
    }

    /**
     * 不同策略实现选择不同的引擎.
     *
     * @return 返回对应的引擎
     */
    public abstract ThemeEngineClient selectEngine();
}
