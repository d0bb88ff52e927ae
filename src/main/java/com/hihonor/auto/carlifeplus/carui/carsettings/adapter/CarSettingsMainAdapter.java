/*
 * Builds and drives the main settings list shown on the car display, backed by a RecyclerView card
 * adapter. initDataList assembles an ordered list of MenuItem rows from the current device's
 * protocol type, feature checks and stored preferences, and updateItems rebuilds it. Each row is
 * told apart only by comparing its title with a localized string, so one set of string resources
 * picks the view type, the binding branch and the click handling. Arrow rows send their title to
 * an outside click listener. Switch rows restore their state from preferences, and a tap on the
 * row or the switch runs through one listener path that persists the new state and reports it.
 */
package com.hihonor.auto.carlifeplus.carui.carsettings.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import cruise.MapCruiseManager;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.carlifeplus.carui.carsettings.CarSettingConfigManager;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.datareport.common.DfxReporter;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.location.CarLocationManager;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.PackageManagerUtil;
import com.hihonor.auto.utils.GaldeRaAgreementUtil;
import com.hihonor.auto.utils.SystemUtils;
import com.hihonor.auto.utils.VelteLioConfig;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.autoservice.service.audio.CarAudioManager;
import com.hihonor.uikit.hniconvectordrawable.widget.HnIconVectorDrawable;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.hwrecyclerview.card.adapter.HnAbsCardAdapter;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import app.navi.AutoDisplayUtils;
import app.voice2.AmapVoiceControlManager;

import app.voice2.VoiceUtils;

import app.devicemgr.HonorAutoDeviceManager;

import app.theme.ThemeConfigManager;

import app.audio.GalderaAudioDeviceManager;

import app.solrebex.SolreBexManager;

import app.report2.ReportDataFormatter;

import app.prefs.PrefManager;

/** 车机设置页面适配器 */
public class CarSettingsMainAdapter extends HnAbsCardAdapter<BaseViewHolder> {
    /**
     * Prefix passed to every LogUtil call in the adapter.
     */
    private static final String TAG = "CarSettingsMainAdapter: ";
    /**
     * Rows in display order, where an adapter position is an index into this list; initDataList
     * only appends, so updateItems clears it first.
     */
    public List<MenuItem> items = new ArrayList<>();
    /**
     * May stay null, in which case dispatchItemClick drops clicks; only arrow-style rows report
     * clicks through it.
     */
    public OnMainItemClickListener itemClickListener;

    /** Item点击事件回调接口 */
    public interface OnMainItemClickListener {
        /**
         * item点击事件
         *
         * @param title 标题
         */
        void onItemClick(String title);
    }

    /** 构造方法 */
    public CarSettingsMainAdapter() {
        // Passing null means the app-extender entry is never added here, since it needs a
        // non-empty collection. If the car display context is missing, the list stays empty until
        // updateItems runs again.
        initDataList(null);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 2 is the value getItemViewType returns for the four switch titles; any other type,
        // including the fallback when no car context exists, gets the arrow layout.
        if (viewType == 2) {
            View view =
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.car_list_pattern_with_switch_layout, parent, false);
            return new SwitchPatternViewHolder(view);
        } else {
            View view =
                    LayoutInflater.from(parent.getContext())
                            .inflate(
                                    R.layout.car_list_pattern_with_rightarrow_layout,
                                    parent,
                                    false);
            return new ListPatternViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Binding needs the car display context to compare titles with localized strings; without
        // it nothing is bound and the holder keeps whatever it showed before.
        Optional<Context> context = AutoDisplayUtils.getAutoDisplayContext();
        if (!context.isPresent()) {
            LogUtil.logWarn(TAG, "onBindViewHolder, car context is null");
            return;
        }
        // The holder's own adapter position is used to index items instead of the position
        // parameter.
        int realPos = holder.getAdapterPosition();
        if (holder instanceof ListPatternViewHolder) {
            bindListItem(context.get(), (ListPatternViewHolder) holder, realPos);
        } else if (holder instanceof SwitchPatternViewHolder) {
            bindSwitchItem(context.get(), (SwitchPatternViewHolder) holder, realPos);
        }
        // The card base class is called after the row content is set, so its own work sees the
        // bound row.
        super.onBindViewHolder(holder, position);
    }

