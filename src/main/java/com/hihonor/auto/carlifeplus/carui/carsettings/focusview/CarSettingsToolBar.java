/*
 * Toolbar container that turns a rightward focus search into a downward one when its context is
 * one of six settings activities, so pressing right from the bar moves into the page below. Any
 * other context or direction runs the normal search. findFocus only adds a log line.
 */
package com.hihonor.auto.carlifeplus.carui.carsettings.focusview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.auto.carlifeplus.carui.carsettings.CarSettingsAppFeatureActivity;
import com.hihonor.auto.carlifeplus.carui.carsettings.CarSettingsAudioControlsActivity;
import com.hihonor.auto.carlifeplus.carui.carsettings.CarSettingsAudioDeviceActivity;
import com.hihonor.auto.carlifeplus.carui.carsettings.CarSettingsWallpaperActivity;
import com.hihonor.auto.carlifeplus.carui.carsettings.GalderaCastConfigActivity;
import com.hihonor.auto.carlifeplus.carui.carsettings.CustomResolutionActivity;
import com.hihonor.auto.utils.LogUtils;

public class CarSettingsToolBar extends FrameLayout {
    public CarSettingsToolBar(@NonNull Context context) {
        super(context);
    }

    public CarSettingsToolBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CarSettingsToolBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public View focusSearch(int direction) {
        // getContext() is tested directly, so a wrapped context that is not itself one of these
        // activities keeps the normal rightward search.
        if ((getContext() instanceof CarSettingsWallpaperActivity ||
                getContext() instanceof GalderaCastConfigActivity ||
                getContext() instanceof CustomResolutionActivity ||
                getContext() instanceof CarSettingsAppFeatureActivity ||
                getContext() instanceof CarSettingsAudioDeviceActivity ||
                getContext() instanceof CarSettingsAudioControlsActivity) &&
                direction == View.FOCUS_RIGHT) {
            direction = View.FOCUS_DOWN;
        }
        return super.focusSearch(direction);
    }
    @Override
    public View findFocus() {
        LogUtils.logInfo("CarSettingsToolBar: " , "findFocus");
        return super.findFocus();
    }
}
