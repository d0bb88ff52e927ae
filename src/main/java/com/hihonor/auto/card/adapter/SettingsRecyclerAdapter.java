/*
 * Binds settings rows into a card-style RecyclerView, picking the layout by each item's view type:
 * switch, arrow, or a plain layout that still uses the arrow holder. Behaviour is chosen by
 * comparing the bound title text with string resources. The driving-music row binds its switch to
 * a boolean preference, the current-map row shows the default map's label and opens the map
 * selection dialog on click, and the auto-enter row starts DriveModeAutoEnterBtActivity. The
 * context comes from onAttachedToRecyclerView, and binding does nothing before the adapter is
 * attached.
 */
package com.hihonor.auto.card.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.auto.activity.DriveModeAutoEnterBtActivity;
import com.hihonor.auto.drivemode.R;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.viewholder.ArrowListItemViewHolder;
import com.hihonor.auto.viewholder.BaseListItemViewHolder;
import com.hihonor.auto.viewholder.SwitchListItemViewHolder;
import com.hihonor.uikit.hwrecyclerview.card.adapter.HnAbsCardAdapter;
import com.hihonor.uikit.hwswitch.widget.HwSwitch;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

import drivemode.map.MapZoneManager;
import app.prefs.PrefManager;

import java.util.ArrayList;
import java.util.List;

public class SettingsRecyclerAdapter extends HnAbsCardAdapter<BaseListItemViewHolder> {
    /**
     * Stays null until onAttachedToRecyclerView runs; onBindViewHolder and the click handlers
     * depend on it.
     */
    public Context context;

    public List<SettingItem> items = new ArrayList<>();

    @Override
    public int getItemViewType(int position) {
        // An out-of-range position returns the position itself as the view type, which then falls
        // through to the plain layout in onCreateViewHolder.
        if (position < items.size()) {
            return items.get(position).getViewType();
        }
        return position;
    }

