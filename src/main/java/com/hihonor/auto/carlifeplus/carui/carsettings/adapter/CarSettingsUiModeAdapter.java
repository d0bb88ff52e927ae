/*
 * Builds a settings list whose first row is a light/dark theme picker and whose following rows
 * come from items, which holds a single auto-switch entry. A tap on either the picture or the
 * caption of a mode calls setThemeMode with 1 for dark or 2 for light. The switch row goes through
 * setAutoSwitch, which asks for 0 (auto) or fixes the theme that is showing now. setThemeMode
 * compares each request with ThemeConfigManager's current display mode and reports a failed change
 * through DfxReporter. Picker images are sized from GarveMexBaseParam's launcher home values when
 * a holder is created, while colours and texts are read from the car display context at bind time.
 */
package com.hihonor.auto.carlifeplus.carui.carsettings.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.datareport.common.DfxReporter;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.hwrecyclerview.card.adapter.HnAbsCardAdapter;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

import app.car.params.GarveMexBaseParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import app.navi.AutoDisplayUtils;

import app.theme.ThemeConfigManager;

public class CarSettingsUiModeAdapter extends HnAbsCardAdapter<BaseViewHolder> {
    private static final String TAG = "CarSettingsUiModeAdapter: ";
    /**
     * Holds the rows that follow the picker, so adapter position p is shown from items.get(p - 1);
     * this offset is why getItemCount adds one.
     */
    public List<CarSettingsMainAdapter.MenuItem> items;

    public CarSettingsUiModeAdapter() {
        initItems();
    }

    @Override
    public int getCardType(int position) {
        return -1;
    }

    @Override
    public int getGroupId(int position) {
        // The picker at position 0 gets group id -1, and every later row uses its own position, so
        // no two rows share a group id.
        return position == 0 ? -1 : position;
    }

    @Override
    public int getItemViewType(int position) {
        // Only two view types exist: 1 for the picker at position 0 and 2 for every row after it;
        // onCreateViewHolder switches on exactly these values.
        return position == 0 ? 1 : 2;
    }

