package com.brivalio.v.show.model

import com.bytedance.sdk.dp.DPDrama

/** An item of the drama grid: a drama, or (type 11) a full-width ad row. */
class DPDramaModel(val drama: DPDrama?, val type: Int = 0)
