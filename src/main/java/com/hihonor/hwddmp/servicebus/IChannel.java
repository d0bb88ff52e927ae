package com.hihonor.hwddmp.servicebus;

import android.content.Context;
import android.os.SharedMemory;

import com.hihonor.hwddmp.sessionservice.IFileReceiveListener;
import com.hihonor.hwddmp.sessionservice.IFileSendListener;
import com.hihonor.hwddmp.sessionservice.SessionImpl;

import java.util.List;

/**
 * Common contract for all channel types. For example, if getEncryptOverhead is 28, as in
 * FileChannel, a 100-byte input needs an output of at least 128 bytes.
 */
public interface IChannel {

    /**
     * Values returned by getChannelType; each must stay distinct.
     */
    int UNKNOWN_CHANNEL = 0;
    int DIRECT_CHANNEL = 1;
    int STUB_CHANNEL = 2;
    int DFILE_CHANNEL = 3;
    int NSTACKX_CHANNEL = 4;
    /**
     * Upper bound on files per sendFile call; FileChannel rejects larger lists.
     */
    int MAX_SEND_FILE_NUM = 500;

    /**
     * get the root directory for files to be received.
     *
     * @return the root directory for files to be received.
     */
    String getRootDir();

    /**
     * get local ip address for the channel if the channel is created on wifi
     * or p2p network
     *
     * @return a local ip address or null if unrecognized
     */
    String getMyIp();

    /**
     * get remote ip address for the channel if the channel is created on wifi
     * or p2p network
     *
     * @return a remote ip address or null if unrecognized
     */
    String getPeerIp();

    /**
     * get remote certificate for the channel
     *
     * @return a remote certificate or null if unrecognized
     */
    String getPeerCert();

    /**
     * query channel id.
     *
     * @return a valid channelId or invalid value '-1'
     */
    long getChannelId();

    /**
     * query channel type.
     *
     * @return a valid channel ID such as DIRECT_CHANNEL
     */
    int getChannelType();

    /**
     * query peer device id which this channel connects in
     *
     * @return a remote udid
     */
    String getPeerDeviceId();

    /**
     * query peer pkgName which this channel connects in
     *
     * @return a remote pkgName
     */
    String getPeerPkgName();

    /**
     * query peer busName which this channel connects in
     *
     * @return a remote busName
     */
    String getPeerBusName();

    /**
     * query local busName which this channel connects in
     *
     * @return a local busName
     */
    String getMyBusName();

    /**
     * query the group id which this session joined in
     *
     * @return a string of group id
     */
    String getGroupId();

    /**
     * query peer busversion which this session joined in
     *
     * @return an int of peer busversion
     */
    int getBusVersion();

    /**
     * query peer Uid which this session joined in
     *
     * @return an int of peer Uid
     */
    int getPeerUid();

    /**
     * query peer pid which this session joined in
     *
     * @return an int of peer Pid
     */
    int getPeerPid();

    /**
     * query route type which this session joined in
     *
     * @return a int of peer route type
     */
    int getRouteType();

    /**
     * query channel state
     *
     * @return a boolean value
     */
    boolean isAlive();

    /**
     * query channel state
     *
     * @return a boolean value
     */
    boolean isServerSide();

    /**
     * query channel state
     *
     * @return a boolean value
     */
    boolean isForST();

    /**
     * query channel connection status
     *
     * @return an array of connection status values
     */
    default long[] getConnectionStatus() {
        // Empty array rather than null when a channel has no status.
        return new long[0];
    }

    /**
     * query channel network type
     *
     * @return a network type, or -1 if unknown
     */
    default int getNetworkType() {
        // -1 stands for an unknown network type.
        return -1;
    }

    /**
     * query encrypt overhead, getEncryptOverhead() means additional length of
     * encrypted message is larger than original message
     *
     * @return overhead bytes length
     */
    int getEncryptOverhead();

    /**
     * encrypt the input data to output data buffer.
     * <p>
     * the encrypted message is larger than original message. So, ensure the real
     * length of output data array is not smaller than sum of {@code length} and
     * {@code getEncryptOverhead()} before call this method.
     * </p>
     * <p>
     * For example, output data length should be more than inputLen + getEncryptOverhead.
     * </p>
     *
     * @param input  : the input data
     * @param offset : the offset of input data
     * @param length : the length of data to be encrypted
     * @param flags  : reserved for future, ignored
     * @return the encrypted data with basic format of <Offset, Length, Data>
     */
    byte[] encrypt(byte[] input, int offset, int length, int flags);