    @NonNull
    @Override
    public BaseListItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // The constants are 10 for switch rows and 11 for arrow rows; any other value gets the
        // plain layout.
        if (viewType == SettingItem.ViewType.IM_24_TEXT_SWITCH) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.hwlistpattern_left_img_24_twolines_with_right_switch, parent, false);
            return new SwitchListItemViewHolder(view);
        } else if (viewType == SettingItem.ViewType.IM_24_TEXT_ARROW) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.listpattern_left_img_24_twolines_with_right_arrow, parent, false);
            return new ArrowListItemViewHolder(view);
        } else {
            // The plain layout is still wrapped in ArrowListItemViewHolder, so onBindViewHolder
            // treats these rows as arrow rows, with a click listener and an arrow drawable.
            View view = LayoutInflater.from(context).inflate(
                    R.layout.listpattern_left_img_24_twolines_with_right_normal, parent, false);
            return new ArrowListItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseListItemViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        // Without an attached context the holder is left unbound, so a recycled view keeps
        // whatever it showed before.
        if (context == null) {
            LogUtil.w("SettingsRecyclerAdapter: ", "onBindViewHolder, context is null");
            return;
        }
        Resources resources = context.getResources();

        // Background, hidden icon and text colours are reset on every bind because holders are
        // recycled between rows.
        viewHolder.itemView.setBackground(
                ResourcesCompat.getDrawable(resources,
                        R.drawable.card_layout_single_background, null));
        viewHolder.getIcon().setVisibility(View.GONE);

        SettingItem settingItem = items.get(position);

        viewHolder.getTitle().setText(settingItem.getTitle());
        String subTitle = settingItem.getSubtitle();
        viewHolder.getTitle().setTextColor(context.getColor(R.color.magic_selector_text_primary));
        viewHolder.getSummary().setTextColor(context.getColor(R.color.magic_color_text_secondary));
        // A null or empty subtitle hides the summary line entirely instead of leaving a blank
        // line.
        if (!TextUtils.isEmpty(subTitle)) {
            viewHolder.getSummary().setText(subTitle);
            viewHolder.getSummary().setVisibility(View.VISIBLE);
        } else {
            viewHolder.getSummary().setVisibility(View.GONE);
        }
        if (viewHolder instanceof SwitchListItemViewHolder) {
            SwitchListItemViewHolder switchHolder = (SwitchListItemViewHolder) viewHolder;
            // The title was just set from the item, so this matches only rows whose title equals
            // the driving-music string; no other switch row gets a listener or a stored state
            // here.
            if (TextUtils.equals(switchHolder.getTitle().getText(), context.getResources().getString(R.string.car_driving_music))) {
                bindRecommendSwitch(switchHolder.getSwitchView(), context);
            }
        } else if (viewHolder instanceof ArrowListItemViewHolder) {
            ArrowListItemViewHolder arrowHolder = (ArrowListItemViewHolder) viewHolder;
            // The generic click handler is installed first; the auto-enter branch below replaces
            // it, so that row starts its activity and never reaches openItem.
            viewHolder.itemView.setOnClickListener(v -> onArrowItemClick(viewHolder, v));
            arrowHolder.getArrow().setImageDrawable(
                    ResourcesCompat.getDrawable(resources,
                            R.drawable.hwlistpattern_arrow_right, null));
            // Cleared first so a recycled holder does not keep a map name from another row.
            arrowHolder.getArrowText().setText("");
            if (TextUtils.equals(arrowHolder.getTitle().getText(), context.getResources().getString(R.string.current_map))) {
                // Only the current-map row shows a value beside the arrow: the label of the stored
                // default map.
                bindDefaultMapText(arrowHolder.getArrowText(), context);
            } else if (TextUtils.equals(viewHolder.getTitle().getText(), context.getResources().getString(R.string.drive_mode_auto_enter))) {
                viewHolder.itemView.setOnClickListener(v -> onAutoEnterClick(v));
            }
        }
    }

    private void onAutoEnterClick(View v) {
        Intent intent = new Intent(context, DriveModeAutoEnterBtActivity.class);
        context.startActivity(intent);
    }

    public final void bindRecommendSwitch(HwSwitch recommendSwitch, Context context) {
        // The listener is attached before setChecked, so when the stored value differs from the
        // recycled switch's state it fires and writes back the value just read.
        recommendSwitch.setOnCheckedChangeListener(
                (buttonView, isChecked) -> onRecommendSwitchChanged(context,
                        buttonView, isChecked));
        recommendSwitch.setChecked(PrefManager.getBooleanPref(context,
                PrefType.PREF_DRIVE_MODE_RECOMMEND_MEDIA_SWITCH_STATE));
    }

    public final void bindDefaultMapText(HwTextView defaultMap, Context context) {
        String curSelectMap = PrefManager.getStringPref(context, PrefType.PREF_DRIVE_MODE_DEFAULT_MAP);
        defaultMap.setTextColor(context.getColor(R.color.magic_color_text_secondary));

        // Only these two package names have labels; any other value, or none, shows empty text.
        if (TextUtils.equals(curSelectMap, "com.baidu.BaiduMap")) {
            defaultMap.setText(context.getResources().getString(R.string.baidu_pkg_name));
        } else if (TextUtils.equals(curSelectMap, "com.autonavi.minimap")) {
            defaultMap.setText(context.getResources().getString(R.string.amap_pkg_name));
        } else {
            defaultMap.setText("");
        }
    }

    public static void onRecommendSwitchChanged(Context context,
                                                CompoundButton buttonView, boolean isChecked) {
        LogUtil.i("SettingsRecyclerAdapter: ", "change recommend music switch state: " + isChecked);
        PrefManager.putBooleanPref(context,
                PrefType.PREF_DRIVE_MODE_RECOMMEND_MEDIA_SWITCH_STATE, isChecked);
    }

    private void onArrowItemClick(BaseListItemViewHolder holder, View v) {
        // Dispatches on the title text the row currently shows, not on the SettingItem, so the
        // title set in onBindViewHolder is the key.
        openItem((String) holder.getTitle().getText(), context);
    }

    public final void openItem(String title, Context context) {
        LogUtil.i("SettingsRecyclerAdapter: ", "click item: " + title);
        // Only the current-map title triggers an action; every other title is only logged.
        if (TextUtils.equals(title, context.getResources().getString(R.string.current_map))) {
            MapZoneManager.getInstance().showSelectMapDialog("MoreFragment");
        }
    }

    @Override
    public int getGroupId(int position) {
        // Group ids come from the items; an out-of-range position returns the position itself.
        if (position < items.size()) {
            return items.get(position).getGroupId();
        }
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setItems(List<SettingItem> curItems) {
        // Null is ignored, but an empty list is copied in and clears all rows.
        if (curItems == null) {
            return;
        }
        items.clear();
        items.addAll(curItems);

        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // The context is saved before the super call so it is already set for any binding that
        // follows the attach.
        context = recyclerView.getContext();
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Plain data for one row: title, optional subtitle, card group id and the view type that picks
     * its layout.
     */
    public static class SettingItem {
        public String title;

        public String subtitle;

        public int groupId;

        public int viewType;

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public int getViewType() {
            return viewType;
        }

        public int getGroupId() {
            return groupId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        private static class ViewType {
            private static final int IM_24_TEXT_SWITCH = 10;

            private static final int IM_24_TEXT_ARROW = 11;

        }
    }
}
