// Stand-in for the maker's device manager SDK interface ISimpleGettableData, which can't be had here.
package com.hihonor.devicemanager;

import android.os.Parcelable;

/**
 * A property or event value as an id and a value; it travels in parcels.
 */
public interface ISimpleGettableData extends Parcelable {
    Object obtainId();

    Object obtainValue();

    boolean equal(ISimpleGettableData other);
}
