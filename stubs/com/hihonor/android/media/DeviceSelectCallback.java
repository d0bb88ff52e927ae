// Stand-in for the maker's ROM framework extension DeviceSelectCallback, which can't be had here.
package com.hihonor.android.media;

public abstract class DeviceSelectCallback {
}
