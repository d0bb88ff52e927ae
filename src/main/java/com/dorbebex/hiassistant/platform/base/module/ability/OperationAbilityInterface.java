package com.dorbebex.hiassistant.platform.base.module.ability;

import android.content.Intent;

import com.dorbebex.hiassistant.platform.base.northinterface.postoperation.VoicekitCallback;

/**
 * VoiceKit能力接口
 *
 */
public interface OperationAbilityInterface extends AbilityInterface, ManageAbilityInterface {

    /**
     * 发送数据给VoiceKit
     *
     * @param intent           启动参数
     * @param voicekitCallback 回调
     */
    void postMessage(Intent intent, VoicekitCallback voicekitCallback);
}
