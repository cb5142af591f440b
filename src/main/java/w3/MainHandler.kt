/*
 * Builds Handlers on a Looper, optionally asynchronous so their messages are not held back by
 * synchronization barriers, and a main-thread coroutine dispatcher from one. On API 28 and up
 * asHandler calls createAsync through reflection; below that it uses the hidden three-argument
 * constructor, or a plain Handler when that constructor is absent.
 */
package w3

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

@Volatile
private var choreographer: Choreographer? = null

// Main-thread dispatcher on an async handler, or null when it cannot be created
private val mainDispatcher: HandlerDispatcher? = runCatching {
    Looper.getMainLooper().asHandler(async = true).asCoroutineDispatcher()
}.getOrNull()

fun Looper.asHandler(async: Boolean): Handler {
    if (!async) return Handler(this)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        // Async since 28
        return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            .invoke(null, this) as Handler
    }
    val constructor = try {
        // Async constructor exists but is hidden
        Handler::class.java.getDeclaredConstructor(
            Looper::class.java,
            Handler.Callback::class.java,
            Boolean::class.javaPrimitiveType
        )
    } catch (ignored: NoSuchMethodException) {
        return Handler(this)
    }
    // Passes a null callback and true for the async flag.
    return constructor.newInstance(this, null, true)
}
