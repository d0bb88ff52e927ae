/*
 * Holds a device's identifiers (aaid, uuid, upid, two OAID strings, a serial and a nested
 * DeviceProfile) together with reporting settings such as channel, batch size and interval days.
 * hasIdentity, countIdentifiers and compare each judge an instance by which of these identifiers
 * are filled in. toLogString passes every identifier through CommonUtils.mask before printing it.
 * The copy constructor copies each field, but the DeviceProfile and extras map stay shared with
 * the source object.
 */
package com.hihonor.hianalytics.event;

import android.text.TextUtils;

import utils.CommonUtils;

import java.util.Comparator;
import java.util.Map;

/**
 * compare uses only its two arguments, so any instance, even an empty one, can serve as the
 * comparator.
 */
public class IdentityInfo implements Comparator<IdentityInfo> {
  public boolean enabledFlag;

  public String channel;

  public Map<String, String> extras;

  public String aaid;

  public String deviceSerial;

  public String uuid;

  /**
   * These default to "" while aaid, uuid, deviceSerial and channel start as null;
   * TextUtils.isEmpty treats both the same.
   */
  public String strOaid = "";

  public long timestamp = 0;

  public String honorOaid = "";

  public String upid = "";

  public String model = "";

  public String country = "";

  public boolean limitTracking;

  public int batchSize = 10;

  public int intervalDays = 7;

  public boolean uuidEnabled = false;

  public DeviceProfile deviceInfo = new DeviceProfile();

  public IdentityInfo() {}

  public long getTimestamp() {
    return timestamp;
  }

  public int getBatchSize() {
    return batchSize;
  }

  public boolean hasIdentity() {
    // The uuid counts only when uuidEnabled is set; a null deviceInfo simply contributes nothing.
    return (deviceInfo != null && deviceInfo.hasIdentity()) || (uuidEnabled && !TextUtils.isEmpty(uuid))
        || !TextUtils.isEmpty(aaid) || !TextUtils.isEmpty(upid) || !TextUtils.isEmpty(strOaid)
        || !TextUtils.isEmpty(honorOaid);
  }

  public String toLogString() {
    return "isUUIDEnabled="
        + uuidEnabled
        + ",uuid="
        + CommonUtils.mask(uuid)
        + ",aaid="
        + CommonUtils.mask(aaid)
        + ",upid="
        + CommonUtils.mask(upid)
        + ",strOAID="
        + CommonUtils.mask(strOaid)
        + ",honorOAID="
        + CommonUtils.mask(honorOaid)
        + ",deviceInfo=("
        + ((deviceInfo == null) ? "empty" : deviceInfo.toLogString())
        + ")";
  }

  /**
   * Unlike the other checks this does not use TextUtils, but it likewise rejects both null and "".
   */
  public boolean hasDeviceSerial() {
    return (deviceSerial != null && !deviceSerial.isEmpty());
  }

  public boolean getEnabledFlag() {
    return enabledFlag;
  }

  public boolean getLimitTracking() {
    return limitTracking;
  }

  public boolean isUuidEnabled() {
    return uuidEnabled;
  }

  /** Ranks by device serial first, then by device profile, then by any other identifier. */
  @Override
  public int compare(IdentityInfo left, IdentityInfo right) {
    // A shared reference is equal, and null ranks below any non-null instance.
    if (left == right) {
      return 0;
    }
    if (left == null) {
      return -1;
    }
    if (right == null) {
      return 1;
    }
    // The serial decides first: a left side with a serial against a right side without one returns
    // 1, whatever else either holds.
    boolean leftMatch = left.hasDeviceSerial();
    boolean rightMatch = right.hasDeviceSerial();
    if (leftMatch && !rightMatch) {
      return 1;
    }
    if (!leftMatch && rightMatch) {
      return -1;
    }
    // This is reached only when both sides have a serial or neither does; the profile's identity
    // breaks the tie next.
    leftMatch =
        (left.deviceInfo != null && left.deviceInfo.hasIdentity()) ? true : false;
    rightMatch =
        (right.deviceInfo != null && right.deviceInfo.hasIdentity()) ? true : false;
    if (leftMatch && !rightMatch) {
      return 1;
    }
    if (!leftMatch && rightMatch) {
      return -1;
    }
    // Both sides now agree on the profile, so any difference from hasIdentity comes from uuid,
    // aaid, upid or the OAIDs.
    leftMatch = left.hasIdentity();
    boolean rightHasIdentity = right.hasIdentity();
    if (leftMatch && !rightHasIdentity) {
      return 1;
    }
    if (!leftMatch && rightHasIdentity) {
      return -1;
    }
    // Zero means equal rank, not equal contents.
    return 0;
  }

