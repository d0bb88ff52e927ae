package lib.auto.service.config;

/**
 * Product ids of the smart-cabin car models that offer extra services on the device screen. A
 * model in GUIDE_PRODUCT_IDS offers screen mirroring and the connect guide; one in
 * FOTA_PRODUCT_IDS offers screen mirroring and the firmware update. No car model is known to
 * offer them yet, so both lists are empty.
 */
public final class ProductIds {
    public static final String[] GUIDE_PRODUCT_IDS = {};

    public static final String[] FOTA_PRODUCT_IDS = {};

    private ProductIds() {
    }
}
