/*
 * Binds each LogUploadLog in the upload history to a row showing its serial and upload time, with
 * a panel revealed by swiping from the right that holds a delete icon. Deleting drops the entry
 * from the adapter's data and redraws immediately. It then starts an UploadHistDeleteTask for that
 * serial, but only when CoreManager.config and the serial are both present. LoadMoreModule adds
 * paging through the base adapter.
 */
package com.hihonor.android.support.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.daimajia.swipe.SwipeLayout;
import com.hihonor.android.support.R;
import com.hihonor.android.support.adapter.base.BaseQuickAdapter;
import com.hihonor.android.support.adapter.base.module.LoadMoreModule;
import com.hihonor.android.support.adapter.base.viewholder.BaseViewHolder;
import com.hihonor.android.support.global.CoreManager;
import com.hihonor.android.support.logservice.bean.LogUploadLog;
import com.hihonor.android.support.task.feedback.log.UploadHistDeleteTask;

/**
 * 日志上传历史记录adapter
 *
 */
public class LogUpHistAdapter extends BaseQuickAdapter<LogUploadLog, BaseViewHolder> implements LoadMoreModule {
    private Context ctx;

    public LogUpHistAdapter(Context ctx) {
        super(R.layout.log_upload_hist_item);
        this.ctx = ctx;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, LogUploadLog log) {
        TextView serialTv = (TextView) helper.getView(R.id.serial);
        TextView timeTv = (TextView) helper.getView(R.id.upload_time);
        serialTv.setText(ctx.getString(R.string.support_log_upload_hist_serial,
            log.getSerial().toString()));
        timeTv.setText(ctx.getString(R.string.support_log_upload_hist_upload_time,
            log.getUploadTime()));
        SwipeLayout swipeLayout = (SwipeLayout) helper.getView(R.id.left_swipe_item);
        swipeLayout.addDrag(
            SwipeLayout.DragEdge.Right, helper.findView(R.id.bottom_wrapper));
        ImageView deleteIv = (ImageView) helper.getView(R.id.delete_icon);
        deleteIv.setOnClickListener(v -> {
            // The row is removed locally even when no task is started. Without config or a serial,
            // the entry disappears from the list but no deletion request is sent.
            getData().remove(log);
            notifyDataSetChanged();
            if (CoreManager.config != null && log.getSerial() != null) {
                new UploadHistDeleteTask(log.getSerial()).execute();
            }
        });
    }
}
