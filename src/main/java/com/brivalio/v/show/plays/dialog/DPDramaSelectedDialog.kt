/*
 * Shows a bottom sheet for picking an episode of a DPDrama, with episodes split into pages of 30
 * and each page shown as a three-column grid inside a ViewPager. A MagicIndicator tab strip above
 * the pager has one tab per page range. setData stores the drama, its unlocked episodes and the
 * current episode. bindDrama rebuilds the page ranges, refreshes the tabs, and builds one
 * RecyclerView per range for the pager. A grid click is forwarded to an OnDramaSelectedListener as
 * the episode number.
 */
package com.brivalio.v.show.plays.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.collection.ArraySet
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bytedance.sdk.dp.DPDrama
import com.garrilix.common.decoration.GridSpacingItemNewDecoration
import com.brivalio.v.show.R
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import unnamed.ScreenUtils

/**
 * Registers itself as the click listener on every page's DramaDialogAdapter, so all grid taps come
 * back through onDramaItemClick.
 */
class DPDramaSelectedDialog : DialogFragment(), DramaDialogAdapter.DramaItemClickListener {
    private lateinit var convertView: View
    private lateinit var tvTitle: TextView
    private lateinit var tvDesc: TextView
    private lateinit var indicator: MagicIndicator
    private lateinit var vpDpdrama: ViewPager
    private var commonNavigator: CommonNavigator? = null
    private var pagerAdapter: PagerAdapter? = null
    private var drama: DPDrama? = null
    /**
     * Holds the dialog's own copy of the unlocked episodes, refilled on each setData; the same set
     * instance is handed to every page adapter.
     */
    private var unlockedEpisodes = ArraySet<Int>()
    private var currentEpisode: Int = 0
    private val pageSize = 30
    private var pageCount = 0
    /**
     * Holds one entry per tab and page, rebuilt on each bind; both the navigator's tab count and
     * buildPages read from it.
     */
    private val pageRanges = ArrayList<PageRange>()
    private var listener: OnDramaSelectedListener ? = null
    /**
     * Is true only between initViews and onDestroyView, so bindDrama writes to views only while
     * they exist.
     */
    private var viewsReady = false
    private var selectMode = 0
    private val pageViews = ArrayList<RecyclerView>()
    private var playingIndex= 0
    /**
     * Places the dialog window at the bottom of the screen, sizes it to the screen width and gives
     * it a slide animation style.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val window: Window? = dialog!!.window
        val windowLayoutParams: WindowManager.LayoutParams? = window?.attributes
        windowLayoutParams?.width = ScreenUtils.getScreenWidth(context)
        windowLayoutParams?.gravity = Gravity.BOTTOM
        window?.setWindowAnimations(R.style.bottomDialogAnim)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.MatchWidthDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        convertView = LayoutInflater.from(context).inflate(R.layout.dialog_dpdrama_selected, container, false)
        // Runs initViews before returning, so the views are found and the adapters attached before
        // the fragment shows.
        initViews()
        return convertView
    }

    private fun initViews() {
        tvTitle = convertView.findViewById(R.id.tvTitle)
        tvDesc = convertView.findViewById(R.id.tvDesc)
        indicator = convertView.findViewById(R.id.indicator)
        vpDpdrama = convertView.findViewById(R.id.vpDPDrama)

        setupNavigator()
        setupViewPager()
        viewsReady = true
        // Covers setData being called before the view existed: the early bindDrama call returned
        // without work, so the stored data is bound here.
        drama?.let { bindDrama(it,currentEpisode) }
    }

    /**
     * Can be called before or after the dialog is shown. selectMode becomes 1 here, and every page
     * adapter built afterwards receives that value.
     */
    fun setData(data: DPDrama, unlocked: Set<Int>, episode: Int){
        drama = data
        unlockedEpisodes.clear()
        unlockedEpisodes.addAll(unlocked)
        currentEpisode = episode
        selectMode = 1
        bindDrama(data,episode)
    }

