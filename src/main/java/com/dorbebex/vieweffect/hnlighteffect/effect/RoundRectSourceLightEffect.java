/*
 * Adds nothing to the base; the factory uses it for appearing widgets with shader codes other than
 * 1.
 */
package com.dorbebex.vieweffect.hnlighteffect.effect;

import app.animation.ViewHolderInfo;

public class RoundRectSourceLightEffect extends HnAbsSourceLightEffect {
    public RoundRectSourceLightEffect(ViewHolderInfo widget, String shader) {
        super(widget, shader);
    }
}
