// Stand-in for the maker's distributed device (DMSDP) SDK data callback DataListener, which can't be had here.
package com.hihonor.dmsdpsdk;

public interface DataListener {
    void onDataReceive(DMSDPDevice device, int dataType, byte[] data);
}
