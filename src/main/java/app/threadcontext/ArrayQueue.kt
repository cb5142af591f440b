package app.threadcontext

// First-in, first-out queue of the tasks an event loop has still to run
class ArrayQueue<T : Any> {
    private val elements = ArrayDeque<T>()

    fun addLast(element: T) = elements.addLast(element)

    /**
     * An empty queue gives null rather than throwing.
     */
    fun takeFirstOrNull(): T? = elements.removeFirstOrNull()
}
