package net.lucode.hackware.magicindicator.buildins.commonnavigator

import android.content.Context
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/** Stand-in for MagicIndicator's tab strip: the adapter's titles in a row, one selected. */
class CommonNavigator(context: Context?) : HorizontalScrollView(context) {
    private val titles = LinearLayout(context)
    internal var pager: ViewPager? = null
    private var selected = 0

    init {
        addView(titles)
    }

    var adapter: CommonNavigatorAdapter? = null
        set(value) {
            field = value
            value?.navigator = this
            rebuild()
        }

    internal fun rebuild() {
        titles.removeAllViews()
        val adapter = adapter ?: return
        for (index in 0 until adapter.getCount()) titles.addView(adapter.getTitleView(context, index) as View)
        // The indicator is made but never added, so no line sits under the selected tab; the
        // library draws it there.
        adapter.getIndicator(context)
        select(pager?.currentItem ?: selected)
    }

    internal fun select(index: Int) {
        selected = index
        for (i in 0 until titles.childCount) {
            val title = titles.getChildAt(i) as IPagerTitleView
            if (i == index) title.onSelected(i, titles.childCount) else title.onDeselected(i, titles.childCount)
        }
    }
}
