package net.jalrinor;

import com.hihonor.hm.common.exception.IException;

import java.net.UnknownHostException;

/**
 * dns exception
 */
public class DnsException extends UnknownHostException implements IException {
    /**
     * Constructs a new exception for a host that the system dns could not resolve.
     *
     * @param detailMessage the host that could not be resolved.
     */
    public DnsException(String detailMessage) {
        // Extends UnknownHostException so code catching resolver failures also handles this. For
        // example, a host of "x" gives "System dns exception, host=x".
        super("System dns exception, host=" + detailMessage);
    }

    @Override
    public int getCode() {
        // Fixed code for system DNS failures.
        return 10006010;
    }

    @Override
    public String messageWithCode() {
        return IException.super.messageWithCode();
    }
}
