// Stand-in for the maker's card manager SDK widget card status callbacks, which can't be had here.
package com.hihonor.assistant.cardmgrsdk.widget;

import android.content.ComponentName;
import android.util.ArrayMap;

public interface WidgetCardStatusCallbacks {
    void onCardShowed(ArrayMap<String, String> cardInfo, ComponentName provider, int displayType);

    void onCardHidden(ArrayMap<String, String> cardInfo, ComponentName provider);

    void onCardDestroyed(ArrayMap<String, String> cardInfo, ComponentName provider);

    void clearCacheData();
}
