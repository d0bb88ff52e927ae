package com.dorbebex.hiassistant.platform.base.module.ability;

import com.dorbebex.hiassistant.platform.base.northinterface.postoperation.VoicekitCallback;

import java.util.Map;

/**
 * Obs能力接口
 *
 */
public interface ObsAbilityInterface extends AbilityInterface, ManageAbilityInterface {

    /**
     * 上传obs数据
     *
     * @param filePath      文件路径
     * @param properties    属性集
     * @param objectKey     对象键
     * @param voicekitCallback 回调
     */
    void uploadData2Obs(String filePath, Map<String, String> properties, String objectKey, VoicekitCallback voicekitCallback);
}
