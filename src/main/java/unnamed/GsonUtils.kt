/*
 * One shared Gson instance turns any object into JSON and parses JSON into a given class.
 */
package unnamed

import com.google.gson.Gson

object GsonUtils {
    private val gson = Gson()

    fun toJson(src: Any?): String = gson.toJson(src)

    fun <T> fromJson(json: String, type: Class<T>): T = gson.fromJson(json, type)
}
