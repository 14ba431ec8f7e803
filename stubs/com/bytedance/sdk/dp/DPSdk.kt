/*
 * start() always reports success, while the DP SDK's own start can report failure.
 */
package com.bytedance.sdk.dp

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson

/** Stand-in for the Bytedance DP drama SDK's drama (served from the catalogue data file). */
class DPDrama(val id: Long = 0, val title: String = "", val total: Int = 0, val status: Int = 0, val category: String = "", val desc: String = "")

/**
 * Stand-in for the Bytedance DP drama SDK (not served here): start() makes it ready, and dramas
 * are served by category and page from the catalogue data file (catalogue.json beside this file).
 */
object DPSdk {
    private class Catalogue(val dramas: List<DPDrama> = emptyList())

    private var started = false
    private val catalogue by lazy {
        DPSdk::class.java.getResourceAsStream("catalogue.json")!!.reader(Charsets.UTF_8).use { Gson().fromJson(it, Catalogue::class.java).dramas }
    }
    private val main = Handler(Looper.getMainLooper())

    fun isStartSuccess() = started

    fun start(callback: (Boolean) -> Unit) {
        main.post {
            started = true
            callback(true)
        }
    }

    /** A page (from 1) of the category's dramas, or of all dramas when category is null. */
    fun requestDramas(category: String?, page: Int, count: Int, callback: (List<DPDrama>?, String?) -> Unit) {
        main.post {
            if (!started) return@post callback(null, "DP SDK not started")
            val dramas = catalogue.filter { category == null || it.category == category }
            callback(dramas.drop((page - 1) * count).take(count), null)
        }
    }
}
