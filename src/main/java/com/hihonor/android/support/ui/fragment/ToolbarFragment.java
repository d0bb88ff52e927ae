/*
 * Builds a tool bar with one item. loadItems yields a single ToolbarBean without a name that
 * targets LogUploadActivity, createItemView draws it as an icon instead of a text row, and a tap
 * starts the bean's target activity.
 */
package com.hihonor.android.support.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.hihonor.android.support.R;
import com.hihonor.android.support.bean.ToolbarBean;
import com.hihonor.android.support.ui.LogUploadActivity;
import com.hihonor.android.support.utils.device.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The tool bar of the home page; its one tool is log upload, shown as the upload icon.
 */
public class ToolbarFragment extends UpdatableFragment {
    private static final int ICON_SIZE_DP = 48;

    @Override
    protected List<Object> loadItems(Context context) {
        List<Object> result = new ArrayList<>(1);
        // The name is null, so the item has no text; getItemText turns the null into an empty
        // string.
        result.add(new ToolbarBean(null, LogUploadActivity.class));
        return result;
    }

    @Override
    protected Class<?> getItemClass() {
        return ToolbarBean.class;
    }

    @Override
    protected CharSequence getItemText(Object item) {
        String name = ((ToolbarBean) item).getName();
        return name == null ? "" : name;
    }

    @Override
    protected View createItemView(Context context, Object item) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.ic_upload);
        int size = ScreenUtil.dip2px(ICON_SIZE_DP);
        // Gives the icon at least a 48 dp square to tap.
        imageView.setMinimumWidth(size);
        imageView.setMinimumHeight(size);
        return imageView;
    }

    @Override
    protected void onItemClick(Object item) {
        // Starts the activity class held by the bean, which here is LogUploadActivity.
        startActivity(new Intent(getActivity(), ((ToolbarBean) item).getTarget()));
    }
}
