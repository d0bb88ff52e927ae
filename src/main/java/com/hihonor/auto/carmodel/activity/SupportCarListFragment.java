/*
 * Shows supported car models as a brand-grouped list, with a search box taken from the host
 * activity, and forwards item taps to a listener while reporting them. updateCarModels fills
 * carModels and adds brand header copies. onCreateView inflates the list and wires up the host's
 * search view and blur. onActivityCreated then fetches the view model and builds the list adapter
 * over carModels. Typing drives onQueryTextChange, which searches through the view model, inflates
 * the search panel from a ViewStub on first use, and switches between a results list and an empty
 * state with a common-connect entry. Clicks in both the main list and the results come back to
 * onItemClick.
 */
package com.hihonor.auto.carmodel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.hihonor.auto.activity.BaseActivity;
import com.hihonor.auto.carmodel.CarSearchResultAdapter;
import com.hihonor.auto.carmodel.SupportCarModel;
import com.hihonor.auto.carmodel.SupportCarViewModel;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.widget.alphabetindexerlist.HwAlphaIndexerRecyclerMainAdapter;
import com.hihonor.auto.widget.alphabetindexerlist.HwAlphaIndexerRecyclerView;
import com.hihonor.autocommon.R;
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBasePattern;
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurMaskContainer;
import com.hihonor.uikit.hwsearchview.widget.HwSearchView;
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import viewmodel.holder.ViewModelHolder;

import datareport2.SmartCabinDataReporter;

import blur.BlurUtils;

/**
 * A fragment representing a list of Support Car Models
 */
