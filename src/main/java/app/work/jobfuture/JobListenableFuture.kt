/*
 * Delegates every Future call, and a(listener, executor), to underlying, which is built by c_2.t()
 * by default. The constructor hands job.J a lambda that acts on its argument. A null argument
 * requires underlying to be done, a CancellationException cancels it, and any other error goes to
 * underlying.q, unwrapped to its cause when there is one.
 */
package app.work.jobfuture

import Ba.x0_2
import androidx.work.impl.utils.futures.c_2
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

class JobListenableFuture<R>: H7.a_2<R> {
    private val job: x0_2
    private val underlying: c_2<R>

    constructor(
        job: x0_2,
        underlying: c_2<R> = c_2.t(),
    ) {
        this.job = job
        this.underlying = underlying

        job.J { error ->
            when (error) {
                // require throws IllegalArgumentException when underlying is not yet done.
                null -> require(underlying.isDone)
                is CancellationException -> underlying.cancel(true)
                else -> underlying.q(error.cause ?: error)
            }
        }
    }

    override fun a(listener: Runnable?, executor: Executor?) {
        underlying.a(listener, executor)
    }

    fun setResult(result: R) {
        underlying.p(result)
    }

    override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
        return underlying.cancel(mayInterruptIfRunning)
    }

    override fun get(): R {
        return underlying.get()
    }

    override fun isCancelled(): Boolean {
        return underlying.isCancelled
    }

    override fun isDone(): Boolean {
        return underlying.isDone
    }

    override fun get(timeout: Long, unit: TimeUnit): R {
        return underlying.get(timeout, unit)
    }
}
