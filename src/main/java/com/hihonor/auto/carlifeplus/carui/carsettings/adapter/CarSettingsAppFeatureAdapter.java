/*
 * Backs a card-style list of per-app feature switches: one title row followed by one switch row
 * per app. The items list always begins with a synthetic title AppItem, added by initItems and
 * again by setItems. getItemViewType maps that title to -1 and every other row to its own
 * position, and onCreateViewHolder uses this to choose between a sub-header and a switch row.
 * Flipping a switch, either directly or by tapping its row, updates the AppItem and then persists
 * the state through saveSwitchState.
 */
package com.hihonor.auto.carlifeplus.carui.carsettings.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.carlifeplus.settings.appextender.AppExtenderSwitchPatternViewHolder;
import com.hihonor.auto.utils.GaldeRaAgreementUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.uikit.hwrecyclerview.card.adapter.HnAbsCardAdapter;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import galdera.support.GaldeRaSupportAppManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import app.navi.AutoDisplayUtils;

import veltelio.VelteLioManager;

/**
 * 车机设置中应用扩展开关列表的适配器
 *
 */
public class CarSettingsAppFeatureAdapter extends HnAbsCardAdapter<BaseViewHolder> {
    /**
     * Index 0 holds the title placeholder once initItems or setItems has run; app rows follow in
     * the order they were given.
     */
    public List<AppItem> items;

    /**
     * 构造函数
     */
    public CarSettingsAppFeatureAdapter() {
        // Must run before RecyclerView asks for counts or view types, because items stays null
        // until this call.
        initItems();
    }

    @Override
    public int getCardType(int position) {
        return -1;
    }

