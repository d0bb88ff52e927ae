/*
 * Shows the installed map apps as rows in a selection dialog and stores the chosen app's package
 * as the default-map preference. Each row shows the app name, an icon only when one is set, and a
 * radio button. The radio is checked when the row's package equals the stored preference, which is
 * read again on every bind. Clicking an enabled row saves the preference, redraws all rows and
 * passes the package to the optional listener. Clicking a disabled row shows a toast and reports
 * an error instead.
 */
package com.hihonor.auto.card.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.hihonor.auto.datareport.common.DfxReporter;
import com.hihonor.auto.drivemode.R;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.hwradiobutton.widget.HwRadioButton;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

import app.prefs.PrefManager;

import java.util.ArrayList;
import java.util.List;

public class SelectMapDialogAdapter extends BaseAdapter {
    public Context mContext;

    public OnItemSelectedListener mListener;

    /**
     * Backing list for every position; setItems replaces its contents, and getCount and getView
     * index into it.
     */
    public List<MapItem> mapItems = new ArrayList<>();

    public SelectMapDialogAdapter(Context context) {
        mContext = context;
    }

    public static class MapItem {
        public Drawable icon;

        public String name;

        public String pkg;

        public boolean enable;

        public String getName() {
            return name;
        }

        public Drawable getIcon() {
            return icon;
        }

        public String getPkg() {
            return pkg;
        }

        public boolean isEnabled() {
            return enable;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setEnabled(boolean enable) {
            this.enable = enable;
        }

        public void setIcon(Drawable icon) {
            this.icon = icon;
        }

        public void setPkg(String pkg) {
            this.pkg = pkg;
        }
    }

    /**
     * 回调接口
     */
    public interface OnItemSelectedListener {
        /**
         * item项被选中
         */
        void onMapItemSelected(String pkg);
    }

    /**
     * 设置数据,刷新
     */
    public void setItems(ArrayList<MapItem> data) {
        // A null or empty list is ignored, so the rows already shown stay and this method can
        // never clear the list.
        if (data == null || data.isEmpty()) {
            return;
        }
        mapItems.clear();
        mapItems.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mapItems.size();
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position returns the boxed Integer position instead of a MapItem; for
        // example, position 5 with 3 items returns 5, so callers must check the type.
        if (position < mapItems.size()) {
            return mapItems.get(position);
        }
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        MapItemHolder viewHolder;
        // A new row is inflated with no parent, so the layout root's XML layout params are not
        // applied (hence the lint suppression); the holder is stored in the tag so recycled rows
        // skip findViewById.
        if (view == null) {
            viewHolder = new MapItemHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.map_item_layout, null);
            viewHolder.setText(view.findViewById(R.id.map_pkg));
            viewHolder.setIcon(view.findViewById(R.id.map_icon));
            viewHolder.setRadio(view.findViewById(R.id.map_select_radio_btn));
            view.setTag(viewHolder);
        } else {
            viewHolder = (MapItemHolder) view.getTag();
        }
        // No bounds check here; the position must be below getCount.
        MapItem driveModeCommon = mapItems.get(position);

        viewHolder.getText().setText(driveModeCommon.getName());
        if (driveModeCommon.getIcon() != null) {
            viewHolder.getIcon().setVisibility(View.VISIBLE);
            viewHolder.getIcon().setImageDrawable(driveModeCommon.getIcon());
        } else {
            viewHolder.getIcon().setVisibility(View.GONE);
        }

        // Selection state is not kept in the adapter; the preference is the single source, and
        // TextUtils.equals also treats two nulls as a match.
        String selectItem = PrefManager.getStringPref(mContext,
            PrefType.PREF_DRIVE_MODE_DEFAULT_MAP);

        viewHolder.getRadio().setChecked(TextUtils.equals(selectItem, driveModeCommon.getPkg()));
        // Only the radio is disabled; the row itself stays clickable so handleItemClick can
        // explain why it cannot be chosen.
        viewHolder.getRadio().setEnabled(driveModeCommon.isEnabled());

        // The listener is set again on every bind so a recycled row acts on the item it now shows,
        // not on an earlier one.
        view.setOnClickListener(v -> handleItemClick(driveModeCommon, viewHolder, v));

        return view;
    }

    private void handleItemClick(MapItem driveModeCommon, MapItemHolder viewHolder, View v) {
        // A disabled item changes nothing: the user sees a toast and the package is reported with
        // error code 1.
        if (!driveModeCommon.isEnabled()) {
            Toast.makeText(mContext, R.string.no_support_incoming_voip_reminder_app_tips,
                Toast.LENGTH_SHORT).show();
            DfxReporter.reportSwitchMapError(1,
                driveModeCommon.getPkg());
            return;
        }

        // The radio is checked at once, and notifyDataSetChanged then rebinds every row from the
        // new preference, which clears the radio on the row that was chosen before.
        viewHolder.getRadio().setChecked(true);
        PrefManager.putStringPref(mContext, PrefType.PREF_DRIVE_MODE_DEFAULT_MAP,
            driveModeCommon.getPkg());
        notifyDataSetChanged();

        if (mListener != null) {
            mListener.onMapItemSelected(driveModeCommon.getPkg());
        }
    }

    /**
     * 设置回调接口
     */
    public void setItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    /**
     * Caches the three child views of one row so rebinding a recycled view needs no lookups.
     */
    public class MapItemHolder {
        private HwImageView icon;

        private HwTextView text;

        private HwRadioButton radio;

        private HwTextView getText() {
            return text;
        }

        private void setText(HwTextView text) {
            this.text = text;
        }

        private HwImageView getIcon() {
            return icon;
        }

        private void setIcon(HwImageView icon) {
            this.icon = icon;
        }

        private HwRadioButton getRadio() {
            return radio;
        }

        private void setRadio(HwRadioButton hwRadioButton) {
            this.radio = hwRadioButton;
        }
    }
}
