package unnamed

/** A dialog's answer to its opener. */
typealias ClickCallback<A, R> = (A) -> R
