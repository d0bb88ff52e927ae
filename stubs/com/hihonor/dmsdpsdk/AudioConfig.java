// Stand-in for the maker's distributed device (DMSDP) SDK data class AudioConfig, which can't be had here.
package com.hihonor.dmsdpsdk;

import java.util.List;

public class AudioConfig {
    private final int sampleRate;

    private final int channelCount;

    private final int bitWidth;

    private final List<Integer> usages;

    public AudioConfig(int sampleRate, int channelCount, int bitWidth, List<Integer> usages) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.bitWidth = bitWidth;
        this.usages = usages;
    }
}
