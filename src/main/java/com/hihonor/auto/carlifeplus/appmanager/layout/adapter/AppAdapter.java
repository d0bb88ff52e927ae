/*
 * Backs a card-style app list that mixes section titles, helper text, summary rows and app rows,
 * choosing a holder and layout from each item's edit type. The shared appItems list drives
 * everything by position: view types, binding, grouping and divider insets all read it, and
 * moveItem and deleteItem change it before sending targeted notify calls. Clicks, add buttons,
 * delete icons and drag moves are passed to listeners set from outside. Drags need touchHelper,
 * which setItemTouchHelper supplies. When a drag finishes, onCompleteItemMoved reports positions
 * shifted past the leading non-app rows.
 */
package com.hihonor.auto.carlifeplus.appmanager.layout.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.appmanager.data.AppDataManager;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.carlifeplus.settings.touchhelper.ItemTouchStatus;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.utils.GaldeRaAgreementUtil;
import com.hihonor.auto.utils.GlideImageLoader;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.uikit.hwrecyclerview.card.adapter.HnAbsCardAdapter;
import com.hihonor.uikit.hwrecyclerview.card.touchhelper.HnItemTouchHelper;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;

public class AppAdapter extends HnAbsCardAdapter<RecyclerView.ViewHolder> implements ItemTouchStatus {
    private static final String ADAPTER_TAG = "AppAdapter ";

    public Context context;

    /**
     * Set only by the constructor and only when it gets a non-null context; every dimension and
     * string lookup below goes through it.
     */
    public Resources resources;

    public AssetManager assets;

    /**
     * Stays null when the context is null or the system service is not a LayoutInflater;
     * onCreateViewHolder inflates every row with it.
     */
    public LayoutInflater inflater;

    /**
     * Starts as an empty list with room for 10 items. setAppItems replaces it with the caller's
     * own list object, so moveItem and deleteItem change that same list.
     */
    public List<AppItem> appItems = new ArrayList<>(10);

    public OnItemClickListener itemClickListener;

    public OnItemClickListener addListener;

    public OnItemMoveListener moveListener;

    public OnItemClickListener delListener;

    /**
     * Supplied by setItemTouchHelper; onDragTouch hands holders to it to begin a drag.
     */
    public HnItemTouchHelper touchHelper;

    /**
     * Captured in onAttachedToRecyclerView, and only when the host is an HwRecyclerView.
     */
    public HwRecyclerView recyclerView;


    /**
     * Shared by item clicks, add buttons and delete icons. For add and delete the position is the
     * one captured at bind time; for item clicks it is read again when the click happens.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, AppItem appItem);
    }

    /**
     * fromItem and toItem arrive already offset by onCompleteItemMoved, not as raw adapter
     * positions.
     */
    public interface OnItemMoveListener {
        void onItemMove(AppItem appItem, int fromItem, int toItem);
    }

    /**
     * Holder for the default row type: an app with a title, an icon, a delete icon and a drag
     * handle.
     */
    public static class AppHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public ImageView iconView;

        public HwImageView delIcon;

        public View contentView;

        public HwImageView moveIcon;

