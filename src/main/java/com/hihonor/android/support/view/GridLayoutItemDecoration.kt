/*
 * Spaces RecyclerView grid cells by mSpace between columns and above every row but the first.
 */
package com.hihonor.android.support.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The grid layout item decoration
 */
class GridLayoutItemDecoration(
    private val mSpace: Int, private val mColumn: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val itemPosition = parent.getChildAdapterPosition(view)
        val column = itemPosition % mColumn
        // With mSpace 30 and mColumn 3, columns get left/right 0/20, 10/10 and 20/0, so inner gaps
        // are 30 and outer edges 0.
        outRect.left = column * mSpace / mColumn
        outRect.right = mSpace - (column + 1) * mSpace / mColumn
        if (itemPosition < mColumn) {
            outRect.top = 0
        } else {
            outRect.top = mSpace
        }
    }
}