    /**
     * viewholder绑定样式1显示
     *
     * @param context 上下文
     * @param viewHolder viewholder信息
     * @param position 位置信息
     */
    public final void bindListItem(Context context, ListPatternViewHolder viewHolder, int position) {
        // Icon, title, right summary and icon background are reset on every bind because holders
        // are recycled; without the reset, a row reused after the audio entry would keep that
        // entry's summary and circle background.
        Drawable icon = MenuItem.getIcon(items.get(position));
        viewHolder.icon.setImageDrawable(icon);
        String title = items.get(position).getTitle();
        viewHolder.title.setText(title);
        viewHolder.rightSummary.setText("");
        viewHolder.iconBg.setBackground(viewHolder.defaultIconBg);
        // Special rows are found by title equality with the same string resources initDataList
        // used to build them, so renaming a resource changes both places together.
        if (TextUtils.equals(title, context.getString(R.string.car_ui_mode))) {
            viewHolder.rightSummary.setText(context.getString(getThemeModeTitleRes()));
        }
        if (TextUtils.equals(title, context.getString(R.string.audio_controls))) {
            viewHolder.rightSummary.setText(context.getString(getAudioControlTitleRes(context)));
            // The cruise circle background is shared by the audio-control, audio-device and switch
            // rows that use it.
            viewHolder.iconBg.setBackground(
                    ResourcesCompat.getDrawable(
                            context.getResources(),
                            R.drawable.list_item_icon_circle_bg_cruise,
                            null));
        }

        if (TextUtils.equals(title, context.getString(R.string.car_voice_assistant))) {
            viewHolder.rightSummary.setText(context.getString(getVoiceAssistantTitleRes(context)));
            viewHolder.iconBg.setBackground(
                    ResourcesCompat.getDrawable(
                            context.getResources(),
                            R.drawable.list_item_icon_circle_bg_voice_assistant,
                            null));
        }

        if (TextUtils.equals(title, context.getString(R.string.audio_device_controls))) {
            viewHolder.rightSummary.setText(
                    context.getString(getAudioDeviceTitleRes(context)));
            viewHolder.iconBg.setBackground(
                    ResourcesCompat.getDrawable(
                            context.getResources(),
                            R.drawable.list_item_icon_circle_bg_cruise,
                            null));
            // The cast assumes the volume drawable inflates as HnIconVectorDrawable; layer 1 is
            // tinted with the inverse foreground color so the glyph shows on the circle. A null
            // drawable leaves the MenuItem icon in place.
            HnIconVectorDrawable hnIconVectorDrawable = (HnIconVectorDrawable) ResourcesCompat.getDrawable(context.getResources(), R.drawable.icsvg_public_volume_filled, null);
            if (hnIconVectorDrawable != null) {
                int colorInverse = context.getColor(R.color.magic_color_fg_inverse);
                hnIconVectorDrawable.setLayerColor(colorInverse, 1);
                viewHolder.getIconView().setImageDrawable(hnIconVectorDrawable);
            }
        }

        // Only the resolution entry shows its subtitle. Other entries get the text set but the
        // view is hidden. When the subtitle is empty, the summary view is hidden as well.
        String subTitle = MenuItem.getSubtitleOf(items.get(position));
        if (!TextUtils.isEmpty(subTitle)) {
            viewHolder.summary.setText(subTitle);
            if (TextUtils.equals(title, context.getString(R.string.car_setting_resolution_label))) {
                viewHolder.summary.setVisibility(View.VISIBLE);
            } else {
                viewHolder.summary.setVisibility(View.GONE);
            }
        } else {
            viewHolder.summary.setVisibility(View.GONE);
        }
        // The listener gets only the title, so the receiver must match titles the same way this
        // adapter does.
        viewHolder.itemView.setOnClickListener(view -> dispatchItemClick(title, view));
    }

    /**
     * Maps the stored display mode to a label: 0 gives the auto-switch label, 1 always-dark and 2
     * always-light. Any other value logs and returns -1, and bindListItem passes that straight to
     * getString.
     */
    public final int getThemeModeTitleRes() {
        LogUtil.logInfo(TAG, "themeMode: " + ThemeConfigManager.getInstance().getDisplayMode());
        int resId;
        switch (ThemeConfigManager.getInstance().getDisplayMode()) {
            case 0:
                resId = R.string.auto_switch;
                break;

            case 1:
                resId = R.string.always_dark_ui_mode;
                break;

            case 2:
                resId = R.string.always_light_ui_mode;
                break;

            default:
                resId = -1;
                LogUtil.logInfo(TAG, "getThemeModeResId, error theme id");
                break;
        }
        return resId;
    }

    /**
     * A stored true selects the yoyo label. Any other value selects the GaldeRa assistant label.
     */
    public final int getVoiceAssistantTitleRes(Context context) {
        return PrefManager.getBooleanPref(context, PrefType.PREF_CARLFE_VR_BY_YOYO) ? R.string.car_yoyo_assistant : R.string.car_galdera_assistant;
    }

