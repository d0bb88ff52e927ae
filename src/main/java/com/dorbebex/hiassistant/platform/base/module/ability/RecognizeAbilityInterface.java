package com.dorbebex.hiassistant.platform.base.module.ability;

import android.content.Intent;
import android.os.Bundle;

import com.dorbebex.hiassistant.platform.base.bean.recognize.Session;
import com.dorbebex.hiassistant.platform.base.module.RecognizeAbilityMessageInterface;
import com.dorbebex.hiassistant.platform.base.northinterface.recognize.RealMachineTestListener;

import java.util.List;
import java.util.Map;

/**
 * 识别能力接口
 *
 */
public interface RecognizeAbilityInterface extends AbilityInterface {
    /**
     * Values 1 to 4 are the ability types that go with getAbilityType below.
     */
    int ABILITY_TYPE_LOCAL = 1;

    int ABILITY_TYPE_CLOUD = 2;

    int ABILITY_TYPE_MIXED = 3;

    int ABILITY_TYPE_UNSUPPORTED = 4;

    /**
     * 注册回调能力
     *
     * @param callBack 回调函数
     */
    void registerCallback(RecognizeAbilityMessageInterface.CallBack callBack);

    /**
     * 初始化识别能力引擎
     *
     * @param intent 启动参数
     */
    void initRecognizeEngine(Intent intent);

    /**
     * 写入音频数据
     *
     * @param bytes 写入的音频数据
     */
    void writeAudio(byte[] bytes);

    /**
     * 检测到能量事件
     *
     * @param session Session对象
     */
    void onEnergyDetected(Session session);

    /**
     * 开始识别
     *
     * @param session Session对象
     * @param intent  启动参数
     */
    void startRecognize(Session session, Intent intent);

    /**
     * 停止识别
     *
     * @param session Session对象
     */
    void stopRecognize(Session session);

    /**
     * 取消识别
     */
    void cancelRecognize();

    /**
     * 更新
     *
     * @param intent 启动参数
     */
    void updateSwitch(Intent intent);

    /**
     * 分词
     *
     * @param contactString 需要分词的字符串
     * @return 分词后的字符串
     */
    String participleContact(List<String> contactString);

    /**
     * 开始对话处理
     *
     * @param contactString 输入字符串
     */
    void startDialogProcess(String contactString);

    /**
     * Paired with the ABILITY_TYPE_ constants declared at the top of this interface.
     */
    int getAbilityType();

    void updateLexicon(Map<String, String> lexiconTextMap);

    void updateVoiceContext(String voiceContext);

    /**
     * Takes a Session, so the event is tied to one interaction, unlike updateVoiceContext, which
     * takes only the text.
     */
    void updateVoiceEvent(Session session, String voiceEvent);

    void uploadWakeupWords(String category, String words);

    void startNluAnalyze(String text, Intent intent);

    /**
     * The outcome of the mode switch is delivered to the listener rather than returned; extras
     * carries any additional parameters.
     */
    void switchRealMachineTestMode(boolean isAiDataUpAndDownCloud, Bundle extras,
                                   RealMachineTestListener listener);
}
