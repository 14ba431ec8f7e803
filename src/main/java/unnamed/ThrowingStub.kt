package unnamed

/**
 * Open class whose only method ignores stage and always throws.
 */
open class ThrowingStub {

    // 调用即抛出 NullPointerException
    fun process(stage: Int) {
        throw NullPointerException()
    }
}