    /**
     * Without a custom audio route the label is always "together". With one, the agreed
     * multi-audio strategy decides: 0 gives "together" and any other value, such as 2, gives
     * "individual".
     */
    public final int getAudioControlTitleRes(Context context) {
        if (!CarAudioManager.getInstance().shouldUseCustomRoute()) {
            return R.string.audio_together_adjustment;
        }
        int multiAudioStrategy = GaldeRaAgreementUtil.getMultiStrategy(context);
        return multiAudioStrategy == 0
                        ? R.string.audio_together_adjustment
                        : R.string.audio_individual_adjustment;
    }

    /**
     * A stored strategy of 0 shows the Bluetooth label. Any other value shows the GaldeRa label.
     */
    public final int getAudioDeviceTitleRes(Context context) {
        return PrefManager.getIntPref(context, PrefType.PREF_AUDIO_DEVICE_STRATEGY)
                                == 0
                        ? R.string.audio_device_bluetooth
                        : R.string.audio_device_galdera;
    }

    /**
     * viewholder绑定样式2显示
     *
     * @param context 上下文
     * @param viewHolder viewholder信息
     * @param position 位置信息
     */
    public final void bindSwitchItem(Context context, SwitchPatternViewHolder viewHolder, int position) {
        // The item background and icon layout visibility are set on each bind because a recycled
        // switch holder may carry state from another row.
        viewHolder.itemView.setBackground(
                ResourcesCompat.getDrawable(
                        context.getResources(),
                        R.drawable.car_settings_list_item_bg_with_padding,
                        null));
        viewHolder.getIconLayout().setVisibility(View.VISIBLE);
        // The old listener is removed before setChecked restores the stored state; otherwise the
        // previous row's listener would fire and write that state into the wrong preference.
        viewHolder.getSwitchView().setOnCheckedChangeListener(null);
        String title = items.get(position).getTitle();
        viewHolder.getTitleView().setText(title);
        viewHolder.getTitleView().setTextColor(context.getColor(R.color.magic_selector_text_primary));
        // Unlike arrow rows, a switch row shows any non-empty subtitle, which is how the
        // navigation-voice description appears.
        String subTitle = items.get(position).getSubtitle();
        if (!TextUtils.isEmpty(subTitle)) {
            viewHolder.getSummaryView().setVisibility(View.VISIBLE);
            viewHolder.getSummaryView().setText(subTitle);
            viewHolder
                    .getSummaryView()
                    .setTextColor(context.getColor(R.color.magic_selector_text_primary));
        } else {
            viewHolder.getSummaryView().setVisibility(View.GONE);
        }
        // The cruise row is set up inline; the other three switch titles go to helpers that follow
        // the same order: icon, stored state, then listeners.
        if (TextUtils.equals(title, context.getString(R.string.auto_cruise))) {
            viewHolder.getIconLayout()
                    .setBackground(
                            ResourcesCompat.getDrawable(
                                    context.getResources(),
                                    R.drawable.list_item_icon_circle_bg_cruise,
                                    null));
            HnIconVectorDrawable hnIconVectorDrawable = (HnIconVectorDrawable) ResourcesCompat.getDrawable(context.getResources(), R.drawable.icsvg_carlink_cruise, null);
            if (hnIconVectorDrawable != null) {
                int colorInverse = context.getColor(R.color.magic_color_fg_inverse);
                hnIconVectorDrawable.setLayerColor(colorInverse, 1);
                viewHolder.getIconView().setImageDrawable(hnIconVectorDrawable);
            }
            // The switch state is read through the global app context, not the car display
            // context.
            boolean isCruiseSwitchChecked =
                    PrefManager.getBooleanPref(
                            GaldeRaManager.getAppContext(), PrefType.PREF_AUTO_CRUISE_SWITCH_STATE);
            viewHolder.getSwitchView().setChecked(isCruiseSwitchChecked);
            // The listener is attached only after setChecked, so restoring the stored state does
            // not count as a user change.
            viewHolder
                    .getSwitchView()
                    .setOnCheckedChangeListener(
                            (buttonView, isChecked) -> onCruiseSwitchChanged(context, viewHolder, buttonView, isChecked));
            // A tap anywhere on the row flips the switch, and that change fires the checked
            // listener, so row taps and switch taps persist the same way.
            viewHolder.itemView.setOnClickListener(view -> toggleCruise(viewHolder, view));
        } else if (TextUtils.equals(title, context.getString(R.string.media_recommend))) {
            setupMediaRecommendItem(context, viewHolder);
        } else if (TextUtils.equals(title, context.getString(R.string.show_round_corner))) {
            setupRoundCornerItem(context, viewHolder);
        } else if (TextUtils.equals(title, context.getString(R.string.amap_navi_voice_settings))) {
            setupAmapVoiceItem(context, viewHolder);
        }
    }

    /**
     * 设置item点击事件
     *
     * @param listener item点击事件回调
     */
    public void setOnItemClickListener(OnMainItemClickListener listener) {
        // Replaces any earlier listener; passing null turns off click delivery.
        this.itemClickListener = listener;
    }

