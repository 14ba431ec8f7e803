package com.garrilix.common.bean

/** The user agreement as the agreement dialog shows it. */
class AgreementBean(val title: String = "", val content: String = "", val agree: String = "", val disagree: String = "")
