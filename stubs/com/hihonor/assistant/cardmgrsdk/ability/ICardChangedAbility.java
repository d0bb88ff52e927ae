// Stand-in for the maker's card manager SDK card change ability, which can't be had here.
package com.hihonor.assistant.cardmgrsdk.ability;

import com.hihonor.assistant.cardmgrsdk.IDisplayCardChangeListener;

public interface ICardChangedAbility extends ICardAbility {
    boolean registerCardChangeListener(IDisplayCardChangeListener listener);

    void unRegisterCardChangeListener();
}