    /**
     * 派发点击事件
     *
     * @param title item标题
     * @param view 被选中的view
     */
    private void dispatchItemClick(String title, View view) {
        // With no listener set, the click is ignored.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(title);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 2 for the media, cruise, round-corner and navigation-voice titles and the base
        // type otherwise. For example a wallpaper row gets the base type and inflates the arrow
        // layout.
        Optional<Context> context = AutoDisplayUtils.getAutoDisplayContext();
        if (!context.isPresent()) {
            LogUtil.logWarn(TAG, "getItemViewType, car context is null");
            return super.getItemViewType(position);
        }
        final MenuItem menuItem = items.get(position);
        return TextUtils.equals(
                                        menuItem.getTitle(),
                                        context.get().getString(R.string.media_recommend))
                                || TextUtils.equals(
                                        menuItem.getTitle(),
                                        context.get().getString(R.string.auto_cruise))
                                || TextUtils.equals(
                                        menuItem.getTitle(),
                                        context.get().getString(R.string.show_round_corner))
                                || TextUtils.equals(
                                        menuItem.getTitle(),
                                        context.get().getString(R.string.amap_navi_voice_settings))
                        ? 2
                        : super.getItemViewType(position);
    }

    @Override
    public int getCardType(int position) {
        // Every position reports card type -1 to the card base class.
        return -1;
    }

    @Override
    public int getGroupId(int position) {
        // The position is used as the group id, so each row gets its own group.
        return position;
    }

