/*
 * Converts a DPDrama to and from JSON with Gson; fromJson returns null for null input.
 */
package unnamed

import com.bytedance.sdk.dp.DPDrama
import com.google.gson.Gson

object DramaJson {
    fun toJson(drama: DPDrama): String = Gson().toJson(drama)

    fun fromJson(json: String?): DPDrama? = json?.let { Gson().fromJson(it, DPDrama::class.java) }
}
