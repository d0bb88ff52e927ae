package com.hihonor.auto.voice.bean.phone;

/**
 * One contact of a voice phone command: its name and number. Both are null until set.
 */
public class ConstantBean {
    private String name;

    private String num;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
