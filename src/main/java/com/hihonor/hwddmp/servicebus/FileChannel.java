/*
 * Wraps one parcelled file-transfer channel whose only real transfer is sendFile; the message,
 * byte and crypto methods just log and return -1, 0 or null. Its state arrives through a Parcel as
 * an id, a side flag, a session key and a JSON property string, which unpackChannelProp parses
 * into the peer fields before marking the channel alive. Lifecycle order matters: a successful
 * unpack makes it alive, enable needs alive, sendFile needs enabled, and close clears both flags,
 * revokes URI grants, optionally unregisters through DataBusClient and zeroes the key. Files under
 * a private directory are sent as content URIs granted to the PACKAGE_NEARBY package, and the
 * openUri map records each grant until cancelFile, onFileReceiveFinished or revokeAllUris revokes
 * it.
 */
package com.hihonor.hwddmp.servicebus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.ConditionVariable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.hihonor.hwddmp.sessionservice.DataBusClient;
import com.hihonor.hwddmp.sessionservice.IFileReceiveListener;
import com.hihonor.hwddmp.sessionservice.IFileSendListener;
import com.hihonor.hwddmp.sessionservice.SessionImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import logging.DdmpLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class FileChannel implements Parcelable, IChannel {
    /**
     * Reported by getDefaultKeyLength and added to the 12-byte header in getEncryptOverhead,
     * giving 12 + 16 = 28.
     */
    private static final int DEFAULT_DFILE_KEY_LEN = 16;
    /**
     * Appended to the app's package name to form the FileProvider authority, so package "a.b" uses
     * authority "a.b.dfile.fileprovider".
     */
    private static final String PROVIDER_FILE = ".dfile.fileprovider";
    /**
     * The one package that receives read and write URI grants, and from which every revoke
     * withdraws them.
     */
    private static final String PACKAGE_NEARBY = "com.hihonor.nearby";
    private static final int MAX_DFILE_TIMEOUT = 2 * 1000;
    /**
     * Maps a handle string to its granted Uri; the key is the Uri's own string in grantUri or the
     * caller's key in grantUriWithKey, and an entry leaves the map only when its grant is revoked.
     */
    private final Map<String, Uri> openUri = new HashMap<>();
    private static final String TAG = "FileChannel";
    private Context mContext;

    private AtomicBoolean isSendStarted = new AtomicBoolean(false);
    private AtomicBoolean isRecvStarted = new AtomicBoolean(false);
    private ConditionVariable startCv = new ConditionVariable(false);
    private ConditionVariable stopCv = new ConditionVariable(false);
    /**
     * Stays -1 until readFromParcel sets it; unregisterFromServer puts it back to -1.
     */
    private long channelId = -1;
    /**
     * Raw JSON carried through the Parcel unchanged; the peer fields below are derived from it by
     * unpackChannelProp.
     */
    private String channelProp = null;
    private long peerChannelId = -1;
    private String peerDeviceId = null;
    private String peerPkgName = null;
    private String peerBusName = null;
    private int peerUid = -1;
    private int peerPid = -1;
    private String peerCert;
    private String myBusName = null;
    private String groupId = null;
    private int busVersion;
    /**
     * Read from and written back to the Parcel; clearSessionKey zeroes it on close.
     */
    private byte[] sessionKey = null;
    private boolean serverSide = false;
    private int routeType = 0;
    private String peerIp = null;
    private int peerPort = -1;
    private String myIp = null;
    private int myPort = -1;
    /**
     * Set true only by a successful unpackChannelProp and cleared by close; enableState is
     * switched by enable, disable and close.
     */
    private AtomicBoolean aliveState = new AtomicBoolean(false);
    private AtomicBoolean enableState = new AtomicBoolean(false);
    /**
     * Set through setFileReceiveListener.
     */
    private String rootDir = null;
    private int dfileId = -1;

    @Override
    public int sendMessage(byte[] message, boolean encrypted) {
        Log.e(TAG, "sendBytes: Unsupported Operation");
        return -1;
    }

    @Override
    public synchronized int sendFile(List<String> sourceList, List<String> destList) {
        if (sourceList == null || destList == null) {
            Log.e(TAG, "sendFile: invalid source or dest file list");
            return -1;
        }
        if (sourceList.size() <= 0 || destList.size() <= 0 || sourceList.size() != destList.size()) {
            Log.e(TAG, "sendFile: invalid file list size");
            return -1;
        }
        if (sourceList.size() > MAX_SEND_FILE_NUM) {
            Log.e(TAG, "sendFile: A maximum of " + MAX_SEND_FILE_NUM + " files can be sent at a time");
            return -1;
        }
        if (!isEnabled()) {
            Log.e(TAG, "send: already disabled");
            return -1;
        }
        DataBusClient client = DataBusClient.getInstance();
        if (client == null) {
            DdmpLogger.d(TAG, "empty nearby interface");
            return -1;
        }

        // One private path is enough to send the whole batch as URIs, so the loop stops at the
        // first match.
        boolean isPrvDir = false;
        for (String path : sourceList) {
            isPrvDir = DataBusClient.isPrivateDir(mContext, path);
            if (isPrvDir) {
                break;
            }
        }
        if (!isPrvDir) {
            client.sendFiles(getChannelId(), sourceList, destList);
            return 0;
        }

        // listName receives each file's length as a decimal string, not its name, in step with the
        // URI list.
        List<String> listName = new ArrayList<>();
        List<String> listFileUris = buildFileUris(sourceList, listName);
        // buildFileUris skips files it cannot map, so a shorter list means a failure: with 3 paths
        // and one unmapped file it returns 2, and the 2 grants already made are revoked before
        // returning -1.
        if (listFileUris == null || listFileUris.size() != destList.size()) {
            Log.e(TAG, "sendFile: failed to build uri for every file");
            if (listFileUris != null) {
                for (String uriStr : listFileUris) {
                    cancelFile(uriStr);
                }
            }
            return -1;
        }
        client.sendFilesWithFd(getChannelId(), listFileUris, destList, 0, listName);
        return 0;
    }

    public final int getDefaultKeyLength() {
        return DEFAULT_DFILE_KEY_LEN;
    }

    @Override
    public int setWifiLowLatencyMode(boolean flag) {
        Log.e(TAG, "setWifiLowLatencyMode: Unsupported Operation");
        return 0;
    }

    /**
     * get myIp
     *
     * @return myIp
     */
    @Override
    public String getMyIp() {
        return myIp;
    }

    @Override
    public String getRootDir() {
        return this.rootDir;
    }

    @Override
    public int setChannelLeaseTime(int time) {
        // Passes the time to the client with this channel's id and returns the client's result.
        DdmpLogger.e(TAG, "channelId = " + getChannelId() + " set lease time " + time + " minitues");
        return DataBusClient.getInstance().setNstackxChannelLeaseTime(getChannelId(), time);
    }

    @Override
    public int leaseTimerSeconds(int sec) {
        DdmpLogger.e(TAG, "channelId = " + getChannelId() + " set lease time " + sec + " seconds");
        return DataBusClient.getInstance().setNstackxLeaseSeconds(getChannelId(), sec);
    }

    @Override
    public int close(boolean isUnregister) {
        Log.i(TAG, "close " + channelId);
        boolean isAlive = aliveState.getAndSet(false);
        revokeAllUris();
        if (!isAlive) {
            Log.i(TAG, "already closed");
            return -1;
        }
        disable();
        enableState.set(false);
        // Unregistering asks the client to close this channel and resets channelId to -1; the
        // session key is cleared either way.
        if (isUnregister) {
            unregisterFromServer();
        }
        clearSessionKey();
        return 0;
    }

    @Override
    public long getChannelId() {
        return channelId;
    }

    @Override
    public int getChannelType() {
        return IChannel.DFILE_CHANNEL;
    }

    @Override
    public String getPeerDeviceId() {
        return peerDeviceId;
    }

    @Override
    public String getPeerPkgName() {
        return peerPkgName;
    }

    @Override
    public String getPeerBusName() {
        return peerBusName;
    }

    @Override
    public int getPeerUid() {
        return peerUid;
    }

    @Override
    public int getPeerPid() {
        return peerPid;
    }

    @Override
    public String getPeerCert() {
        return peerCert;
    }

    @Override
    public String getMyBusName() {
        return myBusName;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public int getBusVersion() {
        return busVersion;
    }

    @Override
    public boolean isServerSide() {
        return serverSide;
    }

    @Override
    public boolean isForST() {
        return true;
    }

    @Override
    public byte[] decrypt(byte[] input, int offset, int length, int flags) {
        Log.e(TAG, "decrypt: Unsupported Operation");
        return null;
    }

    @Override
    public byte[] encrypt(byte[] input, int offset, int length, int flags) {
        Log.e(TAG, "encrypt: Unsupported Operation");
        return null;
    }

    @Override
    public int recv(byte[] output, int offset, int length) {
        Log.e(TAG, "recv: Unsupported Operation");
        return -1;
    }

    @Override
    public int send(byte[] input, int offset, int length, int flags) {
        Log.e(TAG, "send: Unsupported Operation");
        return -1;
    }

    @Override
    public int sendBytes(byte[] bytes) {
        Log.e(TAG, "sendBytes: Unsupported Operation");
        return -1;
    }

    @Override
    public IFileSendListener getFileSendListener() {
        return null;
    }

    @Override
    public IFileReceiveListener getFileReceiveListener() {
        return null;
    }

    @Override
    public int getRouteType() {
        return this.routeType;
    }

    @Override
    public int sendBytes(byte[] bytes, int offset, int length) {
        Log.e(TAG, "sendBytes: Unsupported Operation");
        return -1;
    }

    @Override
    public int onDataAvailable(SessionImpl session) {
        Log.e(TAG, "sendBytes: Unsupported Operation");
        return -1;
    }

    @Override
    public int onDataAvailable(SessionImpl session, byte[] bytes) {
        Log.e(TAG, "sendBytes: Unsupported Operation");
        return -1;

    }

    @Override
    public String getPeerIp() {
        return this.peerIp;
    }

    // return a Uri handler to the target file,file will pass to another process
    public final String grantUri(Uri openUri) {
        Context appContext = mContext.getApplicationContext();
        String uriStr = String.valueOf(openUri);
        appContext.grantUriPermission(PACKAGE_NEARBY, openUri, Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        this.openUri.put(uriStr, openUri);
        DdmpLogger.e(TAG, "grant uri: " + uriStr);
        return uriStr;
    }

    // return a Uri handler to the target file,file will pass to another process
    public final String grantUriWithKey(Uri openUri, String uriKey) {
        Context appContext = mContext.getApplicationContext();
        String uriStr = String.valueOf(openUri);
        appContext.grantUriPermission(PACKAGE_NEARBY, openUri, Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        this.openUri.put(uriKey, openUri);
        DdmpLogger.e(TAG, "create and grant: " + uriStr);
        return uriStr;
    }

    public final boolean isEnabled() {
        return enableState.get();
    }

    /**
     * Returns null for a null or empty list or a null context. Otherwise files with no Uri are
     * skipped, so the result can be shorter than the input, and fileNameList, which must be
     * non-null, gets one length string per granted file; a missing file has length 0 under
     * java.io.File.
     */
    public final List<String> buildFileUris(List<String> filePathList, List<String> fileNameList) {
        if (filePathList == null || filePathList.isEmpty() || this.mContext == null) {
            return null;
        }
        List<String> listFileUris = new ArrayList<>();
        for (int i = 0; i < filePathList.size(); i++) {
            String filePath = filePathList.get(i);
            File file = new File(filePath);
            Uri localUri = DataBusClient
                    .getUriForFile(mContext.getApplicationContext(), mContext.getPackageName() + PROVIDER_FILE, file);
            if (localUri != null) {
                listFileUris.add(grantUri(localUri));
                fileNameList.add(String.valueOf(file.length()));
                DdmpLogger.e(TAG, "file size: " + file.length());
            }
        }
        return listFileUris;
    }

    /**
     * Reads in exactly the order writeToParcel writes (long, int, byte array, string), so the two
     * methods must change together; the channel becomes alive only if the property string parses.
     */
    public void readFromParcel(Parcel in) {
        if (in == null) {
            return;
        }

        channelId = in.readLong();
        // Any non-zero int means true, matching the 1 or 0 that writeToParcel writes.
        serverSide = in.readInt() != 0;
        sessionKey = in.createByteArray();
        channelProp = in.readString();
        unpackChannelProp();
    }

    @Override
    public void setContext(Context context) {
        this.mContext = context;
    }

    @Override
    public boolean setFileSendListener(IFileSendListener listener) {
        if (listener == null) {
            Log.e(TAG, "setFileSendListener failed: invalid param");
            return false;
        }
        return true;
    }

    @Override
    public boolean setFileReceiveListener(IFileReceiveListener listener, String path) {
        if (listener == null || TextUtils.isEmpty(path)) {
            Log.e(TAG, "setFileReceiveListener failed: invalid param");
            return false;
        }
        setRootDir(path);
        return true;
    }

    public void setRootDir(String path) {
        this.rootDir = path;
    }

    /**
     * onFileReceiveFinish
     */
    public void onFileReceiveFinished(String[] remoteId) {
        if (remoteId == null || remoteId.length <= 0) {
            return;
        }
        for (String id : remoteId) {
            DdmpLogger.e(TAG, "onReceiveFileFinished: " + id);
            cancelFile(id);
        }
    }

    /**
     * Unknown keys are ignored, so this always returns 0, whether or not a grant was revoked.
     */
    public int cancelFile(String fd) {

        Uri uri = openUri.get(fd);

        if (uri != null) {
            mContext.revokeUriPermission(PACKAGE_NEARBY, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            openUri.remove(fd);
            DdmpLogger.e(TAG, "cancel file: " + fd);
        }

        return 0;
    }

    /**
     * Returns "" when the provider gives no Uri; otherwise the grant is filed under key and the
     * Uri string is returned.
     */
    public String shareServerFile(String path, String key) {

        DdmpLogger.e(TAG, "server path: " + path);
        File file = new File(path);
        Uri localUri = DataBusClient
                .getUriForFile(mContext.getApplicationContext(), mContext.getPackageName() + PROVIDER_FILE, file);
        String serverUri = "";
        if (localUri != null) {
            serverUri = grantUriWithKey(localUri, key);
        }

        return serverUri;
    }

    /**
     * Deletes through the iterator, which is the only way to remove keySet entries while iterating
     * without a ConcurrentModificationException.
     */
    public final void revokeAllUris() {
        for (final Iterator<String> itr = openUri.keySet().iterator(); itr.hasNext(); ) {
            String uriHandle = itr.next();
            Uri uriKey = openUri.get(uriHandle);
            if (uriKey != null) {
                mContext.revokeUriPermission(PACKAGE_NEARBY, uriKey, Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                itr.remove();
                DdmpLogger.e(TAG, "cancel file: " + uriHandle);
            }
        }
    }

    /**
     * Returns -1 for an empty string or when any key read with a get method is missing or of the
     * wrong type; PEER_CERT alone is optional and defaults to "". Fields assigned before a failing
     * key keep their new values, but aliveState stays false.
     */
    public int unpackChannelProp() {
        if (TextUtils.isEmpty(channelProp)) {
            Log.e(TAG, "unpackChannelProp: invalid channelProp");
            return -1;
        }
        try {
            JSONObject jsonObject = new JSONObject(channelProp);
            peerChannelId = jsonObject.getLong("PEER_CHANNEL_ID");
            peerDeviceId = jsonObject.getString("PEER_DEVICE_ID");

            peerPkgName = jsonObject.getString("PEER_PKG_NAME");
            peerBusName = jsonObject.getString("PEER_BUS_NAME");
            peerUid = jsonObject.getInt("PEER_UID");
            peerPid = jsonObject.getInt("PEER_PID");
            peerCert = jsonObject.optString("PEER_CERT", "");
            myBusName = jsonObject.getString("MY_BUS_NAME");
            groupId = jsonObject.getString("GROUP_ID");
            busVersion = jsonObject.getInt("BUS_VERSION");
            routeType = jsonObject.getInt("ROUTE_TYPE");
            peerIp = jsonObject.getString("PEER_IP");
            peerPort = jsonObject.getInt("PEER_PORT");
            myIp = jsonObject.getString("MY_IP");
        } catch (JSONException e) {
            Log.e(TAG, "unpackChannelProp:" + e.getMessage());
            return -1;
        }
        aliveState.set(true);
        return 0;
    }

    //    implement parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        if (out == null) {
            return;
        }

        out.writeLong(channelId);
        out.writeInt(serverSide ? 1 : 0);
        out.writeByteArray(sessionKey);
        out.writeString(channelProp);
    }

    /**
     * Builds an empty channel and fills it through readFromParcel; mContext stays null until
     * setContext, and the URI methods need it.
     */
    public static final Parcelable.Creator<FileChannel> CREATOR = new Parcelable.Creator<FileChannel>() {

        @Override
        public FileChannel createFromParcel(Parcel in) {
            FileChannel channel = new FileChannel();
            channel.readFromParcel(in);
            return channel;
        }

        @Override
        public FileChannel[] newArray(int size) {
            return new FileChannel[size];
        }
    };

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[FileChannel]");
        builder.append("channelId=");
        builder.append(getChannelId());
        builder.append(" serverSide=");
        builder.append(isServerSide());
        return builder.toString();
    }

    @Override
    public int enable() {
        if (!isAlive()) {
            DdmpLogger.e(TAG, "is not alive");
            return -1;
        }
        boolean isEnable = enableState.getAndSet(true);
        DdmpLogger.e(TAG, "enabled: " + isEnable);
        if (isEnable) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean isAlive() {
        return aliveState.get();
    }

    @Override
    public int disable() {
        if (!isAlive()) {
            return -1;
        }
        boolean isEnable = enableState.getAndSet(false);
        if (!isEnable) {
            return -1;
        }
        return 0;
    }

    public final void clearSessionKey() {
        // Zeroes the array in place before dropping the reference, so any other holder of that
        // same array also sees zeros.
        if (sessionKey == null) {
            return;
        }
        Arrays.fill(sessionKey, (byte) 0);
        sessionKey = null;
    }

    /**
     * Resets channelId to -1 even when no client is available.
     */
    public final void unregisterFromServer() {
        DataBusClient serverManager = DataBusClient.getInstance();
        if (serverManager != null) {
            serverManager.closeFileChannel(this);
        } else {
            Log.e(TAG, "close: get serverManager failed");
        }
        channelId = -1;
    }

    public final int getHeaderLength() {
        return 12;
    }

    @Override
    public int getEncryptOverhead() {
        return getHeaderLength() + getDefaultKeyLength();
    }
}
