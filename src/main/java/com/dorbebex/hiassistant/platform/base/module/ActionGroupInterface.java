package com.dorbebex.hiassistant.platform.base.module;

import java.util.Map;

/**
 * Action定义类 一般为意图名称，意图名称可以使用点符号.
 *
 */
public interface ActionGroupInterface {
    /**
     * ActionManager加载时自动调用,或者手动调用.
     * 各个onAction方法在这里实现，方法内无需考虑Action名称.
     *
     * @param configCallBack 用于向引擎返回结果的callback, 强烈建议调用一次callback,
     *                       以方便引擎结束本轮语音交互,有初始化失败除外.
     */
    void init(IntentionExecutorInterface.CallBack configCallBack);

    /**
     * 如果不需要stop，可以什么也不实现.
     * ActionGroup有机会被重复使用,应该有自己的清理方式.
     * 否则tts会等待timeout太久,dialog item不会超时而是直接释放.
     * 每次start一个新的dialog，调用入口可能不同，
     * 各个语音中枢可能有自己的stop方式.
     * ActionManager需要通知所有已执行过指令的ActionGroup来清理.
     */
    void stop();

    /**
     * 设置action用到的共享数据.
     *
     * @param sharedData 共享数据
     */
    void setSharedDataInDialog(Map<String, Object> sharedData);

    /**
     * 清理action用到的共享数据.
     */
    void clear();
}
