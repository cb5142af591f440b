package coroutines

// A resumed value whose cancellation handler runs if the job is cancelled before it is delivered
class CancelledResult(@JvmField val result: Any?, @JvmField val onCancellation: (Throwable) -> Unit) {
    /**
     * Failures and results without a handler stay a plain Result; only a success with a handler is
     * wrapped.
     */
    companion object {
        // The state a dispatched resume keeps: the value with its handler, or else the result itself
        @JvmStatic
        @JvmName("toState")
        fun <T> toState(result: Result<T>, onCancellation: ((Throwable) -> Unit)?): Any? =
            if (onCancellation != null && result.isSuccess) CancelledResult(result.getOrNull(), onCancellation) else result
    }
}
