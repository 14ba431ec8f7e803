package unnamed

import com.brivalio.v.show.model.DPDramaModel

/** A page of dramas: a refresh (page 1) or the next page, and whether it was the last. */
class ListState(val isSuccess: Boolean, val isRefresh: Boolean, val isLastPage: Boolean, val dramas: List<DPDramaModel>)
