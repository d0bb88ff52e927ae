/*
 * Lists discovered apps from the shared AppDataViewModel and lets the user either add one to the
 * shown list or get it installed. The discovery LiveData feeds updateAppList, which drops items
 * flagged as removed from the app store before passing the rest to the adapter. Each row click
 * carries an operation code. Code 0 adds the app for the intent's protocol type and reports it.
 * Code 1 runs the install operation on a compute thread, and its error code picks the app market,
 * the browser download page or a network toast.
 */
package com.hihonor.auto.carlifeplus.appmanager.layout;

import app.install.result.CloneResult;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.auto.activity.BaseActivity;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.appmanager.layout.adapter.DiscoveryAppListAdapter;
import com.hihonor.auto.carlifeplus.appmanager.model.AppDataViewModel;
import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.utils.AppMarketUtils;
import com.hihonor.auto.utils.GaldeRaAgreementUtil;
import com.hihonor.auto.utils.ThemeUtils;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.uikit.hwrecyclerview.card.decoration.HnListBottomDecoration;
import com.hihonor.uikit.hwrecyclerview.widget.HwDefaultItemAnimator;
import com.hihonor.uikit.hwscrollbarview.widget.HwScrollbarView;
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

import java.util.List;
import java.util.Optional;

import blur.BlurUtils;

import viewmodel.holder.ViewModelHolder;

import operation.dispatch.OperationHelper;

public class DiscoveryAppActivity extends BaseActivity {
    public HwRecyclerView recyclerView;

    public AppDataViewModel viewModel;

    public DiscoveryAppListAdapter appListAdapter;

    /**
     * Protocol type number read from the intent, with GALDERA as the default. It is used both for
     * adding items and for reporting.
     */
    public int protocolType;

    private void showNetworkUnstableToast() {
        Toast.makeText(
                DiscoveryAppActivity.this,
                R.string.net_work_unstable,
                Toast.LENGTH_SHORT
        ).show();
    }

    private void handleAppOperation(AppItem clickedItem) {
        CloneResult cloneResult =
                OperationHelper.runOperation(
                        DiscoveryAppActivity.this,
                        clickedItem.getPackageName()
                );
        // A null result maps to Integer.MIN_VALUE. Like every code other than 0 and -3, it falls
        // through to the toast branch.
        int errorCode =
                Optional.ofNullable(cloneResult)
                        .map(CloneResult::getErrorCode)
                        .orElse(Integer.MIN_VALUE);
        // 0: open in the app market, -3: open the download page
        if (errorCode == 0) {
            AppMarketUtils.openAppInstall(
                    GaldeRaManager.getAppContext(),
                    clickedItem.getPackageName(),
                    GaldeRaManager.getInstance().getProtocolTypeNumber()
            );
        } else if (errorCode == -3) {
            GaldeRaAgreementUtil.openBrowserUrl(
                    DiscoveryAppActivity.this,
                    clickedItem.getDownloadUrl()
            );
        } else if (!isFinishing()
                && !isDestroyed()) {
            AppExecutors.getInstance().getMainHandler().post(() -> showNetworkUnstableToast());
        }
    }

    private void onItemClick(int operation, AppItem clickedItem) {
        LogUtils.logInfo(
                "DiscoveryAppActivity: ", "click item: " + clickedItem.getPackageName()
                        + " operation: " + operation
        );
        // 0: add the app to the list, 1: download or update the app
        if (operation == 0) {
            // If addAppItem returns false, the row is not refreshed and nothing is reported.
            if (viewModel.addAppItem(clickedItem, protocolType)) {
                appListAdapter.refreshItem(clickedItem);
                BigDataReporter.reportPackageAction(
                        clickedItem.getPackageName(),
                        0,
                        protocolType
                );
            }
        } else if (operation == 1) {
            // runOperation and the market or browser launch that follows both run on the compute
            // thread. Only the toast goes back to the main handler.
            AppExecutors.getInstance().executeCompute(() -> handleAppOperation(clickedItem));
        } else {
            LogUtils.logWarn("DiscoveryAppActivity: ", "unKnown operation");
        }
    }

    /**
     * isAddedToShowList
     *
     * @param appItem appItem
     */
    public static boolean isAddedToShowList(AppItem appItem) {
        // Returns the item's isRemovedInAppStore flag. A null item gives false, so updateAppList
        // keeps it.
        return Optional.ofNullable(appItem).map(AppItem::isRemovedInAppStore).orElse(false);
    }

    private void updateAppList(List<AppItem> appItems) {
        // Filters in place the list delivered by the LiveData, so that list must be mutable. For
        // example, items A (removed in store) and B (not removed) leave only B for the adapter.
        appItems.removeIf(DiscoveryAppActivity::isAddedToShowList);
        appListAdapter.setRecyclerViewData(appItems);
    }

    public final void observeAppList() {
        // Observes with the holder's lifecycle owner rather than this activity. Updates therefore
        // follow that owner's lifecycle, not this screen's.
        viewModel.getDiscoveryAppList()
                .observe(
                        ViewModelHolder.getInstance().getLifecycleOwner(),
                        this::updateAppList
                );
    }

    @SuppressLint("RestrictedApi")
    public final void initRecyclerView() {
        LogUtils.logInfo("DiscoveryAppActivity: ", "initView start...");
        recyclerView = findViewById(R.id.discovery_app_recycler_view);
        HwScrollbarView listScrollBarView = findViewById(R.id.list_scrollbar_view);
        com.hihonor.uikit.hwscrollbarview.widget.a_2.e(recyclerView, listScrollBarView);
        recyclerView.setLayoutManager(
                new LinearLayoutManager(DiscoveryAppActivity.this,
                        RecyclerView.VERTICAL,
                        false
                )
        );
        recyclerView.addItemDecoration(new HnListBottomDecoration(DiscoveryAppActivity.this));
        appListAdapter = new DiscoveryAppListAdapter(DiscoveryAppActivity.this);
        // Clicks call back with an operation code and the clicked item, handled by onItemClick.
        appListAdapter.setOnItemClickListener(this::onItemClick);
        recyclerView.setAdapter(appListAdapter);
        HwDefaultItemAnimator itemAnimator = new HwDefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);
        BlurUtils.applyBlurPattern(recyclerView, mBlurBasePattern);
        observeAppList();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.applyStatusBarTransparent(this);
        setContentView(R.layout.activity_discovery_app);
        // Taken from ViewModelHolder rather than created for this activity. It must be set before
        // initRecyclerView starts observing.
        viewModel = ViewModelHolder.getInstance().getViewModel(AppDataViewModel.class);
        // protocolType defaults to GALDERA when the extra is absent. It is passed to addAppItem
        // and to the report.
        protocolType =
                IntentUtil.getIntExtra(
                        getIntent(),
                        "key_protocol_type",
                        ProtocolManager.ProtocolType.GALDERA.toNumber()
                );
        // Must come after setContentView, because the views are looked up by id. It also comes
        // after viewModel and protocolType are set, which clicks and data updates use.
        initRecyclerView();
    }

    @Override
    public void resetLayoutPadding() {
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item != null) {
            if (item.getItemId() == android.R.id.home) {
                // 表示当前导航按钮在Toolbar中的item id
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
