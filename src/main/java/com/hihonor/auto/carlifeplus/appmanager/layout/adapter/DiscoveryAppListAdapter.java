/*
 * Fills a card-style RecyclerView with discovery apps followed by one trailing text row.
 * setRecyclerViewData copies the caller's list and appends a placeholder AppItem with the
 * support-text edit type. getItemViewType maps that placeholder to type -1 and every other item to
 * 0, and the create and bind methods pick TextViewHolder or CommonAppViewHolder from that type.
 * Each app row looks its package up in AppDataManager: a found app shows its icon and an add or
 * "already added" button, while a missing one loads a default icon through Glide and offers
 * download. Taps reach the OnItemClickListener with click type 0 for add and 1 for download.
 */
package com.hihonor.auto.carlifeplus.appmanager.layout.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.utils.GlideImageLoader;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.uikit.hwrecyclerview.card.adapter.HnAbsCardAdapter;

import galdera.support.GaldeRaSupportAppManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import app.appmanager.data.AppDataManager;

/**
 * app management list adapter, used to manage the common application list of the main
 * interface of discovery apps.
 *
 */
public class DiscoveryAppListAdapter extends HnAbsCardAdapter<RecyclerView.ViewHolder> {
    private static final String TAG = "DiscoveryAppListAdapter: ";
    /**
     * Rows in display order; after setRecyclerViewData the last entry is the support-text
     * placeholder, so the size is one more than the source list.
     */
    public List<AppItem> items = new ArrayList<>();
    public Context context;
    /**
     * Must be set before any add or download button is tapped, because the click handlers call it
     * without a null check.
     */
    public OnItemClickListener itemClickListener;

    /**
     * item click listener.
     *
     */
    public interface OnItemClickListener {
        /**
         * when custom item clicked, execute the listener.
         *
         * @param clickType click type
         * @param item clicked item
         */
        void onItemClick(int clickType, AppItem item);
    }

    /**
     * constuctor.
     *
     * @param context context
     */
    public DiscoveryAppListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Group ids equal view types, so the placeholder row (-1) gets a different id from the app
     * rows (0).
     */
    @Override
    public int getGroupId(int position) {
        return getItemViewType(position);
    }

    @Override
    public int getDividerPaddingStart(int groupId) {
        // The start inset is the sum of five dimensions: the list card start padding, the icon
        // width and padding_m three times; the lone plus that follows the icon width joins with
        // the unary plus on the next term, so it adds no sixth term.
        return context.getResources()
                   .getDimensionPixelSize(R.dimen.magic_dimens_listcard_padding_start)
                + context.getResources().getDimensionPixelSize(R.dimen.app_icon_width)
                +
                +context.getResources().getDimensionPixelSize(R.dimen.padding_m)
                + context.getResources().getDimensionPixelSize(R.dimen.padding_m)
                + context.getResources().getDimensionPixelSize(R.dimen.padding_m);
    }

