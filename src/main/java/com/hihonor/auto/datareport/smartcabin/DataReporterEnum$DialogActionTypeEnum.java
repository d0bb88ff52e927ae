package com.hihonor.auto.datareport.smartcabin;

/** 弹窗交互行为 */
public enum DataReporterEnum$DialogActionTypeEnum {

    /**
     * Cancel is 0; the other user actions run from 1 to 8.
     */
    ACTION_CANCEL(0),
    ACTION_BIND(1),
    ACTION_OK(2),
    ACTION_OPEN(3),
    ACTION_CLOSE(4),
    ACTION_UNBIND(5),
    ACTION_RETRY(6),
    ACTION_GO_HELP(7),
    ACTION_KNOWN(8);

    private int num;

    DataReporterEnum$DialogActionTypeEnum(int x) {
        num = x;
    }

    public int toNumber() {
        return num;
    }
}
