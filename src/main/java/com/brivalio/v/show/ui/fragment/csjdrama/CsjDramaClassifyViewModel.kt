/*
 * Pages through one drama category, or through all dramas, and publishes each load as a ListState
 * in dramaState. The caller sets the category or all-mode first, then calls fetchDramas with the
 * page it last saw. currentPage moves forward only when the SDK returns a list, even an empty one.
 */
package com.brivalio.v.show.ui.fragment.csjdrama

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brivalio.v.show.model.DPDramaModel
import com.bytedance.sdk.dp.DPSdk
import com.garrilix.common.app.AppEnvironment
import unnamed.ListState

/**
 * A drama category's pages from the DP drama SDK: page 1 on refresh, the next page otherwise.
 * A first page with dramas opens with a full-width ad row unless the user is free of ads.
 */
class CsjDramaClassifyViewModel : ViewModel() {
    val dramaState = MutableLiveData<ListState?>()
    /**
     * Written only by syncStatus.
     */
    val flagState = MutableLiveData<Boolean>()
    var currentPage = 1
        private set
    val pageSize = 6
    private var classifyId = ""
    private var allMode = false

    fun setClassifyId(id: String) {
        classifyId = id
    }

    fun setAllMode(all: Boolean) {
        allMode = all
    }

    fun fetchDramas(refresh: Boolean, currentPage: Int, pageSize: Int) {
        // With currentPage 3 and refresh false, page 4 is requested; a refresh always requests
        // page 1.
        val page = if (refresh) 1 else currentPage + 1
        // All-mode sends null in place of the category id.
        DPSdk.requestDramas(if (allMode) null else classifyId, page, pageSize) { dramas, _ ->
            if (dramas == null) {
                // A null answer reports failure and leaves currentPage alone, so the next load
                // asks for the same page again.
                dramaState.value = ListState(false, refresh, false, emptyList())
                return@requestDramas
            }
            this.currentPage = page
            val models = dramas.map { DPDramaModel(it) }
            val withAd = if (refresh && models.isNotEmpty() && !AppEnvironment.isAdFree()) listOf(DPDramaModel(null, 11)) + models else models
            // The last-page flag compares the SDK's own count, not the list with the ad row, to
            // the pageSize argument. With a pageSize of 6, a page of 4 dramas ends the list, and a
            // page of 6 lets another load follow.
            dramaState.value = ListState(true, refresh, dramas.size < pageSize, withAd)
        }
    }

    /** Whether the drama SDK is ready. */
    fun syncStatus() {
        flagState.value = DPSdk.isStartSuccess()
    }
}