    @Override
    public boolean isNeedSetInterfaceColor() {
        return false;
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids because the row set is fixed by initItems and never reordered.
        return position;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType only returns 1 or 2, so this adapter's own rows never reach the default
        // branch.
        BaseViewHolder viewHolder = null;
        // 1: ui mode item, 2: auto switch item
        switch (viewType) {
            case 1:
                View uiModeLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ui_mode_base_layout, parent, false);
                // Sizing is done once per inflated view rather than per bind, because the values
                // depend only on GarveMexBaseParam and not on the row's position.
                applyImageLayoutParams(uiModeLayoutView);
                viewHolder = new UiModeViewHolder(uiModeLayoutView);
                break;
            case 2:
                viewHolder = new SwitchPatternViewHolder(
                        LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.car_list_pattern_with_switch_layout, parent, false));
                break;
            default:
                break;
        }
        return viewHolder;
    }

    /**
     * Gives both mode pictures the same pic width and height and their selection overlays the
     * content width and total height. The dark container gets sideMargin on its right and the
     * light container gets sideMarginOffset on its left, which spaces the two cards apart. The
     * containers are resized only when their params are LinearLayout.LayoutParams; otherwise they
     * keep their inflated size. None of the six findViewById results is null-checked, so the
     * layout must contain every id.
     */
    public final void applyImageLayoutParams(View uiModeLayoutView) {
        if (uiModeLayoutView == null) {
            return;
        }
        HwImageView darkModeImageView = uiModeLayoutView.findViewById(R.id.dark_mode);
        ViewGroup.LayoutParams darkModeLayoutParams = darkModeImageView.getLayoutParams();
        darkModeLayoutParams.width =
                GarveMexBaseParam.getInstance().getLauncherHomeParam().getPicWidth();
        darkModeLayoutParams.height =
                GarveMexBaseParam.getInstance().getLauncherHomeParam().getPicHeight();
        darkModeImageView.setLayoutParams(darkModeLayoutParams);
        darkModeImageView.setBackgroundResource(
                GarveMexBaseParam.getInstance().getLauncherHomeParam().getDarkModeRes());

        // The overlay is sized from content width and total height instead of the picture size, so
        // it can be larger than the picture it marks.
        HwImageView darkModeImageViewSelected =
                uiModeLayoutView.findViewById(R.id.dark_mode_selected);
        ViewGroup.LayoutParams darkModeLayoutParamsSelected =
                darkModeImageViewSelected.getLayoutParams();
        darkModeLayoutParamsSelected.width =
                GarveMexBaseParam.getInstance().getLauncherHomeParam().getContentWidth();
        darkModeLayoutParamsSelected.height =
                GarveMexBaseParam.getInstance().getLauncherHomeParam().getTotalHeight();
        darkModeImageViewSelected.setLayoutParams(darkModeLayoutParamsSelected);

        View darkContainerImageView = uiModeLayoutView.findViewById(R.id.dark_container);
        ViewGroup.LayoutParams darkParams = darkContainerImageView.getLayoutParams();
        if (darkParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearLayoutParams =
                    (LinearLayout.LayoutParams) darkParams;
            linearLayoutParams.width =
                    GarveMexBaseParam.getInstance().getLauncherHomeParam().getContainerWidth();
            linearLayoutParams.height =
                    GarveMexBaseParam.getInstance().getLauncherHomeParam().getContainerHeight();
            linearLayoutParams.setMargins(
                    0,
                    0,
                    GarveMexBaseParam.getInstance().getLauncherHomeParam().getSideMargin(),
                    0);
            darkContainerImageView.setLayoutParams(linearLayoutParams);
        }

        HwImageView ligthModeImageView = uiModeLayoutView.findViewById(R.id.light_mode);
        ViewGroup.LayoutParams ligthModeLayoutParams = ligthModeImageView.getLayoutParams();
        ligthModeLayoutParams.width =
                GarveMexBaseParam.getInstance().getLauncherHomeParam().getPicWidth();
        ligthModeLayoutParams.height =
                GarveMexBaseParam.getInstance().getLauncherHomeParam().getPicHeight();
        ligthModeImageView.setLayoutParams(ligthModeLayoutParams);
        ligthModeImageView.setBackgroundResource(
                GarveMexBaseParam.getInstance().getLauncherHomeParam().getLightModeRes());

        HwImageView ligthModeImageViewSelected =
                uiModeLayoutView.findViewById(R.id.light_mode_selected);
        ViewGroup.LayoutParams ligthModeLayoutParamsSelected =
                ligthModeImageViewSelected.getLayoutParams();
        ligthModeLayoutParamsSelected.width =
                GarveMexBaseParam.getInstance().getLauncherHomeParam().getContentWidth();
        ligthModeLayoutParamsSelected.height =
                GarveMexBaseParam.getInstance().getLauncherHomeParam().getTotalHeight();
        ligthModeImageViewSelected.setLayoutParams(ligthModeLayoutParamsSelected);

        View ligthContainerImageView = uiModeLayoutView.findViewById(R.id.light_container);
        ViewGroup.LayoutParams ligthParams = ligthContainerImageView.getLayoutParams();
        if (ligthParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearLayoutParams =
                    (LinearLayout.LayoutParams) ligthParams;
            linearLayoutParams.width =
                    GarveMexBaseParam.getInstance().getLauncherHomeParam().getContainerWidth();
            linearLayoutParams.height =
                    GarveMexBaseParam.getInstance().getLauncherHomeParam().getContainerHeight();
            linearLayoutParams.setMargins(
                    GarveMexBaseParam.getInstance().getLauncherHomeParam().getSideMarginOffset(),
                    0,
                    0,
                    0);
            ligthContainerImageView.setLayoutParams(linearLayoutParams);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Colours come from the car display context, not from the holder's own context. If that
        // context is absent, the method logs and returns before super.onBindViewHolder, and the
        // row keeps whatever it showed before.
        Optional<Context> carContextOptional = AutoDisplayUtils.getAutoDisplayContext();
        if (!carContextOptional.isPresent()) {
            LogUtil.logWarn(TAG, "car context is null");
            return;
        }
        Context context = carContextOptional.get();
        if (holder instanceof UiModeViewHolder) {
            UiModeViewHolder uiModeViewHolder = (UiModeViewHolder) holder;
            uiModeViewHolder.lightDescription.setTextColor(
                context.getColor(R.color.magic_color_text_primary));
            uiModeViewHolder.darkDescription.setTextColor(
                context.getColor(R.color.magic_color_text_primary));
            // Selection markers follow ThemeConfigManager.isDarkMode at bind time. setThemeMode
            // never refreshes them, so they change only when the row is bound again.
            updateSelectedState(uiModeViewHolder);
            // The picture and the caption of each mode request the same value, 2 for light and 1
            // for dark.
            uiModeViewHolder.lightModeIcon.setOnClickListener(
                    (view) -> onLightModeClick(view));
            uiModeViewHolder.darkModeIcon.setOnClickListener(
                    (view) -> onDarkModeClick(view));
            uiModeViewHolder.lightDescriptionContainer.setOnClickListener(
                    (view) -> onLightDescriptionClick(view));
            uiModeViewHolder.darkDescriptionContainer.setOnClickListener(
                    (view) -> onDarkDescriptionClick(view));
        } else if (holder instanceof SwitchPatternViewHolder) {
            SwitchPatternViewHolder autoSwitchViewHolder = (SwitchPatternViewHolder) holder;
            autoSwitchViewHolder.itemView.setBackground(ResourcesCompat.getDrawable(
                context.getResources(), R.drawable.car_settings_list_item_bg_with_padding,
                    null));
            autoSwitchViewHolder.getIconLayout().setVisibility(View.GONE);
            // Position 1 is the first row after the picker, so it reads items.get(0), the
            // auto-switch title.
            autoSwitchViewHolder.titleView.setText(
                items.get(position - 1).getTitle());
            autoSwitchViewHolder.titleView.setTextColor(
                context.getColor(R.color.magic_selector_text_primary));
            autoSwitchViewHolder.summaryView.setVisibility(View.GONE);
            autoSwitchViewHolder.rightTextView.setTextColor(
                context.getColor(R.color.magic_selector_text_primary));
            // The checked state is derived again on each bind: isAutoMode is true only when the
            // display mode equals 0. The state is set here, before this bind's listener is
            // attached below.
            autoSwitchViewHolder.switchView.setChecked(isAutoMode());
            // This fills the right-hand text for the initial state; the listener keeps it updated
            // after later toggles.
            setSunsetDescription(
                    context,
                    autoSwitchViewHolder.switchView.isChecked(),
                    autoSwitchViewHolder.rightTextView
            );
            autoSwitchViewHolder.switchView.setOnCheckedChangeListener(
                    (buttonView, isChecked) -> onAutoSwitchChanged(context,
                            autoSwitchViewHolder, buttonView, isChecked));
            // A tap on the row asks for the opposite of the switch's current state. It flips the
            // switch, whose listener then applies the mode.
            autoSwitchViewHolder.itemView.setOnClickListener(
                    (view) -> onAutoSwitchItemClick(autoSwitchViewHolder, view));
        }
        // The base adapter is called only on the path where a car context exists, after both
        // holder types have been filled.
        super.onBindViewHolder(holder, position);
    }

    /**
     * The unselected marker is set to INVISIBLE rather than GONE, so both markers keep their space
     * and the layout does not shift when the theme flips.
     */
    public final void updateSelectedState(UiModeViewHolder holder) {
        holder.lightSelectedIcon.setVisibility(
            ThemeConfigManager.getInstance().isDarkMode() ? View.INVISIBLE : View.VISIBLE);
        holder.darkSelectedIcon.setVisibility(
            ThemeConfigManager.getInstance().isDarkMode() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        // The extra one is the picker card; with the single auto-switch entry, the count is 2.
        return items.size() + 1;
    }

    /**
     * Called from the constructor, this replaces items with one entry that has only a title,
     * resolved from the app context rather than the car context.
     */
    public final void initItems() {
        items = new ArrayList<>();
        items.add(new CarSettingsMainAdapter.MenuItem(null,
            GaldeRaManager.getAppContext().getResources().getString(R.string.auto_switch),
                null));
    }

    /**
     * When isChecked is false, the text is set to null, which empties the right-hand view.
     */
    public final void setSunsetDescription(Context context, boolean isChecked,
                                      HwTextView rightTextView) {
        String description = isChecked
                ? context.getResources().getString(R.string.from_sunset_to_sunrise) : null;
        rightTextView.setText(description);
    }

    /**
     * Updates the visible description first and then applies the mode. Direct taps on the switch
     * and row taps, which flip the switch programmatically, both land here.
     */
    private void onAutoSwitchChanged(Context context, SwitchPatternViewHolder autoSwitchViewHolder,
                                     CompoundButton buttonView, boolean isChecked) {
        setSunsetDescription(context, isChecked, autoSwitchViewHolder.rightTextView);
        setAutoSwitch(isChecked);
    }

    private void onDarkModeClick(View view) {
        setThemeMode(1);
    }

    private void onLightModeClick(View view) {
        setThemeMode(2);
    }

    private void onDarkDescriptionClick(View view) {
        setThemeMode(1);
    }

    private void onLightDescriptionClick(View view) {
        setThemeMode(2);
    }

    /**
     * Turning auto on asks for 0. Turning it off fixes whichever theme isDarkMode reports at that
     * moment: while dark is showing it asks for 1, so the screen keeps its look and only the auto
     * state ends.
     */
    public final void setAutoSwitch(boolean isAutoMode) {
        LogUtil.logInfo(TAG, "setAutoSwitch, isChecked: " + isAutoMode);
        // theme modes: 0 auto, 1 dark, 2 light
        if (isAutoMode) {
            setThemeMode(0);
        } else {
            setThemeMode(ThemeConfigManager.getInstance().isDarkMode() ? 1 : 2);
        }
    }

    private void onAutoSwitchItemClick(
            SwitchPatternViewHolder autoSwitchViewHolder, View view) {
        autoSwitchViewHolder.switchView.setChecked(!autoSwitchViewHolder.switchView.isChecked());
    }

    /**
     * Mode 0 is the value setAutoSwitch writes for auto.
     */
    public final boolean isAutoMode() {
        return ThemeConfigManager.getInstance().getDisplayMode() == 0;
    }

    /**
     * A request equal to the current display mode returns before logging, so a tap on the mode
     * already in force does nothing. A false result from changeThemeMode only triggers a
     * DfxReporter report; nothing is retried or rolled back. The method does not notify the
     * adapter.
     */
    public final void setThemeMode(int newMode) {
        if (newMode == ThemeConfigManager.getInstance().getDisplayMode()) {
            return;
        }
        LogUtil.logInfo(TAG, "changeThemeMode, themeMode: " + newMode
                + " currentThemeMode: " + ThemeConfigManager.getInstance().getDisplayMode());
        if (!ThemeConfigManager.getInstance().changeThemeMode(newMode)) {
            DfxReporter.reportUserSettingError(1, 1);
        }
    }

    /**
     * Hold views of ui mode item.
     */
    public static class UiModeViewHolder extends BaseViewHolder {
        /**
         * the select state of light mode icon.
         */
        public HwImageView lightSelectedIcon;

        /**
         * the select state of dark mode icon.
         */
        public HwImageView darkSelectedIcon;

        /**
         * the light mode icon.
         */
        public HwImageView lightModeIcon;

        /**
         * the dark mode icon.
         */
        public HwImageView darkModeIcon;

        /**
         * the dark mode description.
         */
        public HwTextView darkDescription;

        /**
         * the light mode description.
         */
        public HwTextView lightDescription;

        /**
         * the light mode description container.
         */
        public View lightDescriptionContainer;
        /**
         * the dark mode description container.
         */
        public View darkDescriptionContainer;

        /**
         * Views are looked up once per holder and kept in public fields; onBindViewHolder uses
         * them without null checks.
         */
        public UiModeViewHolder(@NonNull View itemView) {
            super(itemView);
            lightSelectedIcon = itemView.findViewById(R.id.light_mode_selected);
            darkSelectedIcon = itemView.findViewById(R.id.dark_mode_selected);
            lightModeIcon = itemView.findViewById(R.id.light_mode);
            darkModeIcon = itemView.findViewById(R.id.dark_mode);
            darkDescription = itemView.findViewById(R.id.dark_mode_description);
            lightDescription = itemView.findViewById(R.id.light_mode_description);
            lightDescriptionContainer = itemView.findViewById(R.id.light_mode_description_container);
            darkDescriptionContainer = itemView.findViewById(R.id.dark_mode_description_container);
        }
    }
}
