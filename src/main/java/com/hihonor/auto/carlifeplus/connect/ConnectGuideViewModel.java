/*
 * Forwards every read and write of guide state to the ConnectGuideManager singleton, so the step,
 * checkbox, waiting and dialog flags outlive any single activity. getGuideStep and getCheckedState
 * wrap the manager's current value in a new LiveData on each call, so they are snapshots that
 * later changes do not update. getConnectingState and getConnectStateLive return the manager's own
 * LiveData objects, which callers can observe.
 */
package com.hihonor.auto.carlifeplus.connect;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.hihonor.auto.utils.LogUtil;

import galdera.connect.ConnectGuideManager;

public class ConnectGuideViewModel extends ViewModel {
    private static final String TAG = "ConnectGuideViewModel:";

    public MutableLiveData<Integer> getGuideStep() {
        MutableLiveData<Integer> guideStep = new MutableLiveData<>();
        int step = ConnectGuideManager.getInstance().getCurrentState();
        LogUtil.info(TAG, "getConnectGuideStep step=" + step);
        guideStep.setValue(Integer.valueOf(step));
        return guideStep;
    }

    public MutableLiveData<Boolean> getCheckedState() {
        MutableLiveData<Boolean> isChecked = new MutableLiveData<>();
        boolean isDetailChecked = ConnectGuideManager.getInstance().isChecked();
        LogUtil.info(TAG, "isChecked=" + isDetailChecked);
        isChecked.setValue(Boolean.valueOf(isDetailChecked));
        return isChecked;
    }

    public MutableLiveData<Boolean> getConnectingState() {
        return ConnectGuideManager.getInstance().getIsNeedShowDialog();
    }

    public MutableLiveData<Boolean> getConnectStateLive() {
        return ConnectGuideManager.getInstance().getWaitingEnableState();
    }

    public void setGuideStep(int step) {
        ConnectGuideManager.getInstance().setCurrentState(step);
    }

    public void setDetailState(boolean checked) {
        ConnectGuideManager.getInstance().setIsChecked(checked);
    }

    public void setTaskChecked(boolean connecting) {
        ConnectGuideManager.getInstance().setShowDialogStatus(connecting);
    }

    public void setWaitingEnable(boolean isNeedButtonEnable) {
        ConnectGuideManager.getInstance().setWaitingEnable(isNeedButtonEnable);
    }
}
