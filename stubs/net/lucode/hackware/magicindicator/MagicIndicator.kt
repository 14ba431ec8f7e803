package net.lucode.hackware.magicindicator

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

// Stand-in for the MagicIndicator library (not served here): tabs made by a CommonNavigator,
// bound to a ViewPager.

class MagicIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var navigator: CommonNavigator? = null
        set(value) {
            field = value
            removeAllViews()
            value?.let { addView(it) }
        }
}

object ViewPagerHelper {
    /** The tabs follow the pager's page. */
    fun bind(indicator: MagicIndicator, viewPager: ViewPager) {
        indicator.navigator?.pager = viewPager
        // Only page selection is forwarded; the library also forwards scrolling, which moves its
        // line with the swipe.
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                indicator.navigator?.select(position)
            }
        })
    }
}
