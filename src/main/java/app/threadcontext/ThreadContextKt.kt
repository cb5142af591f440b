/*
 * Applies and undoes the thread state of a coroutine context's ThreadContextElements.
 * updateThreadContextState applies them and returns the value that restoreThreadContext later
 * needs to undo the change.
 */
@file:JvmName("ThreadContexts")

package app.threadcontext

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement
import markers.Marker

@JvmField
val NO_THREAD_ELEMENTS_SYMBOL = Marker("NO_THREAD_ELEMENTS")

fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
    if (oldState === NO_THREAD_ELEMENTS_SYMBOL) {
        return
    }
    if (oldState is ThreadStateSnapshot) {
        // Restore the elements in the reverse order of their update
        val elements = oldState.elements
        var i = elements.size - 1
        if (i >= 0) {
            while (true) {
                val next = i - 1
                elements[i]!!.restoreThreadContext(context, oldState.values[i])
                if (next < 0) {
                    break
                } else {
                    i = next
                }
            }
        }
    } else {
        (context.fold(null, ThreadContextFinder) as ThreadContextElement<Any?>).restoreThreadContext(context, oldState)
    }
}

fun threadContextState(context: CoroutineContext): Any {
    return context.fold<Any?>(0, ThreadContextCounter)!!
}

fun updateThreadContextState(context: CoroutineContext, oldState: Any?): Any? {
    var oldState = oldState
    if (oldState == null) {
        oldState = threadContextState(context)
    }
    // threadContextState gives 0 when there are no elements, the element itself when there is one,
    // and the count when there are more. For example, two elements give 2, so a snapshot is built.
    if (oldState === 0) {
        return NO_THREAD_ELEMENTS_SYMBOL
    }
    return if (oldState is Int) {
        context.fold(ThreadStateSnapshot(context, oldState), ThreadContextRestorer)
    } else {
        (oldState as ThreadContextElement<Any?>).updateThreadContext(context)
    }
}
