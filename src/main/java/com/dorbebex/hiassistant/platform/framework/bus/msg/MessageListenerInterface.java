/*
 * Callback given only a message's integer type code, with no body.
 */
package com.dorbebex.hiassistant.platform.framework.bus.msg;

public interface MessageListenerInterface {
    void onReceive(int what);
}
