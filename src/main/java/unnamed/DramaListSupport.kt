package unnamed

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brivalio.v.show.model.DPDramaModel
import com.bytedance.sdk.dp.DPDrama
import com.google.gson.Gson
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

typealias NavigatorAdapter = CommonNavigatorAdapter
typealias PagerTitleView = IPagerTitleView
typealias PagerIndicator = IPagerIndicator

/** The DP drama SDK started (or failed to). */
class DPInitEvent(val isSuccess: Boolean)

object DramaJson {
    fun toJson(drama: DPDrama): String = Gson().toJson(drama)

    fun fromJson(json: String?): DPDrama? = json?.let { Gson().fromJson(it, DPDrama::class.java) }
}

/** A page of dramas: a refresh (page 1) or the next page, and whether it was the last. */
class ListState(val isSuccess: Boolean, val isRefresh: Boolean, val isLastPage: Boolean, val dramas: List<DPDramaModel>)

/** A list that refreshes and loads more. */
interface RefreshLayout {
    fun autoRefresh(delay: Int)
    fun setOnRefreshLoadMoreListener(listener: OnRefreshLoadMoreListener)
    fun setEnableLoadMore(enabled: Boolean)
    fun finishRefresh()
    fun setNoMoreData(noMoreData: Boolean)
    fun finishLoading()
}

interface OnRefreshLoadMoreListener {
    fun onRefresh(refreshLayout: RefreshLayout)

    fun onLoadMore(refreshLayout: RefreshLayout)
}

/**
 * The list's refresh frame: it refreshes on request, and loads more when its list is scrolled to
 * the end, while loading more is on and there is more.
 */
class RefreshFrame @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs), RefreshLayout {
    private var listener: OnRefreshLoadMoreListener? = null
    private var loadMore = false
    private var noMoreData = false
    private var loading = false

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        (child as? RecyclerView)?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (loadMore && !noMoreData && !loading && !recyclerView.canScrollVertically(1)) {
                    loading = true
                    listener?.onLoadMore(this@RefreshFrame)
                }
            }
        })
    }

    override fun autoRefresh(delay: Int) {
        postDelayed({ listener?.onRefresh(this) }, delay.toLong())
    }

    override fun setOnRefreshLoadMoreListener(listener: OnRefreshLoadMoreListener) {
        this.listener = listener
    }

    override fun setEnableLoadMore(enabled: Boolean) {
        loadMore = enabled
    }

    override fun finishRefresh() {
        noMoreData = false
    }

    override fun setNoMoreData(noMoreData: Boolean) {
        this.noMoreData = noMoreData
    }

    override fun finishLoading() {
        loading = false
    }
}

/** The list's content, or a note that it is empty. */
class StateLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val empty = TextView(context).apply {
        text = "暂无短剧"
        gravity = Gravity.CENTER
        visibility = View.GONE
    }

    init {
        addView(empty, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun showContent() {
        empty.visibility = View.GONE
    }

    fun showEmpty() {
        empty.visibility = View.VISIBLE
        empty.bringToFront()
    }
}
