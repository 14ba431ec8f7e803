/*
 * Wall-clock milliseconds since the epoch; it jumps when the device clock is changed.
 */
package unnamed

object TimeUtils {
    fun now(): Long = System.currentTimeMillis()
}
