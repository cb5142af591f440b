/*
 * Tests small compatibility helpers under Robolectric: lifecycle scopes, resuming continuations
 * with cancellation and thread context, thread-context state, an event loop's queue and use
 * counts, looper handlers, permission and app-op checks, preconditions, parent hints, animator
 * sets and a thread-local random provider. Most tests share one log list. Tag elements append
 * "+name" when they are put on the thread and "-name" when it is restored. Recorder continuations
 * append "name=value", or the simple name of the exception's class. A single list comparison
 * therefore checks both what ran and in what order. JUnit makes a new instance for each test, so
 * every test starts with an empty log.
 */
package compat

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.AppOpsManager
import android.os.Looper
import android.os.Message
import android.os.Process
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import androidx.appcompat.widget.WithHint
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.random.ThreadLocalRandomProvider
import app.threadcontext.*
import coroutines.UndispatchedTask
import dispatch.DispatchedResume
import java.util.concurrent.Executor
import java.util.concurrent.ThreadLocalRandom
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import v3.EventLoop
import v3.Task
import w3.asHandler

@RunWith(RobolectricTestRunner::class)
class CompatUtilsTest {
    private val log = mutableListOf<String>()
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Each Tag makes its own anonymous key object, so two Tags added together stay side by side in
     * one context instead of one replacing the other, which the several case depends on.
     */
    private inner class Tag(private val name: String) : ThreadContextElement<String> {
        override val key = object : CoroutineContext.Key<Tag> {}
        // Returns the name as the old state, so the restore logs the same name it installed.
        override fun updateThreadContext(context: CoroutineContext): String = name.also { log += "+$it" }
        override fun restoreThreadContext(context: CoroutineContext, oldState: String) { log += "-$oldState" }
    }

    /**
     * A continuation whose result lands in the log as "name=value", or as the exception's simple
     * class name on failure, before then runs.
     */
    private fun recorder(name: String, context: CoroutineContext, then: () -> Unit = {}) =
        Continuation<Any?>(context) { log += "$name=${it.getOrElse { e -> e::class.simpleName }}"; then() }

    // The registry holds its owner weakly: the test keeps it, so a collection cannot end the registry.
    private val owner = object : LifecycleOwner {
        // Reading lifecycle throws, so any path that reached the registry through this owner would
        // fail the test.
        override val lifecycle: Lifecycle get() = throw UnsupportedOperationException()
    }

    @Test
    fun lifecycleScopeIsSharedOnMainAndCancelledOnDestroy() {
        // createUnsafe skips the main-thread checks that the normal constructor applies.
        val registry = LifecycleRegistry.createUnsafe(owner)
        registry.currentState = Lifecycle.State.RESUMED
        val scope = CompatUtils.getOrCreateLifecycleScope(registry)
        // A second call for the same registry must return the same scope instead of building a new
        // one.
        assertSame(scope, CompatUtils.getOrCreateLifecycleScope(registry))
        assertSame(Dispatchers.Main.immediate, scope.coroutineContext[ContinuationInterceptor])
        // Reaching DESTROYED must cancel the scope's job.
        registry.currentState = Lifecycle.State.DESTROYED
        assertTrue(scope.coroutineContext[Job]!!.isCancelled)
    }

    @Test
    fun resumeWithCancellableRunsAtOnceDispatchesOrQueues() {
        // A plain continuation, not wrapped in DispatchedResume, is resumed at once on the calling
        // thread.
        CompatUtils.resumeWithCancellable(recorder("p", EmptyCoroutineContext), 1, null)
        val pending = mutableListOf<Runnable>()
        // The executor only collects runnables, so a dispatched resume stays pending and the log
        // shows only "p=1" until it is run by hand.
        val dispatched = DispatchedResume(Executor { pending += it }.asCoroutineDispatcher(), recorder("d", EmptyCoroutineContext))
        CompatUtils.resumeWithCancellable(dispatched, 2, null)
        assertEquals(listOf("p=1"), log)
        // single() also fails unless exactly one runnable was dispatched.
        pending.single().run()
        assertEquals(listOf("p=1", "d=2"), log)
        log.clear()
        val inner = DispatchedResume(Dispatchers.Unconfined, recorder("inner", Tag("b")))
        val outer = DispatchedResume(Dispatchers.Unconfined, recorder("outer", Tag("a")) {
            // Resumed from inside outer's callback on Unconfined, inner does not run at once: it
            // waits until outer has finished and its Tag is restored, giving "+a", "outer=3",
            // "done", "-a" and then inner's own "+b", "inner=4", "-b".
            CompatUtils.resumeWithCancellable(inner, 4, null)
            log += "done"
        })
        CompatUtils.resumeWithCancellable(outer, 3, null)
        assertEquals(listOf("+a", "outer=3", "done", "-a", "+b", "inner=4", "-b"), log)
        log.clear()
        // Resumed itself, an undispatched completion leaves the restore to the resumer, after it ran.
        CompatUtils.resumeWithCancellable(DispatchedResume(Dispatchers.Unconfined, UndispatchedTask(recorder("u", Tag("a")))), 5, null)
        assertEquals(listOf("+a", "u=5", "-a"), log)
    }

