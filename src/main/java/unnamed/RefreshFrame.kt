/*
 * Drives refresh and load-more without a pull gesture: autoRefresh posts onRefresh after a delay,
 * and a RecyclerView child calls onLoadMore once it cannot scroll further down. The loading flag
 * blocks repeats until the owner calls finishLoading, so an owner that never calls it gets one
 * load-more at most.
 */
package unnamed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * The list's refresh frame: it refreshes on request, and loads more when its list is scrolled to
 * the end, while loading more is on and there is more.
 */
class RefreshFrame @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs), RefreshLayout {
    private var listener: OnRefreshLoadMoreListener? = null
    private var loadMore = false
    private var noMoreData = false
    private var loading = false

    /**
     * Hooks each RecyclerView child as it is added; other child views get no scroll listener.
     */
    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        (child as? RecyclerView)?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (loadMore && !noMoreData && !loading && !recyclerView.canScrollVertically(1)) {
                    // Set first so the scroll events that follow ask for no second page.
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
        // A refresh drops an earlier no-more-data mark; the loading flag is untouched.
        noMoreData = false
    }

    override fun setNoMoreData(noMoreData: Boolean) {
        this.noMoreData = noMoreData
    }

    override fun finishLoading() {
        loading = false
    }
}
