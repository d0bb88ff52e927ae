package com.hihonor.autoservice.framework.device;

/**
 * search univers device callback
 *
 */
public interface OnDevicesDataChangeCallBack {

    /**
     * callback devices data changed
     */
    void onDevicesDataChange();
}
