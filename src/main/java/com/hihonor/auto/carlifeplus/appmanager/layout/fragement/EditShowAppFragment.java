/*
 * Shows an editable, drag-reorderable list of apps for one protocol and turns each list action
 * into a view-model update plus a matching adapter change. onCreateView builds the list, adapter
 * and touch helper and gets the shared AppDataViewModel. onActivityCreated then subscribes to the
 * shown-app list, filters items by mProtocolType, and wires the adapter's delete, add, click and
 * move callbacks. Adding either recovers the app, obtains a disabled app off the main thread, or
 * moves the item once the view model accepts it. Deleting either goes straight through or first
 * passes a reusable confirmation dialog, depending on a stored preference.
 */
package com.hihonor.auto.carlifeplus.appmanager.layout.fragement;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.hihonor.auto.activity.BaseActivity;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.appmanager.layout.DiscoveryAppActivity;
import com.hihonor.auto.carlifeplus.appmanager.layout.PreUpDateAppActivity;
import com.hihonor.auto.carlifeplus.appmanager.layout.adapter.AppAdapter;
import com.hihonor.auto.carlifeplus.appmanager.model.AppDataViewModel;
import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.AppMarketUtils;
import com.hihonor.auto.utils.GaldeRaAgreementUtil;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBasePattern;
import com.hihonor.uikit.hwrecyclerview.card.decoration.HnListBottomDecoration;
import com.hihonor.uikit.hwrecyclerview.card.touchhelper.HnItemTouchHelper;
import com.hihonor.uikit.hwrecyclerview.widget.HwDefaultItemAnimator;
import com.hihonor.uikit.hwscrollbarview.widget.HwScrollbarView;
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

import miritix.AppReorderCallback;

import app.install.result.CloneResult;
import app.appmanager.data.AppDataManager;
import app.navi.HwDialogUtils;
import app.prefs.PrefManager;
import operation.dispatch.OperationHelper;
import viewmodel.holder.ViewModelHolder;
import blur.BlurUtils;

import java.util.List;
import java.util.function.Predicate;

/**
 * 编辑展示应用的fragment
 */
public class EditShowAppFragment extends Fragment {
    /**
     * Shared view model taken from ViewModelHolder in onCreateView; the add, delete and move
     * handlers all change data through it.
     */
    public AppDataViewModel appDataViewModel;

    public AppAdapter appAdapter;

    public HwRecyclerView mRecyclerView;

    /**
     * Drag-reorder callback that wraps appAdapter and drives the item touch helper.
     */
    public AppReorderCallback mCallBack;

    /**
     * Protocol number read from the "key_protocol_type" argument; it stays 0 when no arguments
     * were passed. It picks the list filter and is passed along with every view-model and adapter
     * change.
     */
    public int mProtocolType;

    public HnBlurBasePattern mBlurBasePattern;

    /**
     * Delete confirmation dialog, built on first use together with mView and reused for later
     * deletes.
     */
    public AlertDialog mDeleteAppAlertDialog;

    public View mView;

    /**
     * 生成EditShowAppFragment对象
     *
     * @return 返回EditShowAppFragment对象。
     */
    public static EditShowAppFragment newInstance() {
        return new EditShowAppFragment();
    }

