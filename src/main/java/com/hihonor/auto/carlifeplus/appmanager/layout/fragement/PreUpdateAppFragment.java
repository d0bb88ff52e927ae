/*
 * Lists apps that are waiting for an update and opens the app market install page when an item's
 * update action is tapped. onCreateView builds the list and binds the adapter to the shared view
 * model's need-update list. It also reads the protocol number from the host activity's intent and
 * wires the update listener. The same protocol number is then passed to every market call.
 */
package com.hihonor.auto.carlifeplus.appmanager.layout.fragement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.hihonor.auto.activity.BaseActivity;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.appmanager.layout.adapter.PreUpdateAppAdapter;
import com.hihonor.auto.carlifeplus.appmanager.model.AppDataViewModel;
import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.utils.AppMarketUtils;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.uikit.hwrecyclerview.card.decoration.HnListBottomDecoration;
import com.hihonor.uikit.hwrecyclerview.widget.HwDefaultItemAnimator;
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

import java.util.List;

import viewmodel.holder.ViewModelHolder;
import blur.BlurUtils;

/**
 * 展示待更新应用的fragment
 */
public class PreUpdateAppFragment extends Fragment {
    public AppDataViewModel appDataViewModel;

    /**
     * Adapter for the need-update list; setData replaces its contents on each emission.
     */
    public PreUpdateAppAdapter preUpdateAppAdapter;

    public HwRecyclerView mRecyclerView;

    /**
     * Defaults to GaldeRa until onCreateView reads the activity intent.
     */
    public int mProtocolType = ProtocolManager.ProtocolType.GALDERA.toNumber();

    /**
     * 生成PreUpdateAppFragment对象
     *
     * @return 返回PreUpdateAppFragment对象。
     */
    public static PreUpdateAppFragment newInstance() {
        return new PreUpdateAppFragment();
    }

    @Override
    @SuppressLint("RestrictedApi")
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // No view is created without a host activity.
        if (getActivity() == null) {
            LogUtil.w("PreUpdateAppFragment: ", "onCreateView, getActivity is null");
            return null;
        }
        // Reuses the edit screen's layout and its list id for this list.
        View view = inflater.inflate(R.layout.fragment_edit_show_app, container, false);
        appDataViewModel = ViewModelHolder.getInstance().getViewModel(AppDataViewModel.class);
        mRecyclerView = (HwRecyclerView) view.findViewById(R.id.added_content);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new HnListBottomDecoration(getActivity()));
        preUpdateAppAdapter = new PreUpdateAppAdapter(getContext());
        mRecyclerView.setAdapter(preUpdateAppAdapter);
        HwDefaultItemAnimator animator = new HwDefaultItemAnimator();
        mRecyclerView.setItemAnimator(animator);

        // Each emission replaces the adapter data in full; the holder's lifecycle owner controls
        // how long the list is observed.
        appDataViewModel.getNeedUpdateAppList().observe(ViewModelHolder.getInstance().getLifecycleOwner(),
            items -> {
                updateAppList(items);
            });

        // Reads the protocol that EditShowAppFragment puts in the launch intent, falling back to
        // GaldeRa when it is absent.
        Activity activity = getActivity();
        if (activity != null) {
            int protocolType =
                IntentUtil.getIntExtra(activity.getIntent(), "key_protocol_type",
                    ProtocolManager.ProtocolType.GALDERA.toNumber());
            mProtocolType = protocolType;
        }
        // The listener is set after mProtocolType is read, so taps use the protocol from the
        // intent.
        preUpdateAppAdapter.setOnUpdateListener(this::onItemUpdateClicked);
        // The cast requires the host to be a BaseActivity.
        BlurUtils.applyBlur(mRecyclerView, ((BaseActivity) getActivity()).getBlurBasePattern());
        return view;
    }

    private void updateAppList(List<AppItem> appItems) {
        preUpdateAppAdapter.setData(appItems);
    }

    /**
     * Ignores null items and items without a package name. Otherwise it opens the market install
     * for that package with the protocol read from the intent.
     */
    private void onItemUpdateClicked(View v, int appIndex, AppItem appItem) {
        if (appItem == null || appItem.getPackageName() == null) {
            return;
        }
        AppMarketUtils.openAppInstall(getActivity(), appItem.getPackageName(), mProtocolType);
    }
}
