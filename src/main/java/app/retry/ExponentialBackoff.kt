/*
 * Tracks a growing retry delay. Each increaseDelay multiplies the delay, caps it at maxDelay, adds
 * Gaussian jitter and counts an attempt. waitBeforeRetry sleeps for the current delay only after
 * at least one attempt has been counted. reset restores the initial delay and zeroes the count.
 */
package app.retry

import java.util.Random
import java.util.concurrent.TimeUnit
import kotlin.math.min

open class ExponentialBackoff(private val initialDelay: Long = TimeUnit.MILLISECONDS.toMillis(100L),
                         private val maxDelay: Long = TimeUnit.MINUTES.toMillis(5L),
                         private val multiplier: Float = 2F,
                         private val maxFactor: Float = 5F,
                         private val jitter: Float = 0.1f /* 10% */
) {
    private val random = Random(System.currentTimeMillis())

    @Volatile
    var currentDelay = initialDelay
        private set

    @Volatile
    var attemptCount: Int = 0
        private set

    val hasAttempted: Boolean get() = attemptCount > 0

    fun increaseDelay() =
            applyMultiplier(multiplier)

    fun reset() {
        currentDelay = initialDelay
        attemptCount = 0
    }

    @Throws(InterruptedException::class)
    fun waitBeforeRetry() {
        // Before the first increaseDelay the call returns immediately, so the first try runs
        // without waiting.
        if (hasAttempted) {
            Thread.sleep(currentDelay)
        }
    }

    private fun applyMultiplier(multiplier: Float) {
        currentDelay = min(currentDelay * multiplier, maxDelay.toFloat()).toLong()
        // Jitter is added after the cap. With the defaults, 100 ms becomes 200 ms plus a Gaussian
        // offset with a deviation of 20 ms, so the result can also land just above maxDelay.
        currentDelay += (currentDelay * jitter).let(::nextJitter)
        attemptCount++
    }

    private fun nextJitter(dev: Float) =
            (random.nextGaussian() * dev).toLong()

    companion object
}
