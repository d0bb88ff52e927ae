package app.network.dns;

import app.logging.HnLogger;

import java.net.Inet4Address;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;

/**
 * Facts about the device's network for the DNS reports.
 */
public final class NetworkInfoUtils {
    private static final String TAG = "NetworkInfoUtils";

    private NetworkInfoUtils() {
    }

    /**
     * The IPv4 subnet mask of the first interface that is up and not loopback, in dotted form; a
     * prefix length of 24 gives "255.255.255.0".
     *
     * @return the mask, or an empty string when no such interface has an IPv4 address
     */
    public static String getSubnetMask() {
        Enumeration<NetworkInterface> interfaces;
        try {
            interfaces = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            HnLogger.error(TAG, "getSubnetMask, no interfaces: " + e.getMessage());
            return "";
        }
        if (interfaces == null) {
            return "";
        }
        for (NetworkInterface networkInterface : Collections.list(interfaces)) {
            try {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
            } catch (SocketException e) {
                continue;
            }
            for (InterfaceAddress address : networkInterface.getInterfaceAddresses()) {
                if (address != null && address.getAddress() instanceof Inet4Address) {
                    return toDottedMask(address.getNetworkPrefixLength());
                }
            }
        }
        return "";
    }

    private static String toDottedMask(int prefixLength) {
        int length = Math.max(0, Math.min(32, prefixLength));
        // A zero prefix would shift by 32, which Java reads as a shift by 0.
        int mask = length == 0 ? 0 : 0xFFFFFFFF << (32 - length);
        return ((mask >>> 24) & 0xFF) + "." + ((mask >>> 16) & 0xFF) + "."
                + ((mask >>> 8) & 0xFF) + "." + (mask & 0xFF);
    }
}