    @Override
    public int getGroupId(int position) {
        // Group id mirrors the view type, so the title gets -1 and each app row gets a distinct
        // group equal to its position.
        return getItemViewType(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The title is recognised by its edit type. Every other row returns its position, so each
        // app row has its own view type; RecyclerView only reuses a holder for the same type, so
        // row 3 (type 3) is never rebound for row 4.
        if (items.get(position).getEditType() == AppItem.EditType.EDIT_TYPE_ADDED_TITLE.getEditType()) {
            return -1;
        }
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // -1 is produced only for the title row, which gets the sub-header layout.
        if (viewType == -1) {
            View view  = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.car_list_sub_header_layout, parent, false);
            return new TextViewHolder(view, viewType);
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.car_list_pattern_with_switch_layout, parent, false);
        // Card layout params are applied only to switch rows; the sub-header keeps its inflated
        // params.
        applyCardStyle(view);
        return new AppExtenderSwitchPatternViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        boolean hasSubRtTitle = holder instanceof TextViewHolder;
        LogUtil.logInfo("CarSettingsAppFeatureAdapter: ", "onBindViewHolder: "  + hasSubRtTitle + " position: " + position);

        Optional<Context> optionalContext = AutoDisplayUtils.getAutoDisplayContext();
        // Without the car display context, binding stops before super.onBindViewHolder runs, so
        // the holder keeps whatever it showed before.
        if (!optionalContext.isPresent()) {
            return;
        }
        Context context = optionalContext.get();

        if (hasSubRtTitle) {
            TextViewHolder realTimeViewHolder = (TextViewHolder) holder;
            // The title text is set only when the layout carries RecyclerView params; otherwise it
            // logs and returns, which also skips the base bind.
            if (realTimeViewHolder.getTitleLayout().getLayoutParams() instanceof RecyclerView.LayoutParams) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) realTimeViewHolder.getTitleLayout().getLayoutParams();
                realTimeViewHolder.getTitleLayout().setLayoutParams(layoutParams);
                realTimeViewHolder.getTitleText().setText(context.getResources().getString(R.string.car_settings_app_extender_title));
            } else {
                LogUtil.logWarn("CarSettingsAppFeatureAdapter: ", "mTitleLayout is null");
                return;
            }
        }

        if (holder instanceof AppExtenderSwitchPatternViewHolder) {
            // The item is read by adapter position rather than the position argument.
            AppItem appItem = items.get(holder.getAdapterPosition());
            AppExtenderSwitchPatternViewHolder appExtenderSwitchPatternViewHolder =
                    (AppExtenderSwitchPatternViewHolder) holder;
            if (appItem.getIcon() != null) {
                appExtenderSwitchPatternViewHolder.getIconView().
                        setImageDrawable(appItem.getIcon());
            } else {
                appExtenderSwitchPatternViewHolder.getIconView().setImageDrawable(null);
            }
            appExtenderSwitchPatternViewHolder.getTitleView().
                    setText(appItem.getAppName());

            // 处理开关的选中状态
            appExtenderSwitchPatternViewHolder.getSwitch().setOnCheckedChangeListener(null);
            // The listener was detached just before this call, so restoring the bound state does
            // not fire the previous binding's listener and save this state onto an earlier item.
            appExtenderSwitchPatternViewHolder.getSwitch().setChecked(appItem.isMagicSwitchOn());

            // The lambda captures this binding's appItem, so a later change acts on the item shown
            // now.
            appExtenderSwitchPatternViewHolder.getSwitch()
                .setOnCheckedChangeListener((buttonView, isChecked) ->
                onItemSwitchChanged(appItem, buttonView, isChecked));

            // 点击整个item时切换开关状态
            appExtenderSwitchPatternViewHolder.itemView.setOnClickListener(
                    view -> toggleSwitch(appExtenderSwitchPatternViewHolder, view));
        }

        // Base card binding runs last and only when none of the early returns above was taken.
        super.onBindViewHolder(holder, position);
    }

    /**
     * 点击item时，item内的switch执行于点击item之前的动作的相反动作
     *
     * @param appExtenderSwitchPatternViewHolder holder
     * @param view item View
     */
    public static void toggleSwitch(AppExtenderSwitchPatternViewHolder appExtenderSwitchPatternViewHolder,
                                     View view) {
        // setChecked fires the switch's OnCheckedChangeListener, so a row tap is saved by the same
        // onItemSwitchChanged path as a direct switch flip.
        boolean isPrimaryMagicSwitchOn = appExtenderSwitchPatternViewHolder.getSwitch().isChecked();
        appExtenderSwitchPatternViewHolder.getSwitch().setChecked(!isPrimaryMagicSwitchOn);
    }

    @Override
    public int getDividerPaddingStart(int position) {
        // The divider inset is the card's start padding plus the icon width plus three padding_m
        // gaps. With sizes of 12, 40 and 8 px, the inset is 12 + 40 + 3 × 8 = 76 px. Without a
        // context, the base inset is used instead.
        Optional<Context> optionalContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!optionalContext.isPresent()) {
            return super.getDividerPaddingStart(position);
        }
        int paddingStart = 0;
        Context context = optionalContext.get();
        paddingStart += context.getResources().
                getDimensionPixelSize(R.dimen.magic_dimens_listcard_padding_start);
        paddingStart += context.getResources().getDimensionPixelSize(R.dimen.app_icon_width);
        paddingStart += context.getResources().getDimensionPixelSize(R.dimen.padding_m);
        paddingStart += context.getResources().getDimensionPixelSize(R.dimen.padding_m);
        paddingStart += context.getResources().getDimensionPixelSize(R.dimen.padding_m);
        return paddingStart;
    }

    private void onItemSwitchChanged(AppItem appItem,
                                     CompoundButton compoundButton,
                                     boolean isChecked) {
        // The flag is set on the in-memory item before persisting, whether or not saveSwitchState
        // succeeds.
        appItem.setSupportVelteLio(isChecked);
        saveSwitchState(isChecked, appItem);
    }

    /**
     * Holder for the sub-header row; the view type passed in is stored but not read by this
     * adapter.
     */
    public static class TextViewHolder extends BaseViewHolder {
        public LinearLayout titleLayout;
        public HwTextView titleText;
        public int viewType;

        /**
         * 带有title文字的ViewHolder
         *
         * @param view VIew
         * @param viewType viewType
         */
        public TextViewHolder(@NonNull View view, int viewType) {
            super(view);
            // These ids come from car_list_sub_header_layout.
            titleLayout = view.findViewById(R.id.item_text_layout);
            titleText = view.findViewById(R.id.item_text);
            this.viewType = viewType;
        }

        public HwTextView getTitleText() {
            return titleText;
        }

        public LinearLayout getTitleLayout() {
            return titleLayout;
        }

    }


    @SuppressLint("NotifyDataSetChanged")
    public final void setItems(Collection<AppItem> origin) {
        // Replaces every row and re-adds the title first, so it stays at index 0. origin must be
        // non-null because addAll throws on null, and notifyDataSetChanged then rebinds the whole
        // list.
        items.clear();
        addTitleItem();
        items.addAll(origin);
        notifyDataSetChanged();
    }

    public final void saveSwitchState(boolean isChecked, AppItem appItem) {
        // The settings config file is written only when setVelteLioEnabled reports success; on
        // false, only the in-memory item has changed.
        if (GaldeRaSupportAppManager.getInstance().setVelteLioEnabled(isChecked, appItem)) {
            VelteLioManager.getInstance()
                    .updateSettingConfigFile(GaldeRaManager.getInstance().getProtocolType(),
                            appItem.getPackageName(), isChecked,
                            1);
        }
    }

    public final void addTitleItem() {
        // A bare AppItem with no name or icon, marked only by the title edit type that
        // getItemViewType checks.
        AppItem titleItem = new AppItem();
        titleItem.setEditType(AppItem.EditType.EDIT_TYPE_ADDED_TITLE);
        items.add(titleItem);
    }

    public final void initItems() {
        // 10 is only the initial capacity, not a limit.
        items = new ArrayList<>(10);
        addTitleItem();
    }

    public final void applyCardStyle(View view) {
        // Without a context, the view keeps the layout params it was inflated with.
        Optional<Context> optionalContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!optionalContext.isPresent()) {
            return;
        }
        GaldeRaAgreementUtil.setSwitchItemViewLayoutParams(optionalContext.get(), view);
    }
}
