/*
 * A one-method callback interface; implementers supply clearViewFocus, which takes no arguments
 * and returns nothing.
 */
package com.hihonor.auto.carlifeplus.carui.carfocus;

public interface FocusClearListener {
    void clearViewFocus();
}
