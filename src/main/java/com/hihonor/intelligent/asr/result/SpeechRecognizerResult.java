package com.hihonor.intelligent.asr.result;

import com.hihonor.intelligent.bean.ExecuteResult;

/**
 * 语音识别结果
 */
public class SpeechRecognizerResult extends ExecuteResult {

    /** 时长 */
    private long duration;
    /** 时间 */
    private long offset;
    /** 结果类型 */
    private String resultType;
    /** 返回内容 */
    private String text;

    /**
     * Leaves duration and offset at 0 and resultType and text null until the setters run.
     */
    public SpeechRecognizerResult() {
    }

    /**
     * getDuration
     *
     * @return duration
     */
    public long getDuration() {
        return duration;
    }

    /**
     * getOffset
     *
     * @return offset
     */
    public long getOffset() {
        return offset;
    }

    /**
     * getResultType
     *
     * @return resultType
     */
    public String getResultType() {
        return resultType;
    }

    /**
     * getText
     *
     * @return text
     */
    public String getText() {
        return text;
    }

    /**
     * setDuration
     *
     * @param duration duration
     */
    public void setDuration(long duration) {
        // Stored as given; nothing here ties duration to offset or checks either for being
        // negative.
        this.duration = duration;
    }

    /**
     * setOffset
     *
     * @param offset offset
     */
    public void setOffset(long offset) {
        this.offset = offset;
    }

    /**
     * setResultType
     *
     * @param resultType resultType
     */
    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    /**
     * setText
     *
     * @param text text
     */
    public void setText(String text) {
        this.text = text;
    }
}
