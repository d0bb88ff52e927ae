/*
 * Abstract RecyclerView holder that the settings adapters' row holders extend, so one adapter can
 * create and bind several row kinds under a single holder type.
 */
package com.hihonor.auto.carlifeplus.carui.carsettings.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 基类ViewHolder
 *
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