        public AppHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.hwlistpattern_title);
            iconView = itemView.findViewById(R.id.hwlistpattern_icon);
            delIcon = itemView.findViewById(R.id.del_icon);
            contentView = itemView.findViewById(R.id.app_content);
            moveIcon = itemView.findViewById(R.id.app_move);
        }
    }

    /**
     * type keeps the view type so onBindViewHolder can choose between the update-count text and
     * the discovery text.
     */
    public static class SingleItemHolder extends RecyclerView.ViewHolder {
        public HwTextView titleView;

        public int type;

        public SingleItemHolder(View itemView, int type) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_view_title);
            this.type = type;
        }
    }

    /**
     * construction
     *
     * @param context context
     */
    public AppAdapter(Context context) {
        // With a null context every field stays null.
        if (context != null) {
            Object object = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (object instanceof LayoutInflater) {
                inflater = (LayoutInflater) object;
            }
            resources = context.getResources();
            assets = context.getAssets();
            this.context = context;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The int view type is used as an index into EditType.values(), so the values from
        // getEditType must match the enum order; a value outside that range throws. The 0 that
        // getItemViewType returns for a bad position maps to the first constant.
        switch (AppItem.EditType.values()[viewType]) {
            case EDIT_TYPE_ADDED_TITLE:
            case EDIT_TYPE_UNADDED_TITLE:
            case EDIT_TYPE_UNADDED_SUPPORT_TEXT:
            case EDIT_TYPE_ADDED_SUPPORT_TEXT:
                return new TextViewHolder(inflater.inflate(R.layout.list_app_text_layout, parent, false),
                    viewType);
            case APP_TYPE_NEED_UPDATE:
            case APP_TYPE_UNADAPTED:
                return new SingleItemHolder(inflater.inflate(R.layout.single_app_item, parent, false), viewType);
            case EDIT_TYPE_UNADDED:
            case APP_TYPE_NEED_DOWNLOAD:
                // getItemViewType reports every need-download item as EDIT_TYPE_UNADDED, so those
                // rows also end up with this holder.
                return new CommonAppViewHolder(inflater.inflate(R.layout.common_app_item, parent, false));
            default:
                // Every other edit type, such as added apps, gets the draggable app row.
                return new AppHolder(inflater.inflate(R.layout.item_app_manager_list, parent, false));
        }
    }

    @Override
    public boolean isNeedSetInterfaceColor() {
        return false;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // These are separate checks rather than an else-if chain; each holder class matches only
        // one of them. The superclass bind runs last, after the row content is set.
        if (holder instanceof TextViewHolder) {
            bindTextHolder(holder);
        }
        if (holder instanceof SingleItemHolder) {
            SingleItemHolder singleHolder = (SingleItemHolder) holder;
            if (singleHolder.type == AppItem.EditType.APP_TYPE_NEED_UPDATE.getEditType()) {
                singleHolder.titleView.setText(resources.getString(R.string.app_update_with_count,
                    AppDataManager.getInstance().getUpdateList().size()));
            } else if (singleHolder.type == AppItem.EditType.APP_TYPE_UNADAPTED.getEditType()) {
                singleHolder.titleView.setText(resources.getString(R.string.discovery_apps));
            } else {
                LogUtil.logWarn(ADAPTER_TAG, "singleItemHolder, unKnown type: " + singleHolder.type);
            }
            // The item is fetched at bind time and captured for the click, but dispatchItemClick
            // reads the position again when the click happens.
            AppItem item = appItems.get(holder.getAdapterPosition());

            holder.itemView.setOnClickListener(view -> dispatchItemClick(holder, item, view));
        }
        if (holder instanceof AppHolder) {
            bindAppHolder(holder, position);
        }
        if (holder instanceof CommonAppViewHolder) {
            bindCommonHolder((CommonAppViewHolder) holder, position);
        }
        super.onBindViewHolder(holder, position);
    }

    public final void bindTextHolder(RecyclerView.ViewHolder holder) {
        TextViewHolder titleHolder = (TextViewHolder) holder;
        // If the layout params are not RecyclerView.LayoutParams, binding stops and both the
        // margins and the text are left unchanged.
        if (!(titleHolder.layout.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
            LogUtil.logWarn(ADAPTER_TAG, "mTitleLayout is null");
            return;
        }
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) titleHolder.layout.getLayoutParams();
        // Titles get a large top margin and a small bottom margin; support text reuses the small
        // value as its top margin.
        int marginTop = resources.getDimensionPixelSize(R.dimen.magic_dimens_element_vertical_large_2);
        int bottomTop = resources.getDimensionPixelSize(R.dimen.dimen_universal_8dp);
        int start = resources.getDimensionPixelSize(R.dimen.magic_dimens_max_start);

        if (titleHolder.viewType == AppItem.EditType.EDIT_TYPE_ADDED_TITLE.getEditType()) {
            layoutParams.setMargins(start, marginTop, start, bottomTop);
            titleHolder.layout.setLayoutParams(layoutParams);
            titleHolder.textView.setText(resources.getString(R.string.preference_title_added_app));
        } else if (titleHolder.viewType == AppItem.EditType.EDIT_TYPE_UNADDED_TITLE.getEditType()) {
            layoutParams.setMargins(start, marginTop, start, bottomTop);
            titleHolder.layout.setLayoutParams(layoutParams);
            titleHolder.textView.setText(resources.getString(R.string.preference_title_no_add_app));
        } else if (titleHolder.viewType == AppItem.EditType.EDIT_TYPE_ADDED_SUPPORT_TEXT.getEditType()) {
            // Support text has no bottom margin, so it sits right on the row below.
            // EDIT_TYPE_UNADDED_SUPPORT_TEXT reaches the warning branch instead, and its text is
            // not set here.
            layoutParams.setMargins(start, bottomTop, start, 0);
            titleHolder.layout.setLayoutParams(layoutParams);
            titleHolder.textView.setText(resources.getString(R.string.added_app_support_text));
        } else {
            LogUtil.logWarn(ADAPTER_TAG, "titleHolder, unKnown type: " + titleHolder.viewType);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void bindAppHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof AppHolder)) {
            return;
        }
        AppHolder viewHolder = (AppHolder) holder;
        // The row data comes from the adapter position, while the delete lambda below captures the
        // position parameter.
        AppItem item = appItems.get(holder.getAdapterPosition());
        viewHolder.titleView.setText(item.getAppName());
        // The icon is cleared explicitly when missing, so a recycled view does not keep the
        // previous app's icon.
        if (item.getIcon() != null) {
            viewHolder.iconView.setImageDrawable(item.getIcon());
        } else {
            viewHolder.iconView.setImageDrawable(null);
        }
        if (item.isUnRemovable()) {
            // INVISIBLE rather than GONE keeps the icon's space, so the title stays aligned with
            // removable rows.
            viewHolder.delIcon.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.delIcon.setVisibility(View.VISIBLE);
            viewHolder.delIcon.setOnClickListener(view -> dispatchDelClick(position, item, view));
        }
        // Every touch event on the handle, not only the first, calls onDragTouch.
        viewHolder.moveIcon.setOnTouchListener((view, event) -> onDragTouch(holder, view, event));
    }

    public final void bindCommonHolder(CommonAppViewHolder holder, int position) {
        // Skips binding when the holder has no valid adapter position, for example -1, or when the
        // position is past the end of the list.
        if (holder.getAdapterPosition() < 0 || appItems.size() <= holder.getAdapterPosition()) {
            return;
        }
        AppItem item = appItems.get(holder.getAdapterPosition());
        holder.title.setText(item.getAppName());
        // 统一图标大小
        ViewGroup.LayoutParams linearLayoutParams = holder.icon.getLayoutParams();
        // The icon size and margins are reset on every bind. This undoes the shrink that
        // loadAppIcon applies to a downloaded bitmap, which matters when the view is recycled.
        if (linearLayoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) linearLayoutParams;
            iconParams.width = resources.getDimensionPixelSize(R.dimen.hwlistpattern_item_icon_head_width);
            iconParams.height = resources.getDimensionPixelSize(R.dimen.hwlistpattern_item_icon_head_height);
            iconParams.setMarginStart(0);
            iconParams.setMarginEnd(resources.getDimensionPixelSize(R.dimen.hwlistpattern_margin_l));
        }
        if (item.getIcon() != null) {
            holder.icon.setImageDrawable(item.getIcon());
        } else {
            // Only need-download items with a non-empty default icon string load an image
            // remotely; every other item without an icon shows nothing.
            if (!item.isNeedDownload() || TextUtils.isEmpty(item.getDefaultAppIcon())) {
                holder.icon.setImageDrawable(null);
            } else {
                loadAppIcon(holder, item);
            }
        }
        // 可恢复的应用显示“恢复”按钮
        if (AppDataManager.getInstance().isRecoverApp(item.getPackageName())) {
            // Label priority: a recoverable app shows the recover label even if it also needs a
            // download, then installed apps show add, and the rest show go-to-download.
            holder.button.setText(R.string.recover_app_button);
        } else if (!item.isNeedDownload()) {
            holder.button.setText(R.string.app_manager_add);
        } else {
            holder.button.setText(R.string.dialog_button_goto_download);
        }
        holder.button.setOnClickListener(view -> dispatchAddClick(position, item, view));
    }

    public final void loadAppIcon(CommonAppViewHolder holder, AppItem item) {
        // GlideImageLoader loads the icon with default_app_icon as its placeholder. The custom
        // target below replaces how the final bitmap is applied.
        GlideImageLoader.loadImageToImageViewTarget(context, item.getDefaultAppIcon(), R.drawable.default_app_icon,
                new BitmapImageViewTarget(holder.icon) {
                    @Override
                    public void setResource(Bitmap resource) {
                        // A null bitmap leaves the view unchanged.
                        if (resource == null) {
                            return;
                        }
                        ViewGroup.LayoutParams layoutParams = holder.icon.getLayoutParams();
                        if (layoutParams instanceof LinearLayout.LayoutParams) {
                            LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) layoutParams;
                            // The icon shrinks by dock_app_margin on each side, and those margins
                            // grow by the same amount. For example, a 48 px width with a 4 px
                            // margin becomes 40 px, and each side margin gains 4 px, so the total
                            // space the icon takes is unchanged.
                            iconParams.width -= (getAdapterResources(AppAdapter.this)
                                .getDimensionPixelSize(R.dimen.dock_app_margin) * 2);
                            iconParams.height -= (getAdapterResources(AppAdapter.this)
                                .getDimensionPixelSize(R.dimen.dock_app_margin) * 2);
                            iconParams.setMarginStart(iconParams.getMarginStart()
                                + getAdapterResources(AppAdapter.this).getDimensionPixelSize(R.dimen.dock_app_margin));
                            iconParams.setMarginEnd(iconParams.getMarginEnd()
                                + getAdapterResources(AppAdapter.this).getDimensionPixelSize(R.dimen.dock_app_margin));
                        }
                        holder.icon.setImageBitmap(resource);
                    }
                });
    }

    /**
     * A static accessor for resources, used by the anonymous Glide target above.
     */
    public static Resources getAdapterResources(AppAdapter appAdapter) {
        return appAdapter.resources;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Any other RecyclerView type leaves the field unchanged.
        if (recyclerView instanceof HwRecyclerView) {
            this.recyclerView = (HwRecyclerView) recyclerView;
        }
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * dispatch Add Click
     *
     * @param position position
     * @param item     appItem
     * @param view     view
     */
    private void dispatchAddClick(int position, AppItem item, View view) {
        if (addListener != null) {
            addListener.onItemClick(view, position, item);
        }
    }

    /**
     * dispatch Item Click
     *
     * @param holder holder
     * @param item   appItem
     * @param view   view
     */
    private void dispatchItemClick(RecyclerView.ViewHolder holder, AppItem item, View view) {
        // The position is read when the click happens, so it reflects moves made since the row was
        // bound.
        itemClickListener.onItemClick(view, holder.getAdapterPosition(), item);
    }

    /**
     * onComplete ItemMoved
     *
     * @param fromPosition fromPosition
     * @param toPosition   toPosition
     */
    @Override
    public void onCompleteItemMoved(int fromPosition, int toPosition) {
        // Converts adapter positions to positions in the added-app sequence by subtracting the
        // leading rows: 1 normally, 2 when the first item is the update row. For example, a drag
        // from 3 to 5 with the update row first is reported as 1 to 3.
        if (moveListener != null) {
            int positionDiffer = 1;
            AppItem item = appItems.get(0);
            if (item != null && item.getEditType() == AppItem.EditType.APP_TYPE_NEED_UPDATE.getEditType()) {
                // 需要更新的的item，需要顺延两个
                positionDiffer = 2;
            }
            // onItemMove only sends notifications and never reorders appItems, so fromPosition
            // still indexes the dragged item here.
            moveListener.onItemMove(appItems.get(fromPosition), fromPosition - positionDiffer,
                toPosition - positionDiffer);
        }
    }

    private void dispatchDelClick(int position, AppItem item, View view) {
        if (delListener != null) {
            delListener.onItemClick(view, position, item);
        }
    }

    @Override
    public int getDividerPaddingStart(int position) {
        int itemDistance;
        // For unadded rows, the divider inset is the list padding plus the icon width plus
        // padding_m three times.
        if (getItemViewType(position) == AppItem.EditType.EDIT_TYPE_UNADDED.getEditType()) {
            int imageAndMargin =
                resources.getDimensionPixelSize(R.dimen.magic_dimens_listcard_padding_start)
                    + resources.getDimensionPixelSize(R.dimen.app_icon_width);
            int iconRightMargin = resources.getDimensionPixelSize(R.dimen.padding_m);
            // 待添加区域偏移范围包括图标、左侧和右侧间隙
            itemDistance =
                imageAndMargin + iconRightMargin + resources.getDimensionPixelSize(R.dimen.padding_m);
            return itemDistance + resources.getDimensionPixelSize(R.dimen.padding_m);
        } else {
            // 快捷区域偏移范围需要添加控件边的距离、控件、图标、marginEnd距离
            itemDistance =
                resources.getDimensionPixelSize(R.dimen.magic_dimens_listcard_padding_start)
                    + resources.getDimensionPixelSize(R.dimen.app_move_icon_width)
                    + resources.getDimensionPixelSize(R.dimen.magic_dimens_text_margin_fifth)
                    + resources.getDimensionPixelSize(R.dimen.app_icon_width);
            // For added rows, the inset also covers the drag handle, the text margin and the icon
            // before the title.
            return itemDistance + resources.getDimensionPixelSize(R.dimen.magic_dimens_text_margin_tertiary);
        }
    }

    @Override
    public int getDividerPaddingEnd(int position) {
        return -1;
    }

    @Override
    public int getGroupId(int position) {
        // Rows that are not titles or support text use their view type as the group id, so rows of
        // the same type share an id.
        int itemViewType = getItemViewType(position);
        if (itemViewType == AppItem.EditType.EDIT_TYPE_UNADDED_TITLE.getEditType()
            || itemViewType == AppItem.EditType.EDIT_TYPE_ADDED_TITLE.getEditType()
            || itemViewType == AppItem.EditType.EDIT_TYPE_ADDED_SUPPORT_TEXT.getEditType()
            || itemViewType == AppItem.EditType.EDIT_TYPE_UNADDED_SUPPORT_TEXT.getEditType()) {
            // 标题和说明文字不归入任何分组
            return -1;
        }
        return getItemViewType(position);
    }

    /**
     * set App Items
     *
     * @param appItems appItem
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setAppItems(List<AppItem> appItems) {
        // Stores the list reference directly and rebinds everything.
        this.appItems = appItems;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // A bad position yields 0, which onCreateViewHolder turns into the first EditType
        // constant.
        if (!GaldeRaAgreementUtil.isValidIndex(appItems, position)) {
            LogUtil.logWarn(ADAPTER_TAG, "getItemViewType, invalid position");
            return 0;
        }
        AppItem item = appItems.get(position);
        // The need-download flag overrides the stored edit type, which sends these rows to the
        // unadded layout and divider inset.
        if (item.isNeedDownload()) {
            return AppItem.EditType.EDIT_TYPE_UNADDED.getEditType();
        }
        return item.getEditType();
    }

    @Override
    public int getItemCount() {
        return appItems.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Only animates the move during a drag; appItems keeps its order until the move listener
        // acts.
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public boolean onItemRemove(int position) {
        // Only sends the removal notice; appItems itself is not changed here.
        notifyItemRemoved(position);
        return true;
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {}

    /**
     * set On Item Listener
     *
     * @param itemClickListener itemClickListener
     */
    public void setOnItemListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * set On Add Listener
     *
     * @param addListener addListener
     */
    public void setOnAddListener(OnItemClickListener addListener) {
        this.addListener = addListener;
    }

    /**
     * set On Item Move Listener
     *
     * @param moveListener moveListener
     */
    public void setOnItemMoveListener(OnItemMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    /**
     * @param delListener delListener
     */
    public void setOnDelListener(OnItemClickListener delListener) {
        this.delListener = delListener;
    }

    private boolean onDragTouch(RecyclerView.ViewHolder holder, View v, MotionEvent ev) {
        // Starts a drag on any touch event and returns false, so the event is not consumed.
        touchHelper.startDrag(holder);
        return false;
    }

    /**
     * set ItemTouchHelper
     *
     * @param helper helper
     */
    public void setItemTouchHelper(HnItemTouchHelper helper) {
        touchHelper = helper;
    }

    /**
     * move Item
     *
     * @param fromPosition fromPosition
     * @param toPosition   toPosition
     * @param from         from
     */
    public void moveItem(int fromPosition, int toPosition, int from) {
        // -1 from either caller-supplied position cancels the move; it is only logged.
        if (fromPosition == -1 || toPosition == -1) {
            LogUtil.logWarn(ADAPTER_TAG, "fromPos " + fromPosition + " toPos " + toPosition);
            return;
        }
        // Marks the item as added, then removes it and inserts it at toPosition, which is an index
        // into the list after the removal.
        AppItem item = this.appItems.get(fromPosition);
        item.setEditType(AppItem.EditType.EDIT_TYPE_ADDED);
        this.appItems.remove(fromPosition);
        this.appItems.add(toPosition, item);

        notifyItemMoved(fromPosition, toPosition);

        // 刷新分隔线
        notifyItemChanged(Math.min(fromPosition, toPosition) - 1);
        notifyItemChanged(Math.max(fromPosition, toPosition) + 1);
        // 刷新范围内内容
        notifyItemRangeChanged(Math.min(fromPosition, toPosition), Math.abs(fromPosition - toPosition) + 1);

        // Action code 0 goes with this move; deleteItem reports 1.
        BigDataReporter.reportPackageAction(item.getPackageName(), 0, from);
    }

    /**
     * delete Item
     *
     * @param isAddedToStart isAddedToStart
     * @param fromPosition   fromPosition
     * @param toPosition     toPosition
     * @param from           from
     */
    @SuppressLint("NotifyDataSetChanged")
    public void deleteItem(boolean isAddedToStart, int fromPosition, int toPosition, int from) {
        LogUtil.logInfo(ADAPTER_TAG,"delItem, isAdaptedForCar: " + isAddedToStart + " fromPos: "
                + fromPosition + " toPos: " + toPosition);
        // The item is removed and marked unadded in every case. If isAddedToStart is false it is
        // not put back in this list, and a full refresh follows.
        AppItem item = this.appItems.get(fromPosition);
        this.appItems.remove(fromPosition);
        item.setEditType(AppItem.EditType.EDIT_TYPE_UNADDED);
        if (isAddedToStart) {
            // Reinserting at toPosition and the range count below assume toPosition is at least
            // fromPosition. For example, from 2 to 6 refreshes 5 rows starting at 2.
            this.appItems.add(toPosition, item);
            notifyItemMoved(fromPosition, toPosition);

            // 刷新分隔线
            notifyItemChanged(fromPosition - 1);
            notifyItemChanged(toPosition + 1);
            // 刷新范围内内容
            notifyItemRangeChanged(fromPosition, toPosition - fromPosition + 1);
        } else {
            notifyDataSetChanged();
        }
        BigDataReporter.reportPackageAction(item.getPackageName(), 1, from);
    }

    /**
     * get UnaddedTitle Index
     *
     * @return index before the unadded title, or -1
     */
    public int getUnaddedTitleIndex() {
        // Scans from the end, so the last unadded title wins. A title at index 0 also returns -1,
        // the same value as when no title exists.
        for (int i = appItems.size() - 1; i >= 0; i--) {
            if (appItems.get(i).getEditType() == AppItem.EditType.EDIT_TYPE_UNADDED_TITLE.getEditType()) {
                return i - 1;
            }
        }
        return -1;
    }

    /**
     * get Second Last Index
     *
     * @return get Last Index
     */
    public int getSecondLastIndex() {
        // The value is the list size minus 2. A list of one item gives -1, and an empty list gives
        // -2.
        int index = appItems.size();
        return index - 2;
    }
}
