/*
 * Assembles an outgoing analytics report packet from a batch of stored event records.
 * buildReportData first gets a key configuration from loadKeyConfig, whose work key sits on a
 * shared holder and is regenerated and wrapped with the public key once older than twelve hours.
 * With a key, it builds a header through createHeader and then attachPairInfo, optionally carrying
 * a headerEx object from the extension config that the first record's hash selects. It then fills
 * the event section, resolving device identifiers and taking pending batch events, and the device
 * section, and attaches the raw records. Without a key configuration the packet gets no header but
 * still gets event and device data.
 */
package com.hihonor.hianalytics.event.tasks;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.hihonor.hianalytics.event.CommonUtils;
import com.hihonor.hianalytics.event.ConfigHelper;
import com.hihonor.hianalytics.event.CryptoUtil;
import com.hihonor.hianalytics.event.DeviceIdInfo;
import com.hihonor.hianalytics.event.DeviceInfo2;
import com.hihonor.hianalytics.event.DeviceInfoAdapter;
import com.hihonor.hianalytics.event.DeviceInfoRecord;
import com.hihonor.hianalytics.event.DeviceUtils;
import com.hihonor.hianalytics.event.EventData;
import com.hihonor.hianalytics.event.HaLog;
import com.hihonor.hianalytics.event.KeyConfig;
import com.hihonor.hianalytics.event.KeyGenerator;
import com.hihonor.hianalytics.event.PairCache;
import com.hihonor.hianalytics.event.ReportHeader;
import com.hihonor.hianalytics.event.ReportPacket;
import com.hihonor.hianalytics.event.ReportRecord;
import com.hihonor.hianalytics.event.SessionPolicy;
import com.hihonor.hianalytics.event.StorageHolder;

