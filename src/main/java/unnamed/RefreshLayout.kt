/*
 * RefreshFrame implements it and passes autoRefresh's delay to postDelayed, in milliseconds.
 */
package unnamed

/** A list that refreshes and loads more. */
interface RefreshLayout {
    fun autoRefresh(delay: Int)
    fun setOnRefreshLoadMoreListener(listener: OnRefreshLoadMoreListener)
    fun setEnableLoadMore(enabled: Boolean)
    fun finishRefresh()
    fun setNoMoreData(noMoreData: Boolean)
    fun finishLoading()
}
