/*
 * Process-wide mutable flags, exposed as plain static fields to Java callers.
 */
package unnamed

object AppFlags {
    /** Test runs shorten the splash's page-jump delay. */
    @JvmField
    var isTestMode = false
}
