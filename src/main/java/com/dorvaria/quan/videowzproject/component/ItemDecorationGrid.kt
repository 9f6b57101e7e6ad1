/*
 * Spaces grid cells. A cell narrower than a full row gets half the horizontal gap on each side and
 * the full vertical gap below it. A full-width cell gets no offsets.
 */
package com.dorvaria.quan.videowzproject.component

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ItemDecorationGrid(private val spanCount: Int, private val horizontalSpacing: Int, private val verticalSpacing: Int) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The cast requires a GridLayoutManager. With a spacing of 20, each side gets 10, so
        // neighbours end up 20 apart.
        if ((view.layoutParams as GridLayoutManager.LayoutParams).spanSize < spanCount) {
            outRect.set(horizontalSpacing / 2, 0, horizontalSpacing / 2, verticalSpacing)
        }
    }
}
