package com.hihonor.auto.carlifeplus.carui.theme.config.engine;

/*
 * 实现主题引擎启动,服务类代理
 */
public interface ThemeEngineClient {
    /**
     * 启动服务,客户端实现
     *
     * @return true 启动服务成功; false 启动服务失败;
     */
    boolean startEngine();

    /**
     * 获取对应的引擎名称.
     *
     * @return 引擎名称
     */
    String getEngineName();
}
