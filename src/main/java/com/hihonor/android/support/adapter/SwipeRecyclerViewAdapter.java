/*
 * Shows upload-history entries as swipeable rows in a RecyclerView. Each row has a serial, an
 * upload time converted to the device's time zone, and a delete icon behind a right-edge swipe.
 * addData appends entries, and onBindViewHolder fills a row and wires its delete click, which
 * closes the swipe, starts an UploadHistDeleteTask and removes the row. mItemManger, from the
 * swipe library's base adapter, tracks which rows are open and is given every bound view through
 * bindView.
 */
package com.hihonor.android.support.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.hihonor.android.support.R;
import com.hihonor.android.support.global.CoreManager;
import com.hihonor.android.support.logservice.bean.LogUploadLog;
import com.hihonor.android.support.task.feedback.log.UploadHistDeleteTask;
import com.hihonor.android.support.utils.common.DateTimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志上传历史记录adapter
 *
 */
public class SwipeRecyclerViewAdapter extends RecyclerSwipeAdapter<SwipeRecyclerViewAdapter.SimpleViewHolder> {
    /**
     * Row data in display order. Positions index directly into this list, so it changes only
     * alongside a matching notify call.
     */
    private List<LogUploadLog> mData = new ArrayList<>();

    private Context ctx;

    public SwipeRecyclerViewAdapter(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * Null or empty input changes nothing. New rows are announced as inserted at the old size, so
     * 3 existing rows plus 2 new ones notify an insertion of range (3, 2).
     */
    public void addData(List<LogUploadLog> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        int curFilSize = mData.size();
        mData.addAll(dataList);
        notifyItemRangeInserted(curFilSize, dataList.size());
    }

    @Override
    public SwipeRecyclerViewAdapter.SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.log_upload_hist_item, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SwipeRecyclerViewAdapter.SimpleViewHolder viewHolder, final int position) {
        LogUploadLog log = mData.get(position);
        // A null entry returns early, leaving the row with whatever text and listener an earlier
        // bind gave it.
        if (log == null) {
            return;
        }
        viewHolder.serialTv.setText(ctx.getString(R.string.support_log_upload_hist_serial,
            log.getSerial().toString()));
        viewHolder.timeTv.setText(ctx.getString(R.string.support_log_upload_hist_upload_time,
            DateTimeUtil.toCurrentTimeZone(ctx, log.getUploadTime())));

        SwipeLayout swipeLayout = viewHolder.swipeLayout;
        swipeLayout.addDrag(
            SwipeLayout.DragEdge.Right, swipeLayout.findViewById(R.id.bottom_wrapper));
        // The serial is read at bind time and captured by the listener. The position, by contrast,
        // is looked up again on click, because earlier removals shift rows.
        final Long serial = mData.get(position).getSerial();
        viewHolder.deleteIv.setOnClickListener(v -> {
            // The open swipe layout is closed first. When config or serial is missing, the click
            // only closes the swipe and the row stays; a row already removed has no position, and
            // a second tap on it before the list lays out again deletes nothing more.
            mItemManger.removeShownLayouts(viewHolder.swipeLayout);
            if (CoreManager.config == null || serial == null) {
                return;
            }
            int adapterPosition = viewHolder.getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }

            // The delete task is started before the local removal. The row goes away whatever the
            // task's outcome, since nothing here waits for it.
            new UploadHistDeleteTask(serial).execute();
            mData.remove(adapterPosition);
            notifyItemRemoved(adapterPosition);
        });

        // Registers the view with the item manager at this position so it can track this row's
        // swipe state.
        mItemManger.bindView(viewHolder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every position uses the same id, so each row's SwipeLayout is found by this one id.
        return R.id.left_swipe_item;
    }

    /**
     * ViewHolder子类，绑定每个item的视图
     *
     */
    public class SimpleViewHolder extends RecyclerView.ViewHolder {
        SwipeLayout swipeLayout;

        TextView serialTv;

        TextView timeTv;

        ImageView deleteIv;

        public SimpleViewHolder(@NonNull View itemView) {
            super(itemView);
            serialTv = (TextView) itemView.findViewById(R.id.serial);
            timeTv = (TextView) itemView.findViewById(R.id.upload_time);
            deleteIv = (ImageView) itemView.findViewById(R.id.delete_icon);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.left_swipe_item);
        }
    }
}
