// Stand-in for the maker's distributed device (DDMP) SDK channel interface IChannelExBle, which can't be had here.
package com.hihonor.hwddmp.servicebus;

public interface IChannelExBle {
    int sendBytes(MLCharacteristic characteristic, byte[] bytes);
}
