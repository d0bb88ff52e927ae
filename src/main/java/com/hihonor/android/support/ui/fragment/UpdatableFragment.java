package com.hihonor.android.support.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hihonor.android.support.ui.BaseActivity;
import com.hihonor.android.support.utils.device.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A component of the home page that loads a list of items and shows them as rows. refresh()
 * loads the items off the main thread and hands them to the host page through
 * BaseActivity.viewUpdate(list, item class); the host passes them back through viewUpdate(list).
 */
public abstract class UpdatableFragment extends Fragment {
    private static final String TAG = "UpdatableFragment";

    private static final int ROW_PADDING_DP = 12;

    private final List<Object> items = new ArrayList<>();

    private LinearLayout itemContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        itemContainer = new LinearLayout(inflater.getContext());
        itemContainer.setOrientation(LinearLayout.VERTICAL);
        showItems();
        return itemContainer;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refresh();
    }

    /**
     * Loads the items again; the host gets them, or an empty list, through viewUpdate.
     */
    public void refresh() {
        final Activity activity = getActivity();
        if (!(activity instanceof BaseActivity)) {
            return;
        }
        final Context appContext = activity.getApplicationContext();
        new Thread(() -> {
            List<Object> loaded = loadItems(appContext);
            activity.runOnUiThread(() -> {
                if (!activity.isDestroyed()) {
                    ((BaseActivity) activity).viewUpdate(loaded == null ? new ArrayList<>() : loaded, getItemClass());
                }
            });
        }, TAG).start();
    }

    /**
     * Shows the given items in place of the current ones.
     */
    public void viewUpdate(List list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        showItems();
    }

    /**
     * Runs off the main thread.
     *
     * @return the items, empty when there are none
     */
    protected abstract List<Object> loadItems(Context context);

    /**
     * @return the class of the items, by which the host tells the components apart
     */
    protected abstract Class<?> getItemClass();

    protected abstract CharSequence getItemText(Object item);

    protected abstract void onItemClick(Object item);

    /**
     * A text row; components with other rows override it.
     */
    protected View createItemView(Context context, Object item) {
        TextView textView = new TextView(context);
        int padding = ScreenUtil.dip2px(ROW_PADDING_DP);
        textView.setPadding(0, padding, 0, padding);
        textView.setText(getItemText(item));
        return textView;
    }

    private void showItems() {
        if (itemContainer == null) {
            return;
        }
        itemContainer.removeAllViews();
        for (Object item : items) {
            View itemView = createItemView(itemContainer.getContext(), item);
            itemView.setOnClickListener(v -> onItemClick(item));
            itemContainer.addView(itemView);
        }
    }
}
