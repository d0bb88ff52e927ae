/*
 * Keeps a positive id's low ten bits; non-positive gives -1.
 */
package com.hihonor.auto.carlifeplus.carui.card.openservice.client;

public class SlotIdUtils {
    public static int maskId(int id) {
        return id <= 0 ? -1 : id & 0x3FF;
    }
}
