package lib.auto.base.privacy.agreement;

import android.content.Context;

import app.prefs.PrefManager;
import lib.auto.core.AppContextHelper;

/**
 * Keeps the user's agreements for the smart cabin: the cabin connection agreement and the two map
 * services' agreements. Each one is stored in the default preferences and stays given until it is
 * withdrawn.
 */
public class AgreementManager {
    private static final String KEY_AGREED = "smart_cabin_agreement_agreed";
    private static final String KEY_AMAP_AGREED = "smart_cabin_amap_agreement_agreed";
    private static final String KEY_BMAP_AGREED = "smart_cabin_bmap_agreement_agreed";
    private static final AgreementManager INSTANCE = new AgreementManager();

    private AgreementManager() {
    }

    public static AgreementManager getInstance() {
        return INSTANCE;
    }

    public boolean isAgreed() {
        return read(KEY_AGREED);
    }

    public void setAgreed(boolean agreed) {
        write(KEY_AGREED, agreed);
    }

    public boolean isAmapAgreed() {
        return read(KEY_AMAP_AGREED);
    }

    public void setAmapAgreed(boolean agreed) {
        write(KEY_AMAP_AGREED, agreed);
    }

    public boolean isBmapAgreed() {
        return read(KEY_BMAP_AGREED);
    }

    /**
     * Records the Baidu map agreement as given.
     */
    public void agreeBmap() {
        write(KEY_BMAP_AGREED, true);
    }

    private static boolean read(String key) {
        Context context = AppContextHelper.getAppContext();
        return context != null && PrefManager.getDefaultBoolean(context, key, Boolean.FALSE);
    }

    private static void write(String key, boolean value) {
        Context context = AppContextHelper.getAppContext();
        if (context != null) {
            PrefManager.putDefaultBoolean(context, key, value);
        }
    }
}
