package coroutines

import kotlin.coroutines.CoroutineContext
import v3.EventLoop
import v3.Task

// Each thread's own event loop, made on first use and dropped when it shuts down
object ThreadEventLoops {
    private val loops = ThreadLocal<EventLoop>()

    @JvmStatic
    fun current(): EventLoop = loops.get() ?: ThreadLoop().also { loops.set(it) }

    private class ThreadLoop : EventLoop() {
        // Work dispatched here waits in the queue until the thread processes it
        override fun dispatch(context: CoroutineContext, block: Runnable) {
            // Plain Runnables are wrapped, so the queue holds only Task instances.
            enqueue(block as? Task<*> ?: object : Task<Unit>() {
                override fun run() = block.run()
            })
        }

        override fun shutdown() {
            // ThreadLocal reads the calling thread's slot, so the entry is cleared only on this
            // loop's own thread.
            if (loops.get() === this) loops.remove()
        }
    }
}