    @Test
    fun cancelledJobResumesWithCancellationAndCallsHandler() {
        // Already cancelled before any resume; recorder puts it in the continuation's context, so
        // every resume below sees a cancelled job.
        val job = Job().apply { cancel() }
        val handler: (Throwable) -> Unit = { log += "handler" }
        fun resumed(name: String) = DispatchedResume(Dispatchers.Unconfined, recorder(name, job))
        // The handler is called first, and the continuation then receives JobCancellationException
        // instead of the value 1.
        CompatUtils.resumeWithCancellable(resumed("r"), 1, handler)
        CompatUtils.resumeWithCancellableDefault(resumed("d"), 1, handler, 0)
        // With the last argument 2, the handler is not called, as it was for 0; the continuation
        // still fails with JobCancellationException.
        CompatUtils.resumeWithCancellableDefault(resumed("m"), 1, handler, 2)
        assertEquals(listOf("handler", "r=JobCancellationException", "handler", "d=JobCancellationException",
            "m=JobCancellationException"), log)
    }

    @Test
    fun threadContextUpdatesAndRestoresNoneOneAndSeveralInReverse() {
        // An empty context has a count of 0; update returns NO_THREAD_ELEMENTS_SYMBOL, and
        // restoring with it logs nothing.
        assertEquals(0, threadContextState(EmptyCoroutineContext))
        assertSame(NO_THREAD_ELEMENTS_SYMBOL, updateThreadContextState(EmptyCoroutineContext, null))
        restoreThreadContext(EmptyCoroutineContext, NO_THREAD_ELEMENTS_SYMBOL)
        val one = Tag("a")
        // With a single element, the state is that element itself rather than a count.
        assertSame(one, threadContextState(one))
        restoreThreadContext(one, updateThreadContextState(one, null))
        val several = Tag("b") + Tag("c")
        // Two elements give a count of 2; restoring runs in reverse order, so "+b", "+c" is
        // followed by "-c", "-b".
        assertEquals(2, threadContextState(several))
        restoreThreadContext(several, updateThreadContextState(several, null))
        assertEquals(listOf("+a", "-a", "+b", "+c", "-c", "-b"), log)
    }

    @Test
    fun eventLoopRunsInOrderAndShutsDownWhenEveryUseIsReleased() {
        // dispatch runs the block inline, and shutdown only logs, so the log shows when the loop
        // shuts down.
        val loop = object : EventLoop() {
            override fun dispatch(context: CoroutineContext, block: Runnable) = block.run()
            override fun shutdown() { log += "shutdown" }
        }
        for (name in listOf("1", "2")) loop.enqueue(object : Task<Unit>() { override fun run() { log += name } })
        // Runs queued tasks until processNextTask returns false; they run in the order they were
        // queued.
        while (loop.processNextTask()) { }
        // A balanced unconfined use leaves the loop running: the log at the later check holds no
        // "shutdown".
        loop.incrementUseCount(true)
        loop.decrementUseCount(true)
        for (unconfined in listOf(true, false)) loop.incrementUseCount(unconfined)
        assertTrue(loop.isUnconfinedActive())
        // Releasing the unconfined use clears isUnconfinedActive, while the plain use still keeps
        // the loop alive.
        loop.decrementUseCount(true)
        assertFalse(loop.isUnconfinedActive())
        assertEquals(listOf("1", "2"), log)
        // Releasing the last plain use shuts the loop down.
        loop.decrementUseCount(false)
        assertEquals(listOf("1", "2", "shutdown"), log)
    }

