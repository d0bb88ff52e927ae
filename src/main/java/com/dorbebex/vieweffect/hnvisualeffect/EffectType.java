package com.dorbebex.vieweffect.hnvisualeffect;

/**
 * Flags of EffectParams.effect. They combine with "|", e.g. SHADOW | GRADIENT_FILL draws a shadow
 * under a gradient fill and no light spots.
 */
public final class EffectType {
    public static final int SHADOW = 1;

    public static final int GRADIENT_FILL = 1 << 1;

    public static final int LIGHT_SPOTS = 1 << 2;

    private EffectType() {
    }

    public static boolean hasShadow(int effect) {
        return (effect & SHADOW) != 0;
    }

    public static boolean hasGradientFill(int effect) {
        return (effect & GRADIENT_FILL) != 0;
    }

    public static boolean hasLightSpots(int effect) {
        return (effect & LIGHT_SPOTS) != 0;
    }
}
