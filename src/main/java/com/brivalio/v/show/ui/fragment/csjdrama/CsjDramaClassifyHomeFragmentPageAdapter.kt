/*
 * Supplies one CsjDramaClassifyVideoFragment per drama category to a pager, so the page count
 * always equals the category list size.
 */
package com.brivalio.v.show.ui.fragment.csjdrama

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import com.garrilix.common.bean.drama.DramaFenleiBean

class CsjDramaClassifyHomeFragmentPageAdapter(
    fragment: Fragment
) : FragmentStatePagerAdapter(fragment.childFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var categories: List<DramaFenleiBean.Fenlei> = emptyList()
    /**
     * Holds one fragment per page position, so repeated getItem calls for the same position return
     * the same instance instead of building a new one.
     */
    private val fragmentCache = HashMap<Int, Fragment>()

    override fun getCount(): Int = categories.size

    override fun getItem(position: Int): Fragment {
        val item = categories[position]
        return fragmentCache.getOrPut(position) {
            CsjDramaClassifyVideoFragment().apply {
                arguments = Bundle().apply {
                    // A category with a null category value falls back to its name as the classify
                    // id.
                    putString("classifyId", item.category ?: item.name)
                    // id -1 marks the "all" category
                    putBoolean("isAll", item.id == -1)
                }
            }
        }
    }

    /**
     * Replaces the whole list and tells the pager to rebuild its pages.
     */
    fun setCategories(categories:List<DramaFenleiBean.Fenlei>){
            this.categories = categories
        notifyDataSetChanged()
    }
}