    /**
     * decrypt the input data to output data buffer.
     * <p>
     * Ensure the real length of output data array is not smaller than the
     * {@code length} param before call this method.
     * </p>
     * <p>
     * For example, output data length should be more than inputLen - getEncryptOverhead.
     * </p>
     *
     * @param input  : the data to be decrypted
     * @param offset : the data offset of input data buffer
     * @param length : the length of input data
     * @param flags  : reserved for future, should be ZERO
     * @return the decrypted data
     */
    byte[] decrypt(byte[] input, int offset, int length, int flags);

    /**
     * Sends data over a secure channel.
     * <p>
     * which is based on basic format of <Offset, Length, Data>
     * </p>
     *
     * @param input  : the data to be encrypted
     * @param offset : the data offset in input data buffer
     * @param length : the length of the input data
     * @param flags  : reserved for future, should be ZERO
     * @return {@code length} is returned,if all the data are successfully encrypted and transmitted
     * <p>
     * @return {@code -errcode} is returned if the encryption or transmition fails.
     * </p>
     */
    int send(byte[] input, int offset, int length, int flags);

    /**
     * Receive data from a secure channel
     *
     * @param output : the output data buffer for the received data
     * @param offset : the data offset of output data buffer
     * @param length : the size of output data
     * @return the number of data is return if received data successfully;
     * -errcode is returned if the receiving of data fails.
     * @see {@link IChannel#send(byte[], int, int, int)}
     */
    int recv(byte[] output, int offset, int length);

    /**
     * Sends data over a secure channel.
     * <p>
     * which is based on basic format of <Offset, Length, Data>
     * </p>
     *
     * @param input the data to be encrypted
     * @return {@code length} is returned,if all the data are successfully encrypted and transmitted
     * <p>
     * </p
     * @return {@code -errcode} is returned if the encryption or transmition fails.
     */
    int sendBytes(byte[] input);

    /**
     * Sends data over a secure channel.
     * <p>
     * which is based on basic format of <Offset, Length, Data>
     * </p>
     *
     * @param input  the data to be encrypted
     * @param offset offset to change
     * @param length size to change
     * @return {@code length} is returned,if all the data are successfully encrypted and transmitted
     * <p>
     * </p
     * @return {@code -errcode} is returned if the encryption or transmition fails.
     */
    int sendBytes(byte[] input, int offset, int length);

    /**
     * Notify the channel that data is available for the session.
     *
     * @param session a sessionImpl object
     * @return 0 if this models excute successfully,or a invalid int value
     */
    int onDataAvailable(SessionImpl session);

    /**
     * Notify the channel that data is available for the session.
     *
     * @param session a sessionImpl object
     * @param data    the data to be reported
     * @return 0 if this models excute successfully,or a invalid int value
     */
    int onDataAvailable(SessionImpl session, byte[] data);

    /**
     * Set Context(Context).
     *
     * @param globalContext required
     */
    void setContext(Context globalContext);

    /**
     * Enable the current channel to implement data transmission.
     *
     * @return 0 if this models excute successfully,or a invalid int value
     */
    int enable();

    /**
     * Disable the current channel, stopping data transmission.
     *
     * @return 0 if this models excute successfully,or a invalid int value
     */
    int disable() ;

    /**
     * Send File by fileName.
     *
     * @param sourceList : the source file list to be sent
     * @param destList   : the target file list to receive
     * @return 0 if excute successfully,or a invalid int value
     */
    int sendFile(List<String> sourceList, List<String> destList);

    /**
     * set send progress Listener
     *
     * @param listener : the send file listener
     * @return true if be set successfully,or false failed
     */
    boolean setFileSendListener(IFileSendListener listener);

    /**
     * set receive progress listener
     *
     * @param listener : the receive file listener
     * @return true if be set successfully,or false failed
     */
    boolean setFileReceiveListener(IFileReceiveListener listener, String rootdir);

    /**
     * get send progress listener
     *
     * @return a send file listener created
     */
    IFileSendListener getFileSendListener();

