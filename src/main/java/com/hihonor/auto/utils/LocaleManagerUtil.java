/*
 * Keeps one process-wide instance that passes system locale-change broadcasts on to registered
 * callbacks. Callers add callbacks with addCallback and call getReceiver().register(context); from
 * then on the receiver's onReceive hands each broadcast intent to every callback in the shared
 * list, in the order they were added.
 */
package com.hihonor.auto.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * 语言变更监听器工具类
 */
public class LocaleManagerUtil {
    /**
     * Created on first getInstance call; the synchronized method keeps two threads from each
     * creating one.
     */
    public static LocaleManagerUtil instance;

    // 系统语言变化广播接收器
    public LanguageActionReceiver receiver = new LanguageActionReceiver();

    /**
     * Shared by addCallback and the receiver, which walks it directly on each broadcast.
     */
    public List<Callback> callbacks = new ArrayList<>();

    /**
     * 语言变更监听器
     */
    public interface Callback {
        /**
         * 语言变更接口
         *
         * @param intent intent
         */
        void onLanguageChange(Intent intent);
    }

    /**
     * 获取语言变更监听器工具类实例
     *
     * @return 工具类实例
     */
    public static synchronized LocaleManagerUtil getInstance() {
        if (instance == null) {
            instance = new LocaleManagerUtil();
        }
        return instance;
    }

    /**
     * 增加监听
     *
     * @param callback 回调
     */
    public void addCallback(Callback callback) {
        // Null is ignored, and contains uses equals, so adding the same callback twice keeps one
        // entry and it is notified once.
        if (callback == null || callbacks.contains(callback)) {
            return;
        }
        callbacks.add(callback);
    }

    /**
     * 获取广播接收器
     *
     * @return 广播接收器
     */
    public LanguageActionReceiver getReceiver() {
        return receiver;
    }

    /**
     * 语言变化广播接收器
     */
    public class LanguageActionReceiver extends BroadcastReceiver {
        /**
         * Turns true after the first register call, which makes later calls skip registering
         * again.
         */
        public boolean registered = false;

        /**
         * 注册语言变化广播
         *
         * @param context 上下文
         */
        public void register(Context context) {
            if (!registered) {
                IntentFilter languageFilter = new IntentFilter();
                languageFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
                LogUtils.logInfo("LocaleManagerUtil", "register");
                ReceiverRegisterHelper.registerReceiver(context, this, languageFilter);
            }
            // The filter carries only ACTION_LOCALE_CHANGED, so onReceive sees locale broadcasts
            // alone.
            registered = true;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // An intent without an action reaches no callback.
            if (intent == null || intent.getAction() == null) {
                LogUtils.logWarn("LocaleManagerUtil", "intent is valid");
                return;
            }
            for (Callback callback : callbacks) {
                callback.onLanguageChange(intent);
            }
        }
    }
}
