/*
 * Multi-select screen for deleting saved addresses. It observes the shared address LiveData from
 * ZenvoLioViewModel and copies each non-empty list into adapterItems, with one blank AddressInfo
 * appended as a footer. It closes itself when the list becomes null or empty. AddressEditAdapter
 * keeps the checked addresses in selectedItems and reports every change through
 * OnCheckedChangedCallback to updateSelectionState, which stores that same list in addressList and
 * updates the buttons, empty hint and title. The delete button passes addressList to the view
 * model, whose reload reaches onChanged again and rebuilds the rows.
 */
package com.hihonor.auto.carservice.service.addrtransfer;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.android.widget.ActionBarEx;
import com.hihonor.auto.activity.BaseActivity;
import app.zenvolio.AddressInfo;
import app.devicemgr.HonorAutoDeviceManager;
import app.ui.common.CommonUtils;
import app.util.DateUtil;
import datareport2.SmartCabinDataReporter;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.uikit.hwrecyclerview.R;
import com.hihonor.uikit.hwrecyclerview.card.adapter.HnAbsCardAdapter;
import com.hihonor.uikit.hwrecyclerview.card.decoration.HnListBottomDecoration;
import com.hihonor.uikit.phone.hwcheckbox.widget.HwCheckBox;
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import blur.BlurUtils;

public class DeleteAddressActivity extends BaseActivity implements Observer<List<AddressInfo>> {
    private static final String TAG = "DeleteAddressActivity";
    public AddressEditAdapter adapter;
    public HwTextView cancelButton;
    public MutableLiveData<List<AddressInfo>> addressLiveData;
    public HwTextView deleteButton;
    public HwTextView emptyHint;
    public HwRecyclerView recyclerView;
    public HwTextView selectAllButton;
    /**
     * Current selection as last reported to updateSelectionState. After any callback it is the
     * adapter's selectedItems list itself, and it is the list the delete button passes on.
     */
    public List<AddressInfo> addressList = new ArrayList();
    /**
     * Rows handed to the adapter: the delivered addresses plus one trailing blank AddressInfo that
     * stands for the footer. The same list object is refilled on every change.
     */
    public List<AddressInfo> adapterItems = new ArrayList();

    /**
     * Adapter over items, where every position but the last is an address row with a checkbox and
     * the last is the footer text row. Checked state lives in selectedItems rather than in the
     * views, so recycled rows get their state back on bind.
     */
    public class AddressEditAdapter extends HnAbsCardAdapter {
        public Context context;
        public LayoutInflater inflater;
        public List<AddressInfo> items;
        public OnCheckedChangedCallback selectionCallback;
        /**
         * Checked addresses in the order they were checked. The reference is final, so the
         * activity and the adapter always share the same list.
         */
        public final List<AddressInfo> selectedItems = new ArrayList();

        public class AddressHolder extends RecyclerView.ViewHolder {
            public HwCheckBox checkBox;
            public HwTextView subtitleView;
            public HwTextView titleView;

            public AddressHolder(View view) {
                super(view);
                this.titleView = (HwTextView) view.findViewById(R.id.hwlistpattern_title);
                this.subtitleView = (HwTextView) view.findViewById(R.id.hwlistpattern_summery);
                this.checkBox = (HwCheckBox) view.findViewById(R.id.info_checkbox);
            }

            public HwCheckBox getCheckBox() {
                return this.checkBox;
            }
        }

        /**
         * A null context leaves both inflater and context null, and onCreateViewHolder then has
         * nothing to inflate with.
         */
        public AddressEditAdapter(Context context) {
            if (context != null) {
                this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                this.context = context;
            }
        }

        /**
         * Adds or removes the address at this position, then reports whether every address is
         * selected. Example: four items (three addresses and the footer) give isSelectAll true
         * once selectedItems holds three entries.
         */
        public final void setItemChecked(CompoundButton compoundButton, boolean isChecked, int position) {
            AddressInfo addressInfo = this.items.get(position);
            if (isChecked) {
                this.selectedItems.add(addressInfo);
            } else {
                this.selectedItems.remove(addressInfo);
            }
            OnCheckedChangedCallback onCheckedChangedCallback = this.selectionCallback;
            if (onCheckedChangedCallback != null) {
                List<AddressInfo> list = this.selectedItems;
                // The last item is the footer, not an address
                onCheckedChangedCallback.onCheckedChanged(list, list.size() == this.items.size() - 1);
            }
        }

