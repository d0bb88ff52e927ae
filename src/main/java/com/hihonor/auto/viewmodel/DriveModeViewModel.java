/*
 * Holds a drive mode string in LiveData: writers use the public mutable field, observers use the
 * read-only getter.
 */
package com.hihonor.auto.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class DriveModeViewModel extends ViewModel {
    public final MutableLiveData<String> modeData = new MutableLiveData<>();

    public LiveData<String> getModeData() {
        return modeData;
    }

}
