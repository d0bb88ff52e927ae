/*
 * Shows a numbered list of navigation places in a RecyclerView and starts navigation to the one
 * the user taps. The adapter keeps its own copy of the places, which setData replaces; every row
 * uses view type 0 and an ItemViewHolder over the list item layout. bindItem fills index, title
 * and summary and attaches a click handler that hands the place to onItemClick, which ends the
 * voice session and starts navigation.
 */
package com.hihonor.auto.voice.ui.floatwindow;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.auto.animation.SpringMotion;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.location.BaseAddress;
import com.hihonor.auto.location.Coordinate;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.StringUtils;
import com.hihonor.auto.voice.intent.navigation.NavigationApplicationHelper;
import com.hihonor.auto.voice.state.VoiceStateMachine;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import app.navigation.NavigationPlace;
import app.melvenix.MelveNixManager;
import app.voice.floatwindow.NavInformationList;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航信息适配器
 *
 */
public class NavInformationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "NavInformationAdapter ";

    /**
     * The constructor and setData copy elements into this list, so later changes to the caller's
     * list do not show here.
     */
    public List<NavigationPlace> items = new ArrayList<>();

    public NavInformationAdapter(List<NavigationPlace> navigationPlaces) {
        if (navigationPlaces != null && !navigationPlaces.isEmpty()) {
            this.items.addAll(navigationPlaces);
        }
    }

    /**
     * Before navigating, pending speech callbacks are cleared, ongoing speech is stopped, the
     * voice state machine is ended and the list data recycled. The place's longitude and latitude
     * strings are parsed with 0.0 as the default, and its place id becomes the coordinate of the
     * address.
     */
    public static void onItemClick(int position, NavigationPlace place, View view) {
        LogUtils.logInfo(TAG, " click number = " + position);
        MelveNixManager.getInstance().clearCallbacks();
        if (MelveNixManager.getInstance().isSpeaking()) {
            MelveNixManager.getInstance().stopSpeak();
        }
        VoiceStateMachine.getInstance().end();
        NavInformationList.getInstance().recycleData();
        BaseAddress address = new BaseAddress();
        address.setAddress(place.getAddressName());
        address.setLongitude(StringUtils.parseDoubleOrDefault(place.getLongitude(), 0.0));
        address.setLatitude(StringUtils.parseDoubleOrDefault(place.getLatitude(), 0.0));
        address.setCoordinate(Coordinate.fromValue(place.getPlaceId()));
        NavigationApplicationHelper.startNavigation(address);
    }

    public final void bindItem(ItemViewHolder viewHolder, final int position) {
        // Positions outside the list are ignored, leaving the holder as it was.
        if (position >= items.size() || position < 0) {
            return;
        }

        final NavigationPlace navigationPlace = items.get(position);
        // This logs the bound position on every bind.
        LogUtils.logInfo(TAG, " click number = " + position);
        viewHolder.itemView.setOnClickListener(
                view -> {
                    onItemClick(position, navigationPlace, view);
                });

        // The shown index is one-based (position 0 shows "1"); a place with no address name gets
        // an empty index and its row is made invisible, which keeps its space in the list.
        String numberValue = navigationPlace.getAddressName() == null ? "" : String.valueOf(position + 1);
        if (TextUtils.isEmpty(numberValue)) {
            viewHolder.itemView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.itemView.setVisibility(View.VISIBLE);
        }

        ItemViewHolder.getIndexView(viewHolder).setText(numberValue);
        ItemViewHolder.getTitleView(viewHolder).setText(
                navigationPlace.getAddressName() == null ? "" : navigationPlace.getAddressName());

        ItemViewHolder.getSummaryView(viewHolder)
                .setText(navigationPlace.getAddressInfo() == null ? "" : navigationPlace.getAddressInfo());

        // This replaces the summary just set: the distance, then a space and the address info when
        // present. For example, "2km" and "Main St" give "2km Main St"; a null distance with info
        // gives a leading space.
        StringBuilder summaryResult = new StringBuilder(
                navigationPlace.getDistance() == null ? "" : navigationPlace.getDistance());
        if (!TextUtils.isEmpty(navigationPlace.getAddressInfo())) {
            summaryResult.append(" ").append(navigationPlace.getAddressInfo());
        }
        ItemViewHolder.getSummaryView(viewHolder).setText(summaryResult.toString());
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(final List<NavigationPlace> places) {
        if (places == null || places.isEmpty()) {
            LogUtils.logWarn(TAG, " setData places is null");
            return;
        }
        this.items.clear();
        this.items.addAll(places);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(final int position) {
        // Valid positions return 0; other positions fall back to the base adapter, whose default
        // is also 0.
        if (position < 0 || position >= items.size()) {
            return super.getItemViewType(position);
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ItemViewHolder) {
            bindItem((ItemViewHolder) viewHolder, position);
        } else {
            LogUtils.logWarn(TAG, " Invalid view type");
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull final ViewGroup parent, final int viewType) {
        if (viewType == 0) {
            View layoutView =
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.voice_infor_list_item_view, parent, false);
            return new ItemViewHolder(layoutView);
        }
        // Any other view type gets a holder around a plain View built from the application
        // context.
        return new ItemViewHolder(new View(GaldeRaManager.getAppContext()));
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public HwTextView indexView;
        public TextView titleView;
        public TextView summaryView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // Each row gets a spring touch animation, and its title and summary are held to one
            // line.
            itemView.setOnTouchListener(new SpringMotion(SpringMotion.DefaultType.MIDDLE));
            indexView = itemView.findViewById(R.id.item_index);
            titleView = itemView.findViewById(R.id.item_title);
            summaryView = itemView.findViewById(R.id.item_summary);
            titleView.setSingleLine(true);
            summaryView.setSingleLine(true);
        }

        public static HwTextView getIndexView(ItemViewHolder viewHolder) {
            return viewHolder.indexView;
        }

        public static TextView getTitleView(ItemViewHolder viewHolder) {
            return viewHolder.titleView;
        }

        public static TextView getSummaryView(ItemViewHolder viewHolder) {
            return viewHolder.summaryView;
        }
    }
}
