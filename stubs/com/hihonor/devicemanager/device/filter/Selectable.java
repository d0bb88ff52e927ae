// Stand-in for the maker's device manager SDK filter interface Selectable, which can't be had here.
package com.hihonor.devicemanager.device.filter;

import com.hihonor.devicemanager.Device;

import java.util.List;

public interface Selectable<T> {
    Selectable<T> deserialize(byte[] bytes);

    List<Device> select(List<Device> devices);

    byte[] serialize();
}
