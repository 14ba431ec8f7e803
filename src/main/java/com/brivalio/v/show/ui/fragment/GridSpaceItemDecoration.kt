/*
 * Spaces the drama grid's cells. Every item gets the full gap below it, and ordinary cells split
 * the gap into halves on their left and right, so two neighbouring columns end up one whole gap
 * apart.
 */
package com.brivalio.v.show.ui.fragment

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brivalio.v.show.adapter.DPDramaVideoAdapter
import unnamed.ScreenUtils

/** Gaps in the two-column drama grid (dp); full-width rows keep the list's edges. */
class GridSpaceItemDecoration(context: Context, private val adapter: DPDramaVideoAdapter, spacing: Int) : RecyclerView.ItemDecoration() {
    /**
     * A spacing of zero or less falls back to 8dp. If dp2px turns that into 24px, each side of a
     * cell gets 12px; an odd gap such as 25px loses its spare pixel to the integer halving.
     */
    private val gap = ScreenUtils.dp2px(context, if (spacing > 0) spacing.toFloat() else 8f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.bottom = gap
        // Views without an adapter position (-1) keep only the bottom gap, and so do rows of type
        // 11, the type the drama view model gives its ad row.
        if (position < 0 || adapter.data.getOrNull(position)?.type == 11) return
        outRect.left = gap / 2
        outRect.right = gap / 2
    }
}