        private void onItemCheckedChanged(int position, CompoundButton compoundButton, boolean isChecked) {
            setItemChecked(compoundButton, isChecked, position);
        }

        public void setOnCheckedChangedCallback(OnCheckedChangedCallback onCheckedChangedCallback) {
            this.selectionCallback = onCheckedChangedCallback;
        }

        /**
         * Keeps the caller's list by reference and rebinds every row at once.
         */
        public final void setItems(List<AddressInfo> list) {
            this.items = list;
            notifyDataSetChanged();
        }

        @Override
        public int getGroupId(int position) {
            // The footer gets group id -1, and each address row gets its own position.
            return getItemViewType(position) == 0 ? -1 : position;
        }

        @Override
        public int getItemCount() {
            StringBuilder sb = new StringBuilder();
            sb.append(" getItemCount ");
            List<AddressInfo> list = this.items;
            sb.append(list == null ? 0 : list.size());
            LogUtil.e(DeleteAddressActivity.TAG, sb.toString());
            List<AddressInfo> currentItems = this.items;
            // A null items list counts as zero rows, so the adapter can be attached to the view
            // before onChanged supplies items.
            return currentItems != null ? currentItems.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            List<AddressInfo> list = this.items;
            // Only the last position is type 0, the footer. With a null list, every position is
            // type 1.
            return (list == null || position != list.size() + (-1)) ? 1 : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {
            boolean isSelected;
            // This also runs for the footer, where the blank placeholder address is fetched but
            // only the sub-content text is set.
            final AddressInfo addressInfo = this.items.get(position);
            if (viewHolder instanceof AddressHolder) {
                AddressHolder addressHolder = (AddressHolder) viewHolder;
                addressHolder.titleView.setText(addressInfo.getEndName());
                addressHolder.subtitleView.setText(DateUtil.getAddressShowTime(addressInfo.getTimestamp()));
                // Tapping anywhere on the row flips the checkbox, which fires the checkbox
                // listener and so reaches setItemChecked.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HwCheckBox hwCheckBox = ((AddressHolder) viewHolder).checkBox;
                        ((AddressHolder) viewHolder).checkBox.setChecked(!hwCheckBox.isChecked());
                    }
                });
                // The listener is attached only after the state is restored below, so restoring
                // a recycled view's state does not go through setItemChecked.
                addressHolder.checkBox.setOnCheckedChangeListener(null);
                // A row counts as selected when any selected address has the same end name as this
                // row's address.
                Iterator<AddressInfo> it = this.selectedItems.iterator();
                while (true) {
                    if (it.hasNext()) {
                        if (TextUtils.equals(addressInfo.getEndName(), it.next().getEndName())) {
                            isSelected = true;
                            break;
                        }
                    } else {
                        isSelected = false;
                        break;
                    }
                }
                addressHolder.checkBox.setChecked(isSelected);
                // The listener captures the bind-time position, which setItemChecked uses to look
                // up the address in items.
                addressHolder.checkBox.setOnCheckedChangeListener((compoundButton, isChecked) -> onItemCheckedChanged(position, compoundButton, isChecked));
            } else if (viewHolder instanceof SubContentHolder) {
                ((SubContentHolder) viewHolder).subContentView.setText(DeleteAddressActivity.this.getResources().getString(R.string.addr_history_list_sub_description, Integer.valueOf(10)));
            }
            super.onBindViewHolder(viewHolder, position);
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // View type 0 is the footer row as decided by getItemViewType; every other type is an
            // address row.
            if (viewType == 0) {
                return new SubContentHolder(LayoutInflater.from(this.context).inflate(2131493466, viewGroup, false));
            }
            return new AddressHolder(this.inflater.inflate(2131493318, viewGroup, false));
        }
    }

    /**
     * Called after each check change with the full selection and whether it covers every address.
     */
    public interface OnCheckedChangedCallback {
        void onCheckedChanged(List<AddressInfo> list, boolean isSelectAll);
    }

    public class SubContentHolder extends RecyclerView.ViewHolder {
        public HwTextView subContentView;

        public SubContentHolder(@NonNull View view) {
            super(view);
            this.subContentView = (HwTextView) view.findViewById(R.id.item_text);
        }
    }

    /**
     * Applies a selection to the screen. When the selection is empty, the hint is shown and the
     * delete button hidden. When it covers every address, select-all is hidden and cancel is
     * shown. The title shows either the none-selected text or a count-based plural string.
     */
    private void updateSelectionState(List list, boolean isSelectAll) {
        int hintVisibility;
        LogUtil.i(TAG, "autoInfoList.size: " + list + " isSelectAll: " + isSelectAll);
        // Stores the reference, not a copy, so later changes to the adapter's selection are seen
        // through addressList.
        this.addressList = list;
        HwTextView hwTextView = this.emptyHint;
        if (CommonUtils.isListEmpty(list)) {
            hintVisibility = View.VISIBLE;
        } else {
            hintVisibility = View.GONE;
        }
        hwTextView.setVisibility(hintVisibility);
        this.deleteButton.setVisibility(CommonUtils.isListEmpty(this.addressList) ? View.GONE : View.VISIBLE);
        this.selectAllButton.setVisibility(isSelectAll ? View.GONE : View.VISIBLE);
        this.cancelButton.setVisibility(isSelectAll ? View.VISIBLE : View.GONE);
        getActionBar().setTitle(CommonUtils.isListEmpty(this.addressList) ? getString(R.string.toolbar_none_selected) : getResources().getQuantityString(2131689477, this.addressList.size(), Integer.valueOf(this.addressList.size())));
    }

    private void onBackClick(View view) {
        exitPage();
    }

    private void onDeleteClick(View view) {
        // Passes the live selection list; the view model removes the entries it deleted from this
        // same list.
        deleteAddresses(this.addressList);
    }

    private void onSelectAllClick(View view) {
        selectAll();
    }

    private void onCancelClick(View view) {
        clearSelection();
    }

    public final void initActionBar() {
        // The start icon acts as back and closes the page.
        ActionBarEx.setStartIcon(getActionBar(), getToolbar(), true, null, view -> onBackClick(view));
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setTitle(getString(R.string.toolbar_none_selected));
        }
    }

    @SuppressLint({"RestrictedApi"})
    public final void initRecyclerView() {
        this.recyclerView = (HwRecyclerView) findViewById(R.id.recycler_view);
        this.cancelButton = (HwTextView) findViewById(R.id.menu_deselected);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.addItemDecoration(new HnListBottomDecoration(this));
        this.adapter = new AddressEditAdapter(this);
        // Each check change updates the buttons and the title through updateSelectionState.
        this.adapter.setOnCheckedChangedCallback((list, isSelectAll) -> updateSelectionState(list, isSelectAll));
        this.recyclerView.setAdapter(this.adapter);
    }

    public final void initViews() {
        this.deleteButton = (HwTextView) findViewById(R.id.menu_delete);
        this.emptyHint = (HwTextView) findViewById(R.id.menu_delete_enabled);
        this.selectAllButton = (HwTextView) findViewById(R.id.menu_select);
        this.cancelButton = (HwTextView) findViewById(R.id.menu_deselected);
        this.deleteButton.setOnClickListener(view -> onDeleteClick(view));
        this.selectAllButton.setOnClickListener(view -> onSelectAllClick(view));
        this.cancelButton.setOnClickListener(view -> onCancelClick(view));
    }

    public final void observeAddresses() {
        MutableLiveData<List<AddressInfo>> addressLiveData = ZenvoLioViewModel.getInstance().getAddressLiveData();
        this.addressLiveData = addressLiveData;
        // LiveData delivers values only once this activity is started, which is after onCreate has
        // built the adapter, so onChanged can use it.
        addressLiveData.observe(this, this);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // initViews looks up the buttons before initRecyclerView wires the adapter callback that
        // changes their visibility.
        setContentView(2131492930);
        initActionBar();
        observeAddresses();
        initViews();
        initRecyclerView();
        BlurUtils.applyBlur(this.recyclerView, this.mBlurBasePattern);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The observer is removed only here, so it stays registered across pause and resume.
        this.addressLiveData.removeObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the list, so changes made while the page was away reach onChanged.
        ZenvoLioViewModel.getInstance().loadAddresses();
    }

    @Override
    public void resetLayoutPadding() {
    }

    @Override
    public void onChanged(List<AddressInfo> list) {
        // A non-empty list replaces the rows and gets the footer placeholder appended. Example:
        // two addresses give three adapter items.
        if (list != null && !list.isEmpty()) {
            LogUtil.e(TAG, " getAddressList " + list.size());
            this.adapterItems.clear();
            this.adapterItems.addAll(list);
            // Placeholder entry for the footer row
            this.adapterItems.add(new AddressInfo());
            this.adapter.setItems(this.adapterItems);
            return;
        }
        LogUtil.e(TAG, " getAddressList is null or empty, finish EditAddressActivity");
        // A null or empty list closes this page, which is how it exits once the last address is
        // deleted.
        finish();
    }

    public final void exitPage() {
        finish();
    }

    public final void selectAll() {
        LogUtil.i(TAG, "selectAll");
        // itemCount includes the footer, so it is the number of addresses plus one.
        int itemCount = this.adapter.getItemCount();
        // Attached rows are toggled, and each checked box adds its address through setItemChecked;
        // the loop after this one adds the rest. getChildAt returns null past the attached
        // children, so looping up to the item count does no harm.
        for (int i = 0; i < itemCount; i++) {
            View childAt = this.recyclerView.getChildAt(i);
            if (childAt != null) {
                RecyclerView.ViewHolder childViewHolder = this.recyclerView.getChildViewHolder(childAt);
                if (childViewHolder instanceof AddressEditAdapter.AddressHolder) {
                    ((AddressEditAdapter.AddressHolder) childViewHolder).getCheckBox().setChecked(true);
                }
            }
        }
        List<AddressInfo> selected = this.adapter.selectedItems;
        // Stops before the footer. Example: itemCount 4 adds items 0 to 2 and skips any already
        // present, so rows checked by the first loop are not added twice.
        for (int i = 0; i < itemCount - 1; i++) {
            AddressInfo info = this.adapter.items.get(i);
            if (!selected.contains(info)) {
                selected.add(info);
            }
        }
        // Marks the state as select-all regardless of what the per-row callbacks from the first
        // loop reported.
        updateSelectionState(selected, true);
        this.selectAllButton.setVisibility(View.GONE);
        this.cancelButton.setVisibility(View.VISIBLE);
        // Rebinding restores the checkboxes of rows that were not attached, using selectedItems.
        this.adapter.notifyDataSetChanged();
    }

    public final void clearSelection() {
        LogUtil.i(TAG, "clearSelectedState");
        int itemCount = this.adapter.getItemCount();
        // Unchecking attached rows removes their entries through setItemChecked.
        for (int i = 0; i < itemCount; i++) {
            View childAt = this.recyclerView.getChildAt(i);
            if (childAt != null) {
                RecyclerView.ViewHolder childViewHolder = this.recyclerView.getChildViewHolder(childAt);
                if (childViewHolder instanceof AddressEditAdapter.AddressHolder) {
                    ((AddressEditAdapter.AddressHolder) childViewHolder).getCheckBox().setChecked(false);
                }
            }
        }
        // Clears entries whose rows were not attached, which the loop above therefore did not
        // uncheck.
        this.adapter.selectedItems.clear();
        updateSelectionState(this.adapter.selectedItems, false);
        this.cancelButton.setVisibility(View.GONE);
        this.selectAllButton.setVisibility(View.VISIBLE);
        this.adapter.notifyDataSetChanged();
    }

    public final void deleteAddresses(List<AddressInfo> list) {
        // The view model works on a worker thread and removes deleted entries from this same list.
        ZenvoLioViewModel.getInstance().deleteAddresses(list);
        // Reports the action with the number of addresses in the list as it stands when this line
        // runs.
        SmartCabinDataReporter.reportAddressUserAction(HonorAutoDeviceManager.getInstance().getCurrentProtocolType(), list.size(), 2);
        Toast.makeText(getApplication(), R.string.addr_delete, Toast.LENGTH_SHORT).show();
    }
}
