// Stand-in for the maker's distributed device (DMSDP) SDK audio callback IDvAudioCallback, which can't be had here.
package com.hihonor.dmsdpsdk.dvproxy;

import java.util.List;
import java.util.Map;

public interface IDvAudioCallback {
    int writeStream(String deviceId, byte[] data, List<Integer> usages, Map<Object, Object> extras);
}
