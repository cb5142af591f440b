/*
 * Folded over a context, calls updateThreadContext on each ThreadContextElement. It stores the
 * element and its returned value at the same snapshot index, then advances the index so the next
 * element gets the next slot.
 */
package app.threadcontext

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

object ThreadContextRestorer : Function2<ThreadStateSnapshot, CoroutineContext.Element, ThreadStateSnapshot> {
    override fun invoke(state: ThreadStateSnapshot, element: CoroutineContext.Element): ThreadStateSnapshot {
        if (element is ThreadContextElement<*>) {
            val threadElement = element as ThreadContextElement<Any?>
            val threadState = threadElement.updateThreadContext(state.context)
            val index = state.index
            state.values[index] = threadState
            state.elements[state.index++] = threadElement
        }
        return state
    }
}
