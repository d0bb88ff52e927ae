package com.hihonor.auto.carlifeplus.caraudio;

/**
 * audio transporter
 */
public interface AudioTransporter {
    /**
     * 音频转发的回调接口
     */
    public static interface TransporterStateCallback {
        /**
         * 音频通道切换
         */
        default void onTransChanged() {
        }

        /**
         * 音频传输结束
         */
        default void onTransMitStop() {
        }
    }

    /**
     * onStart
     *
     * @param record 录音管理接口
     */
    void onStart(Recorder record);

    /**
     * onPause
     */
    void onPause();

    /**
     * onResume
     */
    void onResume();

    /**
     * onStop
     */
    void onStop();

    /**
     * registerTransporterStateCallback
     *
     * @param transporterCallback 音频转发的回调接口
     */
    void registerTransporterStateCallback(TransporterStateCallback transporterCallback);

    /**
     * unregisterTransporterStateCallback
     *
     * @param transporterStateCallback 音频转发的回调接口
     */
    void unregisterTransporterStateCallback(TransporterStateCallback transporterStateCallback);

    /**
     * getThreadState
     *
     * @return boolean
     */
    boolean getThreadState();

    /**
     * setCarKitAudioFocus
     */
    void setCarKitAudioFocus();
}
