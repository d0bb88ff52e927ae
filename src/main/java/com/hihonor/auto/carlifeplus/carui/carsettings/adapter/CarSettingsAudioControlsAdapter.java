/*
 * Backs an audio-controls list of radio option rows plus explanation text rows. Each AudioItem's
 * type picks its row: type 2 becomes an explanation row, and any other type becomes a radio row.
 * The radio rows for types 0 and 1 are remembered as a pair so that checking one unchecks the
 * other. Clicking any row passes the item's title to the registered listener. setItems does not
 * notify, so the caller must refresh the adapter after changing the list.
 */
package com.hihonor.auto.carlifeplus.carui.carsettings.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.uikit.hwradiobutton.widget.HwRadioButton;
import com.hihonor.uikit.hwrecyclerview.card.adapter.HnAbsCardAdapter;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.navi.AutoDisplayUtils;

/**
 * 音频控制界面列表适配器
 *
 */
public class CarSettingsAudioControlsAdapter extends HnAbsCardAdapter<RecyclerView.ViewHolder> {
    public List<AudioItem> items = new ArrayList<>();
    /**
     * Optional; clicks are ignored for the listener when it is null, but radio buttons still
     * update.
     */
    public OnAudioItemClickListener itemClickListener;
    /**
     * Set to the holder that most recently bound a type 0 item; because holders are recycled, it
     * is overwritten on every such bind.
     */
    public RadioViewHolder firstRadioHolder;
    /**
     * Set to the holder that most recently bound a type 1 item, with the same overwrite rule.
     */
    public RadioViewHolder secondRadioHolder;

    /**
     * 音频列表Item数据
     */
    public static class AudioItem {
        public String title;
        public String summary;
        public int type;
        public boolean checked;

        public AudioItem(String title, String summary, int type, boolean checked) {
            this.title = title;
            this.summary = summary;
            this.type = type;
            this.checked = checked;
        }

        public int getType() {
            return type;
        }

        public String getSummary() {
            return summary;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            AudioItem other = (AudioItem) obj;
            // Equality ignores the checked flag, so the same option compares equal whether or not
            // it is selected; the int types are autoboxed for Objects.equals.
            return Objects.equals(this.title, other.title)
                && Objects.equals(this.summary, other.summary)
                && Objects.equals(this.type, other.type);
        }

        @Override
        public int hashCode() {
            // Hashing by title alone stays consistent with equals, because equal items always
            // share a title.
            return Objects.hash(this.title);
        }

        public static boolean isCheckedOf(AudioItem audioItem) {
            return audioItem.checked;
        }

        public static int typeOf(AudioItem audioItem) {
            return audioItem.type;
        }
    }

    /**
     * 设置audioItem
     * @param audioItems audioItem
     */
    public void setItems(List<AudioItem> audioItems) {
        // A null argument simply leaves the list empty.
        this.items.clear();
        if (audioItems != null) {
            items.addAll(audioItems);
        }
    }

    @Override
    public int getGroupId(int position) {
        // Type 2 (explanation) rows share group -1, and each radio row gets its own group equal to
        // its position.
        if (items.get(position).getType() == 2) {
            return -1;
        }
        return position;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Without the car context, the base adapter's type is used; any value other than 1 or 2
        // makes onCreateViewHolder return the empty placeholder holder.
        if (!AutoDisplayUtils.getAutoDisplayContext().isPresent()) {
            LogUtil.logWarn("CarSettingsAudioControlsAdapter: ", "getItemViewType, car context is null");
            return super.getItemViewType(position);
        }
        if (items.get(position).getType() == 2) {
            return 2;
        }
        return 1;
    }

    /**
     * 说明文字holder
     */
    public static class TextViewHolder extends BaseViewHolder {
        public HwTextView explanationView;

        public TextViewHolder(@NonNull View itemView) {
            super(itemView);
            // The shared audio-control layout is reused, so both adjustment sections are hidden
            // and only the explanation text is shown.
            itemView.findViewById(R.id.audio_individual_adjustment_layout).
                    setVisibility(View.GONE);
            itemView.findViewById(R.id.audio_together_adjustment_layout).
                    setVisibility(View.GONE);
            explanationView = itemView.findViewById(R.id.audio_controls_explanation);

            // itemView的高度改为自适应内容
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            // getLayoutParams is non-null here only because the view was inflated against its
            // parent; a bare view would fail at this line.
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.setLayoutParams(lp);
        }

    }

