/*
 * Shows picked image or video URIs as rounded thumbnails in a RecyclerView, followed by an add
 * tile that opens the system picker. mDatas keeps a null at its end as the add tile's placeholder,
 * and getItemViewType treats the last position as that tile. Rows at position 4 or later are
 * collapsed to zero height, so the add tile disappears once four pictures are present.
 * updateDataSet and remove change mDatas and redraw the whole list, and the editable flag gates
 * both picking and deleting. The picker's result goes to the host Activity with request code 1.
 */
package com.hihonor.android.support.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.hihonor.android.support.R;
import com.hihonor.android.support.utils.DisplayUtilKt;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片查看器适配器
 *
 */
public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.FileAdapterHolder> {
    private static final String TAG = "FileListAdapter";

    // 正常状态项
    private static final int VIEW_TYPE_ITEM = 0;

    // 底部状态项
    private static final int VIEW_TYPE_FOOTER = 1;

    /**
     * 叠加
     */
    public static final int OPTION_ADD = 1;

    /**
     * 替换
     */
    public static final int OPTION_REPLACE = 2;

    /**
     * Slot limit used in two places: updateDataSet caps inserts with it, and setFileListStatus
     * hides any row at this index or beyond.
     */
    public static final int MAX_PIC_COUNT = 4;

    public static final int ITEM_EDIT_DISABLE = 0;

    public static final int ITEM_EDIT_ENABLE = 1;

    /**
     * Holds the URIs followed by the null add-tile entry. The initial capacity of 5 fits four
     * pictures plus the placeholder.
     */
    private List<Uri> mDatas = new ArrayList<>(5);

    private Activity context;

    /**
     * Compared with ITEM_EDIT_ENABLE in both click handlers. Any other value, such as
     * ITEM_EDIT_DISABLE, makes taps on the add tile and the delete marks do nothing.
     */
    private int editable = ITEM_EDIT_ENABLE;

    public void setEditable(int editable) {
        this.editable = editable;
    }

    public static class FileAdapterHolder extends RecyclerView.ViewHolder {
        ImageView img;

        ImageView delete_markView;

        /**
         * The footer layout has no delete mark, so delete_markView stays null for footer holders
         * and must be null-checked before use.
         */
        public FileAdapterHolder(@NonNull View itemView, int type) {
            super(itemView);
            if (VIEW_TYPE_ITEM == type) {
                img = itemView.findViewById(R.id.img);
                delete_markView = itemView.findViewById(R.id.delete_markView);
            } else if (VIEW_TYPE_FOOTER == type) {
                img = itemView.findViewById(R.id.iv_pic_add);
            }
        }
    }

    public FileListAdapter(Activity context) {
        // Starting with only the placeholder gives a single row: the add tile.
        this.context = context;
        //对于尾布局进行占位 null表示尾布局
        mDatas.add(null);
    }

    /**
     * 返回当前展示的数据列表
     *
     * @return 当前已添加的数据数组集合
     */
    public List<Uri> getDatas() {
        // Returns a copy, so callers cannot change the adapter's list. The copy still ends with
        // the null placeholder.
        return new ArrayList<>(mDatas);
    }

    @Override
    public int getItemViewType(int position) {
        // With [a, b, null] the count is 3, so position 2 is the footer and positions 0 and 1 are
        // pictures.
        return position == getItemCount() - 1 ? VIEW_TYPE_FOOTER : VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull FileAdapterHolder holder, int position) {
        int viewType = getItemViewType(position);
        // Sizing runs before the type switch, so a collapsed row stays hidden whatever its type.
        setFileListStatus(holder, position);
        try {
            switch (viewType) {
                case VIEW_TYPE_FOOTER:
                    /*
                     尾布局点击触发添加图片
                     */
                    holder.img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ITEM_EDIT_ENABLE != editable) {
                                return;
                            }
                            try {
                                Intent picIntent = new Intent(Intent.ACTION_PICK);
                                // Requests an image and video pick in one type string, with
                                // multiple selection allowed by the next extra.
                                picIntent.setType("image/*;video/*");
                                picIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                                context.startActivityForResult(picIntent, 1);
                            } catch (Exception e) {
                                Log.e(TAG, "Failed to open system photo album manager, error is " + e);
                            }
                        }
                    });
                    break;
                case VIEW_TYPE_ITEM:
                    // Null is only the placeholder entry. Skipping it leaves the thumbnail
                    // unloaded.
                    Uri content = mDatas.get(position);
                    if (null == content) {
                        break;
                    }
                    Glide.with(context)
                        .load(content)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(8)))
                        .into(holder.img);
                    holder.delete_markView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ITEM_EDIT_ENABLE != editable) {
                                return;
                            }
                            // remove uses the position captured at this bind. Because remove
                            // redraws the whole list, every row is rebound and its listener gets a
                            // fresh position.
                            remove(position);
                        }
                    });
                    break;
                default:
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to open system photo album manager, error is " + e);
        }
    }

    private void setFileListStatus(@NonNull FileAdapterHolder holder, int position) {
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // Example: with [a, b, c, d, null] the footer sits at position 4, so it collapses and the
        // add tile is hidden.
        if (position >= MAX_PIC_COUNT) {
            params.height = DisplayUtilKt.dp2px(holder.itemView.getContext(), 0);
            params.height = DisplayUtilKt.dp2px(holder.itemView.getContext(), 0);
            holder.img.setVisibility(View.GONE);
            if (holder.delete_markView != null) {
                holder.delete_markView.setVisibility(View.GONE);
            }
        } else {
            params.height = DisplayUtilKt.dp2px(holder.itemView.getContext(), 68);
            params.height = DisplayUtilKt.dp2px(holder.itemView.getContext(), 68);
            holder.img.setVisibility(View.VISIBLE);
            if (holder.delete_markView != null) {
                holder.delete_markView.setVisibility(View.VISIBLE);
            }
        }
        holder.itemView.setLayoutParams(params);
    }

    @Override
    @NonNull
    public FileAdapterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.file_item, parent, false);
            return new FileAdapterHolder(view, VIEW_TYPE_ITEM);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.add_file_item, parent, false);
        return new FileAdapterHolder(view, VIEW_TYPE_FOOTER);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * 将新数据添加到数据集中
     *
     * @param fileUriList 要添加的数据列表
     * @param methodType 刷新方式，选项为OPTION_ADD和OPTION_REPLACE
     */
    public void updateDataSet(List<Uri> fileUriList, int methodType) {
        if (methodType == OPTION_ADD) {
            // An emptied list gets its placeholder back before anything is inserted.
            if (mDatas.isEmpty()) {
                mDatas.add(null);
            }
            int footIndex;
            // footIndex is where the placeholder sits, and so how many pictures are already
            // present. It equals size when the last entry is not null.
            if (mDatas.size() < MAX_PIC_COUNT) {
                footIndex = mDatas.size() - 1;
            } else if (mDatas.get(mDatas.size() - 1) != null) {
                footIndex = mDatas.size();
            } else {
                footIndex = mDatas.size() - 1;
            }
            if (footIndex < MAX_PIC_COUNT) {
                // Example: [a, null] gives footIndex 1, so up to 3 new URIs fit. Given [x, y, a,
                // z, w], the loop skips a as already present and takes x, y and z, producing [a,
                // x, y, z, null].
                int insertCount = Math.min(MAX_PIC_COUNT - footIndex, fileUriList.size());
                List<Uri> insertFileUris = new ArrayList<>(insertCount);
                for (int i = 0; i < fileUriList.size() && (insertFileUris.size() < insertCount); i++) {
                    Uri fileUri = fileUriList.get(i);
                    // URIs already in the list are skipped and do not count toward insertCount.
                    if (!mDatas.contains(fileUri)) {
                        insertFileUris.add(fileUri);
                    }
                }
                // When nothing new was found, the method returns without inserting or redrawing.
                if (insertFileUris.isEmpty()) {
                    return;
                }
                // Inserting at size - 1 keeps the placeholder last.
                mDatas.addAll(mDatas.size() - 1, insertFileUris);
            }
        } else if (methodType == OPTION_REPLACE) {
            mDatas.clear();
            mDatas.add(null);
            // Replacement keeps the first four input URIs in order, with no duplicate check, and
            // places them before the placeholder.
            List<Uri> insertFileUris = fileUriList.subList(0, Math.min(MAX_PIC_COUNT, fileUriList.size()));
            mDatas.addAll(0, insertFileUris);
        }
        // Reached after either option, and also for any other methodType, in which case mDatas is
        // unchanged.
        notifyDataSetChanged();
    }

    /**
     * 删除指定位置的图片文件
     *
     * @param position 要删除的图片索引
     */
    public void remove(int position) {
        // Positions above 3 lie in the collapsed area, so only the four visible slots can be
        // removed.
        if (position > 3) {
            return;
        }
        mDatas.remove(position);
        notifyDataSetChanged();
    }
}
