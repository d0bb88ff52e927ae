/*
 * Interface that supplies an HnViewLightEffectEx instance through one getter.
 */
package com.dorbebex.vieweffect.einterfaces;

public interface HnViewEffectFactory$Factory {
    public abstract HnViewLightEffectEx getHnViewLightEffectEx();

}
