/*
 * Builds the drama home screen from a ViewPager of category pages and a MagicIndicator tab bar
 * that ViewPagerHelper keeps in step with it. The tab adapter reads the categories field, and the
 * page adapter gets the same list. That list starts empty and is filled by showCategories once the
 * backend's category call answers, so until then the screen has no tabs. The SDK start is
 * requested before any views are wired.
 */
package com.brivalio.v.show.ui.fragment.csjdrama

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.brivalio.v.show.R
import com.bytedance.sdk.dp.DPSdk
import com.garrilix.common.bean.drama.DramaFenleiBean
import com.garrilix.common.network.mvvm.ApiRequestManager
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import org.greenrobot.eventbus.EventBus
import unnamed.DPInitEvent
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * The main page's dramas: a page per category from the backend, after an "all" page, under tabs.
 * It starts the DP drama SDK, whose start the category pages hear as a DPInitEvent.
 */
class CsjDramaClassifyHomeFragment : Fragment() {

    /**
     * Stays empty until the category request answers. The tab count and titles read it directly,
     * so it must be replaced before the navigator is told to refresh.
     */
    private var categories: List<DramaFenleiBean.Fenlei> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_drama_home, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Skipped once a start has succeeded; otherwise each view creation requests a start again,
        // and the callback posts whatever result it is handed.
        if (!DPSdk.isStartSuccess()) DPSdk.start { EventBus.getDefault().post(DPInitEvent(it)) }
        val pager = view.findViewById<ViewPager>(R.id.vpHome)
        // Receives the same list the tabs read, passed in showCategories.
        val pages = CsjDramaClassifyHomeFragmentPageAdapter(this)
        pager.adapter = pages
        val navigator = CommonNavigator(requireContext())
        navigator.adapter = object : CommonNavigatorAdapter() {
            // Zero tabs until the first answer arrives.
            override fun getCount() = categories.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView = SimplePagerTitleView(context).apply {
                text = categories[index].name
                normalColor = Color.parseColor("#999999")
                selectedColor = Color.parseColor("#333333")
                // A tap moves the pager. ViewPagerHelper.bind below carries pager scrolls back to
                // the tabs, so both directions stay in step.
                setOnClickListener { pager.currentItem = index }
            }

            override fun getIndicator(context: Context): IPagerIndicator = LinePagerIndicator(context)
        }
        val tabs = view.findViewById<MagicIndicator>(R.id.tabs)
        tabs.navigator = navigator
        ViewPagerHelper.bind(tabs, pager)
        // The "all" page comes first; without the backend's categories it stands alone.
        fun showCategories(list: List<DramaFenleiBean.Fenlei>) {
            // An answer with categories A and B gives three tabs: the -1 "全部" entry, then A, then
            // B. Each call rebuilds the list from that fixed first entry, so a second answer
            // replaces the list rather than adding to it.
            categories = listOf(DramaFenleiBean.Fenlei(-1, "全部")) + list
            pages.setCategories(categories)
            // Must follow the assignment above, because getCount and getTitleView read categories
            // when the refresh runs.
            navigator.adapter?.notifyDataSetChanged()
        }
        ApiRequestManager().fetchCategory("drama", object : ApiRequestManager.ResultCallback<DramaFenleiBean> {
            // A success with null data is handled like an empty list.
            override fun onSuccess(data: DramaFenleiBean?, code: Int, msg: String?) = showCategories(data?.list ?: emptyList())

            // The code and message are ignored. The same path as an empty answer runs, so the tabs
            // and pages are still built.
            override fun onError(isApiError: Boolean, code: Int, msg: String) = showCategories(emptyList())
        })
    }
}
