package com.lxj.xpopup.enums

/** Stand-in for XPopup's animation kinds. */
enum class PopupAnimation {
    /**
     * XPopup's enum has many more animation kinds; only this one is here.
     */
    ScaleAlphaFromCenter
}
