@file:JvmName("ContextUtils")

package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

// Finds the undispatched completion among the continuation's callers and hands it the thread
// context to restore, or gives null when there is none
fun updateUndispatchedCompletion(continuation: Continuation<*>, context: CoroutineContext, oldValue: Any?): UndispatchedTask<*>? {
    // A continuation that is not a stack frame has no callers to search, giving null.
    var frame = (continuation as? CoroutineStackFrame)?.callerFrame
    while (frame != null) {
        if (frame is UndispatchedTask<*>) {
            // Only the nearest UndispatchedTask receives the context.
            frame.saveThreadContext(context, oldValue)
            return frame
        }
        frame = frame.callerFrame
    }
    return null
}
