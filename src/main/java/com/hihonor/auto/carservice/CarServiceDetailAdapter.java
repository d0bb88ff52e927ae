/*
 * Adapter that turns a list of BaseDetailData into the rows of a car-service detail page. Each
 * item's type string decides its view type, which picks the holder and layout in
 * onCreateViewHolder, and its card group id. onBindViewHolder then fills the holder from
 * ServiceSharedDataItem or ListPatternDataItem fields. Taps go to the ItemClickListener, and
 * switch changes go to the OnCheckedChangeListener with the item attached. Switch rows take their
 * checked state from preferences or from AppConfigDbType, and per-app states are applied in a
 * posted step that first confirms the holder still shows the same item.
 */
package com.hihonor.auto.carservice;

import static com.hihonor.auto.carservice.AbsCarServiceActivity.TAG_SMART_APP_TRANSFER_COMMON;
import static com.hihonor.auto.carservice.AbsCarServiceActivity.TAG_SMART_APP_TRANSFER_SINGLE;
import static com.hihonor.auto.carservice.AbsCarServiceActivity.TAG_TRADITION_APP_TRANSFER_COMMON;
import static com.hihonor.auto.carservice.AbsCarServiceActivity.TAG_TRADITION_APP_TRANSFER_SINGLE;
import static com.hihonor.auto.carservice.AbsCarServiceActivity.TYPE_ALL_APP_CALL_SWITCH;
import static com.hihonor.auto.carservice.AbsCarServiceActivity.TYPE_EDIT_LIST;
import static com.hihonor.auto.carservice.AbsCarServiceActivity.TYPE_INTRODUCE_SUB_CONTENT;
import static com.hihonor.auto.carservice.AbsCarServiceActivity.TYPE_INTRODUCE_TOP_CONTENT;
import static com.hihonor.auto.carservice.AbsCarServiceActivity.TYPE_INTRODUCE_TOP_IMAGE;
import static com.hihonor.auto.carservice.AbsCarServiceActivity.TYPE_LIST_CONTENT;
import static com.hihonor.auto.carservice.AbsCarServiceActivity.TYPE_SINGLE_APP_CALL_SWITCH;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.auto.carlifeplus.settings.appextender.AppExtenderSwitchPatternViewHolder;
import com.hihonor.auto.carservice.model.BaseDetailData;
import com.hihonor.auto.carservice.model.ListPatternDataItem;
import com.hihonor.auto.carservice.model.ServiceSharedDataItem;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.GaldeRaAgreementUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.widget.SettingsLottieView;
import com.hihonor.autoservice.service.smartreminder.bean.AppConfigDbType;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.hwrecyclerview.R;
import com.hihonor.uikit.hwrecyclerview.card.adapter.HnAbsCardAdapter;
import com.hihonor.uikit.hwtextview.widget.HwTextView;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;

import datareport2.SmartCabinDataReporter;

import app.prefs.PrefManager;

import java.util.ArrayList;
import java.util.List;

public class CarServiceDetailAdapter extends HnAbsCardAdapter<RecyclerView.ViewHolder> {
    private static final String TAG = "CarServiceDetailAdapter: ";
    /**
     * Item types known only to this adapter: media and file transfer rows and the three map rows.
     */
    private static final String TRANSFER_MEDIA = "transfer_media";
    private static final String TRANSFER_FILE = "transfer_file";
    private static final String GALDERA_BAIDU_MAP = "galdera_baidu_map";
    private static final String GALDERA_GAODE_MAP = "galdera_gaode_map";
    private static final String SMART_CABIN_GAODE_MAP = "smartcabin_gaode_map";
    /**
     * The adapter's own list, replaced wholesale by setItems; the positions RecyclerView passes in
     * index into it.
     */
    public List<BaseDetailData> items = new ArrayList();
    public Context context;
    /**
     * Fixed at construction; each IllustrationHolder reads it to decide whether the top image is
     * visible.
     */
    public boolean isFoldStateExpand;
    public ItemClickListener itemClickListener;
    public OnCheckedChangeListener switchCheckedListener;

    public CarServiceDetailAdapter(Context context, boolean isFoldScreenState) {
        this.context = context;
        this.isFoldStateExpand = isFoldScreenState;
    }

