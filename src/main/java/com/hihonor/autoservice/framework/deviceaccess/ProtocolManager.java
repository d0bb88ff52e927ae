/*
 * Turns a numeric protocol type into the matching device connector instance and records the last
 * protocol for which a connector was found. A caller gets the shared manager with getInstance,
 * then calls createConnector with the number a ProtocolType carries. Afterwards getProtocolType
 * reports that type until another successful createConnector call replaces it.
 */
package com.hihonor.autoservice.framework.deviceaccess;

import android.content.Context;

import androidx.annotation.Nullable;

import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.deviceaccess.connector.DeviceConnector;
import com.hihonor.autoservice.framework.deviceaccess.impl.galdera.GaldeRaConnectorManager;

import app.dalbetec.IcceConnector;

import magiclink2.MagicLinkConnector;

/**
 * Protocol manager: used to create device connectors
 *
 */
public class ProtocolManager {

    /**
     * Declared volatile so that the double-checked lock in getInstance sees a fully built
     * instance.
     */
    public volatile static ProtocolManager instance;

    public static final Object lock = new Object();

    /**
     * Protocol Type enum value
     */
    public enum ProtocolType {
        NONE(0),
        GALDERA(1),
        ICCE(2),
        OTHERS(3),
        MAGIC_LINK(4),
        ALL(5);

        private final int num;

        ProtocolType(int value) {
            num = value;
        }

        /**
         * fromNumber
         *
         * @param value value
         * @return ProtocolType
         */
        @Nullable
        public static ProtocolType fromNumber(int value) {
            // Maps only 0, 1, 2, 4 and 5. The value 3 (OTHERS) and any other number give null.
            switch (value) {
                case 0:
                    return NONE;
                case 1:
                    return GALDERA;
                case 2:
                    return ICCE;
                case 4:
                    return MAGIC_LINK;
                case 5:
                    return ALL;
                default:
                    return null;
            }
        }

        /**
         * get protocol type number
         *
         * @return num
         */
        public int toNumber() {
            return num;
        }
    }

    public Context context;

    public ProtocolType protocolType = ProtocolType.NONE;

    public ProtocolManager(Context context) {
        this.context = context;
    }

    /**
     * getInstance
     *
     * @param context context
     * @return ProtocolManager
     */
    public static ProtocolManager getInstance(Context context) {
        // Double-checked locking builds the instance only on the first call, so any context passed
        // on later calls is ignored.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ProtocolManager(context);
                }
            }
        }
        return instance;
    }

    public ProtocolType getProtocolType() {
        return protocolType;
    }

    /**
     * create DeviceConnector
     *
     * @param protocolType protocolType
     * @return DeviceConnector
     */
    @Nullable
    public DeviceConnector createConnector(int protocolType) {
        // Example: 4 resolves to MAGIC_LINK, takes MagicLinkConnector's instance and records
        // MAGIC_LINK. 5 resolves to ALL, falls to the default branch and returns null.
        ProtocolType protocolTypePojo = ProtocolType.fromNumber(protocolType);
        if (protocolTypePojo == null) {
            LogUtil.logWarn("ProtocolManager: ", "protocolType is null, return null");
            return null;
        }
        DeviceConnector connector = null;
        switch (protocolTypePojo) {
            case GALDERA:
                connector = GaldeRaConnectorManager.getInstance(context);
                break;
            case ICCE:
                connector = IcceConnector.getInstance();
                break;
            case MAGIC_LINK:
                connector = MagicLinkConnector.getInstance();
                break;
            default:
                break;
        }
        // The recorded type changes only when a connector was obtained, so a lookup that finds
        // none keeps the previous value.
        if (connector != null) {
            setProtocolType(protocolTypePojo);
        }
        return connector;
    }

    public final void setProtocolType(ProtocolType protocolType) {
        this.protocolType = protocolType;
    }
}
