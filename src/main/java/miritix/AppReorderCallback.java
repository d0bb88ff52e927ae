/*
 * Drag-to-reorder callback for a RecyclerView of app items. Only rows whose view type is the added
 * edit type can be dragged, and only while the list is not translated. Each swap over another
 * added row is forwarded to ItemTouchStatus.onItemMove. Across one drag the callback keeps the
 * first source position and the latest target, and when the drag ends clearView reports the whole
 * move once through onCompleteItemMoved. Long-press dragging is turned off here.
 */
package miritix;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.carlifeplus.settings.touchhelper.ItemTouchStatus;
import com.hihonor.uikit.hwrecyclerview.card.touchhelper.HnCardItemTouchCallback;
import com.hihonor.uikit.hwrecyclerview.card.touchhelper.HnItemTouchHelper;

/**
 * Callback for reordering added app items by drag.
 */
public class AppReorderCallback extends HnCardItemTouchCallback {
    /**
     * Receives both the per-step moves and the final completed move.
     */
    public final ItemTouchStatus itemTouchStatus;
    /**
     * -1 means no move has been recorded yet in the current drag; clearView resets it to -1.
     */
    public int fromPosition = -1;
    public int toPosition = -1;

    public AppReorderCallback(ItemTouchStatus status) {
        itemTouchStatus = status;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Returning false means a long press alone never starts a drag through this callback.
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView,
                                @NonNull RecyclerView.ViewHolder viewHolder) {
        // only the added apps can be drag/drop
        int dragFlags = viewHolder.getItemViewType() == AppItem.EditType.EDIT_TYPE_ADDED.getEditType()
                && recyclerView.getTranslationX() == 0 && recyclerView.getTranslationY() == 0
                ? 3 : 0;
        // The swipe directions are 0, so rows can only be dragged, never swiped away.
        return HnItemTouchHelper.Callback.makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView,
                          @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        // only can drag the other added apps
        if (target.getItemViewType() != AppItem.EditType.EDIT_TYPE_ADDED.getEditType()) {
            // Refusing the swap stops an added app from passing a row of another type.
            return false;
        }
        // Whatever onItemMove reports decides whether the step is accepted.
        return itemTouchStatus.onItemMove(viewHolder.getAdapterPosition(),
                target.getAdapterPosition());
    }

    @Override
    public void onMoved(@NonNull RecyclerView recyclerView,
                        @NonNull RecyclerView.ViewHolder viewHolder, int fromPos,
                        @NonNull RecyclerView.ViewHolder target, int toPos, int x, int y) {
        // Only the first source is kept, so a drag of 2 to 3 and then 3 to 4 ends with
        // fromPosition 2 and toPosition 4.
        if (fromPosition == -1) {
            fromPosition = fromPos;
        }
        toPosition = toPos;
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView,
                          @NonNull RecyclerView.ViewHolder viewHolder) {
        // A drag that never moved leaves fromPosition at -1, so nothing is reported.
        if (fromPosition >= 0 && toPosition >= 0) {
            itemTouchStatus.onCompleteItemMoved(fromPosition, toPosition);
        }
        fromPosition = -1;
        super.clearView(recyclerView, viewHolder);
    }
}
