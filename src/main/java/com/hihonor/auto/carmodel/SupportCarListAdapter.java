/*
 * RecyclerView adapter that shows each supported car model as one text row. Its three public
 * fields, the model list, a concurrent map and an inflater, are assigned by the owning code and
 * must be set before the RecyclerView asks for a count or a view. Each bind records the bound
 * model in modelMap under its car model key, so the map gathers every model that has been
 * displayed.
 */
package com.hihonor.auto.carmodel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.auto.utils.AutoLog;
import com.hihonor.autocommon.R;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Adapter used to show a list of supported car models.
 */
public class SupportCarListAdapter extends RecyclerView.Adapter {
    /**
     * Must be non-null before the adapter is attached, since getItemCount reads its size directly.
     */
    public List<SupportCarModel> models;
    public ConcurrentHashMap<String, SupportCarModel> modelMap;
    public LayoutInflater inflater;

    @Override
    public int getItemCount() {
        AutoLog.i("SupportCarListAdapter", "getItemCount " + models.size());
        return models.size();
    }

    /**
     * Show a model card inside the SupportCarListAdapter.CarModelViewHolder.
     *
     * @param holder   The SupportCarListAdapter.CarModelViewHolder show the card on.
     * @param position Position of supportCarModel in the recycle list.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AutoLog.d("SupportCarListAdapter", "onBindViewHolder " + position);
        // Skips holders whose adapter position is NO_POSITION (-1) or past the end, for example a
        // stale holder after the list shrank.
        if (holder.getAdapterPosition() < 0 || models.size() <= holder.getAdapterPosition()) {
            return;
        }
        if (holder instanceof CarModelViewHolder) {
            CarModelViewHolder modelViewHolder = (CarModelViewHolder) holder;
            SupportCarModel model = models.get(holder.getAdapterPosition());
            AutoLog.d("SupportCarListAdapter", "onBindViewHolder " + model);
            modelViewHolder.modelText.setText(models.get(position).getTitleText());
            // ConcurrentHashMap rejects null keys and values, so every model bound here needs a
            // non-null car model. A later bind with the same key overwrites the entry.
            modelMap.put(model.getCarModel(), model);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AutoLog.d("SupportCarListAdapter", "onCreateViewHolder " + viewType);
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new CarModelViewHolder(inflater.inflate(R.layout.support_car_list_item, parent, false));
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Show a model card in the SupportCarListAdapter.
     */
    public static class CarModelViewHolder extends RecyclerView.ViewHolder {
        public TextView modelText;

        public CarModelViewHolder(View view) {
            super(view);
            // The row layout must contain a TextView with id car_model; onBindViewHolder writes
            // the model title into it.
            modelText = view.findViewById(R.id.car_model);
        }
    }
}
