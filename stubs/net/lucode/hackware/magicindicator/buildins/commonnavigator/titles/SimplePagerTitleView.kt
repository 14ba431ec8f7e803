package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles

import android.content.Context
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/** Stand-in for MagicIndicator's text tab: the selected colour when selected. */
class SimplePagerTitleView(context: Context) : AppCompatTextView(context), IPagerTitleView {
    var normalColor = 0
    var selectedColor = 0

    init {
        gravity = Gravity.CENTER
        // Raw pixels here; the library pads 10dp sideways, with single ellipsized lines.
        setPadding(24, 12, 24, 12)
    }

    override fun onSelected(index: Int, totalCount: Int) {
        setTextColor(selectedColor)
        isSelected = true
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        setTextColor(normalColor)
        isSelected = false
    }
}
