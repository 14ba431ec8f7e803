/*
 * touch has an empty body, so calling it has no effect.
 */
package unnamed

/**
 * Hook that Statistics touches when it is created and when its report timer starts. The callers
 * expect nothing back and nothing else in the app reads it, so it does nothing.
 */
object RuntimeProbe {
    fun touch() {
    }
}
