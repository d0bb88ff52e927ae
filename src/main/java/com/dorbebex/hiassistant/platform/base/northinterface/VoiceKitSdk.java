/*
 * Defines the public SDK type, which combines the recognize, TTS, UI, wakeup, data-service,
 * post-operation and OBS interfaces with session, release and lexicon methods. The static create
 * method checks its arguments and refuses to run while the shared isSdkCreated flag is true. It
 * then loads the bootstrap class named in SDK_CLASSNAME by reflection and passes the context,
 * intent and listener to that class's initSdk. Most failures that create detects are reported
 * through listener.onError with a VoiceKitSdkListener.Error code, but a null listener and a loaded
 * object that is not a BaseSdk are only logged.
 */
package com.dorbebex.hiassistant.platform.base.northinterface;

import android.content.Context;
import android.content.Intent;

import com.dorbebex.hiassistant.platform.base.BaseSdk;
import com.dorbebex.hiassistant.platform.base.northinterface.idsdata.DataServiceInterface;
import com.dorbebex.hiassistant.platform.base.northinterface.obs.KitObsInterface;
import com.dorbebex.hiassistant.platform.base.northinterface.postoperation.KitOperationInterface;
import com.dorbebex.hiassistant.platform.base.northinterface.recognize.KitRecognizeInterface;
import com.dorbebex.hiassistant.platform.base.northinterface.tts.KitTtsInterface;
import com.dorbebex.hiassistant.platform.base.northinterface.ui.KitUiInterface;
import com.dorbebex.hiassistant.platform.base.northinterface.wakeup.KitWakeupInterface;
import com.dorbebex.hiassistant.platform.base.util.IALog;

import java.util.Map;

/**
 * VoiceKitSDK 抽象类定义
 *
 */
public abstract class VoiceKitSdk

        implements KitRecognizeInterface,
        KitTtsInterface,
        KitUiInterface,
        KitWakeupInterface,
        DataServiceInterface,
        KitOperationInterface,
        KitObsInterface {

    /**
     * TAG
     */
    private static final String TAG = "VoiceKitSdk";

    /**
     * 真正的sdk引导类
     */
    private static final String SDK_CLASSNAME = "com.dorbebex.hiassistant"
            + ".platform.framework.VoiceKitSdkBootstrap";

    /**
     * Sdk是否创建
     */
    protected static boolean isSdkCreated;

    /**
     * SDK创建接口
     *
     * @param context  SDK上下文
     * @param intent   初始化变量
     * @param listener 异步回调
     */
    public static void create(final Context context, final Intent intent,
                              final VoiceKitSdkListener listener) {
        // This is logged before any check, so even rejected calls leave the version in the log.
        IALog.info(TAG, "VoiceKit sdk version= " + Constants.VERSION);

        //判断listener是否为null
        if (listener == null) {
            // With no listener there is nowhere to report the error, so the call only logs and
            // returns.
            IALog.error(TAG, "VoiceKitSdk listener is null");
            return;
        }

        //第一步：先判断参数是否合法
        if (context == null) {
            IALog.error(TAG, "context is null");
            // Code 3 is VoiceKitSdkListener.Error.CREATE_FAILED_INVALID_PARAMS.
            listener.onError(3, "param is invalid::context is null");
            return;
        }

        //第二步：判断是否重复创建
        if (isSdkCreated) {
            IALog.warn(TAG, "ignore create::isClientCreated true");
            // Code 1 is CREATE_FAILED_REENTRANT.
            listener.onError(1, "Sdk created already");
            return;
        }

        //第三步：反射加载
        try {
            Class myClass = Class.forName(SDK_CLASSNAME);
            // newInstance needs an accessible no-argument constructor; otherwise
            // InstantiationException or IllegalAccessException falls into the catch below.
            Object object = myClass.newInstance();

            if (object instanceof BaseSdk) {
                ((BaseSdk) object).initSdk(context, intent, listener);

            } else {
                // In this branch the listener receives no callback.
                IALog.error(TAG, "object not VoiceKitSdk");
            }
        } catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
            IALog.error(TAG, "create sdk exception" + e.getMessage());

            // Code 0 is CREATE_FAILED_UNKNOWN, and the same code covers both a missing class and a
            // failed instantiation, with the detail only in the log.
            listener.onError(0, "create sdk failed::catch exception");
        }
    }

    /**
     * SDK 开启业务接口
     *
     * @param intent 开启业务人参配置
     */
    public abstract void renewSession(Intent intent);

    /**
     * SDK 业务结束接口
     *
     * @param intent 结束业务人参配置
     */
    public abstract void stopBusiness(Intent intent);

    /**
     * SDK 释放语音识别接口
     */
    public abstract void releaseRecognizeEngine();

    /**
     * SDK 释放语音合成接口
     */
    public abstract void releaseTtsEngine();

    /**
     * SDK释放接口
     */
    public abstract void release();

    /**
     * SDK 更新词条的接口
     *
     * @param lexicons 词条map
     */
    public abstract void updateLexicon(Map<String, String> lexicons);
}