public class SupportCarListFragment extends Fragment implements SearchView.OnQueryTextListener,
    HwAlphaIndexerRecyclerMainAdapter.OnItemClickListener {
    /**
     * Returns false in this class.
     */
    public boolean isAlphaIndexEnabled() {
        return false;
    }

    /**
     * Also the list handed to the list adapter in initCarList; brand header copies carry groupId
     * -1, and initCarList puts a "#" entry at index 0.
     */
    public List<SupportCarModel> carModels = new ArrayList<>();

    public SupportCarViewModel viewModel;

    public HwAlphaIndexerRecyclerView carListView;

    public HwAlphaIndexerRecyclerMainAdapter listAdapter;

    public HwSearchView searchView;

    public View searchLayout;

    public FrameLayout containerLayout;

    public HwRecyclerView searchRecyclerView;

    public CarSearchResultAdapter searchAdapter;

    public View emptyView;

    public View commonConnectItem;

    public HwAlphaIndexerRecyclerMainAdapter.OnItemClickListener itemClickListener;

    /**
     * Read only when each adapter is constructed, so setFilterKey has to run before initCarList
     * and initSearchView for it to reach them.
     */
    public String filterKey;

    /**
     * Last query seen, stored untrimmed; it is null until the first change and is compared as ""
     * while null.
     */
    public String queryText = null;

    public HnBlurBasePattern blurBasePattern;

    public HnBlurMaskContainer blurMask;

    /**
     * on item click
     *
     * @param sortItem car model
     * @param position click position
     */
    @Override
    public void onItemClick(HwAlphaIndexerRecyclerMainAdapter.SortItem sortItem, int position) {
        // click process
        if (itemClickListener != null) {
            // With no listener set nothing happens, not even the report; position comes from
            // whichever adapter fired, the main list or the search results.
            itemClickListener.onItemClick(sortItem, position);

            // for data reporting
            if (sortItem instanceof SupportCarModel) {
                // Items of any other SortItem type are forwarded without a report.
                SmartCabinDataReporter.reportCarModelSearch(((SupportCarModel) sortItem).getCarModel(), position);
            }
        }
    }

    /**
     * Set on item click listener
     *
     * @param listener customer click listener
     */
    public void setOnItemClickListener(HwAlphaIndexerRecyclerMainAdapter.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Repeated text is ignored, and a first call with "" counts as unchanged because a null
        // queryText compares as "".
        if (Optional.ofNullable(queryText).orElse("").equals(newText)) {
            return true;
        }
        blurMask.setVisibility(View.GONE);
        queryText = newText;
        String newTextTrimmed = newText.trim();
        // Whitespace-only input counts as empty. It clears and hides the search panel and restores
        // blur on the main list, but only once initSearchView has created the panel; before that,
        // nothing changes.
        if (newTextTrimmed.isEmpty()) {
            if (searchAdapter != null && searchLayout != null && searchRecyclerView != null) {
                searchAdapter.clearCarModels();
                searchLayout.setVisibility(View.GONE);
                searchRecyclerView.setVisibility(View.GONE);
                BlurUtils.setupBlur(carListView, blurBasePattern);
            }
            return true;
        }
        // Searches the backing list without the brand header copies (groupId -1), so each car is
        // found once. The local variable shadows the field.
        List<SupportCarModel> carModels = viewModel.searchCarModels(getActivity(), newTextTrimmed,
            this.carModels.stream().filter(model -> model.getGroupId() != -1).collect(Collectors.toList()));
        // Inflates the search panel on the first non-empty query; later calls do nothing.
        initSearchView(getView());
        showSearchResults(carModels);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView; results already update as the
        // text changes.
        return false;
    }

    /**
     * Relies on initSearchView having set the adapter, the panel and both empty-state views. An
     * empty result keeps the panel visible and shows the empty view and the common-connect entry;
     * a non-empty result shows and blurs the results list instead.
     */
    public final void showSearchResults(List<SupportCarModel> results) {
        if (results.isEmpty()) {
            searchAdapter.clearCarModels();
            searchRecyclerView.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            commonConnectItem.setVisibility(View.VISIBLE);
        } else {
            searchAdapter.setCarModels(results);
            searchLayout.setVisibility(View.VISIBLE);
            searchRecyclerView.setVisibility(View.VISIBLE);
            BlurUtils.setupBlur(searchRecyclerView, blurBasePattern);
            emptyView.setVisibility(View.GONE);
            commonConnectItem.setVisibility(View.GONE);
        }
    }

    /**
     * Mandatory empty constructor for the fragment manager to
     * instantiate the fragment (e.g. upon screen orientation changes).
     */
    public SupportCarListFragment() {
    }

    @SuppressWarnings("unused")
    public static SupportCarListFragment newInstance() {
        return new SupportCarListFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model must be set before the first query; initCarList needs carListView and
        // containerLayout, which onCreateView has already set.
        viewModel = ViewModelHolder.getInstance().getViewModel(SupportCarViewModel.class);
        initCarList();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.support_car_list_fragment, container, false);
        carListView = view.findViewById(R.id.support_car_list_recyclerView);
        carListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // The host must be a BaseActivity, since the search view, blur mask and blur pattern all
        // come from it.
        searchView = ((BaseActivity) getActivity()).getSearchView();
        searchView.setVisibility(View.VISIBLE);
        searchView.setQueryHint(getString(R.string.car_model_search_hint));
        blurMask = ((BaseActivity) getActivity()).getBlurMask();
        blurBasePattern = ((BaseActivity) getActivity()).getBlurBasePattern();
        blurBasePattern.e0(true, searchView);
        BlurUtils.setupBlur(carListView, blurBasePattern);

        containerLayout = view.findViewById(R.id.framelaoyt_container);
        searchView.setOnQueryTextListener(this);
        // Holds the search ViewStub until initSearchView replaces it with the inflated panel.
        searchLayout = view.findViewById(R.id.search_view);
        return view;
    }

    /**
     * Puts a "#" entry of item type 1 in front of whatever carModels holds, then builds the
     * adapter over that same list with the filter key and arrow image id, and sets this fragment
     * as its click listener. A later updateCarModels clears the list, which removes the "#" entry
     * too.
     */
    public final void initCarList() {
        int layoutResId = R.layout.support_car_list_item;
        int textViewId = R.id.car_model;
        int layoutId = R.layout.support_car_list_fragment;
        int customViewId = R.id.hwlistpattern_arrow;

        carListView.setClickable(false);
        // Set the adapter
        String tag = "#";
        SupportCarModel sortItem = new SupportCarModel();
        sortItem.setItemType(1);
        sortItem.setBrandName(tag);
        sortItem.setFirstLetter(tag);
        sortItem.setCarModel(tag);
        carModels.add(0, sortItem);

        HwAlphaIndexerRecyclerMainAdapter adapter = new MyAdapter(carModels,
            getContext(), carListView, layoutResId, textViewId, containerLayout, layoutId);
        listAdapter = adapter;
        listAdapter.setJumpMode(filterKey);
        listAdapter.setImageViewResId(customViewId);
        carListView.setAdapter(listAdapter);
        // Replaces the vertical layout manager set in onCreateView.
        carListView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.setOnItemClickListener(this);
    }

    /**
     * Clears the list first, so null or empty input leaves it empty. Example: brand ids [5, 5, 7]
     * give [header copy of 5, 5, 5, header copy of 7, 7], and every original gets groupId equal to
     * its brand id. Headers are added only where the brand id differs from the previous item, so
     * [5, 7, 5] gets three headers.
     */
    public void updateCarModels(List<SupportCarModel> carModels) {
        if (this.carModels != null) {
            this.carModels.clear();
        }
        if (carModels == null || carModels.isEmpty()) {
            return;
        }
        int carListSize = carModels.size();
        if (this.carModels == null) {
            this.carModels = new ArrayList<>();
        }
        for (int i = 0; i < carListSize; ++i) {
            SupportCarModel model = carModels.get(i);
            model.setGroupId(model.getBrandId());
            // The first item always starts a group; the check below handles each later change of
            // brand.
            if (i == 0) {
                SupportCarModel item = new SupportCarModel(model);
                item.setGroupId(-1);
                this.carModels.add(item);
            }
            if (i - 1 >= 0 && carModels.get(i - 1).getBrandId() != model.getBrandId()) {
                SupportCarModel item = new SupportCarModel(model);
                item.setGroupId(-1);
                this.carModels.add(item);
            }
            this.carModels.add(model);
        }
    }

    /**
     * 初始化车型搜索
     *
     * @param rootView 根目录
     */
    public final void initSearchView(View rootView) {
        // Runs at most once: it does nothing once the results recycler exists, when the host gave
        // no search view, or when the stub cannot be found.
        if (searchView != null && searchRecyclerView == null) {
            ViewStub viewStub = rootView.findViewById(R.id.search_view);
            if (viewStub == null) {
                return;
            }
            searchLayout = viewStub.inflate();
            FragmentActivity activity = getActivity();
            if (activity instanceof BaseActivity) {
                // 搜索无结果 - 气泡需设置动态padding
                View searchEmptyContainer = searchLayout.findViewById(R.id.search_empty_container);
                ((BaseActivity) activity).getBlurBasePattern().setPaddingForView(searchEmptyContainer);
            }
            searchRecyclerView = searchLayout.findViewById(R.id.recycler_search);
            searchRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            searchRecyclerView.setHasFixedSize(true);
            // The search adapter gets the same filter key and click listener as the main list, so
            // picks from the results also go through onItemClick.
            searchAdapter = new CarSearchResultAdapter(getContext());
            searchAdapter.setJumpMode(filterKey);
            searchRecyclerView.setAdapter(searchAdapter);
            searchAdapter.setOnItemClickListener(this);
            emptyView = searchLayout.findViewById(R.id.search_empty);
            commonConnectItem = searchLayout.findViewById(R.id.common_connect_item);
            // Opens the common-connect screen by explicit class name through
            // ComponentUtils.startActivitySafely.
            commonConnectItem.setOnClickListener(view -> {
                Intent intent = new Intent();
                intent.setClassName(getContext(), "com.hihonor.auto.CommonConnectActivity");
                ComponentUtils.startActivitySafely(getContext(), intent);
            });
            BlurUtils.setupBlur(searchRecyclerView, blurBasePattern);
        }
    }

    public void setFilterKey(String filterKey) {
        this.filterKey = filterKey;
    }

    /**
     * Pass-through subclass that hands every constructor argument to the alphabet-indexer adapter.
     */
    public class MyAdapter extends HwAlphaIndexerRecyclerMainAdapter {
        public MyAdapter(List<SupportCarModel> items, Context context, HwAlphaIndexerRecyclerView view,
                int layoutResId, int textViewId, FrameLayout container, int layoutId) {
            super(items, context, view, layoutResId, textViewId, container, layoutId);
        }
    }
}