    /**
     * The top image, the intro texts and the edit title return -1. Media and file transfer rows
     * and the single-app switch rows all share group 0. Every other item is its own group, keyed
     * by its position. For the items [top_image, transfer_media, transfer_file,
     * all_app_call_transfer_switch] this gives -1, 0, 0, 3.
     */
    @Override
    public int getGroupId(int position) {
        String type = this.items.get(position).getItemType();
        if (TextUtils.equals(type, TYPE_INTRODUCE_TOP_IMAGE) || TextUtils.equals(type, TYPE_INTRODUCE_TOP_CONTENT) || TextUtils.equals(type, TYPE_INTRODUCE_SUB_CONTENT) || TextUtils.equals(type, TYPE_EDIT_LIST)) {
            return -1;
        }
        if (TextUtils.equals(type, TRANSFER_MEDIA) || TextUtils.equals(type, TRANSFER_FILE) || TextUtils.equals(type, TYPE_SINGLE_APP_CALL_SWITCH) || TextUtils.equals(type, TAG_SMART_APP_TRANSFER_SINGLE) || TextUtils.equals(type, TAG_TRADITION_APP_TRANSFER_SINGLE)) {
            return 0;
        }
        return position;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Maps item types to view types 0 to 8, which onCreateViewHolder turns into holders. With the
     * position fallback, an unknown type at position 2 gets view type 2 and so a TextHolder; only
     * unknown types at positions above 8 reach the default branch.
     */
    @Override
    public int getItemViewType(int position) {
        String type = this.items.get(position).getItemType();
        if (TextUtils.equals(type, TYPE_INTRODUCE_TOP_IMAGE)) {
            return 0;
        }
        if (TextUtils.equals(type, TYPE_INTRODUCE_TOP_CONTENT)) {
            return 1;
        }
        if (TextUtils.equals(type, TYPE_INTRODUCE_SUB_CONTENT)) {
            return 2;
        }
        if (TextUtils.equals(type, GALDERA_BAIDU_MAP) || TextUtils.equals(type, GALDERA_GAODE_MAP) || TextUtils.equals(type, SMART_CABIN_GAODE_MAP)) {
            return 3;
        }
        if (TextUtils.equals(type, TRANSFER_MEDIA) || TextUtils.equals(type, TRANSFER_FILE)) {
            return 4;
        }
        if (TextUtils.equals(type, TYPE_SINGLE_APP_CALL_SWITCH) || TextUtils.equals(type, TAG_SMART_APP_TRANSFER_SINGLE) || TextUtils.equals(type, TAG_TRADITION_APP_TRANSFER_SINGLE)) {
            return 5;
        }
        if (TextUtils.equals(type, TYPE_ALL_APP_CALL_SWITCH) || TextUtils.equals(type, TAG_SMART_APP_TRANSFER_COMMON) || TextUtils.equals(type, TAG_TRADITION_APP_TRANSFER_COMMON)) {
            return 6;
        }
        if (TextUtils.equals(type, TYPE_EDIT_LIST)) {
            return 7;
        }
        if (TextUtils.equals(type, TYPE_LIST_CONTENT)) {
            return 8;
        }
        // Unknown types fall back to the position as view type
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Without a context or click listener nothing is bound. setItemClickListener must
        // therefore be called before rows bind; the activity does this in initBaseParam.
        if (this.context == null || this.itemClickListener == null) {
            LogUtil.logWarn(TAG, "onBindViewHolder, context or itemClickListener is null");
            return;
        }
        // Both bounds are checked: the adapter position can be -1 (RecyclerView's no-position
        // value) or can lie past the end once items shrink.
        if (holder.getAdapterPosition() >= 0) {
            if (holder.getAdapterPosition() < this.items.size()) {
                BaseDetailData baseDetailData = this.items.get(holder.getAdapterPosition());
                // The click listener is set on every bind because holders are recycled; the lambda
                // captures this bind's item and position for the listener.
                holder.itemView.setOnClickListener(view -> dispatchItemClick(position, baseDetailData, view));
                // A branch is taken only when both the holder class and the data class match; a
                // mismatch leaves the holder as it was.
                if ((holder instanceof IllustrationHolder) && (baseDetailData instanceof ServiceSharedDataItem)) {
                    bindTopImage((ServiceSharedDataItem) baseDetailData, (IllustrationHolder) holder);
                } else if ((holder instanceof TextHolder) && (baseDetailData instanceof ServiceSharedDataItem)) {
                    bindTextItem((ServiceSharedDataItem) baseDetailData, (TextHolder) holder);
                } else if ((holder instanceof SingleLineWithRightImgItemHolder) && (baseDetailData instanceof ListPatternDataItem)) {
                    bindSingleLineItem((ListPatternDataItem) baseDetailData, (SingleLineWithRightImgItemHolder) holder);
                } else if ((holder instanceof MapItemHolder) && (baseDetailData instanceof ListPatternDataItem)) {
                    bindMapItem((ListPatternDataItem) baseDetailData, (MapItemHolder) holder);
                } else if ((holder instanceof ListContentHolder) && (baseDetailData instanceof ListPatternDataItem)) {
                    ((ListContentHolder) holder).title.setText(((ListPatternDataItem) baseDetailData).getTitle());
                    ((ListContentHolder) holder).subtitle.setText(((ListPatternDataItem) baseDetailData).getSubtitle());
                } else if ((holder instanceof AppExtenderSwitchPatternViewHolder) && (baseDetailData instanceof ListPatternDataItem)) {
                    bindSwitchItem((ListPatternDataItem) baseDetailData, (AppExtenderSwitchPatternViewHolder) holder);
                } else if (holder instanceof EditTitleHolder) {
                    ((EditTitleHolder) holder).title.setText(((ServiceSharedDataItem) baseDetailData).getTextResId());
                    // Edit-title rows clear the row click set above, so only the edit button
                    // reaches onItemClick.
                    holder.itemView.setOnClickListener(null);
                    ((EditTitleHolder) holder).editButton.setOnClickListener(view -> dispatchEditTitleClick(position, baseDetailData, view));
                }
            }
        }
    }

    /**
     * Each view type inflates its own layout resource.
     */
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case 0:
                viewHolder = new IllustrationHolder(LayoutInflater.from(this.context).inflate(2131493505, parent, false), this.context);
                break;
            case 1:
                viewHolder = new TextHolder(LayoutInflater.from(this.context).inflate(2131493469, parent, false));
                break;
            case 2:
                viewHolder = new TextHolder(LayoutInflater.from(this.context).inflate(2131493466, parent, false));
                break;
            case 3:
                viewHolder = new MapItemHolder(LayoutInflater.from(this.context).inflate(2131493319, parent, false));
                break;
            case 4:
                viewHolder = new SingleLineWithRightImgItemHolder(LayoutInflater.from(this.context).inflate(2131493314, parent, false));
                break;
            case 5:
            case 6:
                View view = LayoutInflater.from(this.context).inflate(2131493415, parent, false);
                // Text size and switch layout params are applied once here, at creation, rather
                // than on each bind.
                applyTextStyle(this.context, view);
                viewHolder = new AppExtenderSwitchPatternViewHolder(view);
                break;
            case 7:
                viewHolder = new EditTitleHolder(LayoutInflater.from(this.context).inflate(2131493316, parent, false));
                break;
            case 8:
                viewHolder = new ListContentHolder(LayoutInflater.from(this.context).inflate(2131493317, parent, false));
                break;
            default:
                // Any other view type, such as a position-based one above 8, gets a single-line
                // row.
                LogUtil.logWarn(TAG, "onCreateViewHolder, unKnown viewType: " + viewType + ", create SingleLineWithRightImgItemHolder");
                viewHolder = new SingleLineWithRightImgItemHolder(LayoutInflater.from(this.context).inflate(2131493314, parent, false));
                break;
        }
        return viewHolder;
    }

    /**
     * The listener reports the item captured here, not whatever the holder shows later, so it has
     * to be attached again on each bind after the checked state is set.
     */
    private void attachSwitchListener(AppExtenderSwitchPatternViewHolder holder, ListPatternDataItem item) {
        holder.getSwitch().setOnCheckedChangeListener((compoundButton, isChecked) -> notifySwitchCheckedChanged(item, compoundButton, isChecked));
    }

    /**
     * Runs from a posted runnable, by which time the holder may have been recycled or detached.
     * The state is applied only if the adapter position is in range and still holds this exact
     * item, compared by reference. Otherwise nothing happens, not even attaching the listener.
     * Example: item A is bound, then the holder is rebound to item B at position 9 before the post
     * runs; getAdapterPosition gives 9, items.get(9) is B rather than A, and A's state is dropped.
     */
    private void applyPostedChecked(AppExtenderSwitchPatternViewHolder holder, ListPatternDataItem item, Runnable setState) {
        int pos = holder.getAdapterPosition();
        if (pos < 0 || pos >= this.items.size() || this.items.get(pos) != item) {
            return;
        }
        setState.run();
        attachSwitchListener(holder, item);
    }

    /**
     * Silent when no listener was set through setSwitchCheckedChanged.
     */
    private void notifySwitchCheckedChanged(ListPatternDataItem item, CompoundButton buttonView, boolean checked) {
        if (this.switchCheckedListener != null) {
            this.switchCheckedListener.onSwitchCheckedChanged(buttonView, checked, item);
        }
    }

    private void dispatchItemClick(int serviceIndex, BaseDetailData baseDetailData, View v) {
        this.itemClickListener.onItemClick(serviceIndex, baseDetailData);
    }

    /**
     * Makes the same call as dispatchItemClick, so onItemClick can tell an edit-button tap from a
     * row tap only by the item it receives.
     */
    private void dispatchEditTitleClick(int serviceIndex, BaseDetailData baseDetailData, View v) {
        this.itemClickListener.onItemClick(serviceIndex, baseDetailData);
    }

    /**
     * Follows the same order as the activity's header image: first an animation file, then an
     * image resource unless getRepeatCount returns -1, otherwise just a warning.
     */
    public final void bindTopImage(ServiceSharedDataItem topImageItem, IllustrationHolder holder) {
        if (!TextUtils.isEmpty(topImageItem.getAnimationFile())) {
            holder.illustration.setAnimation(topImageItem.getAnimationFile());
            holder.illustration.setRepeatOnDuration(3000);
            holder.illustration.playAnimation();
        } else if (topImageItem.getRepeatCount() != -1) {
            holder.illustration.setImageResource(topImageItem.getRepeatCount());
        } else {
            LogUtil.logWarn(TAG, "onBindViewHolder, image is null");
        }
    }

    /**
     * A string resource id other than 0 takes precedence over the plain text. With neither, or
     * with a null item, the text view is left as it was.
     */
    public final void bindTextItem(ServiceSharedDataItem item, TextHolder holder) {
        if (item != null && item.getTextResId() != 0) {
            holder.text.setText(item.getTextResId());
        } else if (item != null && item.getText() != null) {
            holder.text.setText(item.getText());
        }
    }

    public final void bindMapItem(ListPatternDataItem item, MapItemHolder holder) {
        holder.title.setText(item.getTitle());
        if (item.getSubtitle() != null) {
            holder.title.setText(item.getSubtitle());
        }
        holder.title.setTextColor(this.context.getColor(R.color.magic_functional_blue));
    }

    public final void bindSingleLineItem(ListPatternDataItem item, SingleLineWithRightImgItemHolder holder) {
        holder.title.setText(item.getTitle());
    }

    /**
     * The listener is attached only after setChecked runs below, including posted ones, so bound
     * state is not reported to switchCheckedListener.
     */
    public final void bindSwitchItem(ListPatternDataItem item, AppExtenderSwitchPatternViewHolder baseViewHolder) {
        // Cleared before any setChecked, so a recycled holder does not report this item's state to
        // the listener of the item it showed before.
        baseViewHolder.getSwitch().setOnCheckedChangeListener(null);
        baseViewHolder.getTitleView().setText(item.getTitle());
        if (item.getImage() == null) {
            baseViewHolder.getIconView().setVisibility(View.GONE);
        } else {
            baseViewHolder.getIconView().setVisibility(View.VISIBLE);
            baseViewHolder.getIconView().setImageBitmap(item.getImage());
        }
        // The three common switches read a preference at once and hide the icon area. The two
        // single-app types and the default branch put off setChecked to a post that is guarded by
        // applyPostedChecked.
        if (TextUtils.equals(item.getItemType(), TYPE_ALL_APP_CALL_SWITCH)) {
            boolean isRemindCall = PrefManager.getBooleanPref(this.context, PrefType.PREF_INCOMING_VOIP_REMINDER);
            // Reported on every bind of this row, with the preference value passed as 1 or 0.
            SmartCabinDataReporter.reportServiceEnabled(1, isRemindCall ? 1 : 0, 4, 0);
            baseViewHolder.getIconLayout().setVisibility(View.GONE);
            baseViewHolder.getSwitch().setChecked(isRemindCall);
            attachSwitchListener(baseViewHolder, item);
        } else if (TextUtils.equals(item.getItemType(), TAG_SMART_APP_TRANSFER_COMMON)) {
            boolean isSmartTransfer = PrefManager.getBooleanPref(this.context, PrefType.PREF_SMART_APP_TRANSFER);
            baseViewHolder.getIconLayout().setVisibility(View.GONE);
            baseViewHolder.getSwitch().setChecked(isSmartTransfer);
            attachSwitchListener(baseViewHolder, item);
        } else if (TextUtils.equals(item.getItemType(), TAG_TRADITION_APP_TRANSFER_COMMON)) {
            boolean isTraditionTransfer = PrefManager.getBooleanPref(this.context, PrefType.PREF_TRADITION_CAST_TRANSFER);
            baseViewHolder.getIconLayout().setVisibility(View.GONE);
            baseViewHolder.getSwitch().setChecked(isTraditionTransfer);
            attachSwitchListener(baseViewHolder, item);
        } else if (TextUtils.equals(item.getItemType(), TAG_SMART_APP_TRANSFER_SINGLE)) {
            baseViewHolder.getSwitch().post(() -> applyPostedChecked(baseViewHolder, item, () -> setSmartAppTransferChecked(baseViewHolder, item)));
        } else if (TextUtils.equals(item.getItemType(), TAG_TRADITION_APP_TRANSFER_SINGLE)) {
            baseViewHolder.getSwitch().post(() -> applyPostedChecked(baseViewHolder, item, () -> setTraditionAppTransferChecked(baseViewHolder, item)));
        } else {
            // Any other type is treated as a per-app call switch whose state AppConfigDbType gives
            // for the item's position. isRemindCall is computed now, so the posted step applies
            // the value read at bind time.
            boolean isRemindCall = AppConfigDbType.isRemindCallType(item.getPosition());
            baseViewHolder.getSwitch().post(() -> applyPostedChecked(baseViewHolder, item, () -> setRemindCallChecked(baseViewHolder, isRemindCall)));
            // Reported on every bind, including rebinds while scrolling, even when the posted
            // state is later dropped.
            SmartCabinDataReporter.reportSettingChange(1, item.getTitle(), isRemindCall ? 1 : 0, 4, 0);
        }
    }

    /**
     * Unlike the remind-call case, this helper and the next read AppConfigDbType when the posted
     * step runs, not at bind time.
     */
    public static void setSmartAppTransferChecked(AppExtenderSwitchPatternViewHolder baseViewHolder, ListPatternDataItem item) {
        baseViewHolder.getSwitch().setChecked(AppConfigDbType.isSmartAppTransType(item.getPosition()));
    }

    public static void setTraditionAppTransferChecked(AppExtenderSwitchPatternViewHolder baseViewHolder, ListPatternDataItem item) {
        baseViewHolder.getSwitch().setChecked(AppConfigDbType.isTraditionAppTransType(item.getPosition()));
    }

    public static void setRemindCallChecked(AppExtenderSwitchPatternViewHolder baseViewHolder, boolean isRemindCall) {
        baseViewHolder.getSwitch().setChecked(isRemindCall);
    }

    public void setSwitchCheckedChanged(OnCheckedChangeListener listener) {
        this.switchCheckedListener = listener;
    }

    /**
     * Copies the entries, so later changes to the caller's list do not reach the adapter, and null
     * just empties it. No change notification is sent here, so once the list is shown a caller has
     * to notify the view itself.
     */
    public void setItems(List<BaseDetailData> mods) {
        this.items.clear();
        if (mods != null) {
            this.items.addAll(mods);
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * The size unit is pixels, so the body text dimension is applied exactly as resolved.
     */
    public final void applyTextStyle(Context context, View view) {
        HwTextView titleView = (HwTextView) view.findViewById(R.id.switch_list_item_title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) context.getResources().getDimensionPixelSize(R.dimen.magic_text_size_body1));
        GaldeRaAgreementUtil.setSwitchItemViewLayoutParams(context, view);
    }

    /**
     * position is the bind-time position captured in the click lambda.
     */
    public interface ItemClickListener {
        void onItemClick(int position, BaseDetailData baseDetailData);
    }

    /**
     * Receives the switch view, its new state and the item that was bound when the listener was
     * attached.
     */
    public interface OnCheckedChangeListener {
        void onSwitchCheckedChanged(View view, boolean isChecked, BaseDetailData baseDetailData);
    }

    public class TextHolder extends RecyclerView.ViewHolder {
        public HwTextView text;

        public TextHolder(@NonNull View itemView) {
            super(itemView);
            this.text = (HwTextView) itemView.findViewById(R.id.item_text);
        }
    }

    /**
     * The image is visible when the fold is expanded or the screen is not landscape. It is hidden
     * in unfolded landscape, the same case in which the activity's setSharedParam fills its own
     * header view.
     */
    public class IllustrationHolder extends RecyclerView.ViewHolder {
        public SettingsLottieView illustration;

        public IllustrationHolder(@NonNull View itemView, Context context) {
            super(itemView);
            this.illustration = (SettingsLottieView) itemView.findViewById(R.id.animation_lottie_view);
            Object serviceObj = context.getSystemService(Context.WINDOW_SERVICE);
            // A missing lottie view or window service skips both visibility and sizing, so the
            // layout defaults stay.
            if (this.illustration == null || !(serviceObj instanceof WindowManager)) {
                LogUtil.logWarn(CarServiceDetailAdapter.TAG, "create IllustrationHolder, param is null");
                return;
            }
            WindowManager windowManager = (WindowManager) serviceObj;
            if (CarServiceDetailAdapter.this.isFoldStateExpand || context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                this.illustration.setVisibility(View.VISIBLE);
            } else {
                this.illustration.setVisibility(View.GONE);
            }
            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getRealMetrics(dm);
            // Height is a third of the real display height, which counts system bars: a display
            // 2400 pixels high gives 800.
            int h = dm.heightPixels / 3;
            ViewGroup.LayoutParams layoutParams = this.illustration.getLayoutParams();
            // Height is applied only when the parent is a FrameLayout; otherwise the layout height
            // is left unchanged.
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) layoutParams).height = h;
                this.illustration.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Everything but the title is hidden at creation; bindMapItem only sets the title text and its
     * colour.
     */
    public class MapItemHolder extends RecyclerView.ViewHolder {
        public HwButton button;
        public View divider;
        public HwImageView image;
        public HwTextView subtitle;
        public HwTextView tag;
        public HwTextView title;

        public MapItemHolder(@NonNull View itemView) {
            super(itemView);
            this.title = (HwTextView) itemView.findViewById(R.id.hwlistpattern_title);
            this.subtitle = (HwTextView) itemView.findViewById(R.id.hwlistpattern_text_right);
            this.tag = (HwTextView) itemView.findViewById(R.id.hwlistpattern_summery);
            this.image = (HwImageView) itemView.findViewById(R.id.hwlistpattern_icon_right);
            this.divider = itemView.findViewById(R.id.right_text_icon);
            this.button = (HwButton) itemView.findViewById(R.id.button);
            this.divider.setVisibility(View.GONE);
            this.subtitle.setVisibility(View.GONE);
            this.image.setVisibility(View.GONE);
            this.tag.setVisibility(View.GONE);
            this.button.setVisibility(View.GONE);
        }
    }

    public static class SingleLineWithRightImgItemHolder extends RecyclerView.ViewHolder {
        public HwTextView title;

        public SingleLineWithRightImgItemHolder(@NonNull View itemView) {
            super(itemView);
            this.title = (HwTextView) itemView.findViewById(R.id.hwlistpattern_title);
        }
    }

    public class ListContentHolder extends RecyclerView.ViewHolder {
        public HwTextView subtitle;
        public HwTextView title;

        public ListContentHolder(@NonNull View itemView) {
            super(itemView);
            this.title = (HwTextView) itemView.findViewById(R.id.hwlistpattern_title);
            this.subtitle = (HwTextView) itemView.findViewById(R.id.hwlistpattern_summery);
        }
    }

    public class EditTitleHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public HwImageView editButton;
        public HwTextView title;

        public EditTitleHolder(@NonNull View itemView) {
            super(itemView);
            this.container = (LinearLayout) itemView.findViewById(R.id.item_text_layout);
            this.title = (HwTextView) itemView.findViewById(R.id.item_text);
            this.editButton = (HwImageView) itemView.findViewById(R.id.item_right_img);
        }
    }
}
