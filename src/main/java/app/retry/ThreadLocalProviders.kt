/*
 * Returns a provider that holds one factory-built value per thread.
 */
package app.retry

fun <T : Any> provideThreadLocal(factory: () -> T): ValueProvider<T> {
    return ThreadLocalProvider(factory)
}
