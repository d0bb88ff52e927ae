package lib.auto.core.carlife.card.navigation.data;

import android.graphics.Bitmap;

/**
 * One turn-by-turn guidance step shown on the navigation card: the turn image, the distance to
 * the turn with its unit, and the road or place it leads to.
 */
public class NavigationData {
    private final Bitmap naviImage;
    private final String distance;
    private final String unit;
    private final String destination;

    public NavigationData(Bitmap naviImage, String distance, String unit, String destination) {
        this.naviImage = naviImage;
        this.distance = distance;
        this.unit = unit;
        this.destination = destination;
    }

    public Bitmap getNaviImage() {
        return naviImage;
    }

    public String getDistance() {
        return distance;
    }

    public String getUnit() {
        return unit;
    }

    public String getDestination() {
        return destination;
    }
}
