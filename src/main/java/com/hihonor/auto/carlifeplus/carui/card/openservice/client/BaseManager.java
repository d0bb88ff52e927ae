package com.hihonor.auto.carlifeplus.carui.card.openservice.client;

import android.content.Context;
import android.os.Bundle;

/**
 * Base class for IPC command handlers. mContext is null before init and after deInit, so
 * subclasses must handle null.
 */
public abstract class BaseManager {
    private static final String TAG = "BaseManager";

    protected Context mContext = null;

    /**
     * 初始化
     * @param context 应用context
     */
    public void init(Context context) {
        mContext = context;
    }

    /**
     * 反初始化
     */
    public void deInit() {
        mContext = null;
    }

    /**
     * 释放资源
     */
    public abstract void release();

    /**
     * 处理同步IPC命令
     * @param type 命令ID
     * @param param 参数
     * @return 错误码
     */
    public abstract int handleCommand(int type, Bundle param);

    /**
     * 处理异步IPC命令
     * @param type 命令ID
     * @param param 参数
     * @return 错误码
     */
    public abstract int handleCommandAsync(int type, String param);
}