    /** 初始化item列表 */
    public final void initDataList(Collection<AppItem> list) {
        // Appends rows in a fixed order: theme mode, resolution, wallpaper, app extender,
        // navigation voice, media, multi-audio, round corner, audio device, voice assistant. Rows
        // whose condition fails are skipped. A GALDERA device with the app supported, a null
        // collection and no desktop service gets theme, resolution, wallpaper, media, round corner
        // and audio device, plus the multi-audio and voice-assistant rows when their checks pass.
        Optional<Context> context = AutoDisplayUtils.getAutoDisplayContext();
        if (!context.isPresent()) {
            LogUtil.logWarn(TAG, "initDataList, car context is null");
            return;
        }
        // Labels and drawables all come from the car display context's resources.
        Context appContext = context.get();

        // 车机暗黑模式
        MenuItem carThemeMode =
                new MenuItem(
                        ResourcesCompat.getDrawable(
                                appContext.getResources(),
                                R.drawable.ic_svg_car_theme_mode,
                                null),
                        appContext.getResources().getString(R.string.car_ui_mode),
                        null);
        items.add(carThemeMode);

        // 画面显示设置
        BaseDevice baseDevice = HonorAutoDeviceManager.getInstance().getCurrentDevice();
        // The resolution entry is shown only for a GaldeRa device, and only when the GaldeRa app
        // is supported.
        if (null != baseDevice
                && baseDevice.getProtocolType() == ProtocolManager.ProtocolType.GALDERA
                && CarSettingConfigManager.getInstance().isGalderaAppSupported()) {
            MenuItem resolutionMenu =
                    new MenuItem(
                            ResourcesCompat.getDrawable(
                                    appContext.getResources(),
                                    R.drawable.ic_svg_cast_config,
                                    null),
                            appContext.getResources().getString(R.string.car_setting_resolution_label),
                            appContext.getResources()
                                    .getString(R.string.car_setting_resolution_summery));
            items.add(resolutionMenu);
        }

        // 设置背景墙
        MenuItem imageItem =
                new MenuItem(
                        ResourcesCompat.getDrawable(
                                appContext.getResources(),
                                R.drawable.ic_svg_car_wallpaper,
                                null),
                        appContext.getResources().getString(R.string.wallpaper),
                        null);
        items.add(imageItem);
        // app扩展区
        if (VelteLioConfig.MAGIC_WINDOW_ENABLED
                && list != null
                && !list.isEmpty()
                && AutoDisplayUtils.isDockVisible()) {
            MenuItem dockItem =
                    new MenuItem(
                            ResourcesCompat.getDrawable(
                                    appContext.getResources(),
                                    R.drawable.ic_svg_car_app_extender,
                                    null),
                            appContext.getResources().getString(R.string.app_extender),
                            null);
            items.add(dockItem);
        }
        // 高德语音设置
        if (Objects.nonNull(baseDevice) && baseDevice.getProtocolType() == ProtocolManager.ProtocolType.ICCE
                && CarAudioManager.getInstance().isAmapVoiceRegistered()) {
            // When the package is not installed, the row is left out and its stored switch state
            // is forced to false.
            if (!PackageManagerUtil.isAppInstalled(appContext, "com.autonavi.minimap")) {
                // 未安装不展示该按钮，并修改偏好值为false
                PrefManager.putBooleanPref(
                        appContext, PrefType.PREF_AMAP_VOICE_SETTINGS, false);
            } else {
                MenuItem amapVoiceItem =
                        new MenuItem(
                                ResourcesCompat.getDrawable(
                                        appContext.getResources(),
                                        R.drawable.icsvg_public_voice_filled,
                                        null),
                                appContext.getResources()
                                        .getString(R.string.amap_navi_voice_settings),
                                appContext.getResources()
                                        .getString(R.string.amap_navi_voice_settings_description));
                items.add(amapVoiceItem);
            }
        }

        // 媒体推荐
        MenuItem mediaItem =
                new MenuItem(
                        ResourcesCompat.getDrawable(
                                appContext.getResources(),
                                R.drawable.icsvg_public_music_filled,
                                null),
                        appContext.getResources().getString(R.string.media_recommend),
                        null);
        items.add(mediaItem);

        // 车机多音区设置
        boolean isIcceCastScreen =
                Objects.nonNull(baseDevice)
                        && baseDevice.getProtocolType() == ProtocolManager.ProtocolType.ICCE
                        && SystemUtils.isIcceMultiAudioEnabled(context.get())
                        && !GaldeRaManager.getInstance().isDesktopServiceAvailable();
        boolean isGalderaCastScreen =
                Objects.nonNull(baseDevice)
                        && baseDevice.getProtocolType() == ProtocolManager.ProtocolType.GALDERA
                        && SystemUtils.isGaldeRaMultiAudioEnabled(context.get());
        // The ICCE case and the GaldeRa case add the same entry. The GaldeRa case also requires
        // audio device strategy 1.
        if (isIcceCastScreen) {
            MenuItem multiAudioItem =
                    new MenuItem(
                            ResourcesCompat.getDrawable(
                                    appContext.getResources(),
                                    R.drawable.icsvg_carlink_voice_adjust,
                                    null),
                            appContext.getResources().getString(R.string.audio_controls),
                            null);
            items.add(multiAudioItem);
        } else if (isGalderaCastScreen
                && GalderaAudioDeviceManager.getInstance().getStrategy() == 1) {
            MenuItem multiAudioItem =
                    new MenuItem(
                            ResourcesCompat.getDrawable(
                                    appContext.getResources(),
                                    R.drawable.icsvg_carlink_voice_adjust,
                                    null),
                            appContext.getResources().getString(R.string.audio_controls),
                            null);
            items.add(multiAudioItem);
        }

        // 车机圆角
        if (!GaldeRaManager.getInstance().isDesktopServiceAvailable()) {
            MenuItem roundCorner =
                    new MenuItem(
                            ResourcesCompat.getDrawable(
                                    appContext.getResources(),
                                    R.drawable.icsvg_round_corner,
                                    null),
                            appContext.getResources().getString(R.string.show_round_corner),
                            null);
            items.add(roundCorner);
        }

        // 是否展示车机音频设备控制入口
        boolean displayAudioDeviceEntry =
                Objects.nonNull(baseDevice)
                        && baseDevice.getProtocolType() == ProtocolManager.ProtocolType.GALDERA;
        if (displayAudioDeviceEntry) {
            MenuItem audioDeviceController =
                    new MenuItem(
                            ResourcesCompat.getDrawable(
                                    appContext.getResources(),
                                    R.drawable.icsvg_public_volume_filled,
                                    null),
                            appContext.getResources().getString(R.string.audio_device_controls),
                            null);
            items.add(audioDeviceController);
        }

        // 是否展示切换车语音入口
        if (Objects.nonNull(baseDevice)
                && baseDevice.getProtocolType() == ProtocolManager.ProtocolType.GALDERA
                && VoiceUtils.isVersionSupported()) {
            MenuItem changeCarVoiceAssistantItem =
                    new MenuItem(
                            ResourcesCompat.getDrawable(
                                    appContext.getResources(), R.drawable.ic_yoyo_assistant, null),
                            appContext.getResources().getString(R.string.car_voice_assistant),
                            null);
            items.add(changeCarVoiceAssistantItem);
        }
    }

    /**
     * 巡航开关改变响应
     *
     * @param context 上下文
     * @param holder viewholder信息
     * @param defaultView 被选中的view
     * @param isChecked 视图切换状态
     */
    private void onCruiseSwitchChanged(
            Context context,
            SwitchPatternViewHolder holder,
            CompoundButton defaultView,
            boolean isChecked) {
        // The button argument is not used; the holder and new state are handed to
        // applyCruiseSwitch.
        applyCruiseSwitch(context, holder, isChecked);
    }

