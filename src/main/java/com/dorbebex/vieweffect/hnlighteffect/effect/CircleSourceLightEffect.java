/*
 * Adds nothing to the base; the factory uses it for disappearing widgets with shader codes other
 * than 1.
 */
package com.dorbebex.vieweffect.hnlighteffect.effect;

import app.animation.ViewHolderInfo;

public class CircleSourceLightEffect extends HnAbsSourceLightEffect {
    public CircleSourceLightEffect(ViewHolderInfo widget, String shader) {
        super(widget, shader);
    }
}