    /**
     * get receive progress listener
     *
     * @return a receive file listener created
     */
    IFileReceiveListener getFileReceiveListener();

    /**
     * Close or release the current channel.
     *
     * @return 0 if this models excute successfully,or a invalid int value
     */
    int close(boolean unregisterService);

    /**
     * query channel bandwidth permission
     *
     * @return a boolean value if channel is over QOS spec
     */
    default boolean isOverQosSpec() {
        // Channels that do not override this never report being over spec.
        return false;
    }

    /**
     * set channel lease time
     *
     * @param time nstackx channel lease time
     * @return 0 if this models excute successfully,or a invalid int value
     */
    default int setChannelLeaseTime(int time) {
        // -1 marks lease time as unsupported; FileChannel overrides both lease methods.
        return -1;
    }

    /**
     * set channel lease time
     *
     * @param time nstackx channel lease time
     * @return 0 if this models excute successfully,or a invalid int value
     */
    default int leaseTimerSeconds(int time) {
        return -1;
    }

    default boolean isReconnect() {
        return false;
    }

    /**
     * query bandwidth is available
     *
     * @return a boolean value if bandwidth is available
     */
    default boolean isBandwidthAvailable() {
        // Treated as available unless a channel overrides this.
        return true;
    }

    /**
     * Shared memory defaults: null or -1 getters, and setters that store nothing.
     */
    default SharedMemory getShm() {
        return null;
    }

    default long getShmSize() {
        return -1;
    }

    default int getShmId() {
        return -1;
    }

    default void setShm(SharedMemory sharedMemory) {
        return;
    }

    default void setShmSize(long shmSize) {
        return;
    }

    default void setShmId(int shmId) {
        return;
    }

    /**
     * Sends data over a secure channel.
     * <p>
     * which is based on basic format of <Offset, Length, Data>
     * </p>
     *
     * @param input the data to be encrypted
     * @return {@code length} is returned,if all the data are successfully encrypted and transmitted
     * <p>
     * </p
     * @return {@code -errcode} is returned if the encryption or transmition fails.
     */
    default int sendStream(byte[] input) {
        // Falls back to sendBytes, so a channel whose sendBytes returns -1 fails here too.
        return sendBytes(input);
    }

    /**
     * Sends data over a secure channel.
     * <p>
     * which is based on basic format of <Offset, Length, Data>
     * </p>
     *
     * @param input the data to be encrypted
     * @return {@code length} is returned,if all the data are successfully encrypted and transmitted
     * <p>
     * </p
     * @return {@code -errcode} is returned if the encryption or transmition fails.
     */
    default int sendAudio(byte[] input) {
        // Returns 0 without sending anything unless overridden; the same applies to sendVideo and
        // sendCommand.
        return 0;
    }

    /**
     * Sends data over a secure channel.
     * <p>
     * which is based on basic format of <Offset, Length, Data>
     * </p>
     *
     * @param input the data to be encrypted
     * @return {@code length} is returned,if all the data are successfully encrypted and transmitted
     * <p>
     * </p
     * @return {@code -errcode} is returned if the encryption or transmition fails.
     */
    default int sendVideo(byte[] input) {
        return 0;
    }

    /**
     * Sends data over a secure channel.
     * <p>
     * which is based on basic format of <Offset, Length, Data>
     * </p>
     *
     * @param input the data to be encrypted
     * @return {@code length} is returned,if all the data are successfully encrypted and transmitted
     * <p>
     * </p
     * @return {@code -errcode} is returned if the encryption or transmition fails.
     */
    default int sendCommand(byte[] input) {
        return 0;
    }

    /**
     * Sends data over a secure channel.
     * <p>
     * which is based on basic format of <Offset, Length, Data>
     * </p>
     *
     * @param message can be sent to peer device
     * @param encrypt  true-the message will be encrypted
     * @return {@code length} is returned,if all the data are successfully encrypted and transmitted
     * <p>
     * </p
     * @return {@code -errcode} is returned if the encryption or transmition fails.
     */
    int sendMessage(byte[] message, boolean encrypt);

    /**
     * set Wifi low latency mode
     *
     * @return 0 if this models excute successfully,or a invalid int value
     */
    int setWifiLowLatencyMode(boolean enable);
}
