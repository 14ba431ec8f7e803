/*
 * Two runtime-retained function markers, one naming a permission string, and a single-method
 * dismissal callback; RUNTIME retention keeps the markers visible to reflection while the app
 * runs.
 */
package unnamed

/** Marks a method that runs once the permission is granted (the permission aspect's pointcut). */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class NeedPermission(val permissions: String)

/** Marks an item click that the click aspect keeps from firing twice. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class SingleClick

/** Told when a withdraw dialog closes. */
interface DismissListener {
    fun onDismissed()
}
