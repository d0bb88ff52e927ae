package com.dorbebex.vieweffect.einterfaces;

/**
 * The light effect of a view, as handed out by HnViewEffectFactory.Factory. Callers only pass it
 * on, so it declares no members of its own.
 */
public interface HnViewLightEffectEx {
}
