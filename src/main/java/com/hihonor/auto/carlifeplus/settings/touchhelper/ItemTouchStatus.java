package com.hihonor.auto.carlifeplus.settings.touchhelper;

/**
 * ItemTouchStatus
 */
public interface ItemTouchStatus {
    /**
     * on item move.
     *
     * @param fromPosition from position
     * @param toPosition to position
     * @return boolean
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * on complete item moved.
     *
     * @param fromPosition from position
     * @param toPosition to position
     */
    void onCompleteItemMoved(int fromPosition, int toPosition);

    /**
     * on item moved.
     *
     * @param fromPosition from position
     * @param toPosition to position
     */
    void onItemMoved(int fromPosition, int toPosition);

    /**
     * on remove item.
     *
     * @param position position
     * @return boolean
     */
    boolean onItemRemove(int position);
}
