/*
 * Shows a car's service information as a two-column grid list built from CarStatus entries, whose
 * getVehicleType value picks each row's view type: 0 is a top image, 1 to 3 a two-line row, 4 a
 * one-line row, 5 a title and anything above 5 a single-column service card. onCreate sets up the
 * list, adapter, span lookup and spacing decoration over the shared mServiceList. It then adds one
 * leading entry and calls the subclass's bindServiceList to add the rest. Every row, button and
 * icon click set up by the adapter ends in the subclass's onItemClick with the row's type.
 * getItemTypeByConnectState turns a connect state into the row type 1, 2 or 3 that decides how
 * bindNormalItem draws the row.
 */
package com.hihonor.auto.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import blur.BlurUtils;
import app.carmodel.CarStatus;

import com.hihonor.auto.utils.CurvedScreenUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.autocommon.R;
import com.hihonor.uikit.hwrecyclerview.card.adapter.HnAbsCardAdapter;
import com.hihonor.uikit.hwrecyclerview.card.utils.HnCardEffectUtils;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class of car service info activities.
 */
public abstract class AbsCarServiceInfoActivity extends BaseActivity {
    private static final String TAG = "AbsCarServiceInfo_Activity: ";

    /**
     * Cannot find device. Cannot connect.
     */
    public static final int NOT_FOUND = 0;

    /**
     * Discovered device, but not connected.
     */
    public static final int NEARBY_UNCONNECTED = 1;

    /**
     * Connected.
     */
    public static final int CONNECTED = 2;

    public static final String CONNECT_STATE = "connectState";
    public static final String DEVICE_ID = "deviceId";
    public static final String DISPLAY_NAME = "displayName";
    public static final String MAGICLINK_PRODUCTID = "MagicLinkProductId";

    /**
     * Content RecyclerView.
     */
    private HwRecyclerView mContentRecyclerView;

    /**
     * CarService Info Adapter.
     */
    public CarServiceInfoAdapter serviceInfoAdapter;

    /**
     * Callback shape that takes an item type and the clicked view, the same arguments the adapter
     * passes to onItemClick.
     */
    public interface OnItemClickListener {
        /**
         * Item click event
         *
         * @param type
         * @param view
         */
        void onClick(int type, View view);
    }

    /**
     * Adapter over CarStatus entries that uses each entry's vehicle type both as its view type and
     * to group rows into cards. It is an inner class so it can reach the activity's resources, the
     * content list and onItemClick.
     */
    public class CarServiceInfoAdapter extends HnAbsCardAdapter<RecyclerView.ViewHolder> {
        /**
         * Normal item.
         */
        private static final int NORMAL_ITEM = 2;

        /**
         * Connected item.
         */
        private static final int CONNECTED_CAR = 3;

        /**
         * Item List.
         */
        public final List<CarStatus> mItems;

        /**
         * Context.
         */
        public Context mContext;

