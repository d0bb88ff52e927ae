// Stand-in for the car-projection app's update SDK version request (obfuscated t.b), which can't be had here (another app's SDK).
package t;

import java.util.HashMap;

public class b_2 {
    private final String channel;
    private final String brand;
    private final String romVersion;
    private final String model;
    private final String appVersion;
    private final String carLifeVersion;
    private final HashMap<String, String> extras;

    public b_2(String channel, String brand, String romVersion, String model, String appVersion,
            String carLifeVersion, HashMap<String, String> extras) {
        this.channel = channel;
        this.brand = brand;
        this.romVersion = romVersion;
        this.model = model;
        this.appVersion = appVersion;
        this.carLifeVersion = carLifeVersion;
        this.extras = extras;
    }
}
