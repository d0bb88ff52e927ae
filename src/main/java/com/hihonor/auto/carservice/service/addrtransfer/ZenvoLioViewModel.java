/*
 * Process-wide holder of the saved-address list. The address screens share it through getInstance
 * rather than a ViewModelProvider. Each public operation runs on the AppExecutors compute
 * executor, calls ZenvoLioManager, and publishes the resulting list with postValue, so observers
 * receive it on the main thread. loadAddresses always posts a list, using an empty one in place of
 * null. deleteAddresses posts only when removeAddress returned 0 for at least one entry.
 */
package com.hihonor.auto.carservice.service.addrtransfer;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.zenvolio.AddressInfo;
import app.zenvolio.ZenvoLioManager;
import com.hihonor.auto.utils.AppExecutors;

import java.util.ArrayList;
import java.util.List;

public class ZenvoLioViewModel extends ViewModel {
    public static final Object instanceLock = new Object();
    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    public static volatile ZenvoLioViewModel instance;
    /**
     * The single LiveData that both activities observe; values arrive only through postValue from
     * worker threads.
     */
    public MutableLiveData<List<AddressInfo>> addressLiveData = new MutableLiveData<>();

    private ZenvoLioViewModel() {
    }

    public static ZenvoLioViewModel getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new ZenvoLioViewModel();
                }
            }
        }
        return instance;
    }

    public MutableLiveData<List<AddressInfo>> getAddressLiveData() {
        return this.addressLiveData;
    }

    /**
     * On the compute executor, a non-null addressInfo is passed to the manager's update by id, end
     * name and timestamp, and then the list is reloaded so observers refresh. A null addressInfo,
     * as passed for an out-of-range row, only triggers the reload.
     */
    public void deleteAddress(AddressInfo addressInfo, int index) {
        AppExecutors.getInstance().executeCompute(new Runnable() {
            @Override
            public void run() {
                if (addressInfo != null) {
                    ZenvoLioManager.getInstance().updateAddressAsync(addressInfo.getAddressId(), addressInfo.getEndName(), addressInfo.getTimestamp());
                }
                ZenvoLioViewModel.this.loadAddresses();
            }
        });
    }

    public void loadAddresses() {
        AppExecutors.getInstance().executeCompute(new Runnable() {
            @Override
            public void run() {
                List<AddressInfo> addresses = ZenvoLioManager.getInstance().getAddresses();
                if (addresses != null) {
                    ZenvoLioViewModel.this.addressLiveData.postValue(addresses);
                } else {
                    // Posting an empty list instead of null makes DeleteAddressActivity finish and
                    // AddressSavedActivity drop its edit header and footer.
                    ZenvoLioViewModel.this.addressLiveData.postValue(new ArrayList());
                }
            }
        });
    }

    /**
     * Removes each address by id, counting a return of 0 as removed. Removed entries are then
     * taken out of the caller's list, which for DeleteAddressActivity is the adapter's selection.
     * Example: with A, B, C where only B returns 0, the list ends as A, C and a fresh list is
     * posted. If none returns 0, nothing is posted and observers keep the old list.
     */
    public void deleteAddresses(final List<AddressInfo> list) {
        AppExecutors.getInstance().executeCompute(new Runnable() {
            @Override
            public void run() {
                boolean isAnyRemoved;
                ArrayList<AddressInfo> arrayList = new ArrayList<>();
                if (list != null && !list.isEmpty()) {
                    isAnyRemoved = false;
                    for (AddressInfo addressInfo : list) {
                        if (ZenvoLioManager.getInstance().removeAddress(addressInfo.getAddressId()) == 0) {
                            arrayList.add(addressInfo);
                            isAnyRemoved = true;
                        }
                    }
                } else {
                    isAnyRemoved = false;
                }
                if (!arrayList.isEmpty()) {
                    for (AddressInfo removedAddress : arrayList) {
                        if (list.contains(removedAddress)) {
                            list.remove(removedAddress);
                        }
                    }
                }
                if (isAnyRemoved) {
                    List<AddressInfo> addresses = ZenvoLioManager.getInstance().getAddresses();
                    if (addresses != null) {
                        ZenvoLioViewModel.this.addressLiveData.postValue(addresses);
                    } else {
                        ZenvoLioViewModel.this.addressLiveData.postValue(new ArrayList());
                    }
                }
            }
        });
    }
}
