/*
 * Carries playback text, its id and a wait period for interrupt handling, and can be passed
 * between processes as an Android Parcelable. Every entry point that sets the wait keeps the 2000
 * default unless it is given a positive value. The exception is the Parcel constructor, which
 * takes whatever long was written.
 */
package com.dorbebex.hiassistant.platform.base.interrupt;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 本类用于保存打断功能和音频播放耦合的部分信息。
 */
public class InterruptTtsInfo implements Parcelable {
    /**
     * TtsId
     */
    private String ttsId;

    /**
     * tts文本内容
     */
    private String tts;

    /**
     * 用来标记Tts截止播放后的过渡期
     */
    private long interruptWaitTime = 2000;

    public InterruptTtsInfo(String ttsId, String tts, long interruptWaitTime) {
        this.ttsId = ttsId;
        this.tts = tts;
        if (interruptWaitTime > 0) {
            this.interruptWaitTime = interruptWaitTime;
        }
    }

    /**
     * Leaves ttsId null.
     */
    public InterruptTtsInfo(String tts, long interruptWaitTime) {
        this.tts = tts;
        if (interruptWaitTime > 0) {
            this.interruptWaitTime = interruptWaitTime;
        }
    }

    /**
     * Reads fields in the same order writeToParcel writes them: ttsId, tts, then
     * interruptWaitTime. Changing one order without the other scrambles the fields. A null Parcel
     * leaves ttsId and tts null and the wait at 2000.
     */
    public InterruptTtsInfo(Parcel in) {
        if (in != null) {
            ttsId = in.readString();
            tts = in.readString();
            interruptWaitTime = in.readLong();
        }
    }

    public static final Creator<InterruptTtsInfo> CREATOR = new Creator<InterruptTtsInfo>() {
        @Override
        public InterruptTtsInfo createFromParcel(Parcel in) {
            return new InterruptTtsInfo(in);
        }

        @Override
        public InterruptTtsInfo[] newArray(int size) {
            return new InterruptTtsInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public long getInterruptWaitTime() {
        return interruptWaitTime;
    }

    public String getTts() {
        return tts;
    }

    public String getTtsId() {
        return ttsId;
    }

    /**
     * Zero or negative values are ignored, so setInterruptWaitTime(-5) keeps the previous wait.
     */
    public void setInterruptWaitTime(long timeDifference) {
        if (timeDifference <= 0) {
            return;
        }
        this.interruptWaitTime = timeDifference;
    }

    public void setTts(String tts) {
        this.tts = tts;
    }

    public void setTtsId(String ttsId) {
        this.ttsId = ttsId;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (parcel != null) {
            parcel.writeString(ttsId);
            parcel.writeString(tts);
            parcel.writeLong(interruptWaitTime);
        }
    }
}