    @Override
    public int getDividerPaddingEnd(int groupId) {
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        // Any item with the support-text edit type is rendered as the text row, not only the
        // appended placeholder.
        if (items.get(position).getEditType()
                == AppItem.EditType.EDIT_TYPE_ADDED_SUPPORT_TEXT.getEditType()) {
            return -1;
        }
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType) {
        // Type -1 inflates the text layout; every other type gets an app row.
        if (viewType == -1) {
            return new TextViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.list_app_text_layout, parent, false),
                    viewType);
        }
        return new CommonAppViewHolder(
                LayoutInflater.from(context).inflate(R.layout.common_app_item, parent, false));
    }

    @Override
    public boolean isNeedSetInterfaceColor() {
        return false;
    }

    /**
     * when custom item clicked, listen to the operation.
     *
     * @param action action
     */
    public void setOnItemClickListener(OnItemClickListener action) {
        itemClickListener = action;
    }

    /**
     * refresh the items with the same package name.
     *
     * @param item item
     */
    public void refreshItem(AppItem item) {
        // Scans every row instead of stopping at the first match, so all rows sharing the package
        // name are redrawn; nothing happens when none match.
        for (int index = 0; index < items.size(); index++) {
            if (TextUtils.equals(items.get(index).getPackageName(), item.getPackageName())) {
                LogUtil.logInfo(TAG, "notifyItemChanged, index: " + index);
                notifyItemChanged(index);
            }
        }
    }

    /**
     * set support app item on sub view.
     *
     * @param viewHolder viewHolder
     */
    public final void bindTextViewHolder(TextViewHolder viewHolder) {
        LogUtil.logInfo(TAG, "bindTextViewHolder: " + viewHolder.layout.getLayoutParams());
        // Margins are only set when the view carries RecyclerView layout params; the text and
        // colour below are applied either way.
        if (viewHolder.layout.getLayoutParams() instanceof RecyclerView.LayoutParams) {
            ViewGroup.MarginLayoutParams param =
                    (RecyclerView.LayoutParams) viewHolder.layout.getLayoutParams();
            int bottom = context.getResources().getDimensionPixelSize(R.dimen.magic_dimens_element_vertical_large_2);
            int top = context.getResources().getDimensionPixelSize(R.dimen.dimen_universal_8dp);
            int margin = context.getResources().getDimensionPixelSize(R.dimen.magic_dimens_max_start);
            // The same margin is used on the start and end sides.
            param.setMargins(margin, top, margin, bottom);
            viewHolder.layout.setLayoutParams(param);
        }
        viewHolder.textView.setText(context.getString(R.string.discovery_apps_support_text));
        viewHolder.textView.setTextColor(context.getColor(R.color.magic_color_text_secondary));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof TextViewHolder) {
            bindTextViewHolder((TextViewHolder) viewHolder);
        } else if (viewHolder instanceof CommonAppViewHolder) {
            CommonAppViewHolder commonAppViewHolder = (CommonAppViewHolder) viewHolder;
            // Uses the bind position directly; the placeholder never arrives here because its view
            // type creates a TextViewHolder.
            final AppItem item = items.get(position);
            // Whether the package is found here decides between the installed branch (icon plus
            // add or already-added button) and the download branch.
            Optional<AppItem> optionalitem =
                    AppDataManager.getInstance().getOptionalItem(item.getPackageName());
            commonAppViewHolder.title.setText(item.getAppName());
            if (optionalitem.isPresent()) {
                commonAppViewHolder.icon.setImageDrawable(optionalitem.get().getIcon());
                // Packages already in the added list get a secondary-colour "already added" label,
                // and this branch clears any click listener.
                if (GaldeRaSupportAppManager.getInstance()
                        .containsPackage(
                                item.getPackageName(),
                                AppDataManager.getInstance().getAddedList())) {
                    commonAppViewHolder.button.setOnClickListener(null);
                    commonAppViewHolder
                            .button
                            .setTextColor(context.getColor(R.color.magic_color_text_secondary));
                    commonAppViewHolder
                            .button
                            .setText(context.getString(R.string.app_already_added));
                } else {
                    // Holders are recycled, so the colour, text and listener are set on every
                    // branch rather than left over from an earlier binding.
                    commonAppViewHolder
                            .button
                            .setTextColor(context.getColor(R.color.magic_color_text_popup_activated));
                    commonAppViewHolder.button.setText(context.getString(R.string.app_manager_add));
                    // add listener
                    commonAppViewHolder.button.setOnClickListener(v -> onAddClick(item, v));
                }
            } else {
                // load default icon
                GlideImageLoader.loadDrawable(context, item.getDefaultAppIcon(),
                        R.drawable.default_app_icon, null, new CustomTarget<Drawable>() {
                            // Runs after the bind has returned; the loaded drawable is stored on
                            // the item first, and the view is only updated when the holder still
                            // shows this same item.
                            @Override
                            public void onResourceReady(@NonNull Drawable resource,
                                    @Nullable Transition<? super Drawable> transition) {
                                item.setIcon(resource);
                                item.refreshIcon();
                                if (isBoundTo(commonAppViewHolder, item)) {
                                    commonAppViewHolder.icon.setImageDrawable(item.getIcon());
                                }
                            }

                            // Leaves the image view unchanged when Glide clears the request.
                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                // On failure the error drawable, which may be null, becomes the
                                // item's icon and goes through the same bound check.
                                item.setIcon(errorDrawable);
                                item.refreshIcon();
                                if (isBoundTo(commonAppViewHolder, item)) {
                                    commonAppViewHolder.icon.setImageDrawable(item.getIcon());
                                }
                                LogUtil.logWarn(TAG, "setDefaultIcon, load icon failed");
                            }
                        });
                commonAppViewHolder
                        .button
                        .setTextColor(context.getColor(R.color.magic_color_text_popup_activated));
                commonAppViewHolder.button.setText(context.getString(R.string.dialog_button_goto_download));
                // add listener
                commonAppViewHolder.button.setOnClickListener(v -> onDownloadClick(item, v));
            }
        } else {
            LogUtil.logWarn(TAG, "onBindViewHolder, unKnown viewHolder: " + viewHolder);
        }
        // Called for every holder type, including unknown ones, after the row-specific binding.
        super.onBindViewHolder(viewHolder, position);
    }

    /**
     * when apps item click listener on click with download function.
     *
     * @param item item
     * @param view view
     */
    private void onDownloadClick(AppItem item, View view) {
        // Click type 1 means download and onAddClick uses 0; the tapped view is not passed on.
        this.itemClickListener.onItemClick(1, item);
    }

    /**
     * when apps item click listener on click with add function.
     *
     * @param item item
     * @param view view
     */
    private void onAddClick(AppItem item, View view) {
        this.itemClickListener.onItemClick(0, item);
    }

    /**
     * True only when the holder has a valid adapter position inside items and that slot holds this
     * exact instance. Example: if the holder is recycled to position 5 for another app before the
     * icon arrives, items.get(5) != item, so the view is left alone.
     */
    private boolean isBoundTo(RecyclerView.ViewHolder holder, AppItem item) {
        int pos = holder.getAdapterPosition();
        return pos != RecyclerView.NO_POSITION && pos < items.size() && items.get(pos) == item;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * set recycler view data.
     *
     * @param sourceData sourceData
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setRecyclerViewData(List<AppItem> sourceData) {
        // A null or empty list returns early and keeps the current rows, so this method can never
        // clear the list.
        if (sourceData == null || sourceData.isEmpty()) {
            LogUtil.logWarn(TAG, "setRecyclerViewData, sourceData is null");
            return;
        }
        items.clear();
        items.addAll(sourceData);
        // Always true here because the empty case returned above; with 3 source apps the list ends
        // up with 4 rows, the last being the placeholder.
        if (items.size() > 0) {
            AppItem totalSupportItem = new AppItem();
            totalSupportItem.setEditType(AppItem.EditType.EDIT_TYPE_ADDED_SUPPORT_TEXT);
            items.add(totalSupportItem);
        }
        notifyDataSetChanged();
    }
}
