package app.threadcontext

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

// The states of n thread-context elements, saved in update order so they can be restored in reverse
class ThreadStateSnapshot(val context: CoroutineContext, n: Int) {
    val values = arrayOfNulls<Any>(n)
    val elements = arrayOfNulls<ThreadContextElement<Any?>>(n)
    /**
     * Number of slots filled so far, which is also the next free slot in both arrays.
     */
    var index = 0
}
