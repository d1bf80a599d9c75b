/*
 * Gives each thread its own value, created by factory on that thread's first get.
 */
package app.retry

class ThreadLocalProvider<T : Any>(val factory: () -> T) : ValueProvider<T> {
    private val threadLocal = object : ThreadLocal<T>() {
        override fun initialValue() = factory()
    }

    override fun get() = threadLocal.get()!!
}
