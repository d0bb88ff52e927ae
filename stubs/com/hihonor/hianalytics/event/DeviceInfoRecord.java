// Stand-in for the analytics SDK's device info record bean, which can't be had here.
package com.hihonor.hianalytics.event;

public class DeviceInfoRecord {
}