import utils.IoUtils;
import utils.LegacySignStore;
import utils.SdkUtils;
import utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportDataHandle {
    public static ReportPacket buildReportData(List<DeviceInfoRecord> records, String packageName, String tagId,
                                               String versionName, String channel, Context context,
                                               Map<String, String> evtExConfig) {
        // A null result means no header is built and no extension config is read, so neither
        // headerEx nor commonEx is attached to the packet.
        KeyConfig keyConfig = loadKeyConfig(context);
        JSONObject commonEXJ = null;
        JSONObject evtExConfigJO = null;
        ReportPacket reportData;
        if (keyConfig != null) {
            reportData = new ReportPacket(keyConfig.getKeyHash(), tagId, packageName);
            // Only the first record's hash selects the extension config for the whole batch, so
            // records must be non-empty, since get(0) throws on an empty list.
            String evtExHashCode = records.get(0).getEvtExHashCode();
            /*如果EvtExHashCode为空,旧数据上报版本不对应,舍弃非官方的头尾字段*/
            if (TextUtils.isEmpty(evtExHashCode)) {
                HaLog.debug("ReportDataHandle", "evtExHashCode is empty.this is old data");
            } else {
                /*根据hashCode从map或者nc_common 中读取evtExConfig，为空则不追加*/
                String evtExConfigJS;
                // The in-memory map takes precedence over the persisted common_nc store; a map
                // entry holding null ends up treated like an empty config and nothing is appended.
                if (evtExConfig != null && evtExConfig.containsKey(evtExHashCode)) {
                    evtExConfigJS = evtExConfig.get(evtExHashCode);
                } else {
                    evtExConfigJS = LegacySignStore.getString("common_nc", evtExHashCode, "");
                }
                if (!TextUtils.isEmpty(evtExConfigJS)) {
                    try {
                        // evtExConfigJO is assigned before headerEx is read, so a config lacking
                        // headerEx still leaves evtExConfigJO set and its commonEx can be applied
                        // further down.
                        evtExConfigJO = new JSONObject(evtExConfigJS);
                        /*headerEx 追加到 共有字段，对应Java数据类 ReportHeader字段为 headerEx*/
                        commonEXJ = evtExConfigJO.getJSONObject("headerEx");
                    } catch (JSONException e) {
                        HaLog.error("ReportDataHandle", "evtExConfig is error : nc_common sp ");
                    }
                } else {
                    HaLog.debug("ReportDataHandle", "nc_common SP : evtExConfig is empty,hashCode: " + evtExHashCode);
                }
            }
            ReportHeader reportHeader = createHeader(keyConfig.getKeyId(), tagId, packageName, channel, commonEXJ);
            // Must follow createHeader, because the pair lookup uses the app id hash that
            // createHeader has just set on the header.
            attachPairInfo(reportHeader, tagId, packageName);
            reportData.setHeader(reportHeader);
        } else {
            reportData = new ReportPacket();
        }
        EventData eventData = createEventData(tagId, packageName, records);
        // Non-null only when a key configuration existed and the extension JSON parsed, so packets
        // without a header never get commonEx.
        if (evtExConfigJO != null) {
            try {
                /*commonEx 追加到 eventdata，对应Java数据类 EventData字段为 commonEx*/
                eventData.setCommonEx(evtExConfigJO.getJSONObject("commonEx"));
            } catch (JSONException e) {
                HaLog.error("ReportDataHandle", "setEvtExCommon：evtExConfig is error : nc_common sp ");
            }
        }
        reportData.setEventData(eventData);
        reportData.setDeviceInfo(createDeviceInfo(tagId, packageName, versionName));
        reportData.setRecords(records);
        return reportData;
    }

    /**
     * 为header组装pairing数据
     *
     * @param header   未组装pairing数据的header数据，为空时会直接返回null
     * @param appId    项目id
     * @param pkgName  应用包名
     * @return 组装了pairing的header数据
     */
    public static ReportHeader attachPairInfo(ReportHeader header, String appId, String pkgName) {
        if (header == null) {
            return null;
        }
        // The encoded result of hasKey, together with the header's app id hash, forms the key for
        // the pair cache lookup.
        String enPackageName = CommonUtils.encodeString(ConfigHelper.getInstance()
                .hasKey(appId, pkgName));
        Pair<Long, String> pairInfo = PairCache.getInstance().queryPair(header.getAppIdHash(), enPackageName);
        // Without a cached pair the header's pair fields are left as they were, and the header is
        // still returned.
        if (pairInfo != null) {
            // The Long part of the pair is stored as its decimal string.
            header.setPairFirst(String.valueOf(pairInfo.first));
            header.setPairSecond(pairInfo.second);
        }
        return header;
    }

    /**
     * 创建数据头
     *
     * @param keyId     密钥id
     * @param projectId 项目id
     * @param pkgName   应用包名
     * @param channelId 渠道id
     * @param commonEXJ 头部扩展json
     * @return 创建的数据头
     */
    public static ReportHeader createHeader(String keyId, String projectId, String pkgName, String channelId,
                                            JSONObject commonEXJ) {
        ReportHeader reportHeader = new ReportHeader();
        /*特殊模式下，下发KeyId值*/
        if (SdkUtils.isSpecialMode()) {
            reportHeader.setKeyHash(keyId);
        }
        // The project id is stored twice, hashed and in plain form.
        reportHeader.setAppIdHash(CommonUtils.getHash(projectId));
        reportHeader.setAppId(projectId);
        reportHeader.setChannel(channelId);
        reportHeader.setHeaderEx(commonEXJ);
        reportHeader.setVersionTag("hi" + pkgName + "qrt");
        return reportHeader;
    }

    /**
     * 创建设备信息类
     *
     * @param projectId   项目id
     * @param pkgName     应用包名
     * @param versionName 应用版本号
     * @return 设备信息类
     */
    public static DeviceInfo2 createDeviceInfo(String projectId, String pkgName, String versionName) {
        DeviceInfo2 deviceInfo = new DeviceInfo2();
        // A null or empty version name is replaced with the default version before filling.
        if (TextUtils.isEmpty(versionName)) {
            versionName = CommonUtils.getDefaultVersion();
        }
        fillDeviceInfo(deviceInfo, pkgName, projectId, versionName);
        return deviceInfo;
    }

    /**
     * 读取key配置信息。
     *
     * @param context 上下文对象
     * @return 密钥仓库的读取结果
     */
    public static KeyConfig loadKeyConfig(Context context) {
        KeyStoreHolder holder = KeyStoreHolder.getInstance();
        KeyConfig keyConfig = holder.getKeyConfig();
        // A refresh time of zero marks that no work key has been generated yet, which sends the
        // first call down the branch that reads the public key from the bundled asset.
        long refreshTime = keyConfig.getLastRefreshTime();
        InputStream inputStream = null;
        try {
            if (refreshTime == 0L) {
                HaLog.info("HianalyticsSDK", "first read pubKey from config");
                inputStream = context.getResources().getAssets().open("hianalytics_njjn123");
                // At most the given 2048 limit is read from the asset; an empty result aborts with
                // null and leaves the key configuration untouched.
                String pubKey = StreamUtils.readToString(inputStream,2048);
                if (TextUtils.isEmpty(pubKey)) {
                    HaLog.error("HianalyticsSDK", "rsa publicKey is empty");
                    return null;
                }
                long now = System.currentTimeMillis();
                String workKey = KeyGenerator.generateKey();
                // The work key is kept both in plain form and wrapped with the public key, and the
                // public key is stored so later refreshes can reuse it without reading the asset
                // again.
                String encWorkKey = CryptoUtil.wrapKey(pubKey, workKey);
                keyConfig.setRefreshTime(now);
                keyConfig.setWorkKey(workKey);
                keyConfig.setPubKey(pubKey);
                keyConfig.setEncWorkKey(encWorkKey);
            } else {
                long now = System.currentTimeMillis();
                // 工作密钥超过12小时则刷新
                if (now - refreshTime > 43200000L) {
                    HaLog.debug("HianalyticsSDK", "work key refresh");
                    String newWorkKey = KeyGenerator.generateKey();
                    String encWorkKey = CryptoUtil.wrapKey(keyConfig.getPubKey(), newWorkKey);
                    keyConfig.setRefreshTime(now);
                    keyConfig.setWorkKey(newWorkKey);
                    keyConfig.setEncWorkKey(encWorkKey);
                }
            }
            return keyConfig;
        } catch (IOException e) {
            HaLog.error("ReportDataHandle", "refreshKey failBy file is corrupted,e="
                    + SdkUtils.getErrorMessage(e));
        } finally {
            IoUtils.closeQuietly(inputStream);
        }
        return null;
    }

    /**
     * 创建事件主体类
     *
     * @param tagId     项目id
     * @param pkgName   应用包名
     * @param eventData 数据缓存
     * @return 事件主体类
     */
    public static EventData createEventData(String tagId, String pkgName, List<DeviceInfoRecord> eventData) {
        EventData entity = new EventData();
        fillEventData(entity, tagId, pkgName, eventData);
        return entity;
    }

    /**
     * 将事件记录转为事件子条目类
     *
     * @param dbRecords 事件记录条目
     */
    public static List<SessionPolicy> wrapEvents(ReportRecord[] dbRecords) {
        // Wraps each record in its own adapter, keeping the array order.
        List<SessionPolicy> newList = new ArrayList<>(dbRecords.length);
        for (ReportRecord record : dbRecords) {
            newList.add(new DeviceInfoAdapter(record));
        }
        return newList;
    }

    /**
     * 填充信息到设备信息类中。
     *
     * @param deviceInfo  设备信息类
     * @param pkgName     应用平台包名
     * @param tagId         项目id
     * @param versionName 版本名
     */
    public static void fillDeviceInfo(DeviceInfo2 deviceInfo, String pkgName, String tagId,
                                      String versionName) {
        deviceInfo.setDeviceType(CommonUtils.getDeviceType());
        // The two parts of this pair become the first and second ids of the device info.
        Pair<String, String> pair2 = ConfigHelper.getInstance().getKeyA(tagId, pkgName);
        deviceInfo.setEnvironment(StreamUtils.getFlagValue());
        deviceInfo.setFirstId(pair2.first);
        deviceInfo.setSecondId(pair2.second);
        deviceInfo.setBuildVersion(CommonUtils.getBuildVersion());
        deviceInfo.setVersion(versionName);
        deviceInfo.setSerial(ConfigHelper.getInstance().getKeyB(tagId, pkgName));
        deviceInfo.setExtraInfo(ConfigHelper.getInstance().getKeyD(tagId, pkgName));
        deviceInfo.setManufacturer(DeviceUtils.getManufacturer(tagId));
        deviceInfo.setModel(DeviceUtils.getModel(tagId));
        deviceInfo.setOsName(DeviceUtils.getOsName(tagId));
    }

    /**
     * 填充信息到事件主体类中。
     *
     * @param entity      事件主体类，为空时直接返回
     * @param tagId         项目id
     * @param pkgName     应用包名
     * @param eventRecords 父事件条目
     */
    public static void fillEventData(EventData entity, String tagId, String pkgName,
                                     List<DeviceInfoRecord> eventRecords) {
        if (entity == null) {
            return;
        }
        String eventId = ConfigHelper.getInstance().getTrackingId(tagId, pkgName);
        String udid = "";
        String sn = "";
        String uuid = "";
        String imei = "";
        DeviceIdInfo deviceIdInfo = ConfigHelper.getInstance().getKeyE(tagId,pkgName);
        // At most one of udid, sn or imei receives the value, chosen by the id type; any other
        // type leaves all three empty.
        switch (deviceIdInfo.getType()){
            case UDID:
                udid = deviceIdInfo.getValue();break;
            case SN:
                sn = deviceIdInfo.getValue();break;
            case IMEI:
                imei = deviceIdInfo.getValue();break;
        }
        entity.setTrackingId(eventId);
        // The uuid is resolved in this order: the direct device id; if udid use is allowed, the
        // stored id, then the global_v2 entry keyed by tagId, then a random seed, then the
        // global_v2 uuid entry, then a fresh UUID. When the direct id is empty and udid use is not
        // allowed, uuid stays empty.
        boolean canUseUdid = DeviceUtils.isUdidAllowed(tagId, pkgName);
        String deviceId = DeviceUtils.getDeviceId(tagId, pkgName);
        if (TextUtils.isEmpty(deviceId)) {
            if (canUseUdid) {
                deviceId = DeviceUtils.getStoredDeviceId(tagId, pkgName);
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = LegacySignStore.getString("global_v2", tagId, "");
                    DeviceUtils.saveDeviceId(deviceId, tagId, pkgName);
                }
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = CommonUtils.getRandomSeed(canUseUdid);
                    if (TextUtils.isEmpty(deviceId)) {
                        deviceId = LegacySignStore.getString("global_v2", "uuid", "");
                        if (TextUtils.isEmpty(deviceId)) {
                            // A fresh UUID with its dashes removed is 32 hex characters; it is
                            // saved to both storage and the global_v2 store so later calls find it
                            // instead of creating another.
                            uuid = UUID.randomUUID().toString().replace("-", "");
                            StorageHolder.getInstance().getStorage().saveUuid(uuid);
                            LegacySignStore.putString("global_v2", "uuid", uuid);
                        } else {
                            // A uuid found only in the global_v2 store is also saved to storage.
                            StorageHolder.getInstance().getStorage().saveUuid(deviceId);
                            uuid = deviceId;
                        }
                    } else {
                        uuid = deviceId;
                    }
                } else {
                    uuid = deviceId;
                }
            }
        } else {
            uuid = deviceId;
        }
        entity.setUuid(uuid);
        entity.setImei(imei);
        entity.setAdvertisingId(ConfigHelper.getInstance().getKeyC(tagId, pkgName));
        entity.setOaid(ConfigHelper.getInstance().getKeyF(tagId, pkgName));
        String meid = DeviceUtils.getPhoneId(tagId, pkgName);
        entity.setUdid(udid);
        entity.setSn(sn);
        entity.setMeid(meid);
        entity.setAppSignature(DeviceUtils.getAppSignature(tagId));
        // With null or empty records, neither events info nor session info is set.
        int size = eventRecords == null ? 0 : eventRecords.size();
        if (size > 0) {
            final StatSet.ReportBatch reportBatch = HaStatManager.getInstance().stats
                    .batchStore.getBatch(tagId, pkgName);
            if (reportBatch != null) {
                // Takes as many pending batch events as there are records; with no batch, events
                // info stays unset while session info is still stamped.
                String takeEvents = reportBatch.takeEvents(size).toJsonString();
                entity.setEventsInfo(takeEvents);
            }
            entity.setSessionInfo(SdkUtils.getNowTimestamp());
        }
    }
}
