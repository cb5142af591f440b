package v3

import app.threadcontext.ArrayQueue
import kotlinx.coroutines.CoroutineDispatcher

abstract class EventLoop : CoroutineDispatcher() {

    @JvmField
    var useCount: Long = 0
    @JvmField
    var shutdownRequested: Boolean = false

    // Tasks waiting to be run one at a time by processNextTask
    @JvmField
    var queue: ArrayQueue<Task<*>>? = null

    // Called when the use count drops to zero after a non-unconfined use
    open fun shutdown() {
    }

    fun enqueue(task: Task<*>) {
        val queue = queue ?: ArrayQueue<Task<*>>().also { this.queue = it }
        queue.addLast(task)
    }

    // Returns true if there's some progress in event loop
    fun processNextTask(): Boolean {
        val task = queue?.takeFirstOrNull() ?: return false
        task.run()
        return true
    }

    fun incrementUseCount(unconfined: Boolean) {
        // Unconfined uses count in the upper 32 bits and other uses in the lower bits, so both
        // share one Long.
        useCount += delta(unconfined)
        // Only a non-unconfined use marks the loop for shutdown.
        if (!unconfined) shutdownRequested = true
    }

    fun decrementUseCount(unconfined: Boolean) {
        useCount -= delta(unconfined)
        // Shutdown waits until every use of both kinds has been released.
        if (useCount > 0) return
        if (shutdownRequested) {
            shutdown()
        }
    }

    /**
     * True only when at least one unconfined use (1 shl 32) is counted.
     */
    fun isUnconfinedActive(): Boolean = useCount >= delta(unconfined = true)

    fun delta(unconfined: Boolean) = if(unconfined) (1L shl 32) else 1L
}
