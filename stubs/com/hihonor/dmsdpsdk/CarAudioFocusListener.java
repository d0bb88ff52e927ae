// Stand-in for the maker's distributed device (DMSDP) SDK audio focus listener CarAudioFocusListener, which can't be had here.
package com.hihonor.dmsdpsdk;

import java.util.Map;

public abstract class CarAudioFocusListener {
    public abstract int getCustomizedAudioUsage(int usage, String packageName, Map<String, String> headMap);
}
