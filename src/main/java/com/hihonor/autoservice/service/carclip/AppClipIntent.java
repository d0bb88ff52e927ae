package com.hihonor.autoservice.service.carclip;

import android.content.Intent;

/**
 * app clip intent
 *
 */
public class AppClipIntent extends Intent {
    /**
     * 地址传递
     */
    public static final String ACTION_ADDRESS_TRANSFER =
            "com.hihonor.android.address.transfer";
}
