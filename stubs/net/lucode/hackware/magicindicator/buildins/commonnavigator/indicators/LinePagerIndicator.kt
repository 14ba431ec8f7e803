package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators

import android.content.Context
import android.view.View
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator

/** Stand-in for MagicIndicator's line under the selected tab (its look only). */
class LinePagerIndicator(context: Context) : View(context), IPagerIndicator {
    companion object {
        const val MODE_EXACTLY = 2
    }

    var mode = 0
    var roundRadius = 0f
    var yOffset = 0f
    private var colors: List<Int> = emptyList()

    fun setColors(vararg colors: Int) {
        this.colors = colors.toList()
    }
}
