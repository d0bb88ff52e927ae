// Stand-in for the swipe library's RecyclerSwipeAdapter, which no registry here serves: an adapter that keeps one swipe row open at a time.
package com.daimajia.swipe.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected final SwipeItemManager mItemManger = new SwipeItemManager();

    public abstract int getSwipeLayoutResourceId(int position);

    /**
     * Remembers which row position is open, so a recycled row view shows the state of the row it is
     * bound to, and closes the other rows when one opens.
     */
    public class SwipeItemManager {
        private final Set<Integer> mOpenPositions = new HashSet<>();
        private final Map<SwipeLayout, Integer> mShownLayouts = new WeakHashMap<>();

        public void bindView(View view, int position) {
            SwipeLayout layout = view.findViewById(getSwipeLayoutResourceId(position));
            if (layout == null) {
                throw new IllegalStateException("can not find SwipeLayout in target view");
            }
            mShownLayouts.put(layout, position);
            layout.setOnOpenChangedListener(this::onOpenChanged);
            if (mOpenPositions.contains(position)) {
                layout.open(false);
            } else {
                layout.close(false);
            }
        }

        public void removeShownLayouts(SwipeLayout layout) {
            layout.setOnOpenChangedListener(null);
            Integer position = mShownLayouts.remove(layout);
            if (position != null) {
                mOpenPositions.remove(position);
            }
            layout.close(false);
        }

        private void onOpenChanged(SwipeLayout layout, boolean open) {
            Integer position = mShownLayouts.get(layout);
            if (position == null) {
                return;
            }
            if (!open) {
                mOpenPositions.remove(position);
                return;
            }
            mOpenPositions.clear();
            mOpenPositions.add(position);
            for (SwipeLayout other : new ArrayList<>(mShownLayouts.keySet())) {
                if (other != layout) {
                    other.close(true);
                }
            }
        }
    }
}
