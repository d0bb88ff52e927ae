/*
 * Shows contact search results as a numbered list and dials the tapped contact. The adapter keeps
 * its own list, filled by the constructor or replaced by setData, and binds each row with a
 * 1-based index, a name and a number. A tap stops any speech output and ends the voice session. It
 * then reads the card number from DialInformationList, calls its recycleData, and dials the number
 * with that card, or with null when the card is -1.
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
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.voice.state.VoiceStateMachine;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import app.navi.AutoDisplayUtils;
import app.voice.dialing.ContactShowResult;
import app.voice.dialing.DialUtils;
import app.voice.floatwindow.DialInformationList;
import app.melvenix.MelveNixManager;

import java.util.ArrayList;
import java.util.List;

public class DialInformationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor and setData copy entries into this list rather than keeping the caller's
     * list.
     */
    public List<ContactShowResult> items = new ArrayList<>(10);

    /**
     * construction function
     *
     * @param cachedItems cachedItems
     */
    public DialInformationAdapter(List<ContactShowResult> cachedItems) {
        if (cachedItems != null && !cachedItems.isEmpty()) {
            items.addAll(cachedItems);
        }
    }

    /**
     * set data
     *
     * @param list list
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<ContactShowResult> list) {
        // A null or empty list is ignored, so the old results stay shown instead of being cleared.
        if (list == null || list.isEmpty()) {
            LogUtil.logWarn("DialInformationAdapter ", " setData contacts is null");
            return;
        }
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every in-range position uses view type 0, so all rows share the one contact layout
        // created in onCreateViewHolder.
        if (position >= 0 && position < items.size()) {
            return 0;
        }
        return super.getItemViewType(position);
    }

    /**
     * bind view holder
     *
     * @param holder holder
     * @param position position
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ContactViewHolder) {
            bindItem((ContactViewHolder) holder, position);
        } else {
            LogUtil.logWarn("DialInformationAdapter ", " Invalid view type");
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.voice_infor_list_item_view, parent, false);
        return new ContactViewHolder(view);
    }

    /**
     * A contact without a name does nothing on click and only logs a warning.
     */
    public static void onContactClick(ContactShowResult itemData, int position, View v) {
        if (itemData.getContactName() == null) {
            LogUtil.logWarn("DialInformationAdapter ", " contact name is null");
            return;
        }
        LogUtil.logInfo("DialInformationAdapter ", " click number = " + position);
        // 停止播报并结束语音会话后再拨号
        MelveNixManager.getInstance().clearCallbacks();
        if (MelveNixManager.getInstance().isSpeaking()) {
            MelveNixManager.getInstance().stopSpeak();
        }
        VoiceStateMachine.getInstance().end();

        // The card number is read before recycleData runs; -1 means null is passed as the card.
        int cardNumber = DialInformationList.getInstance().getCardNumber();
        DialInformationList.getInstance().recycleData();
        LogUtil.logInfo("DialInformationAdapter ", "cardNumber: " + cardNumber);
        if (cardNumber != -1) {
            // If no auto display context is present, null is passed as the context.
            DialUtils.dialNumber(AutoDisplayUtils.getAutoDisplayContext().orElse(null),
                    itemData.getPhoneNumber(), cardNumber);
        } else {
            DialUtils.dialNumber(AutoDisplayUtils.getAutoDisplayContext().orElse(null),
                    itemData.getPhoneNumber(), null);
        }
    }

    public final void bindItem(ContactViewHolder holder, int position) {
        ContactShowResult itemData = items.get(position);
        // The item and position are captured at bind time, so a click reports the position from
        // the latest bind.
        holder.itemView.setOnClickListener(v -> onContactClick(itemData, position, v));
        // A contact with no name gets an empty index, which makes its row INVISIBLE while it still
        // takes its space. Position 0 shows index 1.
        String index = itemData.getContactName() == null ? "" : String.valueOf(position + 1);
        if (TextUtils.isEmpty(index)) {
            holder.itemView.setVisibility(View.INVISIBLE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
        }
        holder.indexView.setText(index);
        holder.titleView.setText(itemData.getContactName() == null ? "" : itemData.getContactName());
        holder.summaryView.setText(itemData.getPhoneNumber() == null ? "" : itemData.getPhoneNumber());
    }

    /**
     * ContactViewHolder
     *
     */
    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        public HwTextView indexView;

        public TextView titleView;

        public TextView summaryView;

        /**
         * construction function
         *
         * @param view view
         */
        public ContactViewHolder(final View view) {
            super(view);
            // Each row gets a spring touch effect here, while the click listener is set later in
            // bindItem.
            view.setOnTouchListener(new SpringMotion(SpringMotion.DefaultType.MIDDLE));
            this.indexView = view.findViewById(R.id.item_index);
            this.titleView = view.findViewById(R.id.item_title);
            this.summaryView = view.findViewById(R.id.item_summary);
            this.titleView.setSingleLine(true);
            this.summaryView.setSingleLine(true);
        }
    }
}
