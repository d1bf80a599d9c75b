/*
 * Runs a suspending block as a GlobalScope job on runBlocking's own dispatcher and captures its
 * outcome in a CompletableDeferred. The caller then loops on awaiting that deferred, ignoring
 * InterruptedException, until it completes.
 */
package room.coroutines

import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.completeWith
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Blocks the current thread until [block] completes, waiting again whenever the thread is
 * interrupted instead of failing.
 */
@OptIn(DelicateCoroutinesApi::class, ExperimentalCoroutinesApi::class)
fun <T> runBlockingUninterruptible(
    block: suspend CoroutineScope.() -> T
): T {
    // Clears the interrupted flag of the current thread
    Thread.interrupted()

    return runBlocking {
        // The runBlocking event loop, so the launched block runs on this same blocked thread.
        val dispatcher = checkNotNull(coroutineContext[ContinuationInterceptor])
        val deferred = CompletableDeferred<T>()
        // GlobalScope detaches the job from this scope; UNDISPATCHED runs it at once until its
        // first suspension.
        GlobalScope.launch(dispatcher, CoroutineStart.UNDISPATCHED) {
            // runCatching stores a thrown exception in the deferred, so await rethrows it here.
            deferred.completeWith(
                runCatching {
                    block()
                }
            )
        }

        while (!deferred.isCompleted) {
            try {
                return@runBlocking withContext(dispatcher) {
                    deferred.await()
                }
            } catch (e: InterruptedException) {
                // Continue
            }
        }

        // getCompleted returns the value or rethrows the stored failure.
        deferred.getCompleted()
    }
}
