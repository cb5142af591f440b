/*
 * When folded over a coroutine context from null, returns the first ThreadContextElement it meets
 * and keeps returning it, ignoring any later element.
 */
package app.threadcontext

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

object ThreadContextFinder : Function2<ThreadContextElement<*>?, CoroutineContext.Element, ThreadContextElement<*>?> {
    override fun invoke(lastFound: ThreadContextElement<*>?, element: CoroutineContext.Element): ThreadContextElement<*>? {
        return lastFound ?: element as? ThreadContextElement<*>
    }
}
