package com.hihonor.autoservice.framework.deviceaccess.channel.callback;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.hihonor.autoservice.framework.deviceaccess.channel.data.AppData;

/**
 * Remote receive AppData
 *
 */
public interface RemoteAppDataListener {
    /**
     * Remote receive AppData and execute callback
     *
     * @param data command
     * @return response bundle
     */
    Bundle onData(@Nullable AppData data);
}
