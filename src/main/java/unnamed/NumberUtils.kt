/*
 * Trims before parsing, so " 42 " gives 42, while "4.2" gives the default.
 */
package unnamed

object NumberUtils {
    /** The number in text, or defaultValue when text is null or not an integer. */
    fun toInt(text: String?, defaultValue: Int): Int = text?.trim()?.toIntOrNull() ?: defaultValue
}
