package app.threadcontext

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

// Yields the element itself when it is the only one, otherwise the number of elements
object ThreadContextCounter : Function2<Any?, CoroutineContext.Element, Any?> {
    override fun invoke(n: Any?, element: CoroutineContext.Element): Any? {
        if (element !is ThreadContextElement<*>) {
            return n
        }
        // A non-Int n is the single element seen so far, counting as 1. For example, A, B, C fold
        // to A, then 2, then 3.
        val count = n as? Int ?: 1
        return if (count == 0) element else count + 1
    }

}
