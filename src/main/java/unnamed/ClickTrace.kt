package unnamed

/** Marks a click handler the click aspect (AspectExecutor) runs. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class ClickTrace
