package net.jalrinor;

import com.hihonor.hm.common.exception.IException;

import java.net.UnknownHostException;

/**
 * ip convert exception
 */
public class IpConvertException extends UnknownHostException implements IException {
    /**
     * Constructs a new exception for an ip that could not be converted.
     *
     * @param detailMessage the ip that could not be converted.
     */
    public IpConvertException(String detailMessage) {
        // For example, an ip of "x" gives the message "ip convert to InetAddress fail, ip=x".
        super("ip convert to InetAddress fail, ip=" + detailMessage);
    }

    @Override
    public int getCode() {
        // Fixed code for this failure, one above DnsException's.
        return 10006011;
    }

    @Override
    public String messageWithCode() {
        return IException.super.messageWithCode();
    }
}
