package com.dorbebex.hiassistant.platform.base.module;

/**
 * PlatformModule
 *
 */
public enum PlatformModule {
    /**
     * ASSISTANT_COMMANDER
     */
    ASSISTANT_COMMANDER,

    /**
     * ASSISTANT_CONTROLLER
     */
    ASSISTANT_CONTROLLER,

    /**
     * DATA_ACQUISITION
     */
    DATA_ACQUISITION,

    /**
     * DATA_PROCESS
     */
    DATA_PROCESS,

    /**
     * INTENTION_HANDLER
     */
    INTENTION_HANDLER,

    /**
     * INTENTION_UNDERSTAND
     */
    INTENTION_UNDERSTAND,

    /**
     * INTENTION_EXECUTOR
     */
    INTENTION_EXECUTOR,

    /**
     * ABILITY_CONNECTOR
     */
    ABILITY_CONNECTOR,

    /**
     * NORTH_INTERFACE
     */
    NORTH_INTERFACE
}
