/*
 * Collects session settings and sends them across Binder as a Parcelable: a type, an async flag,
 * the connect, bandwidth, reconnect and heartbeat policies, a remote service name, an ST flag, and
 * a map from integer keys to integer arrays. Callers fill it through the constructors and setters,
 * writeToParcel flattens it, and the Parcel constructor rebuilds it in the same order. The key map
 * is capped at 64 entries both in the setter and on the read side. Its values are stored boxed and
 * copied to and from plain int arrays on the way in and out.
 */
package com.hihonor.hwddmp.servicebus;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import java.util.concurrent.ConcurrentHashMap;

import logging.DdmpLogger;

public class SessionAttribute implements Parcelable {
    public static final int DEFAULT_POLICY = 0;
    public static final int DYNAMIC_POLICY = 1;
    public static final int CONCURRENT_POLICY = 2;
    public static final int REUSABLE_POLICY = 3;
    /**
     * These are distinct bit values, so several can be combined with OR, e.g. BIT_PACK_UNDROPPABLE
     * | BIT_KEEP_ORDER = 5.
     */
    public static final int BIT_PACK_UNDROPPABLE = 1;
    public static final int BIT_DYNA_CACHE_OFF = 2;
    public static final int BIT_KEEP_ORDER = 4;
    public static final int ATTR_VALUE_DEFAULT = 0;
    public static final int ATTR_VALUE_POSITIVE = 1;
    /**
     * Key codes are plain ints whose numeric values do not follow declaration order: 0x04 is
     * declared before 0x03, and the codes jump from 0x0C to 0x12.
     */
    public static final int KEY_PREFERRED_LINK_LIST = 0x01;
    public static final int KEY_TIMEOUT_AUTO_CLOSE = 0x02;  
    public static final int KEY_PREFERRED_PROTOCOL_LIST = 0x04;
    public static final int KEY_BLE_MAC_ADDRESS = 0x03;
    public static final int KEY_STSWITCH_CONTROL = 0x05;
    public static final int KEY_NSTACKX_SETTING = 0x06;
    public static final int KEY_SESSION_TIMEOUT = 0x07;
    public static final int KEY_UNIQUE_ID = 0x08;
    public static final int KEY_RECONNECT_TIME_MAX = 0x09;
    public static final int KEY_P2P_SEIZE = 0x0A;
    public static final int KEY_WAIT_LINKDOWN_ERR_CODE = 0x0B;
    public static final int KEY_PRE_SEIZE = 0x0C;
    public static final int NEED_WAIT_LINKDOWN_ERR_FLAG = 0x01;
    public static final int KEY_NETWORK_BUSY = 0x12;
    public static final int KEY_WAIT_DISTANCE_AWAY = 0x13;
    public static final int LOW_HEARTBEAT_LEVEL = 0x1;
    public static final int HIGH_HEARTBEAT_LEVEL = 0x02;
    public static final int NO_HEARTBEAT_LEVEL = 0x0; // no Heartbeat
    public static final int ST_SWITCH_CONTROL_OFF = 0x0; // shutdown st switch
    public static final int ST_SWITCH_CONTROL_ON = 0x1; // open st switch
    public static final int NET_WORK_NO_TIPS = 0x0;
    public static final int NET_WORK_TIPS_ALL = 0x1;
    public static final int NET_WORK_TIPS_CLIENT = 0x2;
    public static final int NET_WORK_TIPS_SERVER = 0x3;
    public static final int NO_RECONNECT = 0;
    /**
     * RECONNECT_ONLY_SUPPORT is 1 and RECONNECT_ALL is 2, distinct bits alongside NO_RECONNECT =
     * 0.
     */
    public static final int RECONNECT_ONLY_SUPPORT = 1 << 0;
    public static final int RECONNECT_ALL = 1 << 1;
    /**
     * setAttribute stores at most 64 keys. The Parcel constructor reads entries only for a count
     * from 1 to 64.
     */
    private static final int MAX_ATTRIBUTE_LIST_LEN = 64;
    private static final String TAG = "SessionAttribute";
    public static final Parcelable.Creator<SessionAttribute> CREATOR = new Parcelable.Creator<SessionAttribute>() {
        public SessionAttribute createFromParcel(Parcel parcel) {
            return new SessionAttribute(parcel);
        }

        public SessionAttribute[] newArray(int size) {
            return new SessionAttribute[size];
        }
    };
    /**
     * Maps each key to its value list. It is a ConcurrentHashMap, so setAttribute and getAttribute
     * may run on different threads, and every constructor creates it, so it is never null.
     */
    private ConcurrentHashMap<Integer, Integer[]> attributeList;
    /**
     * The connect, reconnect and heartbeat policies and the minimum bandwidth all start at 0
     * through DEFAULT_POLICY.
     */
    private int connectPolicy = DEFAULT_POLICY;
    private int minBindwidth = DEFAULT_POLICY; // Minimum Bandwidth
    private int reconnectPolicy = DEFAULT_POLICY;
    private int heartbeatPolicy = DEFAULT_POLICY;
    private int type;
    private boolean isAsync;
    private boolean isForST = false;
    private String remoteServiceName;
    private boolean isReconnect = false;
    /**
     * Shared-memory descriptor; only the Parcel constructor and setShmId assign it.
     */
    private ParcelFileDescriptor shmId;
    public final static int LINK_TYPE_WIFI_WLAN_5G = 1;
    public final static int LINK_TYPE_WIFI_WLAN_2G = 2;
    public final static int LINK_TYPE_WIFI_P2P = 3;
    public final static int LINK_TYPE_BR = 4;
    public final static int LINK_TYPE_BLE = 5;
    public final static int LINK_TYPE_MAGICLINK_AP = 6;
    public final static int LINK_TYPE_MAGICLINK_COAP = 7;
    public final static int LINK_TYPE_MQTT = 8;
    public final static int LINK_TYPE_MQTT_THRID_DEV = 9;
    public final static int LINK_TYPE_MLINK_BLE = 10;
    public final static int LINK_TYPE_LINKTIME_MESSAGE = 11;
    public final static int LINK_TYPE_MESH = 13;
    public final static int LINK_TYPE_MLINK_BLE_PROXY = 15;
    public final static int LINK_TYPE_MLINK_MATTER = 16;
    public final static int PROTOCOL_VTP = 1;
    public final static int PROTOCOL_TCP = 2;
    public final static int PROTOCOL_DMSG = 3;
    public final static int PROTOCOL_DFILE = 4;
    public final static int PROTOCOL_DSTREAM = 5;
    private boolean isStReq = false;

