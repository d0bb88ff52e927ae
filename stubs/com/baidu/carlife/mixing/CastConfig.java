// Stand-in for the car-projection app's SDK cast settings CastConfig, which can't be had here (another app's SDK).
package com.baidu.carlife.mixing;

import android.view.Surface;

public class CastConfig {
    public int width;
    public int height;
    public int dpi;
    public Surface surface;
}
