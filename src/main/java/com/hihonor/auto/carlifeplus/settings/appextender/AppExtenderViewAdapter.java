/*
 * Feeds the app extender list. Position 0 is always a synthetic title row, and every later
 * position is an app shown with its icon, name and a switch. The fragment calls setProtocolType
 * and replaceItems. Binding wires each switch so that toggling it, by hand or by tapping the row,
 * updates the AppItem and asks GaldeRaSupportAppManager to apply the change. The change is then
 * recorded through VelteLioManager under the protocol chosen from mProtocolType. mContext is set
 * only once the adapter is attached to a RecyclerView, and both binding and divider padding read
 * it.
 */
package com.hihonor.auto.carlifeplus.settings.appextender;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.appmanager.layout.adapter.TextViewHolder;
import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.utils.GaldeRaAgreementUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.uikit.hwrecyclerview.card.adapter.HnAbsCardAdapter;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

import galdera.support.GaldeRaSupportAppManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import veltelio.VelteLioManager;

/**
 * AppExtenderViewAdapter.
 */
public class AppExtenderViewAdapter extends HnAbsCardAdapter<RecyclerView.ViewHolder> {
    /**
     * Returned for the title row; every other row gets SWITCH_VIEW_TYPE, so one switch layout
     * serves all apps.
     */
    private static final int ADDED_TITLE_VIEW_TYPE = -1;

    private static final int SWITCH_VIEW_TYPE = 0;

    /**
     * Used only as the list's initial capacity; more items still fit because the ArrayList grows.
     */
    private static final int MAX_TOTAL_ITEMS = 10;

    /**
     * Passed as the unit to setTextSize, where 0 is TypedValue.COMPLEX_UNIT_PX, so the pixel
     * dimension is applied without scaling.
     */
    private static final int DIMEN_UNIT_PX = 0;

    public Context mContext;
    public List<AppItem> mItems;
    public int mProtocolType;

    /**
     * 构造函数
     */
    public AppExtenderViewAdapter() {
        initItems();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Captured before any bind, because onBindViewHolder and getDividerPaddingStart read
        // resources through it.
        mContext = recyclerView.getContext();
        super.onAttachedToRecyclerView(recyclerView);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LogUtil.info("AppExtenderViewAdapter: ", "onCreateViewHolder, parent: " + parent + " viewType: " + viewType);
        Context context = parent.getContext();
        if (viewType == ADDED_TITLE_VIEW_TYPE) {
            View titleItemView =
                LayoutInflater.from(context).inflate(R.layout.list_app_text_layout, parent, false);
            return new TextViewHolder(titleItemView, viewType);
        }
        View pattern =
            LayoutInflater.from(context).inflate(R.layout.phone_list_pattern_with_switch_layout, parent, false);
        // Title size and switch layout params are set once per inflated row, not on every bind,
        // because recycled rows keep them.
        applyTitleStyle(context, pattern);
        return new AppExtenderSwitchPatternViewHolder(pattern);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        LogUtil.info("AppExtenderViewAdapter: ", "onBindViewHolder: " +
            (viewHolder instanceof TextViewHolder) + " position: " + position);
        if (viewHolder instanceof TextViewHolder) {
            TextViewHolder textViewHolder = (TextViewHolder) viewHolder;
            // Margins and text are applied only when the row already has RecyclerView layout
            // params; otherwise the title row stays unstyled and its text unset.
            if (!(textViewHolder.getLayout().getLayoutParams() instanceof RecyclerView.LayoutParams)) {
                LogUtil.info("AppExtenderViewAdapter: ", "mTitleLayout is null");
                return;
            }
            RecyclerView.LayoutParams textLp =  (RecyclerView.LayoutParams) textViewHolder.getLayout()
                                                                              .getLayoutParams();
            int bottom =
                    mContext.getResources().getDimensionPixelSize(R.dimen.dimen_universal_8dp);
            int start = mContext.getResources().getDimensionPixelSize(R.dimen.magic_dimens_max_start);
            int top = mContext.getResources()
                    .getDimensionPixelSize(R.dimen.magic_dimens_element_vertical_large_2);
            LogUtil.info("AppExtenderViewAdapter: ", "onBindViewHolder, type: " +
                textViewHolder.getViewType());
            textLp.setMargins(start, top, start, bottom);
            textViewHolder.getLayout().setLayoutParams(textLp);
            textViewHolder.getTextView().setText(mContext.getResources().getString(R.string.phone_app_extender_title));
        }
        if (viewHolder instanceof AppExtenderSwitchPatternViewHolder) {
            // Looks up the item by adapter position, which can differ from the position argument
            // while a change is pending.
            int pos = viewHolder.getAdapterPosition();
            AppItem item = mItems.get(pos);
            AppExtenderSwitchPatternViewHolder holder = (AppExtenderSwitchPatternViewHolder) viewHolder;
            if (item.getIcon() != null) {
                holder.getIconView().setImageDrawable(item.getIcon());
            } else {
                holder.getIconView().setImageDrawable(null);
            }
            holder.getTitleView().setText(item.getAppName());
            // Clearing the old listener first stops setChecked on a recycled row from firing the
            // previous app's listener and writing that app's state.
            holder.getSwitch().setOnCheckedChangeListener(null);
            holder.getSwitch().setChecked(item.isMagicSwitchOn());
            holder.getSwitch().setOnCheckedChangeListener((compoundButton, b) -> {
                onSwitchChanged(item, compoundButton, b);
            });
            // A tap anywhere on the row flips the switch, which fires the listener above, so both
            // paths end in onSwitchChanged.
            holder.itemView.setOnClickListener(view -> onItemClick(holder, view));
        }
        super.onBindViewHolder(viewHolder, position);
    }

