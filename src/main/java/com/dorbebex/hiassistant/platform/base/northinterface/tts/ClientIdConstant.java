/*
 * Holds two client-id string constants, and the private constructor keeps the class from being
 * instantiated.
 */
package com.dorbebex.hiassistant.platform.base.northinterface.tts;

public final class ClientIdConstant
{
    public static final String INTENTION_EXECUTOR = "INTENTION_EXECUTOR";

    public static final String NORTH_INTERFACE = "NORTH_INTERFACE";

    private ClientIdConstant() {
    }
}
