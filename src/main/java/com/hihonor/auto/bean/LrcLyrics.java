package com.hihonor.auto.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hihonor.auto.utils.StringUtils;

import java.util.Objects;

/**
 * 解析后的歌词信息
 * @FileName: LrcLyrics
 */
public class LrcLyrics {
    // 某句歌词的文本
    public String lyrics = "";

    // 某句歌词的文本时间，格式mm:ss.xx
    public String timeTag;

    // 某句歌词的开始时间, 单位：ms
    public int startTime;

    /**
     * 获取歌词
     *
     * @return 歌词文本
     */
    public String getLyrics() {
        return lyrics;
    }

    /**
     * 获取文本时间（没有毫秒）
     */
    public String getTimeWithoutMillis() {
        // Keeps only the part before the first dot, so "03:25.40" gives "03:25". Null or empty
        // input is returned unchanged.
        if (!TextUtils.isEmpty(timeTag)) {
            String[] timeWithoutMillis = timeTag.split("\\.");
            return timeWithoutMillis[0];
        }
        return timeTag;
    }

    /**
     * 获取开始时间
     *
     * @return 开始时间
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * Expects "mm:ss.xx" with a ':' and a '.' after it; otherwise indexing the split arrays
     * throws. The fraction digits are read as a fraction of a second, so "01:02.50" gives
     * 60000 + 2000 + 500 = 62500.
     */
    public final int parseTime(String timeTag) {
        String[] timeInfo = timeTag.split(":");
        String fraction = timeInfo[1].split("\\.")[1];
        return StringUtils.parseIntOrDefault(timeInfo[0], 0) * 60 * 1000
            + StringUtils.parseIntOrDefault(timeInfo[1].split("\\.")[0], 0) * 1000
            + StringUtils.parseIntOrDefault((fraction + "00").substring(0, 3), 0);
    }

    /**
     * 赋值歌词
     *
     * @param lyrics 待赋值歌词
     */
    public void setLyrics(String lyrics) {
        this.lyrics = lyrics;
    }

    /**
     * 设置歌词文本时间
     * @param timeTag 歌词文本时间
     */
    public void setTimeTag(@NonNull String timeTag) {
        this.timeTag = timeTag;
        // startTime is recomputed from every new tag, so the two fields always match.
        this.startTime = parseTime(timeTag);
    }

    /**
     * 创建哈希值
     *
     * @return 对象哈希值
     */
    @Override
    public int hashCode() {
        // Uses the same three fields that equals compares, so equal objects hash alike.
        return Objects.hash(timeTag, startTime, lyrics);
    }

    /**
     * 比较函数代码
     * check对象中的歌词、对应时间是否相同
     *
     * @param obj 待比较对象
     * @return true -- 歌词和时间都相等，false -- 歌词和时间不等
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        LrcLyrics lrcLyrics = (LrcLyrics) obj;
        return startTime == lrcLyrics.startTime && TextUtils.equals(timeTag, lrcLyrics.timeTag)
            && TextUtils.equals(lyrics, lrcLyrics.lyrics);
    }

    /**
     * 封装函数
     *
     * @return 字符串描述
     */
    @NonNull
    @Override
    public String toString() {
        return "LrcLyrics{"
                + "lyricsTextTime='" + timeTag + " startTime: " + startTime
                + ", lyrics='" + lyrics + '\''
                + '}';
    }
}