    private fun bindDrama(data: DPDrama,episode: Int) {
        // Skips the bind until the views exist; initViews repeats it later with the stored drama
        // and episode.
        if (!viewsReady) return
        val total = data.total

        tvTitle.text = data.title
        // A status of 1 picks the first suffix, and any other status picks the second.
        tvDesc.text = "第$episode" + "集｜共" + data.total + "集 ${if(data.status==1) "未完结" else "已完结" }"

        // 计算页数
        pageCount = total / pageSize + if (total % pageSize > 0) 1 else 0
        // With total 65 there are 3 pages: ranges 1-30 and 31-60 hold 30 episodes each, and the
        // last range 61-65 holds 5. A total of 0 gives no pages and no tabs.
        pageRanges.clear()
        (0 until pageCount).forEach { index  ->
            val start = index * pageSize + 1
            // Clamps the last page's end to the total, so the last label and count never go past
            // the real episode count.
            val end = if ((index + 1) * pageSize > data.total) data.total else (index + 1) * pageSize
            pageRanges.add(PageRange(index ,end - start + 1, "$start-$end"))
        }
        // Must run after pageRanges is refilled, because the tab adapter reads its count and
        // labels from that list.
        commonNavigator?.adapter?.notifyDataSetChanged()

        // 构建页面
        buildPages()
    }

    private fun setupNavigator() {
        commonNavigator = CommonNavigator(context)
        commonNavigator?.adapter = object : CommonNavigatorAdapter() {
            override fun getCount() = pageRanges.size
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = SimplePagerTitleView(context)
                titleView.text = pageRanges[index].label
                titleView.normalColor = Color.parseColor("#999999")
                titleView.selectedColor = Color.parseColor("#333333")
                titleView.textSize = 14f
                // Tapping a tab moves the pager to that page. ViewPagerHelper keeps the indicator
                // in step when the pager is swiped.
                titleView.setOnClickListener { vpDpdrama.currentItem = index }
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.roundRadius = ScreenUtils.dp2px(requireContext(),1.5F).toFloat()
                indicator.yOffset = ScreenUtils.dp2px(context, 3.0f).toFloat()
                indicator.setColors(Color.parseColor("#FD9259"))
                return indicator
            }
        }
        indicator.navigator = commonNavigator
        ViewPagerHelper.bind(indicator,vpDpdrama)
    }

    private fun setupViewPager() {
        pagerAdapter = object : PagerAdapter() {
            override fun getCount() = pageViews.size
            override fun isViewFromObject(view: View, obj: Any) = view == obj
            // Pages are rebuilt on every setData, so none of the old ones keeps its place.
            override fun getItemPosition(obj: Any) = POSITION_NONE
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // Returns the prebuilt RecyclerView itself as the page key, which is why
                // isViewFromObject can compare by identity.
                val view = pageViews[position]
                container.addView(view)
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
        vpDpdrama.adapter = pagerAdapter
    }

    private fun buildPages() {
        // Drops the previous grids, so each bind creates new adapters that carry the latest
        // episode, unlock and mode state.
        pageViews.clear()
        pageRanges.forEach { range ->
            val rv = RecyclerView(requireContext()).apply {
                layoutManager =  GridLayoutManager(requireContext(), 3)
                // The first episode on each page is range.index * 30 + 1, so page index 2 starts
                // at episode 61. drama is always set when this runs, because bindDrama is only
                // reached after drama is assigned.
                adapter = DramaDialogAdapter(
                    context = requireContext(),
                    drama = drama!!,
                    startIndex = range.index * pageSize + 1,
                    count = range.count
                ).also {
                    it.setPlayingEpisode(currentEpisode)
                    it.setUnlockedEpisodes(unlockedEpisodes)
                    it.setSelectMode(selectMode)
                    it.setItemClickListener(this@DPDramaSelectedDialog)
                }
                // 添加网格间距
                addItemDecoration(GridSpacingItemNewDecoration(3,ScreenUtils.dp2px(requireContext(),8f),ScreenUtils.dp2px(requireContext(),8f),true))
            }
            pageViews.add(rv)
        }
        // Together with POSITION_NONE, makes the pager drop its old pages and instantiate the new
        // grids.
        pagerAdapter?.notifyDataSetChanged()
    }



    fun setListener(listener: OnDramaSelectedListener?) {
        this.listener = listener
    }

    /**
     * Passes only the episode number to the listener. If no listener is set, the click does
     * nothing.
     */
    override fun onDramaItemClick(position: Int, episode: Int) {
        listener?.onDramaSelected(episode)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops later setData calls from touching views that were destroyed; a recreated view
        // binds again through initViews.
        viewsReady = false
    }

    interface OnDramaSelectedListener {
        fun onDramaSelected(episode: Int)
    }
}
