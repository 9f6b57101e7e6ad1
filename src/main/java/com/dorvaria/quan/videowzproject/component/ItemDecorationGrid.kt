package com.dorvaria.quan.videowzproject.component

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ItemDecorationGrid(private val spanCount: Int, private val horizontalSpacing: Int, private val verticalSpacing: Int) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val lp = view.layoutParams as? GridLayoutManager.LayoutParams ?: return
        if (lp.spanSize == spanCount) return
        outRect.left = lp.spanIndex * horizontalSpacing / spanCount
        outRect.right = horizontalSpacing - (lp.spanIndex + 1) * horizontalSpacing / spanCount
        outRect.bottom = verticalSpacing
    }
}
