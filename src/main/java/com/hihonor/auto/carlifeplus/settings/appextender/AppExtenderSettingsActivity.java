/*
 * Hosts a settings screen that lists apps, each with its own switch. The activity puts one
 * fragment into its content frame, and the fragment builds a RecyclerView backed by an
 * AppExtenderViewAdapter. The protocol number comes from the launching intent's data string and is
 * given to the adapter before any row is bound. While the fragment is resumed, it observes the
 * shared AppDataViewModel's app list and pushes each new list into the adapter; a null or empty
 * list closes the activity.
 */
package com.hihonor.auto.carlifeplus.settings.appextender;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.hihonor.auto.activity.BaseActivity;
import com.hihonor.auto.carlifeplus.appmanager.model.AppDataViewModel;
import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autocommon.R;
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBasePattern;
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

import java.util.Collection;

import viewmodel.holder.ViewModelHolder;

import blur.BlurUtils;

/**
 * AppExtenderSettingsActivity.
 */
public class AppExtenderSettingsActivity extends BaseActivity {
    public AppExtenderSettingsFragment mFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new fragment is created on every onCreate, and replace swaps out any fragment already
        // in content_frame, including one the fragment manager restored.
        mFragment = new AppExtenderSettingsFragment();
        // 将其添加到fragment-container
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mFragment).commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void resetLayoutPadding() {
        // 不重置布局内边距
    }

    /**
     * app extender settings view fragment.
     */
    public static class AppExtenderSettingsFragment extends Fragment {
        public View mRootView;
        public HwRecyclerView mRecyclerView;
        public AppDataViewModel mAppDataViewModel;
        public AppExtenderViewAdapter mAdapter;
        /**
         * Stays 0 when the intent has no data string or has one that is not a whole number; for
         * example, "abc" is logged and ignored.
         */
        public int mProtocolType;
        /**
         * Kept in a field so that onPause removes the same observer instance that onResume
         * registered.
         */
        private final Observer<Collection<AppItem>> mAppListObserver = this::onAppListChanged;

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            mRootView = inflater.inflate(com.hihonor.auto.carlifeplus.R.layout.fragment_app_extender_setting, container, false);
            String dataString = getActivity().getIntent().getDataString();
            if (!TextUtils.isEmpty(dataString)) {
                try {
                    mProtocolType = Integer.parseInt(dataString);
                } catch (NumberFormatException e) {
                    LogUtil.error("AppExtenderSettingsActivity: ", "dataString " + dataString);
                }
            }
            initView();
            return mRootView;
        }

        @Override
        public void onResume() {
            super.onResume();
            // Registered against the holder's lifecycle owner rather than this fragment, so the
            // removal in onPause is what stops updates while paused. initView must already have
            // set mAppDataViewModel.
            mAppDataViewModel.getAllAppList().observe(ViewModelHolder.getInstance().getLifecycleOwner(),
                mAppListObserver);
        }

        @Override
        public void onPause() {
            super.onPause();
            mAppDataViewModel.getAllAppList().removeObserver(mAppListObserver);
        }

        /**
         * Called from onCreateView after mProtocolType is parsed, so the adapter gets the parsed
         * value. The blur pattern is applied only when the host is an AppExtenderSettingsActivity.
         */
        public final void initView() {
            mRecyclerView = mRootView.findViewById(com.hihonor.auto.carlifeplus.R.id.added_content);
            mAppDataViewModel = ViewModelHolder.getInstance().getViewModel(AppDataViewModel.class);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mAdapter = new AppExtenderViewAdapter();
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setProtocolType(mProtocolType);
            FragmentActivity fragmentActivity = getActivity();
            if (fragmentActivity instanceof AppExtenderSettingsActivity) {
                HnBlurBasePattern blurBasePattern =
                    ((AppExtenderSettingsActivity) fragmentActivity).getBlurBasePattern();
                BlurUtils.setBlurBasePattern(mRecyclerView, blurBasePattern);
            }
        }

        /**
         * A non-empty list replaces all adapter rows, which re-adds the title row in front of the
         * apps.
         */
        private void onAppListChanged(Collection<AppItem> addAppList) {
            // 列表为空时关闭页面，页面已不在时仍刷新适配器
            if ((addAppList == null || addAppList.isEmpty()) && getActivity() != null) {
                getActivity().finish();
            } else if (addAppList != null) {
                mAdapter.replaceItems(addAppList);
            }
        }
    }
}
