/*
 * Static helpers for the nearby SDK. They read a socket's numeric file descriptor through
 * reflection, find network interface names by prefix or by IP address, test bits of a system
 * property, and shorten or mask MAC address strings for output. They also hold one process-wide
 * white list listener. The helpers are independent and share no state apart from that listener
 * field, and failures are logged and turned into fallback values rather than thrown.
 */
package com.hihonor.nearbysdk.util;

import com.hihonor.android.os.SystemPropertiesEx;
import com.hihonor.nearbysdk.NearbyLog;

import java.io.FileDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Map;

public class Util {
    /**
     * Holds at most one listener; each registration replaces the previous one.
     */
    public static OnWhiteListUpdatedListener whiteListUpdatedListener;

    /**
     * 获取socket对应的fd值
     *
     * @param socket socket值
     * @return Fd值
     */
    public static int getSocketFd(Object socket) {
        // Picks the class whose method is looked up by reflection. Anything that is neither a
        // ServerSocket nor a Socket returns -1 without any reflection.
        Class clazz;
        if (socket instanceof ServerSocket) {
            clazz = ServerSocket.class;
        } else if (socket instanceof Socket) {
            clazz = Socket.class;
        } else {
            return -1;
        }
        FileDescriptor fileDescriptor = null;
        try {
            // The method is looked up by its exact name at runtime. If it is missing or the call
            // fails, the descriptor stays null and the method returns 0, not -1.
            fileDescriptor = (FileDescriptor) clazz.getMethod("getFileDescriptor$").invoke(socket);
        } catch (NoSuchMethodException e) {
            NearbyLog.logError("NEARBY_SDK_UTIL", "getFDMethod-NoSuchMethodException:" + e);
        } catch (IllegalAccessException
                | InvocationTargetException e) {
            NearbyLog.logError("NEARBY_SDK_UTIL", "getFileDescriptor-invoke:" + e);
        }
        int result = 0;
        if (fileDescriptor == null) {
            return result;
        }
        try {
            // A second reflective call turns the FileDescriptor into its int; a result that is not
            // an Integer also leaves 0.
            Object resultObject = FileDescriptor.class.getMethod("getInt$").invoke(fileDescriptor);
            if (resultObject instanceof Integer) {
                result = (int) resultObject;
            }
        } catch (NoSuchMethodException e) {
            NearbyLog.logError("NEARBY_SDK_UTIL", "getIntMethod-NoSuchMethodException:" + e);
        } catch (IllegalAccessException | InvocationTargetException e) {
            NearbyLog.logError("NEARBY_SDK_UTIL", "getInt-invoke:" + e);
        }
        return result;
    }

    /**
     * 通过前缀获取网卡名称
     *
     * @param prefix 前缀
     * @return 网卡名称
     */
    public static String getNetworkInterfaceNameByPrefix(String prefix) {
        String targetName = "";
        try {
            // Interfaces are scanned in the order the platform returns them, and the first whose
            // name starts with the prefix wins, so an empty prefix matches the first interface. An
            // empty string means no match, no interfaces, or a SocketException.
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            if (networkInterfaces == null) {
                return targetName;
            }
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                if (networkInterface.getName().startsWith(prefix)) {
                    targetName = networkInterface.getName();
                    break;
                }
            }
        } catch (SocketException e) {
            NearbyLog.logError("NEARBY_SDK_UTIL", "getNINameStartWithPrefix-SocketException:" + e);
        }
        return targetName;
    }

    /**
     * 通过ip地址获取网卡名称
     *
     * @param ipAddress ip地址
     * @return 网卡名称
     */
    public static String getNetworkInterfaceNameByIpAddress(String ipAddress) {
        NetworkInterface networkInterface = null;
        try {
            // getByName accepts a literal address or a host name, so a name may trigger a lookup.
            // An unknown host, an address on no local interface, or a socket error all yield an
            // empty string.
            InetAddress address = InetAddress.getByName(ipAddress);
            networkInterface = NetworkInterface.getByInetAddress(address);
        } catch (SocketException | UnknownHostException exception) {
            NearbyLog.logError("NEARBY_SDK_UTIL", "getNetworkInterfaceNameByIpAddress failed:" + exception);
        }
        return networkInterface != null ? networkInterface.getName() : "";
    }

    /**
     * 读取近距离启动配置，低两位均置位时返回true
     *
     * @return true 低两位均置位
     */
    public static boolean isNearbyLaunchConfigEnabled() {
        int launchConfig = SystemPropertiesEx.getInt("msc.nearby.launch_config", -1);
        // -1 is the default when the property is unset. It has to be rejected explicitly because
        // -1 has all bits set and would otherwise pass the mask test.
        if (launchConfig == -1) {
            return false;
        }
        // Both low bits must be set: 3 or 7 give true, while 1 or 2 give false.
        return (launchConfig & 0x3) == 0x3;
    }

    /**
     * 处理MAC地址（去除冒号，获取字符串长度一半的子串）
     *
     * @param address 需要处理的地址
     * @return 处理后的MAC地址
     */
    public static String trimMacAddressHalf(String address) {
        // String.valueOf turns null into "null", which gives "nu". For AA:BB:CC:DD:EE:FF the
        // colons are removed to leave 12 characters, and the first 6, AABBCC, are returned; odd
        // lengths round down.
        String trimmedAddress = String.valueOf(address).replace(":", "");
        return trimmedAddress.substring(0, trimmedAddress.length() / 2);
    }


    /**
     * 处理MAC地址（中间三个字节以*替代）
     *
     * @param address 需要处理的地址
     * @return 处理后的MAC地址
     */
    public static String maskMacAddress(String address) {
        if (address == null) {
            return "null";
        }

        if (address.length() == 0) {
            return "empty";
        }

        // Only the 17-character colon-separated form is masked. Any other length returns a fixed
        // marker word instead of part of the address.
        if (address.length() != 17) { // mac地址长度是17位
            return "unknow";
        }

        // Keeps the first two bytes and the last one: AA:BB:CC:DD:EE:FF becomes AA:BB:*:*:*:FF.
        return address.substring(0, 2) + ":" // 前2位
                + address.substring(3, 5) + ":"
                + "*:*:*:"
                + address.substring(address.length() - 2); // 后2位
    }

    /**
     * 注册白名单更新监听器
     *
     * @param listener 监听器
     */
    public static void registerWhiteListUpdatedListener(OnWhiteListUpdatedListener listener) {
        whiteListUpdatedListener = listener;
    }

    /**
     * 白名单更新监听接口
     */
    public interface OnWhiteListUpdatedListener {

        /**
         * 白名单更新回调
         *
         * @param whiteList 白名单
         */
        void onWhiteListUpdated(Map<String, Integer> whiteList);
    }
}
