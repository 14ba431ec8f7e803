/*
 * Shows one category's dramas in a two-column grid, paged through CsjDramaClassifyViewModel.
 * Arguments set the classify id and all-mode in initView, and loading starts at once if the SDK
 * has already started, or later when a successful DPInitEvent arrives over EventBus.
 * Pull-to-refresh and load-more call fetchDramas, and the result comes back through dramaState.
 * handleListState then replaces or appends adapter data and settles the refresh layout. Tapping an
 * item logs a click and opens the detail screen with the drama serialized to JSON.
 */
package com.brivalio.v.show.ui.fragment.csjdrama

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPSdk
import com.garrilix.common.app.AppEnvironment
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.brivalio.v.show.adapter.DPDramaVideoAdapter
import com.brivalio.v.show.databinding.FragmentDpdramaVideo2Binding
import com.brivalio.v.show.model.DPDramaModel
import com.brivalio.v.show.ui.fragment.GridSpaceItemDecoration
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DPInitEvent
import unnamed.DramaJson
import unnamed.EventTracker
import unnamed.ListState
import unnamed.OnRefreshLoadMoreListener
import unnamed.RefreshLayout

class CsjDramaClassifyVideoFragment : BaseDbFragment<CsjDramaClassifyViewModel, FragmentDpdramaVideo2Binding>(),
    OnRefreshLoadMoreListener {

    private val dramaAdapter: DPDramaVideoAdapter by lazy {
        DPDramaVideoAdapter(activity)
    }
    /**
     * Stays null until registerResultLauncher runs in initView; openDetail passes it so the detail
     * screen is started through this launcher.
     */
    private var detailLauncher: ActivityResultLauncher<Intent>? = null

    private lateinit var gridLayoutManager: GridLayoutManager

    @SuppressLint("SetTextI18n")
    override fun createObserver() {
        mViewModel.dramaState.observe(viewLifecycleOwner) { handleListState(it) }
        mViewModel.flagState.observe(viewLifecycleOwner) { handleFlag(it) }
    }

    override fun initData() {
        super.initData()
        // Triggers a refresh through the layout, whose listener is this fragment, so it reaches
        // onRefresh and fetchDramas.
        mDatabind.refreshLayout.autoRefresh(1300)

    }

    override fun initView(savedInstanceState: Bundle?) {
        arguments?.let {
            // A missing classifyId becomes an empty string, and with no arguments at all the view
            // model keeps its defaults.
            mViewModel.setClassifyId(it.getString("classifyId") ?: "")
            mViewModel.setAllMode(it.getBoolean("isAll", false))
        }

        // Covers the case where the SDK finished starting before this fragment existed; otherwise
        // onDPInitEvent starts the load.
        if (DPSdk.isStartSuccess()) {
            loadDramas()
        }

        EventBus.getDefault().run {
            // EventBus rejects registering the same subscriber twice, so the check keeps a
            // repeated initView from failing.
            if (!isRegistered(this@CsjDramaClassifyVideoFragment)) {
                register(this@CsjDramaClassifyVideoFragment)
            }
        }

        setupViews()
        registerResultLauncher()


        gridLayoutManager = GridLayoutManager(context, 2)
        gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            // Items of type 11 take both columns and all others take one; for example, a type-11
            // item spans 2, a normal item 1, and a negative position such as -1 is given 1 without
            // reading the adapter.
            override fun getSpanSize(position: Int): Int {
                if (position < 0) {
                    return 1
                }
                val type = dramaAdapter.getItem(position).type
                if (type == 11) {
                    return 2
                }
                return 1
            }
        })

        mDatabind.apply {
            lifecycleOwner = this@CsjDramaClassifyVideoFragment
            refreshLayout.setOnRefreshLoadMoreListener(this@CsjDramaClassifyVideoFragment)

            recyclerView.apply {
                layoutManager = gridLayoutManager
                adapter = dramaAdapter
                addItemDecoration(
                    GridSpaceItemDecoration(
                        requireContext(),
                        dramaAdapter,
                        0
                    )
                )
            }
        }

        dramaAdapter.setOnItemClickListener { adapter, _, position ->
            val model  = adapter.getItem(position) as DPDramaModel

            EventTracker.getInstance().onEvent(AppEnvironment.instance, "shuajupage_click")

            model.drama?.let { openDetail(it) }
        }

    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        Log.d("TAG+++", "lazyLoadData() called")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDPInitEvent(event: DPInitEvent) {
        if (event.isSuccess) {
            loadDramas()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView so events stop reaching a destroyed fragment.
        EventBus.getDefault()?.let {
            if (it.isRegistered(this)) {
                it.unregister(this)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Ends the view timer started in onResume, so each visible period is tracked once.
        EventTracker.getInstance().trackEventEnd(null, "shuajupage_view")
    }

    override fun onResume() {
        super.onResume()

        EventTracker.getInstance().onEvent(AppEnvironment.instance, "shuajupage_show")
        EventTracker.getInstance().trackEventStart(null, "shuajupage_view")
        mViewModel.syncStatus()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Passes the view model's own page counters with refresh false, leaving the next-page
        // choice to the view model.
        mViewModel.fetchDramas(
            refresh = false,
            currentPage = mViewModel.currentPage,
            pageSize = mViewModel.pageSize
        )
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Same paging values as load-more, but refresh true, so the result replaces the list
        // rather than appending to it.
        mViewModel.fetchDramas(
            refresh = true,
            currentPage = mViewModel.currentPage,
            pageSize = mViewModel.pageSize
        )
        mViewModel.syncStatus()
    }

    private fun openDetail(drama: DPDrama) {
        BaseReplaceFragmentActivity.start(
            CsjDramaDetailFragment(),
            mActivity,
            bundleOf("key_drama" to DramaJson.toJson(drama)),
            detailLauncher
        )
    }

    private fun loadDramas() {
        mViewModel.fetchDramas(
            refresh = true,
            currentPage = mViewModel.currentPage,
            pageSize = mViewModel.pageSize,
        )
        mViewModel.syncStatus()
    }

    private fun handleListState(state: ListState?) {
        // A null or failed state changes no data but still falls through to the empty check and
        // finishLoading, so the spinner always stops; a failed first load with no data shows the
        // empty view.
        if (state?.isSuccess == true) {
            if (state.isRefresh) {
                // A refresh replaces all items and re-enables load-more, undoing a previous
                // no-more-data state.
                dramaAdapter.setData(state.dramas)
                mDatabind.refreshLayout.setEnableLoadMore(true)
                mDatabind.refreshLayout.finishRefresh()
            } else {
                // The last page stops load-more; any other page leaves it on.
                if (state.isLastPage) {
                    mDatabind.refreshLayout.setNoMoreData(true)
                } else {
                    mDatabind.refreshLayout.setEnableLoadMore(true)
                }
                dramaAdapter.addData(state.dramas)
            }

        }

        // Runs after every result so the empty view reflects the adapter's contents after the
        // replace or append.
        updateEmptyState()
        mDatabind.refreshLayout.finishLoading()
    }

    fun updateEmptyState() {
        if (dramaAdapter.data.isNotEmpty()) {
            mDatabind.stateLayout.showContent()
        } else {

            // With no items there is nothing to page from, so load-more is turned off until a
            // refresh brings data back.
            mDatabind.refreshLayout.setEnableLoadMore(false)

            mDatabind.stateLayout.showEmpty()
        }
    }

    private fun handleFlag(flag: Boolean) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun registerResultLauncher() {
        // Must be registered while the fragment is being set up, before any click can call
        // openDetail.
        detailLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onActivityResult(result)
        }
    }

    private fun onActivityResult(result: ActivityResult) {
    }

    private fun setupViews() {
    }
}
