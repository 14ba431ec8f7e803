/*
 * Lists DPDramaModel items with BaseQuickAdapter and picks each row's layout from the item's type:
 * 11 inflates item_drama_ad, and any other value inflates item_drama. Binding fills only the title
 * and the episode line, and the activity passed in is held but not read.
 */
package com.brivalio.v.show.adapter

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.brivalio.v.show.R
import com.brivalio.v.show.model.DPDramaModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** The drama grid: a drama's title and episodes, or (type 11) the full-width ad row. */
class DPDramaVideoAdapter(private val activity: FragmentActivity?) : BaseQuickAdapter<DPDramaModel, BaseViewHolder>(R.layout.item_drama) {

    /**
     * setList replaces the whole list rather than appending to it.
     */
    fun setData(list: List<DPDramaModel>) = setList(list)

    override fun getDefItemViewType(position: Int) = data[position].type

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        createBaseViewHolder(parent, if (viewType == 11) R.layout.item_drama_ad else R.layout.item_drama)

    override fun convert(holder: BaseViewHolder, item: DPDramaModel) {
        // When drama is null, whatever the row type, nothing is set on the row.
        val drama = item.drama ?: return
        holder.setText(R.id.tvDramaTitle, drama.title)
        // Example: total 30 with status 1 gives "共30集 更新中"; any other status gives "共30集 已完结".
        holder.setText(R.id.tvDramaDesc, "共${drama.total}集 ${if (drama.status == 1) "更新中" else "已完结"}")
    }
}
