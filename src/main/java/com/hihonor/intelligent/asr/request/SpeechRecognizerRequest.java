package com.hihonor.intelligent.asr.request;

import com.hihonor.intelligent.bean.CommonRequest;

/**
 * 语音识别请求参数
 */
public class SpeechRecognizerRequest extends CommonRequest {

    /**
     * Defaults describe 16-bit mono raw PCM at 16000 Hz, so a new bean sends these until a setter
     * changes them. At these values audio runs 16000 × 16 bits × 1 channel = 256000 bits, which is
     * 32000 bytes per second.
     */
    public static class AudioFormatBean {
        /** 比特位，默认16 */
        private int bitRate = 16;
        /** 通道数，默认1 */
        private int channel = 1;
        /** compress, 默认raw */
        private String compress = "raw";
        /** 音频格式，默认pcm */
        private String format = "pcm";
        /** 采样率，默认16000 */
        private int sampleRate = 16000;

        /**
         * getBitRate
         *
         * @return bitRate
         */
        public int getBitRate() {
            return bitRate;
        }

        /**
         * setBitRate
         *
         * @param bitRate bitRate
         */
        public void setBitRate(int bitRate) {
            // Values are stored as given with no range or consistency check against the other
            // fields.
            this.bitRate = bitRate;
        }

        /**
         * getChannel
         *
         * @return channel
         */
        public int getChannel() {
            return channel;
        }

        /**
         * setChannel
         *
         * @param channel channel
         */
        public void setChannel(int channel) {
            this.channel = channel;
        }

        /**
         * getCompress
         *
         * @return compress
         */
        public String getCompress() {
            return compress;
        }

        /**
         * setCompress
         *
         * @param compress compress
         */
        public void setCompress(String compress) {
            this.compress = compress;
        }

        /**
         * getFormat
         *
         * @return format
         */
        public String getFormat() {
            return format;
        }

        /**
         * setFormat
         *
         * @param format format
         */
        public void setFormat(String format) {
            this.format = format;
        }

        /**
         * getSampleRate
         *
         * @return sampleRate
         */
        public int getSampleRate() {
            return sampleRate;
        }

        /**
         * setSampleRate
         *
         * @param sampleRate sampleRate
         */
        public void setSampleRate(int sampleRate) {
            this.sampleRate = sampleRate;
        }
    }

    /** 语言类型 */
    private String language;
    /** 后静音时长 */
    private int vadEnd;
    /** 前静音时长 */
    private int vadFront;

    /** 音频格式 */
    private AudioFormatBean audioFormat;

    /**
     * getAudioFormat
     *
     * @return audioFormat
     */
    public AudioFormatBean getAudioFormat() {
        // No AudioFormatBean is created by default, so this returns null until setAudioFormat
        // runs; callers wanting the defaults must build one themselves.
        return audioFormat;
    }

    /**
     * getLanguage
     *
     * @return language
     */
    public String getLanguage() {
        // Null until setLanguage is called.
        return language;
    }

    /**
     * getVadEnd
     *
     * @return vadEnd
     */
    public int getVadEnd() {
        return vadEnd;
    }

    /**
     * getVadFront
     *
     * @return vadFront
     */
    public int getVadFront() {
        return vadFront;
    }

    /**
     * setAudioFormat
     *
     * @param audioFormat audioFormat
     */
    public void setAudioFormat(AudioFormatBean audioFormat) {
        this.audioFormat = audioFormat;
    }

    /**
     * setLanguage
     *
     * @param language language
     */
    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * setVadEnd
     *
     * @param vadEnd vadEnd
     */
    public void setVadEnd(int vadEnd) {
        // vadEnd and vadFront default to 0 when never set; any int, including a negative one, is
        // stored unchecked.
        this.vadEnd = vadEnd;
    }

    /**
     * setVadFront
     *
     * @param vadFront vadFront
     */
    public void setVadFront(int vadFront) {
        this.vadFront = vadFront;
    }
}
