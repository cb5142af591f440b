package dispatch

import app.threadcontext.restoreThreadContext
import app.threadcontext.threadContextState
import app.threadcontext.updateThreadContextState
import coroutines.CancelledResult
import coroutines.ThreadEventLoops
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.handleCoroutineException
import v3.Task

// A continuation resumed through its dispatcher: the resume is dispatched when the dispatcher
// needs it, else run on this thread's event loop (queued when a resume is already running there)
@OptIn(InternalCoroutinesApi::class)
class DispatchedResume<in T>(
    @JvmField val dispatcher: CoroutineDispatcher,
    @JvmField val continuation: Continuation<T>
) : Task<T>(), Continuation<T> {
    // What run() resumes with, as CancelledResult.toState gives it
    @JvmField
    var state: Any? = null

    // 1: a cancelled job turns the resume into its cancellation; 0: the result is always delivered
    @JvmField
    var resumeMode = 0

    /**
     * Taken once from the context at construction and reused for every run().
     */
    @JvmField
    val countOrElement: Any = threadContextState(continuation.context)

    override val context: CoroutineContext get() = continuation.context

    override fun resumeWith(result: Result<T>) {
        // No cancellation handler is passed, so this path always stores a plain Result.
        state = CancelledResult.toState(result, null)
        // Mode 0: a result delivered through resumeWith is never turned into cancellation.
        resumeMode = 0
        if (dispatcher.isDispatchNeeded(context)) {
            dispatcher.dispatch(context, this)
            return
        }
        val eventLoop = ThreadEventLoops.current()
        // A resume already running on this thread's loop makes this one nested; queuing it keeps
        // resumes in order and the stack flat.
        if (eventLoop.isUnconfinedActive()) {
            eventLoop.enqueue(this)
            return
        }
        // The count is held while run() and every queued task drain, and released in finally even
        // if one throws.
        eventLoop.incrementUseCount(true)
        try {
            run()
            // Drains the tasks nested resumes queued before returning.
            while (eventLoop.processNextTask()) {
            }
        } finally {
            eventLoop.decrementUseCount(true)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        val state = state
        // The thread context is switched for the resume and restored in finally, even on failure.
        val oldValue = updateThreadContextState(context, countOrElement)
        try {
            // A failure skips the job check and is delivered as it is; only a success or a wrapped
            // value can become cancellation.
            val job = if (resumeMode == 1 && (state !is Result<*> || state.isSuccess)) context[Job] else null
            if (job != null && !job.isActive) {
                val cause = job.getCancellationException()
                // The handler runs before the continuation sees the cancellation.
                if (state is CancelledResult) state.onCancellation(cause)
                continuation.resumeWith(Result.failure(cause))
            } else if (state is CancelledResult) {
                continuation.resumeWith(Result.success(state.result as T))
            } else {
                continuation.resumeWith(state as Result<T>)
            }
        } catch (e: Throwable) {
            // A throwable from the continuation is reported here, not rethrown to the dispatcher.
            handleFatalException(e, null)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    }

    // A throwable escaping a resume is a fault of the machinery, not of the coroutine: it goes to
    // the context's exception handler
    fun handleFatalException(exception: Throwable?, finallyException: Throwable?) {
        // With neither exception there is nothing to report.
        val cause = exception ?: finallyException ?: return
        // With both, the finally exception is kept as suppressed on the first.
        if (exception != null && finallyException != null) exception.addSuppressed(finallyException)
        handleCoroutineException(context, Error("Fatal exception in coroutines machinery for $this", cause))
    }
}