    @Test
    fun asHandlerIsAsynchronousOnlyWhenAsked() {
        // Each message is created for the handler and sent through it; its isAsynchronous flag
        // shows how the handler was made.
        fun sendsAsync(async: Boolean) = Looper.getMainLooper().asHandler(async).let { handler ->
            Message.obtain(handler).also { handler.sendMessage(it) }.isAsynchronous
        }
        assertTrue(sendsAsync(true))
        assertFalse(sendsAsync(false))
    }

    @Test
    fun checkPermissionOpTellsGrantedDeniedAndAppOpDenied() {
        val camera = Manifest.permission.CAMERA
        // -1 means the permission is not granted, 0 that it is granted.
        assertEquals(-1, CompatUtils.checkPermissionOp(context, camera))
        shadowOf(context).grantPermissions(camera)
        assertEquals(0, CompatUtils.checkPermissionOp(context, camera))
        shadowOf(context.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_CAMERA, Process.myUid(), context.packageName, AppOpsManager.MODE_IGNORED)
        assertEquals(-2, CompatUtils.checkPermissionOp(context, camera))
    }

    @Test
    fun checksAndClampThrowOrPassTheValue() {
        val bad = IllegalArgumentException::class.java
        assertEquals("a", assertThrows(bad) { CompatUtils.checkArgument(false, "a") }.message)
        // Both checks return the value they were given, and zero passes: 3 + 0 is 3.
        assertEquals(3, CompatUtils.checkNonNegative(3) + CompatUtils.checkNonNegativeWithMessage(0, "n"))
        assertThrows(bad) { CompatUtils.checkNonNegative(-1) }
        assertEquals("n", assertThrows(bad) { CompatUtils.checkNonNegativeWithMessage(-1, "n") }.message)
        assertEquals("v", CompatUtils.checkNotNull("v", "m"))
        assertEquals("m", assertThrows(NullPointerException::class.java) { CompatUtils.checkNotNull(null, "m") }.message)
        assertEquals("s", assertThrows(IllegalStateException::class.java) { CompatUtils.checkState(false, "s") }.message)
        // -4 is raised to 2, 5 stays, and 20 is cut to 9.
        assertEquals(listOf(2, 5, 9), listOf(-4, 5, 20).map { CompatUtils.clampInt(it, 2, 9) })
    }

    @Test
    fun applyHintFromParentTakesTheNearestHintWhenUnset() {
        val parent = object : FrameLayout(context), WithHint { override fun getHint() = "from parent" }
        // The field sits in a plain FrameLayout inside the hinted parent, so the lookup has to
        // pass a parent that has no hint.
        val field = EditText(context).also { FrameLayout(context).apply { addView(it); parent.addView(this) } }
        val info = EditorInfo()
        CompatUtils.applyHintFromParent(BaseInputConnection(field, false), info, field)
        assertEquals("from parent", info.hintText)
    }

    @Test
    fun addZeroDurationAndPlayLastsAsLongAsTheLongestAnimator() {
        // Total lengths are 100 + 200 = 300 for the first animator and 250 for the second, so 300
        // is the longest.
        val animators = mutableListOf<Animator>(
            ValueAnimator.ofInt(0, 1).apply { startDelay = 100; duration = 200 },
            ValueAnimator.ofInt(0, 1).apply { duration = 250 })
        val set = AnimatorSet().also { CompatUtils.addZeroDurationAndPlay(it, animators) }
        assertEquals(300L, animators[0].duration)
        // The mutable list is compared whole with the set's children after the call, so whatever
        // the call placed in it is also what the set plays.
        assertEquals(animators, set.childAnimations)
    }

    @Test
    fun threadLocalRandomProviderDrawsFromTheThreadsRandom() {
        val random = ThreadLocalRandomProvider()
        // impl is the calling thread's ThreadLocalRandom.
        assertSame(ThreadLocalRandom.current(), random.impl)
        // The upper bound 7 is excluded, so only 5 or 6 can come out.
        assertTrue(random.nextInt(5, 7) in 5..6)
    }
}