        /**
         * Keeps the passed list itself rather than a copy, so entries added to mServiceList later
         * are what this adapter shows.
         */
        public CarServiceInfoAdapter(Context context, List<CarStatus> items) {
            mContext = context;
            mItems = items;
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            switch (viewType) {
                // Type 0 is the top image; 1, 2 and 3 share the two-line layout; 4 uses the
                // single-line layout; 5 and any other value, including negatives, reach the
                // default branch.
                case 0:
                    holder = new ImageHolder(
                            LayoutInflater.from(mContext).inflate(R.layout.abs_carservice_info_top_image,
                                    parent, false), mContext);
                    break;
                case 1:
                case NORMAL_ITEM:
                case CONNECTED_CAR:
                    holder = new NormalItemHolder(
                            LayoutInflater.from(mContext).inflate(R.layout.list_twolines_with_right_element,
                                    parent, false), mContext);
                    break;
                case 4:
                    holder = new NormalOneLineItemHolder(
                            LayoutInflater.from(mContext).inflate(R.layout.list_singleline_with_right_element,
                                    parent, false), mContext);
                    break;
                default:
                    // Types above 5 are service cards, the rest are titles.
                    if (viewType > 5) {
                        holder = new ServiceItemHolder(
                                LayoutInflater.from(mContext).inflate(R.layout.service_item, parent, false),
                                mContext);
                    } else {
                        holder = new TextViewHolder(
                                LayoutInflater.from(mContext).inflate(R.layout.list_title_layout, parent, false));
                    }
                    break;
            }
            return holder;
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.Q)
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // The type comes from the bind position, while the item below is looked up by the
            // holder's adapter position. Both normally match, and the captured type is what every
            // click on this row reports.
            final int itemType = getItemViewType(position);
            // Setting a click listener makes the row clickable. bindNormalItem later turns that
            // off again, and bindConnectedItem removes the listener, so only the other holder
            // types keep a clickable row.
            holder.itemView.setOnClickListener(view -> {
                handleItemClick(itemType, view);
            });
            // Returns before any binding when the holder has no valid adapter position, such as
            // -1, or the position is past the end of the list. The row click listener set above
            // stays in place.
            if (holder.getAdapterPosition() < 0 || mItems.size() <= holder.getAdapterPosition()) {
                return;
            }
            CarStatus item = mItems.get(holder.getAdapterPosition());
            if (holder instanceof NormalItemHolder) {
                bindNormalItem(holder, item, itemType);
            } else if (holder instanceof NormalOneLineItemHolder) {
                NormalOneLineItemHolder normalOneLineItemHolder = (NormalOneLineItemHolder) holder;
                normalOneLineItemHolder.getTitle().setText(item.getProtocolVersion());
            } else if (holder instanceof TextViewHolder) {
                TextViewHolder textViewHolder = (TextViewHolder) holder;
                // A protocol version of 0 or less counts as unset and leaves the title text as it
                // was.
                if (item.getProtocolVersion() > 0) {
                    textViewHolder.text.setText(item.getProtocolVersion());
                }
            } else if (holder instanceof ServiceItemHolder) {
                HnCardEffectUtils.drawCardBackground(holder.itemView, 0, this, position,
                        mContentRecyclerView.getCardDrawableId());
                ServiceItemHolder serviceItemHolder = (ServiceItemHolder) holder;
                if (item.getProtocolVersion() > 0) {
                    serviceItemHolder.getTitle().setText(item.getProtocolVersion());
                }
                if (item.getCapacity() > 0) {
                    // The capacity value is passed as an image resource, so the icon is only
                    // replaced when it is positive.
                    serviceItemHolder.getIcon().setImageResource(item.getCapacity());
                }
                LogUtils.logDebug(TAG, "onBindViewHolder ServiceItemHolder " + item.isVisible());
                // A service card that is not visible stays on screen but is disabled and dimmed to
                // the tertiary content alpha. A visible one is re-enabled at full opacity, which
                // resets holders that were recycled from a dimmed card.
                if (!item.isVisible()) {
                    holder.itemView.setEnabled(false);
                    holder.itemView.setAlpha(getResources().getFloat(R.dimen.magic_tertiary_content_alpha));
                } else {
                    holder.itemView.setEnabled(true);
                    holder.itemView.setAlpha(Float.parseFloat("1.0"));
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Positions outside the list, such as -1 from a detached view, report type 0 rather
            // than throwing.
            return position >= 0 && position < mItems.size() ? mItems.get(position).getVehicleType()
                    : 0;
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        @Override
        public int getGroupId(int position) {
            // Worked examples: types 0, 5 and 7 give -1 (no group), types 1 to 4 give 0, and a
            // negative type such as -2 falls through and is returned as -2.
            Integer vehicleTypeCode = mItems.get(position).getVehicleType();
            if (vehicleTypeCode == 0 || vehicleTypeCode == 5) {
                return -1;
            }
            // Items of types 1 to 4 share one card group.
            if (vehicleTypeCode == 4
                    || vehicleTypeCode == 2
                    || vehicleTypeCode == 1
                    || vehicleTypeCode == 3) {
                return 0;
            }
            return vehicleTypeCode > 5 ? -1
                    : vehicleTypeCode;
        }

        /**
         * Draws a two-line row in one of three styles by type. Type 2 shows a blue action button,
         * type 3 is handed to bindConnectedItem, and any other type (in practice 1) shows a detail
         * icon whose click reports the row type. The title width is adjusted afterwards.
         */
        public final void bindNormalItem(RecyclerView.ViewHolder holder, CarStatus carStatus, int itemType) {
            NormalItemHolder normalItemHolder = (NormalItemHolder) holder;
            normalItemHolder.getTitle().setText(carStatus.getProtocolVersion());
            // Turns off the clickability that the row click listener set in onBindViewHolder, so a
            // tap on the row itself does nothing for these holders.
            holder.itemView.setClickable(false);
            LogUtils.logDebug(TAG, "onBindViewHolder type " + itemType);
            if (itemType == NORMAL_ITEM) {
                holder.itemView.setEnabled(false);
                normalItemHolder.getRightTextIcon().setVisibility(View.GONE);
                normalItemHolder.getSummary().setVisibility(View.VISIBLE);
                // Status and mode values of 0 or less are skipped, so the summary and button keep
                // whatever text they already had.
                if (carStatus.getStatus() > 0) {
                    normalItemHolder.getSummary().setText(carStatus.getStatus());
                }
                if (carStatus.getMode() > 0) {
                    normalItemHolder.getButton().setText(carStatus.getMode());
                }
                normalItemHolder.getButton().setTextColor(getResources().getColor(R.color.magic_functional_blue));
                normalItemHolder.getButton().setVisibility(View.VISIBLE);
                normalItemHolder.getButton().setBackgroundResource(R.drawable.hwbutton_default_small_magic);
            } else if (itemType == CONNECTED_CAR) {
                bindConnectedItem(holder, carStatus);
            } else {
                holder.itemView.setEnabled(false);
                normalItemHolder.getRightTextIcon().setVisibility(View.VISIBLE);
                normalItemHolder.getRightIcon().setImageResource(R.drawable.ic_about);
                normalItemHolder.getRightIcon().setContentDescription(getString(R.string.detail));
                if (carStatus.getMode() > 0) {
                    normalItemHolder.getRightText().setText(carStatus.getMode());
                }
                if (carStatus.getStatus() > 0) {
                    normalItemHolder.getSummary().setVisibility(View.VISIBLE);
                    normalItemHolder.getSummary().setText(carStatus.getStatus());
                } else {
                    normalItemHolder.getSummary().setVisibility(View.GONE);
                }
                normalItemHolder.getButton().setVisibility(View.GONE);
                holder.itemView.setClickable(false);
                // Only this branch wires the right icon, so icon clicks are reported only for rows
                // drawn in the detail-icon style.
                normalItemHolder.getRightIcon().setOnClickListener(click -> {
                    handleIconClick(itemType, click);
                });
            }
            // A click handler is attached only when the button ended up visible. The NORMAL_ITEM
            // branch always shows it, and a connected item gets the handler only when it is enabled.
            if (normalItemHolder.getButton().getVisibility() == View.VISIBLE
                    && (itemType != CONNECTED_CAR || carStatus.isEnabled())) {
                normalItemHolder.getButton().setOnClickListener(v -> {
                    handleButtonClick(itemType, v);
                });
            }
            adjustTitleWidth(holder);
        }

        /**
         * A connected row hides the detail icon and shows the mode on the button. When the entry
         * is enabled, the button is red, focusable and announced by accessibility. Otherwise it is
         * blue text with no background, its click listener removed and accessibility turned off.
         * The row's own click listener is also cleared.
         */
        public final void bindConnectedItem(RecyclerView.ViewHolder holder, CarStatus carStatus) {
            holder.itemView.setEnabled(false);
            NormalItemHolder normalItemHolder = (NormalItemHolder) holder;
            normalItemHolder.getRightTextIcon().setVisibility(View.GONE);
            normalItemHolder.getTitle().setText(carStatus.getProtocolVersion());
            if (carStatus.getStatus() > 0) {
                normalItemHolder.getSummary().setVisibility(View.VISIBLE);
                normalItemHolder.getSummary().setText(carStatus.getStatus());
            } else {
                normalItemHolder.getSummary().setVisibility(View.GONE);
            }
            if (carStatus.isEnabled()) {
                normalItemHolder.getButton().setFocusable(true);
                normalItemHolder.getButton().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
                normalItemHolder.getButton().setText(carStatus.getMode());
                normalItemHolder.getButton().setTextColor(getResources().getColor(R.color.magic_functional_red));
                normalItemHolder.getButton().setVisibility(View.VISIBLE);
                normalItemHolder.getButton().setBackgroundResource(R.drawable.hwbutton_default_small_magic);
            } else {
                normalItemHolder.getButton().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                normalItemHolder.getButton().setText(carStatus.getMode());
                normalItemHolder.getButton().setTextColor(getResources().getColor(R.color.magic_functional_blue));
                normalItemHolder.getButton().setBackground(null);
                normalItemHolder.getButton().setOnClickListener(null);
                normalItemHolder.getButton().setClickable(false);
            }
            // Runs after onBindViewHolder attached the row listener, so connected rows report no
            // row clicks, only button clicks when enabled.
            holder.itemView.setOnClickListener(null);
        }

        private void handleItemClick(int itemType, View view) {
            onItemClick(itemType, view);
        }

        private void handleButtonClick(int itemType, View view) {
            onItemClick(itemType, view);
        }

        private void handleIconClick(int itemType, View view) {
            onItemClick(itemType, view);
        }

        /**
         * Caps the left text container so the right-hand element keeps at least a third of the row
         * width. The width is read in a posted task because it is only known after layout. The
         * holder must be a NormalItemHolder, which holds for the only caller, bindNormalItem.
         */
        public final void adjustTitleWidth(RecyclerView.ViewHolder holder) {
            holder.itemView.invalidate();
            // Post the task so that the view is laid out before its width is read.
            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    final int LEFT_CONTAINER_WIDTH = ((NormalItemHolder) holder).getLeftContainer().getWidth();
                    // Minimum width left for the right-hand element.
                    final int TITLE_MIN_WIDTH = holder.itemView.getWidth() / 3;
                    // Maximum start padding.
                    final int MAX_START = mContext.getResources().getDimensionPixelSize(R.dimen.magic_dimens_max_start);
                    // Default end padding.
                    final int DEFAULT_END = mContext.getResources().getDimensionPixelSize(R.dimen.magic_dimens_default_end);
                    // Minimum horizontal padding between the left and right items.
                    final int LARGE_ELEMENT_HORIZONTAL_SIDE = mContext.getResources()
                            .getDimensionPixelSize(R.dimen.magic_dimens_element_horizontal_large);
                    ViewGroup.LayoutParams newEmpty = ((NormalItemHolder) holder).getLeftContainer().getLayoutParams();
                    // With row width W, left width L and fixed paddings P, the result is L when W
                    // - L - P is at least W / 3, and W - W / 3 - P otherwise. For example, W =
                    // 900, P = 100, L = 700 gives 100 < 300, so the width becomes 900 - 300 - 100
                    // = 500; with L = 400 it gives 400 >= 300 and the width stays 400.
                    newEmpty.width = holder.itemView.getWidth()
                            - (Math.max(TITLE_MIN_WIDTH,
                                    holder.itemView.getWidth() - LEFT_CONTAINER_WIDTH - MAX_START - DEFAULT_END
                                            - LARGE_ELEMENT_HORIZONTAL_SIDE))
                            - MAX_START - DEFAULT_END - LARGE_ELEMENT_HORIZONTAL_SIDE;
                    ((NormalItemHolder) holder).getLeftContainer().setLayoutParams(newEmpty);
                }
            });
        }
    }

    /**
     * Holds the views of the two-line row layout, looked up by id once when the holder is created.
     */
    public static class NormalItemHolder extends RecyclerView.ViewHolder {

        public final View leftContainer;
        public final HwTextView title;
        public final HwTextView rightText;
        public final HwTextView summary;
        public final HwImageView rightIcon;
        public final View rightTextIcon;
        public final HwButton button;

        public NormalItemHolder(@NonNull View itemView, Context context) {
            super(itemView);
            leftContainer = itemView.findViewById(R.id.list_item_left_container);
            title = itemView.findViewById(R.id.hwlistpattern_title);
            rightText = itemView.findViewById(R.id.hwlistpattern_text_right);
            summary = itemView.findViewById(R.id.hwlistpattern_summery);
            rightIcon = itemView.findViewById(R.id.hwlistpattern_icon_right);
            rightTextIcon = itemView.findViewById(R.id.right_text_icon);
            button = itemView.findViewById(R.id.button);
        }

        View getLeftContainer() {
            return leftContainer;
        }

        HwTextView getTitle() {
            return title;
        }

        View getRightTextIcon() {
            return rightTextIcon;
        }

        HwTextView getSummary() {
            return summary;
        }

        HwButton getButton() {
            return button;
        }

        public HwImageView getRightIcon() {
            return rightIcon;
        }

        public HwTextView getRightText() {
            return rightText;
        }
    }

    public static class NormalOneLineItemHolder extends RecyclerView.ViewHolder {

        public final HwTextView title;

        public NormalOneLineItemHolder(@NonNull View itemView, Context context) {
            super(itemView);
            title = itemView.findViewById(R.id.hwlistpattern_title);
        }

        HwTextView getTitle() {
            return title;
        }
    }

    /**
     * Holds the title and icon of a single-column service card.
     */
    public static class ServiceItemHolder extends RecyclerView.ViewHolder {

        public final HwTextView title;
        public final HwImageView icon;

        public ServiceItemHolder(@NonNull View itemView, Context context) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            icon = itemView.findViewById(R.id.icon);
        }

        HwTextView getTitle() {
            return title;
        }

        HwImageView getIcon() {
            return icon;
        }
    }

    /**
     * Top image viewholder.
     */
    public class ImageHolder extends RecyclerView.ViewHolder {
        public HwImageView image;

        /**
         * Creates the holder and sizes the image to a third of the screen height.
         *
         * @param itemView
         * @param context
         */
        public ImageHolder(@NonNull View itemView, Context context) {
            super(itemView);

            image = itemView.findViewById(R.id.icon_car);
            Object systemService = context.getSystemService(Context.WINDOW_SERVICE);
            if (image != null && systemService != null) {
                // In landscape, unless the fold state is expanded, the top image inside the list
                // is hidden. In that case onCreate shows a separate image outside the list
                // instead.
                if (!mIsFoldStateExpand
                        && (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
                    image.setVisibility(View.GONE);
                } else {
                    image.setVisibility(View.VISIBLE);
                }

                if (systemService instanceof WindowManager) {
                    calculateImageHeight(image, (WindowManager) systemService);
                }
            }
        }

        /**
         * Sets the image height to a third of the full display height, including system bars, for
         * example 2400 / 3 = 800 pixels. This only applies when the image sits in a FrameLayout;
         * other parent layouts keep their own height.
         */
        private void calculateImageHeight(View image, WindowManager windowManager) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
            int imageHeight = displayMetrics.heightPixels / 3;

            // Obtain the layout parameters for the item.
            ViewGroup.LayoutParams itemLayoutParams = image.getLayoutParams();

            // Specify the height when using FrameLayout.
            if (itemLayoutParams instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) itemLayoutParams;
                frameLayoutParams.height = imageHeight;
                image.setLayoutParams(frameLayoutParams);
            }
        }
    }

    /**
     * Holds the title row's text view and its surrounding layout, used for view type 5 and other
     * types that reach the default case.
     */
    public class TextViewHolder extends RecyclerView.ViewHolder {

        public HwTextView text;
        public LinearLayout textLayout;

        public TextViewHolder(@NonNull View itemView) {
            super(itemView);
            textLayout = (itemView.findViewById(R.id.item_text_layout));
            text = itemView.findViewById(R.id.item_text);
        }
    }

    /**
     * Gives service cards in the grid a bottom gap and a negative horizontal offset of spacing /
     * spanCount on one side. It keeps state: headerEndPosition is updated whenever the type-5
     * title row is measured, and later cards read it.
     */
    public static class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        public final int spanCount;
        public final int spacing;
        /**
         * Used until a type-5 row has been measured, then replaced with that row's position plus
         * one, the first slot where cards can start.
         */
        public int headerEndPosition = 3; // position right after the last title item.
        public Context mContext;

        public GridSpacingItemDecoration(Context context, int spaceId, int spanCount) {
            mContext = context;
            spacing = context.getResources().getDimensionPixelSize(spaceId);
            this.spanCount = spanCount;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                @NonNull RecyclerView.State state) {
            final RecyclerView.Adapter adapter = parent.getAdapter();
            // This can be -1 for a view not bound to the adapter. The adapter then reports type 0,
            // so no offsets change.
            int position = parent.getChildAdapterPosition(view);
            if (adapter != null) {
                int viewType = adapter.getItemViewType(position);
                if (viewType == 5) {
                    headerEndPosition = position + 1;
                }
                if (viewType > 5) {
                    outRect.bottom = spacing;
                    // The parity of the header end picks which column the first card sits in, so
                    // the same side gets the offset in both cases. With spanCount 2 and spacing
                    // 24: for header end 4, card 4 gets right -12 and card 5 gets left -12. For
                    // header end 3, card 3 gets right -12 and card 4 gets left -12.
                    if (headerEndPosition % spanCount != 0) {
                        position--;
                        if (position % spanCount == 0) {
                            // Integer division truncates toward zero, so a spacing of 25 over 2
                            // columns gives -12.
                            outRect.right = -spacing / spanCount;
                            outRect.left = 0;
                        } else {
                            outRect.left = -spacing / spanCount;
                            outRect.right = 0;
                        }
                    } else {
                        position--;
                        if (position % spanCount == 0) {
                            outRect.left = -spacing / spanCount;
                            outRect.right = 0;
                        } else {
                            outRect.right = -spacing / spanCount;
                            outRect.left = 0;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void resetLayoutPadding() {
    }

    /**
     * Items shown in the list.
     */
    public List<CarStatus> mServiceList = new ArrayList<>();

    /**
     * default device name.
     */
    public String mDefaultDeviceName;

    /**
     * The removal dialog.
     */
    public AlertDialog mRemoveDialog;

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Blur is turned on only when the new orientation is not landscape, the same rule onCreate
        // applies at start.
        mBlurBasePattern.setBlurEnabled(getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The top image does not need to avoid the curved surface.
        mIsNeedContentFitCurvedScreen = false;
        // The flag above is set before super.onCreate so it is already in place while the base
        // class's onCreate runs.
        super.onCreate(savedInstanceState);

        if (mIsFoldStateExpand) {
            setContentView(R.layout.abs_car_service_info_fold_activity);
        } else {
            setContentView(R.layout.abs_car_service_info_activity);
        }

        // Outside an expanded fold state, landscape shows the car image from the activity layout,
        // which is why ImageHolder hides the in-list copy in that case.
        if (!mIsFoldStateExpand && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            HwImageView image = findViewById(R.id.img_honorauto_image);
            image.setImageResource(R.mipmap.icon_car);
            // The start margin is only set when the layoutParams is of the
            // FrameLayout type.
            ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams paramsLand = (FrameLayout.LayoutParams) layoutParams;
                paramsLand.setMarginStart(new com.hihonor.uikit.hwcolumnsystem.widget.b_2(this).m());
                image.setLayoutParams(paramsLand);
                mBlurBasePattern.setPaddingForView(image);
            }
        }

        // The content list as a two-column grid.
        mContentRecyclerView = findViewById(R.id.recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        mContentRecyclerView.setLayoutManager(layoutManager);

        serviceInfoAdapter = new CarServiceInfoAdapter(this, mServiceList);

        mContentRecyclerView
                .addItemDecoration(new GridSpacingItemDecoration(this, R.dimen.magic_dimens_element_horizontal_middle_2, 2));
        mContentRecyclerView.setAdapter(serviceInfoAdapter);

        // Types up to 5 take both columns, and service cards (above 5) take one each, so two cards
        // share a row. This reads mServiceList directly, the same list the adapter holds.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mServiceList.get(position).getVehicleType() <= 5) { // types up to 5 take the full row.
                    return 2;
                } else {
                    return 1;
                }
            }
        });

        // The leading entry goes in before bindServiceList runs, so entries the subclass adds
        // always follow it at position 0.
        mServiceList.add(new CarStatus(0, 0, 0));
        bindServiceList();

        BlurUtils.bindScrollView(mContentRecyclerView, this.mBlurBasePattern);
        mBlurBasePattern.setBlurEnabled(getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE);
        if (CurvedScreenUtil.isCurvedScreen()) {
            CurvedScreenUtil.setRootViewPaddingListener(getWindow(), this, mContentRecyclerView,
                    getWindowManager());
        }
        // Read at the end of onCreate, after bindServiceList has already run, so a subclass can
        // only rely on it from later callbacks.
        mDefaultDeviceName = getResources().getString(R.string.galdera_connected_default_car_name);
    }

    /**
     * Worked mapping: NOT_FOUND (0) gives type 1, the detail-icon row, and CONNECTED (2) gives
     * type 3, the connected row. NEARBY_UNCONNECTED (1) and any unknown state give type 2, the
     * blue-button row.
     */
    public int getItemTypeByConnectState(int connectState) {
        if (connectState == NOT_FOUND) {
            return 1;
        } else if (connectState != CONNECTED) {
            return CarServiceInfoAdapter.NORMAL_ITEM;
        } else {
            return CarServiceInfoAdapter.CONNECTED_CAR;
        }
    }

    /**
     * Receives every row, button and icon click from the adapter, with the clicked row's view type
     * and the view that was tapped.
     */
    public abstract void onItemClick(int type, View view);

    /**
     * Called once from onCreate, after the leading entry is added. It is expected to fill
     * mServiceList with the rows to show.
     */
    public abstract void bindServiceList();

}
