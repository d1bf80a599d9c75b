/*
 * Decides whether an operation, identified by a string key, must still wait. recordAttempt stores
 * the current time and increments a per-key count. remainingBackoff turns that count into a delay
 * and subtracts the time since the last attempt. SharedPreferencesStore keeps the timestamp under
 * the key and the count under "count#" plus the key. reset deletes both, so the count starts over.
 */
package app.retry

import android.content.Context
import kotlin.math.min

class RateLimiter(
    private val store: Store,
    private val initialDelayMs: Long,
    private val maxDelayMs: Long = initialDelayMs,
    private val multiplier: Float = 1.5F,
    private val timeProvider: () -> Long = ElapsedRealtimeClock
) {
    interface Store {

        fun getEntry(token: String, defaultValue: Long): Pair<Long, Int>
        fun put(token: String, timestamp: Long)
        fun remove2(token: String)
        fun contains2(token: String): Boolean
    }

    @Suppress("SpellCheckingInspection")
    class SharedPreferencesStore(context: Context) : Store {
        private val prefs by lazy { context.getSharedPreferences("rate_limit_backoff_storage", Context.MODE_PRIVATE) }

        override fun contains2(token: String) =
            prefs.contains(token)

        /**
         * Synchronized like put, so a read cannot interleave with a put's read-increment-write.
         */
        @Synchronized
        override fun getEntry(token: String, defaultValue: Long): Pair<Long, Int> {
            val timestamp = prefs.getLong(token, defaultValue)
            val count = prefs.getInt("count#$token", 0)
            return timestamp to count
        }

        // The stored count starts at 0 on the first recorded attempt.
        @Synchronized
        override fun put(token: String, timestamp: Long) {
            prefs.getInt("count#$token", DEFAULT_ATTEMPT_COUNT)
                .let { it + 1 }
                .also { count ->
                    prefs.edit()
                        .putLong(token, timestamp)
                        .putInt("count#$token", count)
                        .apply()
                }
        }

        override fun remove2(token: String) =
            prefs.edit()
                .remove(token)
                .remove("count#$token")
                .apply()

        companion object {
            // Makes the first increment produce the count 0.
            private const val DEFAULT_ATTEMPT_COUNT = -1
        }
    }

    /**
     * With initialDelayMs 1000, multiplier 1.5 and count 2, the loop gives 1500 and then 2250,
     * truncated at each step and then capped. Because maxDelayMs defaults to initialDelayMs, the
     * delay never grows unless a larger cap is passed.
     */
    private fun computeBackoff(attemptCount: Int): Long {
        var backoff = initialDelayMs
        for (i in 0 until attemptCount) {
            backoff = (backoff * multiplier).toLong()
        }
        return min(backoff, maxDelayMs)
    }

    private fun now(): Long = timeProvider.invoke()

    fun recordAttempt(operationKey: String) {
        store.put(operationKey, now())
    }

    fun reset(operationKey: String) {
        if (store.contains2(operationKey)) {
            store.remove2(operationKey)
        }
    }

    fun isRateLimited(operationKey: String): Boolean =
        remainingBackoff(operationKey).let { it > 0 }

    fun remainingBackoff(operationKey: String): Long {
        if (!store.contains2(operationKey)) return 0

        // If the timestamp were missing, the Long.MAX_VALUE default would make elapsed negative,
        // which the check below treats as no wait.
        val (lastAttempt, count) = store.getEntry(operationKey, Long.MAX_VALUE)
        val elapsed = now() - lastAttempt
        val backoff = computeBackoff(count)

        // A negative elapsed time, for example after a reboot restarts the elapsed-realtime clock
        // while the stored timestamp remains, also counts as no wait.
        return if (elapsed < 0 || elapsed >= backoff) {
            0
        } else {
            backoff - elapsed
        }
    }
}
