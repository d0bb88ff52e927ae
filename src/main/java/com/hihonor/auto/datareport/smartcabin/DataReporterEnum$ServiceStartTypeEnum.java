package com.hihonor.auto.datareport.smartcabin;

/** 启动服务类型 */
public enum DataReporterEnum$ServiceStartTypeEnum {

    /**
     * Codes start at 1. Each one names what started the service.
     */
    BOOT(1), // 开机自启动

    FIND_CAR(2), // 发现车辆后启动

    CREATE_SESSION(3), // session 创建后启动

    VIRTUAL_SCREEN_CREATION(4), // 虚拟屏创建时启动

    CONTROL_CENTER(5), // 控制中心

    CONTROL_YOYO_FLOATBALL(6); // YOYO 悬浮球

    private int num;

    DataReporterEnum$ServiceStartTypeEnum(int x) {
        num = x;
    }

    public int toNumber() {
        return num;
    }
}
