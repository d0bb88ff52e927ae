/*
 * Generic owner that pairs one connector with the service API built on it and exposes its
 * lifecycle: init binds through the connector, uninit unbinds, and the listener and retry setters
 * pass straight through. The connector and the API are created once in the constructor, in that
 * order, because the API builder receives the connector.
 */
package manager;

import android.content.Context;

import api.AMapServiceAPI;
import config.DebugConfig;
import connector.AbsAMapServiceConnector;
import app.log.FileLogger;

import com.autonavi.minimap.sdk.base.connector.OnAMapServiceStateChangedListener;

public abstract class AbsAMapServiceManager<Connector extends AbsAMapServiceConnector, ServiceAPI extends AMapServiceAPI> {
    private Connector mAbsAMapServiceConnector = null;
    private ServiceAPI mServiceAPI = null;

    public AbsAMapServiceManager(){
    	// Both builders run inside this superclass constructor, before a subclass's own field
    	// initializers, so they must not rely on subclass instance state.
    	this.mAbsAMapServiceConnector = buildServiceConnector();
    	this.mServiceAPI = buildServiceAPI(mAbsAMapServiceConnector);
    }
    /**
     * build service connector
     * @return connector
     */
    public abstract Connector buildServiceConnector();
    
    /**
     * build service API
     * @param connector
     * @return service api
     */
    public abstract ServiceAPI buildServiceAPI(Connector connector);

    /**
     * 设置debug模式
     *
     * @param debug
     *            是否开启debug模式
     */
    public void setDebugMode(boolean debug) {
        // Writes a static flag, so it changes debug mode for every manager, not just this one.
        DebugConfig.debugMode = debug;
    }

    /**
     * 设置服务状态的监听器
     *
     * @param listener
     *            监听器
     */
    public final void setServiceStateChangedListener(OnAMapServiceStateChangedListener listener) {
        mAbsAMapServiceConnector.setServiceStateChangedListener(listener);
    }

    /**
     * 设置发生连接错误时是否重连
     *
     * @param retryConnect
     *            设置发生连接错误时是否重连
     */
    public final void setRetryConnectWhenExceptionDisconnect(boolean retryConnect) {
        mAbsAMapServiceConnector.setRetryConnectWhenExceptionDisconnect(retryConnect);
    }

    /**
     * 初始化
     *
     * @param context
     *            context
     */
    public final void init(Context context) {
        mAbsAMapServiceConnector.bindService(context);
    }

    /**
     * 去初始化
     *
     * @param context
     *            context
     */
    public final void uninit(Context context) {
        mAbsAMapServiceConnector.unbindService(context);
    }

    /**
     * 获取service api实例
     *
     * @return service api
     */
    public final ServiceAPI getServiceAPI() {
        return mServiceAPI;
    }

    /**
     * 设置log文件路径
     *
     * @param filePath
     *            文件路径
     */
    public void setLogFilePath(String filePath) {
        // The path goes to FileLogger, which the connector also logs through.
        FileLogger.setLogPath(filePath);
    }
}