    /**
     * 单选项holder
     */
    public static class RadioViewHolder extends BaseViewHolder {
        public HwTextView titleView;
        public HwTextView summaryView;
        public HwRadioButton radioButton;

        public RadioViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.switch_list_item_title);
            summaryView = itemView.findViewById(R.id.switch_list_item_summary);
            radioButton = itemView.findViewById(R.id.list_item_radio_btn);

            // The switch row layout is reused as a radio row by hiding its icon area and switch
            // and showing the radio button.
            itemView.findViewById(R.id.switch_list_item_icon_layout).setVisibility(View.GONE);
            itemView.findViewById(R.id.list_item_switch).setVisibility(View.GONE);

            radioButton.setVisibility(View.VISIBLE);

            // The button ignores taps itself, so only the row's click listener changes its checked
            // state.
            radioButton.setClickable(false);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            RadioViewHolder other = (RadioViewHolder) obj;
            // Holders are equal when they show the same title and summary text; onRadioItemClicked
            // uses this to decide which tracked holder was tapped.
            return Objects.equals(this.titleView.getText(), other.titleView.getText())
                && Objects.equals(this.summaryView.getText(), other.summaryView.getText());
        }
    }

    /**
     * 点击事件回调
     */
    public interface OnAudioItemClickListener {
        /**
         * Receives the clicked item's title.
         */
        void onItemClick(String name);
    }

    /**
     *
     * 设置点击事件
     *
     * @param listener 监听器
     */
    public void setOnItemClickListener(OnAudioItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View types other than 1 and 2 get an empty holder that wraps a new empty view.
        BaseViewHolder baseViewHolder = new BaseViewHolder(new View(parent.getContext())) {
        };
        // Type 1 is a radio row and type 2 is an explanation row, matching getItemViewType.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.car_list_pattern_with_switch_layout,
                            parent, false);
            baseViewHolder = new RadioViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.fragment_car_settings_audio_control_layout,
                            parent, false);
            baseViewHolder = new TextViewHolder(view);
        }
        return baseViewHolder;
    }

    public final void bindTextHolder(TextViewHolder holder, int position) {
        String title = items.get(position).getTitle();
        // The explanation row's title is its displayed text, and the same string is reported on
        // click.
        holder.explanationView.setText(title);

        holder.itemView.setOnClickListener(v -> onTextItemClicked(title, v));
    }

    private void onTextItemClicked(String name, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(name);
        }
    }

    public final void bindRadioHolder(RadioViewHolder holder, int position) {
        String title = items.get(position).getTitle();
        holder.titleView.setText(title);

        AudioItem item = items.get(position);
        holder.summaryView.setText(item.getSummary());

        // Only types 0 and 1 are tracked; a radio row of any other type is never unchecked by its
        // partner.
        if (AudioItem.typeOf(item) == 0) {
            firstRadioHolder = holder;
        } else if (AudioItem.typeOf(item) == 1) {
            secondRadioHolder = holder;
        }
        // The checked state comes from the item's flag. A click changes only the button, not the
        // flag, so a later rebind shows the flag again.
        holder.radioButton.setChecked(AudioItem.isCheckedOf(item));

        holder.itemView.setOnClickListener(v -> onRadioItemClicked(title, holder, v));
    }

    private void onRadioItemClicked(String name, RadioViewHolder holder, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(name);
        }
        // For example, tapping the type 0 row checks its button, matches firstRadioHolder and
        // unchecks secondRadioHolder; tapping a row that matches neither leaves the others as they
        // are.
        holder.radioButton.setChecked(true);
        if (holder.equals(firstRadioHolder) && secondRadioHolder != null) {
            secondRadioHolder.radioButton.setChecked(false);
        } else if (holder.equals(secondRadioHolder) && firstRadioHolder != null) {
            firstRadioHolder.radioButton.setChecked(false);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Base card binding runs first here, before the row content is filled.
        super.onBindViewHolder(holder, position);
        // The row content is then bound by adapter position.
        final int titlePosition = holder.getAdapterPosition();
        if (holder instanceof RadioViewHolder) {
            bindRadioHolder((RadioViewHolder) holder, titlePosition);
        } else if (holder instanceof TextViewHolder) {
            bindTextHolder((TextViewHolder) holder, titlePosition);
        }
    }
}
