package drag;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hnmultistackview.widget.HnMultiStackView;
import com.hihonor.uikit.hnmultistackview.widget.HnStackViewAdapter;
import com.hihonor.uikit.hnmultistackview.widget.HnStackViewListener;
import com.hihonor.uikit.hnmultistackview.widget.StackViewTouchHelper;

/**
 * Vertical swipes of the sleeve style stack: direction 1 brings the previous layer to the front,
 * direction 2 the next one, as the sleeve touch helper reports them.
 */
public class SleeveDragHelper extends StackViewTouchHelper.Callback {
    /**
     * Both vertical directions, 1 and 2.
     */
    private static final int SWIPE_DIRS = 3;

    public HnStackViewListener listener;

    public HnStackViewAdapter adapter;

    public SleeveDragHelper() {
        super(SWIPE_DIRS);
    }

    public void setAdapter(HnStackViewAdapter adapter) {
        this.adapter = adapter;
    }

    public void setStackViewListener(HnStackViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSwiped(HnMultiStackView stackView, @NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        if (adapter != null) {
            if (direction == 1) {
                adapter.moveToPreviousLayer();
                adapter.safeNotifyDataSetChanged();
            } else if (direction == 2) {
                adapter.moveToNextLayer();
            }
        }
        // The listener hears every direction, after any layer move has run.
        if (listener != null) {
            listener.swipeSwitchCard(direction);
        }
    }
}