    /**
     * Returns a fresh unboxed copy, so the caller may change it without touching the map. An
     * absent key and a key stored with an empty array both give null. Example: after
     * setAttribute(KEY_SESSION_TIMEOUT, new int[]{30}), getAttribute(0x07) returns {30}.
     */
    public int[] getAttribute(int n) {
        Integer[] values = this.attributeList.get(n);
        if (values == null || values.length == 0) {
            return null;
        }
        int[] ints = new int[values.length];
        // ATTR_VALUE_DEFAULT is 0 and serves here only as the start index.
        for (int i = ATTR_VALUE_DEFAULT; i < values.length; ++i) {
            ints[i] = values[i];
        }
        return ints;
    }

    public int getType() {
        return this.type;
    }

    public boolean isAsync() {
        return this.isAsync;
    }

    /**
     * A null array is ignored silently. Once 64 keys are stored, every further call is refused and
     * logged, even one that would only replace the value of a key already present. The array is
     * copied, so later changes by the caller never reach the map. An empty array is stored but
     * reads back as null from getAttribute.
     */
    public void setAttribute(int key, int[] array) {
        if (array == null) {
            return;
        }
        if (this.attributeList.size() >= MAX_ATTRIBUTE_LIST_LEN) {
            DdmpLogger.error(TAG, "setAttribute error");
            return;
        }
        Integer[] values = new Integer[array.length];
        for (int i = ATTR_VALUE_DEFAULT; i < array.length; ++i) {
            values[i] = array[i];
        }
        this.attributeList.put(key, values);
    }

    public int describeContents() {
        return ATTR_VALUE_DEFAULT;
    }

