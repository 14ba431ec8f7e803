package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs

import android.content.Context
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

// Stand-in for MagicIndicator's navigator contracts.

abstract class CommonNavigatorAdapter {
    internal var navigator: CommonNavigator? = null

    abstract fun getCount(): Int

    abstract fun getTitleView(context: Context, index: Int): IPagerTitleView

    abstract fun getIndicator(context: Context): IPagerIndicator

    fun notifyDataSetChanged() {
        navigator?.rebuild()
    }
}

interface IPagerTitleView {
    fun onSelected(index: Int, totalCount: Int)

    fun onDeselected(index: Int, totalCount: Int)
}

/**
 * Declares nothing here, unlike the library's, which declares page scroll and position callbacks.
 */
interface IPagerIndicator