  public String getAaid() {
    return aaid;
  }

  public void setIntervalDays(int intervalDays) {
    this.intervalDays = intervalDays;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public void setAaid(String aaid) {
    this.aaid = aaid;
  }

  public void setExtras(Map<String, String> extras) {
    this.extras = extras;
  }

  public void setEnabledFlag(boolean enabledFlag) {
    this.enabledFlag = enabledFlag;
  }

  public int getIntervalDays() {
    return intervalDays;
  }

  public void setBatchSize(int batchSize) {
    this.batchSize = batchSize;
  }

  public void setChannel(String channel) {
    this.channel = channel;
  }

  public void setLimitTracking(boolean limitTracking) {
    this.limitTracking = limitTracking;
  }

  public String getChannel() {
    return channel;
  }

  public void setDeviceSerial(String deviceSerial) {
    this.deviceSerial = deviceSerial;
  }

  public void setUuidEnabled(boolean uuidEnabled) {
    this.uuidEnabled = uuidEnabled;
  }

  public String getDeviceSerial() {
    return deviceSerial;
  }

  public void setHonorOaid(String honorOaid) {
    this.honorOaid = honorOaid;
  }

  public DeviceProfile getDeviceInfo() {
    return deviceInfo;
  }

  public void setUuid(String uuid) {
    this.uuid = uuid;
  }

  public String getHonorOaid() {
    return honorOaid;
  }

  public void setCountry(String country) {
    this.country = country;
  }

  public Map<String, String> getExtras() {
    return extras;
  }

  public void setStrOaid(String strOaid) {
    this.strOaid = strOaid;
  }

  public String getStrOaid() {
    return strOaid;
  }

  public int countIdentifiers() {
    int i = 0;
    // -1 marks a missing serial, and nothing else is counted in that case.
    if (!this.hasDeviceSerial()) {
      return -1;
    }
    if (deviceInfo != null) {
      i = deviceInfo.countIdentifiers();
    }
    // The flag itself is counted, whether or not uuid holds a value. For example, a serial, a
    // profile counting 2, uuidEnabled and a non-empty aaid give 4.
    if (uuidEnabled) {
      ++i;
    }
    if (!TextUtils.isEmpty(aaid)) {
      ++i;
    }
    if (!TextUtils.isEmpty(strOaid)) {
      ++i;
    }
    if (!TextUtils.isEmpty(honorOaid)) {
      ++i;
    }
    if (!TextUtils.isEmpty(upid)) {
      ++i;
    }
    return i;
  }

  public void setUpid(String upid) {
    this.upid = upid;
  }

  public String getUpid() {
    return upid;
  }

  public String getUuid() {
    return uuid;
  }

  public void setModel(String model) {
    this.model = model;
  }

  public String getModel() {
    return model;
  }

  public String getCountry() {
    return country;
  }

  public IdentityInfo(IdentityInfo other) {
    // Only references are assigned here, so the profile and extras map are shared with other and
    // changes through either object are seen by both. A null other throws NullPointerException.
    deviceInfo = other.deviceInfo;
    setEnabledFlag(other.enabledFlag);
    setChannel(other.channel);
    setDeviceSerial(other.deviceSerial);
    setStrOaid(other.strOaid);
    setHonorOaid(other.honorOaid);
    setModel(other.model);
    setCountry(other.country);
    setUpid(other.upid);
    setLimitTracking(other.limitTracking);
    setBatchSize(other.batchSize);
    setIntervalDays(other.intervalDays);
    setUuidEnabled(other.uuidEnabled);
    setUuid(other.uuid);
    setExtras(other.extras);
    setTimestamp(other.timestamp);
    setAaid(other.aaid);
  }
}
