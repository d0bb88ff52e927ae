/*
 * Enumerates how recording was started. Each constant carries a string code from "1" to "4" that
 * getType returns, and toString gives "name: INTERRUPT, type: 2".
 */
package com.dorbebex.hiassistant.platform.base.module;

/**
 * 用于判断是打开录音的方式
 */
public enum RecordStartType {

    /**
     * 多轮继续收音
     */
    MULTI_TURN("1"),

    /**
     * 语音打断
     */
    INTERRUPT("2"),

    /**
     * 持续对话
     */
    CONTINUE("3"),

    /**
     * 其他
     */
    OTHER("4");

    private String recordStartType;

    private RecordStartType(String type) {
        recordStartType = type;
    }

    public String getType() {
        return recordStartType;
    }

    @Override
    public String toString() {
        return "name: " + name() + ", type: " + recordStartType;
    }
}