    @Override
    public int getDividerPaddingStart(int position) {
        // The result is the same for every position: card start padding plus icon width plus three
        // padding_m gaps.
        int dimen = mContext.getResources().getDimensionPixelSize(R.dimen.magic_dimens_listcard_padding_start)
                + mContext.getResources().getDimensionPixelSize(R.dimen.app_icon_width)
                + mContext.getResources().getDimensionPixelSize(R.dimen.padding_m)
                + mContext.getResources().getDimensionPixelSize(R.dimen.padding_m)
                + mContext.getResources().getDimensionPixelSize(R.dimen.padding_m);
        return dimen;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the edit type decides the view type, so any item carrying the title edit type is
        // drawn as a title row.
        if (mItems.get(position).getEditType() == AppItem.EditType.EDIT_TYPE_ADDED_TITLE.getEditType()) {
            return ADDED_TITLE_VIEW_TYPE;
        } else {
            return SWITCH_VIEW_TYPE;
        }
    }

    @Override
    public int getGroupId(int position) {
        // Title rows and app rows therefore fall into two groups, -1 and 0.
        return getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // The count includes the title row, so three apps give four, and an adapter with no apps
        // still reports one.
        return mItems.size();
    }

    /**
     * 设置协议类型
     *
     * @param type 协议类型
     */
    public void setProtocolType(int type) {
        this.mProtocolType = type;
    }

    /**
     * Rebuilds the whole list as the title plus the given apps in the collection's iteration
     * order, then redraws every row. The collection must not be null, because addAll throws on
     * null.
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void replaceItems(Collection<AppItem> items) {
        mItems.clear();
        addTitleItem();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Called from the constructor so the title row exists before the first replaceItems.
     */
    public final void initItems() {
        mItems = new ArrayList<>(MAX_TOTAL_ITEMS);
        addTitleItem();
    }

    public final void addTitleItem() {
        AppItem item = new AppItem();
        item.setEditType(AppItem.EditType.EDIT_TYPE_ADDED_TITLE);
        mItems.add(item);
    }

    public final void applyTitleStyle(Context context, View pattern) {
        HwTextView titleView = (HwTextView) pattern.findViewById(R.id.switch_list_item_title);
        titleView.setTextSize(DIMEN_UNIT_PX,
            context.getResources().getDimensionPixelSize(R.dimen.magic_text_size_body1));
        GaldeRaAgreementUtil.setSwitchItemViewLayoutParams(context, pattern);
    }

    /**
     * onSwitchChanged
     *
     * @param item item
     * @param compoundButton compoundButton
     * @param isChecked isChecked
     */
    private void onSwitchChanged(AppItem item, CompoundButton compoundButton, boolean isChecked) {
        // The item's flag is updated before the manager call, so it follows the switch even when
        // setVelteLioEnabled reports failure.
        item.setSupportVelteLio(isChecked);
        sendSwitchState(isChecked, item);
    }

    public static void onItemClick(AppExtenderSwitchPatternViewHolder holder, View v) {
        holder.getSwitch().setChecked(!holder.getSwitch().isChecked());
    }

    /**
     * The settings config file is written only when setVelteLioEnabled reports success. Any
     * protocol number other than ICCE's is treated as GALDERA.
     */
    public final void sendSwitchState(boolean isChecked, AppItem item) {
        if (GaldeRaSupportAppManager.getInstance().setVelteLioEnabled(isChecked, item)) {
            ProtocolManager.ProtocolType type = mProtocolType == ProtocolManager.ProtocolType.ICCE.toNumber()
                ? ProtocolManager.ProtocolType.ICCE : ProtocolManager.ProtocolType.GALDERA;
            VelteLioManager.getInstance().updateSettingConfigFile(type, item.getPackageName(), isChecked, 0);
        }
    }

}
