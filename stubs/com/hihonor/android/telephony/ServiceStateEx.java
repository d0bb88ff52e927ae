// Stand-in for the maker's ROM framework extension ServiceStateEx, which can't be had here.
package com.hihonor.android.telephony;

import android.os.Bundle;
import android.telephony.AccessNetworkConstants;
import android.telephony.NetworkRegistrationInfo;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

/**
 * Reads a service state through its public registration info.
 */
public class ServiceStateEx {
    /**
     * The service state a SERVICE_STATE broadcast carries in its extras; none without extras.
     */
    public static ServiceState newFromBundle(Bundle extras) {
        return extras == null ? null : ServiceState.newFromBundle(extras);
    }

    public static int getVoiceRegState(ServiceState serviceState) {
        return serviceState.getState();
    }

    public static int getDataState(ServiceState serviceState) {
        NetworkRegistrationInfo info = getDataRegistration(serviceState);
        return info != null && info.isRegistered()
                ? ServiceState.STATE_IN_SERVICE : ServiceState.STATE_OUT_OF_SERVICE;
    }

    public static int getDataNetworkType(ServiceState serviceState) {
        NetworkRegistrationInfo info = getDataRegistration(serviceState);
        return info == null
                ? TelephonyManager.NETWORK_TYPE_UNKNOWN : info.getAccessNetworkTechnology();
    }

    public static boolean isEmergencyOnly(ServiceState serviceState) {
        return serviceState.getState() == ServiceState.STATE_EMERGENCY_ONLY;
    }

    public static boolean isUsingCarrierAggregation(ServiceState serviceState) {
        return serviceState.getCellBandwidths().length > 1;
    }

    private static NetworkRegistrationInfo getDataRegistration(ServiceState serviceState) {
        for (NetworkRegistrationInfo info : serviceState.getNetworkRegistrationInfoList()) {
            if (info.getDomain() == NetworkRegistrationInfo.DOMAIN_PS
                    && info.getTransportType() == AccessNetworkConstants.TRANSPORT_TYPE_WWAN) {
                return info;
            }
        }
        return null;
    }
}
