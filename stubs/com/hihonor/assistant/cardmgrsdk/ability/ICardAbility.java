// Stand-in for the maker's card manager SDK ability base, which can't be had here.
package com.hihonor.assistant.cardmgrsdk.ability;

import android.content.Context;

public interface ICardAbility {
    void init(Context context);

    int getSdkVersion();
}