    @Override
    @SuppressLint("RestrictedApi")
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Without a host activity nothing is inflated, and returning null leaves the fragment
        // without a view.
        if (getActivity() == null) {
            LogUtil.w("EditShowAppFragment: ", "onCreateView, getActivity is null");
            return null;
        }
        if (getArguments() != null) {
            mProtocolType = getArguments().getInt("key_protocol_type");
        }
        View view = inflater.inflate(R.layout.fragment_edit_show_app, container, false);
        appDataViewModel = ViewModelHolder.getInstance().getViewModel(AppDataViewModel.class);
        mRecyclerView = (HwRecyclerView) view.findViewById(R.id.added_content);
        HwScrollbarView scrollbarView = view.findViewById(R.id.list_scrollbar_view);
        com.hihonor.uikit.hwscrollbarview.widget.a_2.e(mRecyclerView, scrollbarView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new HnListBottomDecoration(getActivity()));
        appAdapter = new AppAdapter(getContext());
        mRecyclerView.setAdapter(appAdapter);
        // The same adapter is wrapped by the reorder callback and given the touch helper before
        // the helper is attached, so drags reach mCallBack.
        mCallBack = new AppReorderCallback(appAdapter);
        HnItemTouchHelper itemTouchHelper = new HnItemTouchHelper(mCallBack);
        appAdapter.setItemTouchHelper(itemTouchHelper);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
        HwDefaultItemAnimator animator = new HwDefaultItemAnimator();
        mRecyclerView.setItemAnimator(animator);
        // The cast requires the host to be a BaseActivity; the blur pattern it returns is applied
        // to the list.
        mBlurBasePattern = ((BaseActivity) getActivity()).getBlurBasePattern();
        BlurUtils.applyBlur(mRecyclerView, mBlurBasePattern);
        return view;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The observer removes items from the emitted list in place before handing it to the
        // adapter, so the filtered items also disappear from the list object held by the LiveData.
        appDataViewModel.getShowAppList().observe(ViewModelHolder.getInstance().getLifecycleOwner(), items -> {
            // ICCE hides both the settings entry and the contacts app, GaldeRa hides only
            // contacts, and other protocols show the full list.
            if (mProtocolType == ProtocolManager.ProtocolType.ICCE.toNumber()) {
                items.removeIf(this::isHiddenForIcce);
            }
            if (mProtocolType == ProtocolManager.ProtocolType.GALDERA.toNumber()) {
                items.removeIf(this::isContactsApp);
            }
            appAdapter.setAppItems(items);
        });
        // Each adapter listener forwards to a method below, together with the position the adapter
        // reports.
        appAdapter.setOnDelListener(this::onItemDeleteRequested);
        appAdapter.setOnAddListener(this::onItemAddRequested);
        appAdapter.setOnItemListener(this::onItemClicked);
        appAdapter.setOnItemMoveListener(this::onItemMoved);
    }

    /**
     * True when the name equals the settings string or the package is the contacts package. Both
     * checks need the fragment attached, because getString needs a context, and a non-empty name.
     * A detached fragment keeps every item.
     */
    private boolean isHiddenForIcce(AppItem appItem) {
        return isAdded() && !TextUtils.isEmpty(appItem.getAppName()) && (appItem.getAppName().equals(getString(
            R.string.carlifeplus_setting)) || appItem.getPackageName().equals("com.hihonor.contacts"));
    }

    /**
     * The name check only guards the package comparison, so an item with an empty name is kept
     * even if it is the contacts package.
     */
    private boolean isContactsApp(AppItem appItem) {
        return isAdded() && !TextUtils.isEmpty(appItem.getAppName()) && appItem.getPackageName().equals(
            "com.hihonor.contacts");
    }

    private void onItemDeleteRequested(View view, int appIndex, AppItem appItem) {
        onItemDelete(appIndex, appItem);
    }

    private void onItemAddRequested(View view, int appIndex, AppItem appItem) {
        onItemAdd(appIndex, appItem);
    }

    /**
     * Stores the new order for this protocol in the view model, then reports the package's final
     * position.
     */
    private void onItemMoved(AppItem appItem, int fromPosition, int toPosition) {
        appDataViewModel.moveAppItem(appItem, fromPosition, toPosition, mProtocolType);
        BigDataReporter.reportPackagePosition(appItem.getPackageName(), toPosition, mProtocolType);
    }

    /**
     * 添加应用
     *
     * @param appIndex 应用的所在位置
     */
    public final void onItemAdd(int appIndex, AppItem appItem) {
        if (AppDataManager.getInstance().isRecoverApp(appItem.getPackageName())) {
            GaldeRaAgreementUtil.recoverAppByPackageName(getContext(), appItem.getPackageName());
            return;
        }
        if (!appItem.isEnable()) {
            AppExecutors.getInstance().executeCompute(() -> openApp(appItem));
            return;
        }
        if (appDataViewModel.addAppItem(appItem, mProtocolType)) {
            // The adapter moves the item from appIndex to the index of the unadded-section title.
            int index = appAdapter.getUnaddedTitleIndex();
            appAdapter.moveItem(appIndex, index, mProtocolType);
        }
    }

    /**
     * item的回调
     *
     * @param appIndex 应用的所在位置
     */
    public final void onItemClicked(View v, int appIndex, AppItem appItem) {
        if (v == null || appItem == null) {
            LogUtil.w("EditShowAppFragment: ", "setOnItemListener, view or appItem is null");
            return;
        }
        if (appItem.getEditType() == AppItem.EditType.APP_TYPE_NEED_UPDATE.getEditType()) {
            Intent intent = new Intent(getActivity(), PreUpDateAppActivity.class);
            intent.putExtra("key_protocol_type", mProtocolType);
            ComponentUtils.startActivitySafely(getActivity(), intent);
        } else if (appItem.getEditType() == AppItem.EditType.APP_TYPE_UNADAPTED.getEditType()) {
            LogUtil.w("EditShowAppFragment: ", "setOnItemListener, start unAdapted activity");
            Intent intent = new Intent(getActivity(), DiscoveryAppActivity.class);
            intent.putExtra("key_protocol_type", mProtocolType);
            ComponentUtils.startActivitySafely(getActivity(), intent);
        } else {
            LogUtil.w("EditShowAppFragment: ", "setOnItemListener, unKnown editType");
        }
    }

    /**
     * 删除应用
     *
     * @param appIndex 应用的所在位置
     */
    public final void onItemDelete(int appIndex, AppItem appItem) {
        // The preference is written by the dialog's checkbox each time it changes, so once it is
        // ticked later deletes skip the dialog.
        boolean isVisibleForUser = PrefManager.getBooleanPref(getContext(), PrefType.PREF_DEL_APP_TIP);
        if (isVisibleForUser) {
            if (appDataViewModel.removeAppItem(appItem, mProtocolType)) {
                // Counts need-download items adapted for car and subtracts that count from the
                // adapter's second-last index to get deleteItem's target position; for example,
                // index 12 with 3 such items gives 9.
                int unaddedAppCount =
                    (int) AppDataManager.getInstance()
                        .getNeedDownloadList()
                        .stream()
                        .filter(AppItem::isAdaptedForCar)
                        .count();
                appAdapter.deleteItem(appItem.isAdaptedForCar(), appIndex,
                    appAdapter.getSecondLastIndex() - unaddedAppCount, mProtocolType);
            }
        } else {
            showDeleteDialog(appItem, appIndex);
        }
    }

    /**
     * 删除应用提醒弹窗
     *
     * @param appIndex 应用所在位置
     */
    public final void showDeleteDialog(AppItem appItem, final int appIndex) {
        // The dialog and its view are built once. On each call only the message, the checkbox
        // listener and the positive button are refreshed, so the button always acts on the latest
        // item and index.
        if (mDeleteAppAlertDialog == null || mView == null) {
            // 弹窗主题资源id
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), 33947691);
            builder.setNegativeButton(getString(android.R.string.cancel), EditShowAppFragment::dismissDialog);
            mDeleteAppAlertDialog = builder.create();
            mView = View.inflate(getActivity(), R.layout.dialog_with_checkbox, null);
            mDeleteAppAlertDialog.setView(mView);
        }

        View messageView = mView.findViewById(R.id.hwdialogpattern_message);
        // The app name is put into the message only if the view found is a TextView.
        if (messageView instanceof TextView) {
            ((TextView) messageView).setText(getString(R.string.dialog_message_delete_app, appItem.getAppName()));
        }
        CheckBox checkBox = mView.findViewById(R.id.honor_auto_recommend_checkbox);
        // The checkbox saves its state right away, whether or not the delete is confirmed.
        checkBox.setOnCheckedChangeListener(this::onDelTipChecked);

        // Setting the positive button again replaces the handler bound to the previous item.
        mDeleteAppAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
            getString(R.string.dialog_button_delete_label), (dialog, which) -> {
                onDeleteConfirmed(appItem, appIndex, dialog, which);
            });
        HwDialogUtils.safeDialogShow(getActivity(), mDeleteAppAlertDialog);
        return;
    }

    /**
     * Negative-button handler, shared as a static method reference.
     */
    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onDelTipChecked(CompoundButton buttonView, boolean checked) {
        PrefManager.putBooleanPref(getContext(), PrefType.PREF_DEL_APP_TIP, checked);
    }

    private void onDeleteConfirmed(AppItem appItem, int appIndex, DialogInterface dialogInterface, int whichButton) {
        // Same removal and target-position calculation as the no-dialog branch of onItemDelete.
        if (appDataViewModel.removeAppItem(appItem, mProtocolType)) {
            int unaddedAppCount =
                (int) AppDataManager.getInstance()
                    .getNeedDownloadList()
                    .stream()
                    .filter(AppItem::isAdaptedForCar)
                    .count();
            appAdapter.deleteItem(appItem.isAdaptedForCar(), appIndex,
                appAdapter.getSecondLastIndex() - unaddedAppCount, mProtocolType);
        }
    }

    private void openApp(AppItem appItem) {
        // Runs on the compute executor, and the operation's error code decides between opening the
        // market, opening a download URL, or warning the user.
        CloneResult result = OperationHelper.runOperation(getContext(), appItem.getPackageName());

        // 未获取到结果时按失败处理
        int clonedErrorCode = Integer.MIN_VALUE;
        if (result != null) {
            clonedErrorCode = result.getErrorCode();
        }
        // 0 opens the app market install, using the protocol reported by GaldeRaManager rather
        // than mProtocolType. -3 opens the item's download URL. Any other code, including the null
        // case, shows a toast.
        if (clonedErrorCode == 0) {
            AppMarketUtils.openAppInstall(getContext(), appItem.getPackageName(),
                GaldeRaManager.getInstance().getProtocolTypeNumber());
        } else if (clonedErrorCode == -3) {
            GaldeRaAgreementUtil.openBrowserUrl(getContext(), appItem.getDownloadUrl());
        } else {
            // This code runs off the main thread, so the toast is posted to the main handler, and
            // only while the fragment is attached and not being removed.
            if (isAdded() && !isRemoving() && !isDetached()) {
                AppExecutors.getInstance().getMainHandler().post(this::showNetworkUnstableToast);
            }
        }
    }

    /**
     * Short toast telling the user the network is unstable.
     */
    private void showNetworkUnstableToast() {
        Toast.makeText(getContext(), R.string.net_work_unstable, Toast.LENGTH_SHORT).show();
    }
}
