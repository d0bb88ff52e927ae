/*
 * Builds the small JSON request strings sent with an action and reads fields back out of the JSON
 * responses. Requests carry a "seq" number, and responses hold a result under "res" and a payload
 * under "data". The static builders and parseResult are called directly, while the field readers
 * are instance methods reached through the lazily created singleton; parseDataObject feeds
 * getStringField, which feeds getNetworkType and getMacAddress. Failures come back as an empty
 * string, null or a negative code instead of an exception.
 */
package com.hihonor.auto.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 构建action的request请求json,解析response的json.
 *
 */
public class ActionRequestUtil {
    public static final Object LOCK = new Object();
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    public static volatile ActionRequestUtil instance;
    public static int sequence;
    /**
     * Negative codes returned by parseResult in place of a result: empty input, a "res" that is
     * not an integer, and JSON that fails to parse or an integer that overflows.
     */
    public static int ERROR_EMPTY_INPUT = -10001;
    public static int ERROR_BAD_RESULT = -10002;
    public static int ERROR_JSON = -10003;

    public static int ERROR_RESERVED_1 = -10004;
    public static int ERROR_RESERVED_2 = -10005;
    public static int ERROR_RESERVED_3 = -10006;

    /**
     * 生成sequence的json,用于action.
     *
     * @param seq 序列号
     * @return JSON string
     */
    public static String createSeqJson(int seq) {
        try {
            JSONObject root = new JSONObject();
            // For seq 7 the result is {"seq":7}; a JSONException gives an empty string.
            root.put("seq", seq);
            return root.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * 构建wireless Ip的请求json.
     *
     * @param ipsJson ips的json
     * @param seq 序列号
     * @return JSON string
     */
    public static String buildWirelessIpRequest(String ipsJson, int seq) {
        if (TextUtils.isEmpty(ipsJson)) {
            return "";
        }
        try {
            // Only the two address keys are copied into "data" and other keys are dropped: local
            // "L", remote "R" and seq 3 give
            // {"seq":3,"data":{"wireless_local_ip":"L","wireless_remote_ip":"R"}}.
            JSONObject ipsObj = new JSONObject(ipsJson);
            String localIp = ipsObj.optString("wireless_local_ip");
            String remoteIp = ipsObj.optString("wireless_remote_ip");
            if (TextUtils.isEmpty(localIp) || TextUtils.isEmpty(remoteIp)) {
                return "";
            }
            JSONObject data = new JSONObject();
            data.put("wireless_local_ip", localIp);
            data.put("wireless_remote_ip", remoteIp);
            JSONObject requestObj = new JSONObject();
            requestObj.put("seq", seq);
            requestObj.put("data", data);
            return requestObj.toString();
        } catch (JSONException e) {
            LogUtils.logError("ActionRequestUtil", "json exception:" + e);
        } catch (RuntimeException e) {
            LogUtils.logError("ActionRequestUtil", "runtimeException:" + e);
        }
        return "";
    }

    /**
     * getInstance.
     *
     * @return ActionRequestUtil
     */
    public static ActionRequestUtil getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new ActionRequestUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 解析返回的基本结果.
     *
     * @param jsonStr json string
     * @return res
     */
    public static int parseResult(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return ERROR_EMPTY_INPUT;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String resStr = jsonObject.optString("res");
            // optString turns a numeric res into text, so 0 becomes "0" and passes, while "abc" or
            // 1.5 fails the pattern and gives ERROR_BAD_RESULT. "99999999999" matches the pattern
            // but overflows int, so parseInt throws and ERROR_JSON is returned.
            if (TextUtils.isEmpty(resStr) || !resStr.matches("-?\\d+")) {
                return ERROR_BAD_RESULT;
            }
            return Integer.parseInt(resStr);
        } catch (JSONException | NumberFormatException e) {
            return ERROR_JSON;
        }
    }

    /**
     * 获取网络类型, 仅支持AP/WIFI/P2P.
     *
     * @param dataJson 数据json
     * @return 网络类型
     */
    public String getNetworkType(String dataJson) {
        JSONObject data = parseDataObject(dataJson);
        String network = getStringField(data, "network");
        // Matching ignores case, but the value is returned as received, so "wifi" comes back as
        // "wifi". Any other value, or no data object, gives an empty string.
        if ("AP".equalsIgnoreCase(network)
                || "WIFI".equalsIgnoreCase(network)
                || "P2P".equalsIgnoreCase(network)) {
            return network;
        }
        return "";
    }

    /**
     * parseDataObject.
     *
     * @param jsonStr json string
     * @return JSONObject o
     */
    @Nullable
    public JSONObject parseDataObject(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }

        try {
            JSONObject root = new JSONObject(jsonStr);
            // optString accepts "data" either as a nested object, whose text form is parsed again,
            // or as a string holding JSON. A string that is not a JSON object makes the
            // constructor throw, and null is returned.
            String dataField = root.optString("data");
            if (TextUtils.isEmpty(dataField)) {
                return null;
            }
            return new JSONObject(dataField);
        } catch (JSONException e) {
            return null;
        }
    }

    public final String getStringField(JSONObject dataObj, String name) {
        if (dataObj == null) {
            return "";
        }
        // optString gives "" for a missing key and the text form for non-string values, so the
        // result is never null.
        String value = dataObj.optString(name);
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        return value;
    }

    /**
     * 获取mac address.
     *
     * @param dataJson 数据json
     * @return mac address
     */
    public String getMacAddress(String dataJson) {
        JSONObject data = parseDataObject(dataJson);
        String macAddress = getStringField(data, "mac");
        if (!StringUtils.isMacAddress(macAddress)) {
            return "";
        }
        return macAddress;
    }

    /**
     * contains.
     *
     * @param peers 对端集合
     * @param curMac Mac地址
     * @return true/false
     */
    public boolean containsMac(String[] peers, String curMac) {
        if (peers == null || TextUtils.isEmpty(curMac)) {
            return false;
        }
        for (String peer : peers) {
            // Peers that fail the MAC check are skipped, so only well-formed entries can match.
            // The comparison ignores case.
            if (!StringUtils.isMacAddress(peer)) {
                continue;
            }
            if (curMac.equalsIgnoreCase(peer)) {
                return true;
            }
        }
        return false;
    }
}
