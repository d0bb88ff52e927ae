package endpoint;

import com.dorbebex.hiassistant.platform.base.util.DeviceUtil;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Builds the endpoint part of a dialog request: the device that asks, its locale, country and
 * local time. The shape is that of ExtraDataBean.EndpointDTO: countryCode, locale, localTime,
 * timeZone and device.base with the device's own data.
 */
public final class EndpointBuilder {
    private EndpointBuilder() {
    }

    /**
     * A new endpoint object, read from the device at the time of the call.
     */
    public static JsonObject build() {
        JsonObject base = new JsonObject();
        base.addProperty("deviceId", DeviceUtil.getUdid());
        base.addProperty("deviceType", DeviceUtil.getDeviceName());
        base.addProperty("deviceModel", DeviceUtil.getDeviceModel());
        base.addProperty("brand", DeviceUtil.getDeviceBrand());
        base.addProperty("manufacture", DeviceUtil.getDeviceManufacture());
        base.addProperty("sysVersion", DeviceUtil.getSysVersion());
        base.addProperty("appVersion", DeviceUtil.getAppVersion());
        JsonObject device = new JsonObject();
        device.add("base", base);

        Date now = new Date();
        JsonObject endpoint = new JsonObject();
        endpoint.addProperty("countryCode", DeviceUtil.getCountryCode());
        endpoint.addProperty("locale", DeviceUtil.getLocale());
        endpoint.addProperty("localTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now));
        endpoint.addProperty("timeZone", TimeZone.getDefault().getID());
        endpoint.add("device", device);
        return endpoint;
    }
}
