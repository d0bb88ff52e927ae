// Stand-in for the maker's card manager SDK card change listener, which can't be had here.
package com.hihonor.assistant.cardmgrsdk;

public interface IDisplayCardChangeListener {
    /** A card of this business changed; the action names the change. Both may be null or "". */
    void onChange(String business, String action);
}
