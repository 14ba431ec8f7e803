/*
 * Refresh and load-more callbacks, each handed the layout that fired it.
 */
package unnamed

interface OnRefreshLoadMoreListener {
    fun onRefresh(refreshLayout: RefreshLayout)

    fun onLoadMore(refreshLayout: RefreshLayout)
}
