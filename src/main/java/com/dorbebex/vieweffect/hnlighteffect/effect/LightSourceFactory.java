/*
 * Chooses a light source for a widget from its appearing or disappearing state and a shader code,
 * falling back to the shared empty effect when the widget or its view is null, a resource turns
 * the effect type off, the API level is below 33, or the widget is neither appearing nor
 * disappearing.
 */
package com.dorbebex.vieweffect.hnlighteffect.effect;

import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

import app.animation.ViewHolderInfo;

public class LightSourceFactory {
    public static final String TAG = "f";

    /**
     * -1 means not yet read; after the first read it keeps the resource value, or 1, for the rest
     * of the process.
     */
    public static int cachedAnimConfig = -1;

    public static HnSourceLightEffect createSource(ViewHolderInfo widget, int shader) {
        if (widget == null || widget.getView() == null) {
            Log.w(TAG, "createSource error: invalid params");
            return EmptySourceLightEffect.INSTANCE;
        }

        if (!isAnimTypeEnabled(widget.getView().getResources()) || !isSdkSupported()) {
            Log.w(TAG, "product or runtime not supoort");
            return EmptySourceLightEffect.INSTANCE;
        }

        boolean animConfigEnabled = readAnimConfig(widget.getView().getResources());

        HnSourceLightEffect effect;
        // Appearing is tested before disappearing; code 1 selects the config-driven variants and
        // any other code gets the plain round-rect or circle source.
        if (widget.isAppearing()) {
            if (shader == 1) {
                effect = EdgeLightEffect.create(widget, animConfigEnabled);
            } else {
                effect = new RoundRectSourceLightEffect(widget, "");
            }
        } else if (widget.isDisappearing()) {
            if (shader == 1) {
                effect = HotspotLightEffect.create(widget, animConfigEnabled);
            } else {
                effect = new CircleSourceLightEffect(widget, "");
            }
        } else {
            effect = EmptySourceLightEffect.INSTANCE;
        }
        return effect;
    }

    public static boolean readAnimConfig(Resources resources) {
        // Null resources return false without touching the cache.
        if (resources == null) {
            return false;
        }
        if (cachedAnimConfig >= 0) {
            return cachedAnimConfig > 0;
        }
        int id = resources.getIdentifier("hn_light_anim_effect_config", "integer", "androidhnext");
        if (id > 0) {
            cachedAnimConfig = resources.getInteger(id);
        } else {
            // getIdentifier returns 0 when the resource is absent, which is treated as enabled.
            cachedAnimConfig = 1;
        }
        return cachedAnimConfig > 0;
    }

    public static boolean isAnimTypeEnabled(Resources resources) {
        if (resources == null) {
            return false;
        }
        int id = resources.getIdentifier("hn_light_anim_type", "integer", "androidhnext");
        if (id > 0) {
            int enable = resources.getInteger(id);
            return enable > 0;
        }
        return true;
    }

    public static boolean isSdkSupported() {
        return Build.VERSION.SDK_INT >= 33; // android T
    }
}
