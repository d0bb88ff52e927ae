/*
 * Interface for a session: type, lease and network-type constants, getters for identity,
 * addresses, state and errors, and send methods for bytes, messages, commands, streams, files,
 * audio and video.
 */
package com.hihonor.hwddmp.sessionservice;

import java.util.List;

public interface SessionST {
    /**
     * Interface fields are implicitly public static final compile-time constants that get inlined
     * into callers, so changing a value requires rebuilding those callers.
     */
    int MAX_LEASE_TIME = 10;
    int MIN_LEASE_SECOND = 10;
    int MIN_LEASE_TIME = 1;
    /**
     * The P2P network codes are 1 and 0 and the WLAN codes 3 and 2, so any value outside 0..3
     * matches none of them.
     */
    int NETWORK_TYPE_P2P_24G = 1;
    int NETWORK_TYPE_P2P_5G = 0;
    int NETWORK_TYPE_WLAN_24G = 3;
    int NETWORK_TYPE_WLAN_5G = 2;
    int SECONDS_IN_MINUTE = 60;
    /**
     * The TYPE values are distinct single bits from 1 to 64, so they can be combined with | and
     * tested with & without overlapping.
     */
    int TYPE_AUDIO = 16;
    int TYPE_BYTES = 2;
    int TYPE_CMD = 8;
    int TYPE_FILE = 4;
    int TYPE_MESSAGE = 1;
    int TYPE_STREAM = 64;
    int TYPE_VIDEO = 32;

    // 获取总线版本
    public int getBusVersion();

    // 获取网络类型
    public int getNetworkType();

    // 获取错误码
    public int getErrorCode();

    // 保存错误码
    public void setErrorCode(int errorCode);

    // 获取通道QoE信息
    public String getQoEInfo();

    // 租用会话连接
    public int leaseSession(int timeoutMinutes);

    // 以秒为单位租用会话连接
    public int leaseSessionSeconds(int seconds);

    // 检查可用带宽能力
    public boolean isBandwidthAvailable();

    // 检查是否超过QoS规格
    public boolean isOverQosSpec();

    // 获取连接状态
    public long[] getConnectionStatus();

    // 重新连接
    public int reconnect(int networkType, int timeout);

    // 返回关联的组ID
    public String getGroupId();

    // 是否服务端Session
    public boolean isServerSide();

    // 设置Session
    public int setSession(SessionPlaceholder sessionPlaceholder);

    // 获取Session标志
    public int getFlags();

    // 获取是否由用户主动关闭
    public boolean getIsClosedByUser();

    // 保存是否由用户主动关闭
    public void setIsClosedByUser(boolean isCloseCalled);

    // 获取对端证书信息
    public String getPeerCert();

    // 获取本端Session的名字
    public String getMySessionName();

    // 获取对端Session的名字
    public String getPeerSessionName();

    // 获取通道ID
    public long getChannelId();

    // 获取对端设备ID
    public String getPeerDeviceId();

    // 获取对端IP
    public String getPeerIp();

    // 获取本端IP
    public String getMyIp();

    // 获取对端进程ID
    public int getPeerPid();

    // 获取对端UID
    public int getPeerUid();

    // 获取路由类型
    public int getRouteType();

    // 获取共享内存大小
    public long getShmSize();

    // 通道是否存活
    public boolean isAlive();

    // 发送数据
    public int send(byte[] data, int flags, int priority);

    // 用户直接调用sendBytes接口
    public int sendBytes(byte[] data);

    // 用户调用sendStream接口
    public int sendStream(byte[] data);

    // 用户调用sendMessage接口
    public int sendMessage(byte[] data, boolean sync);

    // 用户调用sendMessage接口
    public int sendMessage(byte[] data);

    // 用户调用sendCommand接口
    public int sendCommand(byte[] data);

    // 用户调用sendFile接口发送文件
    public int sendFile(List<String> sBfileNames, List<String> sfFileDescriptors);

    // 用户调用sendAudio接口
    public int sendAudio(byte[] data);

    // 用户调用sendVideo接口
    public int sendVideo(byte[] data);
}
