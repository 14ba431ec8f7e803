package unnamed

/** The DP drama SDK started (or failed to). */
class DPInitEvent(val isSuccess: Boolean)