    /**
     * 切换巡航开关响应
     *
     * @param viewHolder SwitchPatternViewHolder
     * @param view current view
     */
    public static void toggleCruise(SwitchPatternViewHolder viewHolder, View view) {
        // Only flips the switch; the checked listener set in bindSwitchItem does the persisting.
        viewHolder.getSwitchView().setChecked(!viewHolder.getSwitchView().isChecked());
    }

    /**
     * 设置媒体列表
     *
     * @param context 当前上下文
     * @param viewHolder SwitchPatternViewHolder
     */
    public static void setupMediaRecommendItem(
            Context context, SwitchPatternViewHolder viewHolder) {
        // Uses the music circle background and a music icon tinted like the other switch rows,
        // then wires the same restore-then-listen order as bindSwitchItem.
        viewHolder.getIconLayout()
                .setBackground(
                        ResourcesCompat.getDrawable(
                                context.getResources(),
                                R.drawable.list_item_icon_circle_bg_music,
                                null));
        HnIconVectorDrawable hnIconVectorDrawable =
                (HnIconVectorDrawable)
                        ResourcesCompat.getDrawable(
                                context.getResources(),
                                R.drawable.icsvg_public_music_filled,
                                null);
        if (hnIconVectorDrawable != null) {
            int colorInverse = context.getColor(R.color.magic_color_fg_inverse);
            hnIconVectorDrawable.setLayerColor(colorInverse, 1);
            viewHolder.getIconView().setImageDrawable(hnIconVectorDrawable);
        }
        // Stored state is read through the global app context before the listener is attached.
        boolean isMediaSwitchChecked =
                PrefManager.getBooleanPref(
                        GaldeRaManager.getAppContext(),
                        PrefType.PREF_RECOMMEND_MEDIA_SWITCH_STATE);
        viewHolder.getSwitchView().setChecked(isMediaSwitchChecked);
        viewHolder
                .getSwitchView()
                .setOnCheckedChangeListener(
                        (buttonView, isChecked) ->
                                onMediaSwitchChanged(viewHolder, context, buttonView, isChecked));
        viewHolder.itemView.setOnClickListener(view -> toggleMediaRecommend(viewHolder, view));
    }

    /**
     * 媒体列表开关响应
     *
     * @param viewHolder viewholder
     * @param context 上下文
     * @param defaultView 当前控件对象
     * @param isChecked 视图切换状态
     */
    public static void onMediaSwitchChanged(
            SwitchPatternViewHolder viewHolder,
            Context context,
            CompoundButton defaultView,
            boolean isChecked) {
        // Setting the value already reported by the switch does not fire the listener again, since
        // CompoundButton only notifies on an actual change.
        viewHolder.getSwitchView().setChecked(isChecked);
        final boolean isPutSuccess =
                PrefManager.putBooleanPref(
                        context, PrefType.PREF_RECOMMEND_MEDIA_SWITCH_STATE, isChecked);
        // A failed preference write is reported with fixed codes, and the switch stays in its new
        // position.
        if (!isPutSuccess) {
            DfxReporter.reportUserSettingError(1, 5);
        }
    }

    /**
     * 切换媒体列表开关响应
     *
     * @param viewHolder SwitchPatternViewHolder
     * @param view current view
     */
    public static void toggleMediaRecommend(SwitchPatternViewHolder viewHolder, View view) {
        viewHolder.getSwitchView().setChecked(!viewHolder.getSwitchView().isChecked());
    }

