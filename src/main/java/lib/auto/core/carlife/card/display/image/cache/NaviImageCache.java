package lib.auto.core.carlife.card.display.image.cache;

import android.graphics.Bitmap;

import app.overlay.OverlayManager;

/**
 * Navigation images of the navigation card: the image the card shows now and the pair of themed
 * navigation images, index 0 for the dark theme and 1 for the light theme.
 */
public class NaviImageCache {
    private static final NaviImageCache INSTANCE = new NaviImageCache();

    private volatile Bitmap currentImage;

    private NaviImageCache() {
    }

    public static NaviImageCache getInstance() {
        return INSTANCE;
    }

    public Bitmap getCurrentImage() {
        return currentImage;
    }

    public void setCurrentImage(Bitmap currentImage) {
        this.currentImage = currentImage;
    }

    /**
     * The themed navigation images published by the navigation overlay. While none are published
     * both entries are null.
     *
     * @return a two-entry array, dark image first
     */
    public Bitmap[] getThemeImages() {
        Bitmap[] images = OverlayManager.getInstance().getBitmaps();
        Bitmap[] pair = new Bitmap[2];
        if (images != null) {
            System.arraycopy(images, 0, pair, 0, Math.min(images.length, pair.length));
        }
        return pair;
    }
}