    public void setConnectPolicy(int connectPolicy) {
        this.connectPolicy = connectPolicy;
    }

    public void setHeartbeatPolicy(int heartbeatPolicy) {
        this.heartbeatPolicy = heartbeatPolicy;
    }

    public void setAsync(boolean async) {
        this.isAsync = async;
    }

    public void setForST(boolean forST) {
        this.isForST = forST;
    }

    public void setMinBindwidth(int minBindwidth) {
        this.minBindwidth = minBindwidth;
    }

    public void setReconnectPolicy(int reconnectPolicy) {
        this.reconnectPolicy = reconnectPolicy;
    }

    public void setRemoteServiceName(String remoteServiceName) {
        this.remoteServiceName = remoteServiceName;
    }

    public void setShmId(ParcelFileDescriptor shmId) {
        this.shmId = shmId;
    }

    /**
     * Wire order: the type, the entry count, then a key and an int array for each entry, then
     * async as 0 or 1, the connect policy, minimum bandwidth, reconnect policy, heartbeat policy,
     * service name and the ST flag. The Parcel constructor must read in this same order.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.type);
        parcel.writeInt(this.attributeList.size());
        for (java.util.Map.Entry<Integer, Integer[]> entry : this.attributeList.entrySet()) {
            parcel.writeInt(entry.getKey().intValue());
            Integer[] values = entry.getValue();
            int[] ints = new int[values.length];
            for (int i = ATTR_VALUE_DEFAULT; i < values.length; ++i) {
                ints[i] = values[i];
            }
            parcel.writeIntArray(ints);
        }
        parcel.writeInt(this.isAsync() ? 1 : 0);
        parcel.writeInt(this.connectPolicy);
        parcel.writeInt(this.minBindwidth);
        parcel.writeInt(this.reconnectPolicy);
        parcel.writeInt(this.heartbeatPolicy);
        parcel.writeString(this.remoteServiceName);
        parcel.writeBoolean(this.isForST);
    }

    /**
     * Sessions are synchronous by default: this delegates with async set to false.
     */
    public SessionAttribute(int type) {
        this(type, false);
    }

    /**
     * The service name starts as an empty string rather than null, and the key map starts empty,
     * so writeToParcel writes a count of 0.
     */
    public SessionAttribute(int type, boolean async) {
        this.type = type;
        this.isAsync = async;
        this.remoteServiceName = "";
        this.attributeList = new ConcurrentHashMap<Integer, Integer[]>();
    }

    /**
     * Rebuilds the object field by field. The key map is created before any entries are read, so
     * it is non-null even when the count is out of range.
     */
    public SessionAttribute(Parcel parcel) {
        this.type = parcel.readInt();
        int size = parcel.readInt();
        this.attributeList = new ConcurrentHashMap<Integer, Integer[]>();
        // A count of 0, a negative count, or one of 65 or more reads no entries at all.
        if (size > ATTR_VALUE_DEFAULT && size <= MAX_ATTRIBUTE_LIST_LEN) {
            DdmpLogger.info(TAG, "SessionAttribute: size = " + size);
            for (int i = ATTR_VALUE_DEFAULT; i < size; ++i) {
                int key = parcel.readInt();
                int[] values = parcel.createIntArray();
                // createIntArray gives null for an array written as null. The key has already been
                // read, so the entry is dropped and the loop moves on to the next pair without
                // losing its place.
                if (values == null) {
                    continue;
                }
                Integer[] objects = new Integer[values.length];
                for (int j = ATTR_VALUE_DEFAULT; j < values.length; ++j) {
                    objects[j] = values[j];
                }
                this.attributeList.put(key, objects);
            }
        }
        // The scalar fields follow the entries in writeToParcel order, and the async int maps any
        // nonzero value to true.
        this.setAsync(parcel.readInt() != 0);
        this.setConnectPolicy(parcel.readInt());
        this.setMinBindwidth(parcel.readInt());
        this.setReconnectPolicy(parcel.readInt());
        this.setHeartbeatPolicy(parcel.readInt());
        this.setRemoteServiceName(parcel.readString());
        this.setForST(parcel.readBoolean());
        this.setShmId(parcel.readFileDescriptor());
    }
}