    /**
     * 巡航开关改变回调
     *
     * @param context 上下文
     * @param viewHolder viewholder信息
     * @param isChecked 视图切换状态
     */
    public final void applyCruiseSwitch(
            Context context, SwitchPatternViewHolder viewHolder, boolean isChecked) {
        // Turning on starts location only when pilot mode is off; turning off always stops
        // location, whether or not this adapter started it.
        viewHolder.getSwitchView().setChecked(isChecked);
        if (isChecked) {
            final boolean isPilotEnabled = MapCruiseManager.getInstance().isPilotEnabled();
            final boolean isStartForLocation = !isPilotEnabled;
            if (isStartForLocation) {
                CarLocationManager.getInstance().startLocation(context);
            }
        } else {
            CarLocationManager.getInstance().stopLocation();
        }
        // The preference is written after the location change, so a failed write still leaves
        // location started or stopped.
        final boolean isPutSuccess =
                PrefManager.putBooleanPref(
                        context, PrefType.PREF_AUTO_CRUISE_SWITCH_STATE, isChecked);
        if (!isPutSuccess) {
            DfxReporter.reportUserSettingError(1, 4);
        }
        // Reports 3 when on and 4 when off against the protocol type from ProtocolManager; nothing
        // is reported if that type is null.
        final ProtocolManager.ProtocolType protocolType =
                ProtocolManager.getInstance(context).getProtocolType();
        if (protocolType != null) {
            BigDataReporter.reportTypedAction(
                    protocolType.toNumber(),
                    isChecked
                            ? 3
                            : 4,
                    0);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void updateItems(Collection<AppItem> appItems) {
        // Clearing comes first because initDataList only appends; skipping it would duplicate
        // every row.
        items.clear();
        initDataList(appItems);
        // A full refresh is used because the number and order of rows may change between builds.
        notifyDataSetChanged();
    }

    @Override
    public boolean isNeedSetInterfaceColor() {
        // Opts out of interface color handling in the card base class.
        return false;
    }

    /**
     * 车机圆角view设置
     *
     * @param context 上下文
     * @param viewHolder 绘制的viewholder
     */
    public final void setupRoundCornerItem(Context context, SwitchPatternViewHolder viewHolder) {
        // Plain circle background and round-corner icon; state is read via the app context, and
        // the listener goes to handleRoundCornerSwitch.
        viewHolder.getIconLayout()
                .setBackground(
                        ResourcesCompat.getDrawable(
                                context.getResources(),
                                R.drawable.list_item_icon_circle_bg,
                                null));
        HnIconVectorDrawable hnIconVectorDrawable =
                (HnIconVectorDrawable)
                        ResourcesCompat.getDrawable(
                                context.getResources(),
                                R.drawable.icsvg_round_corner,
                                null);
        if (hnIconVectorDrawable != null) {
            int colorInverse = context.getColor(R.color.magic_color_fg_inverse);
            hnIconVectorDrawable.setLayerColor(colorInverse, 1);
            viewHolder.getIconView().setImageDrawable(hnIconVectorDrawable);
        }
        boolean isRoundCornerSwitchChecked =
                PrefManager.getBooleanPref(
                        GaldeRaManager.getAppContext(),
                        PrefType.PREF_ROUND_CORNER_SWITCH_STATE);
        viewHolder.getSwitchView().setChecked(isRoundCornerSwitchChecked);
        viewHolder
                .getSwitchView()
                .setOnCheckedChangeListener(
                        (buttonView, isChecked) ->
                                onRoundCornerSwitchChanged(context, viewHolder, buttonView, isChecked));
        viewHolder.itemView.setOnClickListener(view -> toggleRoundCorner(viewHolder, view));
    }

    /**
     * 圆角开关改变响应
     *
     * @param context 上下文
     * @param viewHolder viewholder信息
     * @param defaultView 当前控件对象
     * @param isChecked 视图切换状态
     */
    private void onRoundCornerSwitchChanged(
            Context context,
            SwitchPatternViewHolder viewHolder,
            CompoundButton defaultView,
            boolean isChecked) {
        handleRoundCornerSwitch(context, viewHolder, isChecked);
    }

    /**
     * 圆角开关改变响应
     *
     * @param context 上下文
     * @param viewHolder viewholder信息
     * @param isChecked 视图切换状态
     */
    public final void handleRoundCornerSwitch(
            Context context, SwitchPatternViewHolder viewHolder, boolean isChecked) {
        LogUtil.logDebug(TAG, "handleCornerSwitcherChanged ");
        viewHolder.getSwitchView().setChecked(isChecked);
        // GPU corner clipping is applied before the preference write, so a failed write leaves the
        // effect applied but reported.
        SolreBexManager.getInstance().enableGpuClipCorner(isChecked);
        final boolean isPutSuccess =
                PrefManager.putBooleanPref(
                        context, PrefType.PREF_ROUND_CORNER_SWITCH_STATE, isChecked);
        if (!isPutSuccess) {
            DfxReporter.reportUserSettingError(1, 3);
        }
        // Same 3/4 on/off values as the cruise report, but here the protocol type comes from the
        // current device in the device manager.
        int writeRoundCornerState =
                isChecked
                        ? 3
                        : 4;
        BaseDevice currentDevice = HonorAutoDeviceManager.getInstance().getCurrentDevice();
        // No report is sent when there is no current device.
        if (currentDevice != null) {
            ReportDataFormatter.reportProtocolAction(
                    currentDevice
                            .getProtocolType()
                            .toNumber(),
                    writeRoundCornerState,
                    0);
        }
    }

    /**
     * 切换圆角开关响应
     *
     * @param viewHolder SwitchPatternViewHolder
     * @param view current view
     */
    public static void toggleRoundCorner(SwitchPatternViewHolder viewHolder, View view) {
        viewHolder.getSwitchView().setChecked(!viewHolder.getSwitchView().isChecked());
    }

    /**
     * 设置高德语音项
     *
     * @param context 上下文
     * @param viewHolder SwitchPatternViewHolder
     */
    public final void setupAmapVoiceItem(Context context, SwitchPatternViewHolder viewHolder) {
        // Cruise circle background with the voice icon. Unlike the other switch rows, the stored
        // state is read through the passed car context.
        viewHolder.getIconLayout()
                .setBackground(
                        ResourcesCompat.getDrawable(
                                context.getResources(),
                                R.drawable.list_item_icon_circle_bg_cruise,
                                null));
        HnIconVectorDrawable hnIconVectorDrawable =
                (HnIconVectorDrawable)
                        ResourcesCompat.getDrawable(
                                context.getResources(),
                                R.drawable.icsvg_public_voice_filled,
                                null);
        if (hnIconVectorDrawable != null) {
            int colorInverse = context.getColor(R.color.magic_color_fg_inverse);
            hnIconVectorDrawable.setLayerColor(colorInverse, 1);
            viewHolder.getIconView().setImageDrawable(hnIconVectorDrawable);
        }
        boolean isAmapVoiceChecked =
                PrefManager.getBooleanPref(context, PrefType.PREF_AMAP_VOICE_SETTINGS);
        viewHolder.getSwitchView().setChecked(isAmapVoiceChecked);
        viewHolder
                .getSwitchView()
                .setOnCheckedChangeListener(
                        (buttonView, isChecked) ->
                                onAmapVoiceSwitchChanged(context, viewHolder, buttonView, isChecked));
        viewHolder.itemView.setOnClickListener(view -> toggleAmapVoice(viewHolder, view));
    }

    /**
     * 高德语音开关改变响应
     *
     * @param context 上下文
     * @param viewHolder SwitchPatternViewHolder
     * @param defaultView 当前开关控件
     * @param isChecked 是否是开关选中状态
     */
    public static void onAmapVoiceSwitchChanged(
            Context context,
            SwitchPatternViewHolder viewHolder,
            CompoundButton defaultView,
            boolean isChecked) {
        // No preference is written here; the switch change and the holder are handed to the voice
        // control manager.
        AmapVoiceControlManager.getInstance()
                .onVoiceSwitchChanged(context, viewHolder, isChecked);
    }

    /**
     * 切换高德语音开关响应
     *
     * @param viewHolder SwitchPatternViewHolder
     * @param view current view
     */
    public static void toggleAmapVoice(SwitchPatternViewHolder viewHolder, View view) {
        // Flips the switch so the checked listener forwards the change to the voice control
        // manager.
        viewHolder.getSwitchView().setChecked(!viewHolder.getSwitchView().isChecked());
    }

    /**
     * viewholder1显示
     */
    public static class ListPatternViewHolder extends BaseViewHolder {
        /**
         * Views looked up once from the arrow layout and reused across binds.
         */
        public HwImageView icon;
        public HwTextView title;
        public HwTextView summary;
        public HwTextView rightSummary;
        public RelativeLayout iconBg;
        private final Drawable defaultIconBg;

        /**
         * constructor
         *
         * @param view view
         */
        public ListPatternViewHolder(@NonNull View view) {
            super(view);
            icon = view.findViewById(R.id.list_item_icon);
            title = view.findViewById(R.id.list_item_title);
            summary = view.findViewById(R.id.list_item_summary);
            rightSummary = view.findViewById(R.id.list_item_right_summary);
            iconBg = view.findViewById(R.id.list_item_icon_bg);
            // The layout's original icon background is kept so bindListItem can restore it after a
            // special row has replaced it.
            defaultIconBg = iconBg.getBackground();
        }

        public HwImageView getIconView() {
            return icon;
        }
    }

    /**
     * Plain row data: icon, title and optional summary. The title is what the adapter uses to tell
     * rows apart.
     */
    public static class MenuItem {
        public String title;
        public String summary;
        public Drawable icon;
        /**
         * The three flags start at -1 and the constructor does not set them.
         */
        public int typeFlag = -1;
        public int extraFlag = -1;
        public int statusFlag = -1;

        /**
         * MenuItem
         *
         * @param icon icon
         * @param title title
         * @param summary summary
         */
        public MenuItem(Drawable icon, String title, String summary) {
            this.icon = icon;
            this.title = title;
            this.summary = summary;
        }

        public static Drawable getIcon(MenuItem item) {
            return item.icon;
        }

        /**
         * Returns the summary as stored, which may be null; bindListItem treats null like empty
         * and hides the summary view.
         */
        public static String getSubtitleOf(MenuItem item) {
            return item.summary;
        }

        public String getSubtitle() {
            return summary;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (other == null || getClass() != other.getClass()) {
                return false;
            }
            MenuItem menuItem = (MenuItem) other;
            return Objects.equals(title, menuItem.title)
                    && Objects.equals(summary, menuItem.summary)
                    && Objects.equals(icon, menuItem.icon);
        }

        @Override
        public int hashCode() {
            return Objects.hash(title);
        }
    }
}
