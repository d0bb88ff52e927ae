/*
 * Introduction screen for address transfer that lists saved addresses below a fixed animation and
 * text header. While resumed, it observes the shared address LiveData and asks ZenvoLioViewModel
 * to load. Each delivered list rebuilds mDetailItemList from scratch and hands it to the adapter.
 * Tapping the edit row opens DeleteAddressActivity. Tapping an address row maps the row position
 * back to the address list and opens EditAddrActivity with that address.
 */
package com.hihonor.auto.carservice.service.addrtransfer;

import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.zenvolio.AddressInfo;
import app.util.DateUtil;
import com.hihonor.auto.R;
import com.hihonor.auto.carservice.AbsCarServiceActivity;
import com.hihonor.auto.carservice.model.BaseDetailData;
import com.hihonor.auto.carservice.model.ListPatternDataItem;
import com.hihonor.auto.carservice.model.ServiceSharedDataItem;
import com.hihonor.auto.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AddressSavedActivity extends AbsCarServiceActivity implements Observer<List<AddressInfo>> {
    private static final String TAG = "AddressSavedActivity: ";
    public MutableLiveData<List<AddressInfo>> addressLiveData;
    /**
     * Address rows for the last delivered list; cleared and rebuilt in each onChanged and appended
     * after the headers.
     */
    public List<BaseDetailData> addressItems = new ArrayList();

    public final void initItems() {
        this.mDetailItemList.add(new ServiceSharedDataItem("address_tranfer.json", -1, "top_image"));
        this.mDetailItemList.add(new ServiceSharedDataItem(R.string.smartcabin_introduce_addr_text_content, "top_content"));
        // onResume and onPause dereference this field, so it has to be set here before the
        // activity resumes.
        this.addressLiveData = ZenvoLioViewModel.getInstance().getAddressLiveData();
    }

    @Override
    public void bindAllServiceItem() {
        LogUtil.i(TAG, "bindAllServiceItem...");
        initItems();
    }

    @Override
    public void onPackageStatusChanged(int status, String packageName) {
    }

    @Override
    public void onChanged(List<AddressInfo> list) {
        // The list is never null when it comes from ZenvoLioViewModel, because a null
        // result from the manager is posted as an empty list.
        LogUtil.e(TAG, " getAddressList is null or empty, onChanged " + list.size());
        // Both lists are emptied first, so each delivery replaces the previous rows instead of
        // adding to them.
        this.mDetailItemList.clear();
        this.addressItems.clear();
        this.mDetailItemList.add(new ServiceSharedDataItem("address_tranfer.json", -1, "top_image"));
        this.mDetailItemList.add(new ServiceSharedDataItem(R.string.smartcabin_introduce_addr_text_content, "top_content"));
        // The edit header and the footer are added only for a non-empty list. With two addresses
        // the list is image, text, edit, two rows, footer: six items, with the addresses at
        // positions 3 and 4.
        if (!list.isEmpty()) {
            this.mDetailItemList.add(new ServiceSharedDataItem(R.string.addr_history_list, R.drawable.ic_edit, "edit_list"));
        }
        for (AddressInfo addressInfo : list) {
            // Each row shows the address end name as title and its formatted timestamp as
            // subtitle, in the order the list was delivered.
            this.addressItems.add(new ListPatternDataItem(addressInfo.getEndName(), DateUtil.getAddressShowTime(addressInfo.getTimestamp()), "list_content"));
        }
        this.mDetailItemList.addAll(this.addressItems);
        if (!list.isEmpty()) {
            this.mDetailItemList.add(new ServiceSharedDataItem(getResources().getString(R.string.addr_history_list_sub_description, Integer.valueOf(10)), "sub_content"));
        }
        this.mRecyclerViewAdapter.setItems(null);
        this.mRecyclerViewAdapter.setItems(this.mDetailItemList);
        this.mRecyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(int position, BaseDetailData baseDetailData) {
        List value;
        if (TextUtils.equals(baseDetailData.getItemType(), "edit_list")) {
            startActivity(new Intent(this, (Class<?>) DeleteAddressActivity.class));
            overridePendingTransition(android.R.anim.fade_in, 0);
        } else if (TextUtils.equals(baseDetailData.getItemType(), "list_content")) {
            MutableLiveData<List<AddressInfo>> mutableLiveData = this.addressLiveData;
            AddressInfo addressInfo = null;
            if (mutableLiveData != null) {
                value = mutableLiveData.getValue();
            } else {
                value = null;
            }
            // The address rows follow three header items
            if (value != null && position >= 3 && value.size() > position - 3) {
                addressInfo = (AddressInfo) value.get(position - 3);
            }
            // Example: a tap at position 4 takes value.get(1). When the guard fails, addressInfo
            // stays null, the view model only reloads, and EditAddrActivity receives a null extra.
            ZenvoLioViewModel.getInstance().deleteAddress(addressInfo, position - 3);
            Intent intent = new Intent(this, (Class<?>) EditAddrActivity.class);
            intent.putExtra("addr", addressInfo);
            startActivity(intent);
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onPause() {
        // Observing only while resumed, with registration in onResume and removal here, keeps
        // exactly one registration at a time.
        this.addressLiveData.removeObserver(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        this.addressLiveData.observe(this, this);
        // The load result comes back through onChanged, so the list is rebuilt each time the
        // screen returns.
        ZenvoLioViewModel.getInstance().loadAddresses();
        super.onResume();
    }
}
