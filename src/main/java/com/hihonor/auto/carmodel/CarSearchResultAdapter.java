/*
 * Shows car-model search hits as card rows, each titled by the model's title text, with a row
 * arrow whose visibility follows jumpMode. The owner fills the rows with setCarModels or
 * clearCarModels, and both refresh the whole list. It also sets jumpMode and the click listener. A
 * tapped row reaches the listener only when jumpMode is null or "jump", and it is passed with the
 * search find-type code instead of a row position.
 */
package com.hihonor.auto.carmodel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.auto.datareport.smartcabin.DataReporterEnum;
import com.hihonor.auto.widget.alphabetindexerlist.HwAlphaIndexerRecyclerMainAdapter;
import com.hihonor.autocommon.R;
import com.hihonor.uikit.hwrecyclerview.card.adapter.HnAbsCardAdapter;

import java.util.ArrayList;
import java.util.List;

public class CarSearchResultAdapter extends HnAbsCardAdapter {
    /**
     * setCarModels replaces this by reference, so clearCarModels empties whichever list the caller
     * last passed in.
     */
    public List<SupportCarModel> carModels = new ArrayList(10);
    /**
     * Set only when the constructor gets a non-null Context; onCreateViewHolder uses it without a
     * check.
     */
    public LayoutInflater inflater;
    public String jumpMode;
    public HwAlphaIndexerRecyclerMainAdapter.OnItemClickListener itemClickListener;

    public static class ResultCarHolder extends RecyclerView.ViewHolder {
        public ImageView arrowView;
        public TextView titleView;

        public ResultCarHolder(View view) {
            super(view);
            this.titleView = view.findViewById(R.id.car_model);
            this.arrowView = view.findViewById(R.id.hwlistpattern_arrow);
        }
    }

    public CarSearchResultAdapter(Context context) {
        if (context != null) {
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }

    /**
     * A click is dropped for "no_jump" or any string other than "jump". The second argument is the
     * FIND_TYPE_SEARCH number from DataReporterEnum, not the adapter position.
     */
    private void dispatchItemClick(HwAlphaIndexerRecyclerMainAdapter.SortItem sortItem, View view) {
        if (this.itemClickListener != null) {
            if (this.jumpMode == null || (this.jumpMode != null && this.jumpMode.equals("jump"))) {
                this.itemClickListener.onItemClick(sortItem, DataReporterEnum.FindCarModelActionTypeEnum.FIND_TYPE_SEARCH.toNumber());
            }
        }
    }

    @Override
    public int getGroupId(int position) {
        // Every row reports group 0, so the card adapter sees the results as a single group.
        return 0;
    }

    @Override
    public int getItemCount() {
        return this.carModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Only "no_jump" hides the arrow; INVISIBLE keeps the row's layout. Both branches must
        // set it because rows are recycled.
        if (this.jumpMode != null && this.jumpMode.equals("no_jump")) {
            ((ResultCarHolder) viewHolder).arrowView.setVisibility(View.INVISIBLE);
        } else {
            ((ResultCarHolder) viewHolder).arrowView.setVisibility(View.VISIBLE);
        }
        if (viewHolder instanceof ResultCarHolder) {
            HwAlphaIndexerRecyclerMainAdapter.SortItem sortItem = this.carModels.get(position);
            ((ResultCarHolder) viewHolder).titleView.setText(sortItem.getTitleText());
            // The listener captures this row's item and is replaced on every bind, so a recycled
            // view never fires for the model it showed before.
            viewHolder.itemView.setOnClickListener(view -> dispatchItemClick(sortItem, view));
        }
        super.onBindViewHolder(viewHolder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout params resolve against it.
        return new ResultCarHolder(this.inflater.inflate(R.layout.support_car_list_item, viewGroup, false));
    }

    public final void clearCarModels() {
        this.carModels.clear();
        notifyDataSetChanged();
    }

    public final void setCarModels(List<SupportCarModel> list) {
        this.carModels = list;
        notifyDataSetChanged();
    }

    public void setJumpMode(String jumpMode) {
        this.jumpMode = jumpMode;
    }

    public void setOnItemClickListener(HwAlphaIndexerRecyclerMainAdapter.OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }
}
