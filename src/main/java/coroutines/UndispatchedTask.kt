package coroutines

import app.threadcontext.restoreThreadContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

// The completion of a block resumed on the caller's thread: once the block completes there, it
// restores the thread context that the resume changed, so the resumer need not
class UndispatchedTask<in T>(private val completion: Continuation<T>) : Continuation<T>, CoroutineStackFrame {
    /**
     * Thread-local, so a saved context is restored only by a resume on the same thread.
     */
    private val saved = ThreadLocal<Pair<CoroutineContext, Any?>?>()

    override val context: CoroutineContext get() = completion.context

    override val callerFrame: CoroutineStackFrame? get() = completion as? CoroutineStackFrame

    override fun getStackTraceElement(): StackTraceElement? = null

    fun saveThreadContext(context: CoroutineContext, oldValue: Any?) = saved.set(context to oldValue)

    // True while the saved context has not been restored here, so the resumer restores it
    fun clearThreadContext(): Boolean {
        // The slot is cleared either way, so a second call returns false.
        val pending = saved.get() != null
        saved.remove()
        return pending
    }

    override fun resumeWith(result: Result<T>) {
        // Restores before resuming completion, so completion runs with the caller's context;
        // set(null) prevents a second restore.
        saved.get()?.let { (context, oldValue) ->
            restoreThreadContext(context, oldValue)
            saved.set(null)
        }
        completion.resumeWith(result)
    }
}
