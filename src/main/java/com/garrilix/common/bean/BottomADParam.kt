package com.garrilix.common.bean

/** Where a bottom ad shows: in a dialog or not, the module's name and the task's id. */
class BottomADParam(val isDialog: Boolean = true, val module_type: String = "", val did: String = "")
