/*
 * Gathers lookup helpers behind one shared instance. Most methods pass a key and variant straight
 * to ValueUtils or DeviceUtils. getOrCreateIds keeps an id and token pair in the store held by
 * StorageHolder, and generates and saves a new pair when either cached value is empty.
 * ServiceFlagsInfo ties a package and service name to BitmapUtils lookups and packs three of its
 * yes/no checks into a bit mask.
 */
package com.hihonor.hianalytics.event;

import android.text.TextUtils;
import android.util.Pair;

public class ConfigHelper {

    /**
     * Created eagerly when the class loads; getInstance returns this same object.
     */
    public static final ConfigHelper INSTANCE = new ConfigHelper();


    public String getPrimaryValue(String key, String variant){
        return ValueUtils.getPrimaryValue(key, variant);
    }

    public String getSecondaryValue(String key, String variant){
        return ValueUtils.getSecondaryValue(key, variant);
    }

    /**
     * The key and variant become the package and service names of a ServiceFlagsInfo, and the
     * result comes from its inherited getEvent.
     */
    public DeviceIdInfo createRequest(String key, String variant){
        return new ServiceFlagsInfo(key, variant).getEvent();
    }

    public String getFirstDeviceValue(String key, String variant){
        return DeviceUtils.getFirstDeviceValue(key, variant);
    }

    public String getSecondDeviceValue(String key, String variant){
        return DeviceUtils.getSecondDeviceValue(key, variant);
    }

    public Pair<String, String> getOrCreateIds(String key, String variant){
        // When this check fails, nothing is read or written and both strings come back empty.
        if(BitmapUtils.isEnabled(key, variant)) {
            String id = StorageHolder.getInstance().getStore().getCachedId();
            String token = StorageHolder.getInstance().getStore().getCachedToken();
            // Both cached values must be non-empty (TextUtils treats null as empty) to be reused;
            // otherwise a fresh pair overwrites both, so a half-filled cache is never returned.
            if(!TextUtils.isEmpty(id) && !TextUtils.isEmpty(token)){
                return new Pair<>(id, token);
            }
            Pair<String, String> idTokenPair = HaUtils.IdGenerator.generate();
            StorageHolder.getInstance().getStore().setCachedId(idTokenPair.first);
            StorageHolder.getInstance().getStore().setCachedToken(idTokenPair.second);
            return idTokenPair;
        }
        return new Pair<>("", "");
    }

    public String getThirdDeviceValue(String key, String variant){
        return DeviceUtils.getThirdDeviceValue(key, variant);
    }

    public boolean hasKey(String key, String variant){
        return DeviceUtils.hasDeviceKey(key, variant);
    }

    public static class ServiceFlagsInfo extends BaseIdProvider {
        public String packageName;

        public String serviceName;

        public ServiceFlagsInfo(String packageName, String serviceName) {
            this.packageName = packageName;
            this.serviceName = serviceName;
        }

        @Override
        public String getFirstValue() {
            return BitmapUtils.resolveFirst(packageName, serviceName);
        }

        @Override
        public String getSecondValue() {
            return BitmapUtils.resolveSecond(packageName, serviceName);
        }

        @Override
        public String getThirdValue() {
            return BitmapUtils.resolveThird(packageName, serviceName);
        }

        @Override
        public int getFlags() {
            // Bit 4 marks the high flag, 2 the middle and 1 the low; for example, high and low set
            // with middle clear gives 4|1 = 5.
            int mask = 0;
            mask |= BitmapUtils.hasHighFlag(packageName, serviceName) ? 4 : 0;
            mask |= BitmapUtils.hasMiddleFlag(packageName, serviceName) ? 2 : 0;
            mask |= BitmapUtils.hasLowFlag(packageName, serviceName) ? 1 : 0;
            return mask;
        }

        @Override
        public String sanitize(String raw) {
            return HaUtils.StringSanitizer.sanitize(raw);
        }
    }

    public static ConfigHelper getInstance() {
        return INSTANCE;
    }
}
