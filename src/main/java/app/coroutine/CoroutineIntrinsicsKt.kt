/*
 * Runs a suspend block at once on the calling thread, with no dispatch, and turns what it returns
 * right away into either the suspension marker or a final result. The two ScopeCoroutine helpers
 * use the coroutine as the block's continuation and then call makeCompletingOnce, so the job
 * settles its state and waits for children before a value or exception is returned. The checked
 * variant differs only in failures: it does not throw a TimeoutCancellationException whose
 * coroutine is the completion itself. startUndispatched drives a plain Continuation instead,
 * installing the context's thread state for the first run and resuming the completion itself when
 * the block ends without suspending.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

/**
 * Returns COROUTINE_SUSPENDED while work is pending, otherwise the unboxed final value; a final
 * failure is thrown.
 */
internal fun <T, R> invokeAndResume(
    coroutine: ScopeCoroutine<in T>,
    receiver: R,
    block: suspend R.() -> T
): Any? {
    return try
    {
        // The coroutine is the continuation, so a later resume of a suspended block completes it
        // directly.
        block.startCoroutineUninterceptedOrReturn(receiver, coroutine)
    }
    catch (e: Throwable)
    {
        // A synchronous throw is wrapped so it takes the same completion path as a returned value.
        CompletedExceptionally(e)
    }
        .let {
        when
        {
            it === COROUTINE_SUSPENDED -> COROUTINE_SUSPENDED
            else -> when (val holder = coroutine.makeCompletingOnce(it))
            {
                // Children are still running, so the caller must suspend until the coroutine
                // completes.
                COMPLETING_WAITING_CHILDREN -> COROUTINE_SUSPENDED
                is CompletedExceptionally -> throw holder.cause
                else -> holder.unboxState()
            }
        }
    }
}

internal fun <R, T> startUndispatched(
    fn: suspend R.() -> T,
    receiver: R,
    completion: Continuation<T>
): Unit
{
    // All later resumes go through the continuation returned here, which debug probes may wrap.
    val cont = probeCoroutineCreated(completion)
    val result = try
    {
        val ctx = completion.context
        // The returned token must be passed back to restoreThreadContext to undo exactly this
        // change.
        val countOrElement = updateThreadContext(ctx, null)
        try
        {
            fn.startCoroutineUninterceptedOrReturn(receiver, cont)
        }
        finally
        {
            // Runs in finally so the thread state is restored even when fn throws.
            restoreThreadContext(ctx, countOrElement)
        }
    }
    catch (e: Throwable) {
        // A synchronous failure goes to the continuation rather than the caller, and the return
        // skips the success path.
        cont.resumeWith(Result.failure(e))
        return
    }
    // A suspended fn resumes cont itself later, so resuming here too would complete it twice.
    if (result !== COROUTINE_SUSPENDED)
    {
        @Suppress("UNCHECKED_CAST")
        cont.resumeWith(Result.success(result as T))
    }
}

internal fun <T, R> invokeAndResumeChecked(
    completion: ScopeCoroutine<in T>,
    receiver: R,
    fn: suspend R.() -> T
): Any? = try
{
    fn.startCoroutineUninterceptedOrReturn(receiver, completion)
}
catch (e: Throwable)
{
    CompletedExceptionally(e)
}
    .let {
        when
        {
            it === COROUTINE_SUSPENDED -> COROUTINE_SUSPENDED
            else -> when (val holder = completion.makeCompletingOnce(it))
            {
                COMPLETING_WAITING_CHILDREN -> COROUTINE_SUSPENDED
                is CompletedExceptionally ->
                {
                    // only a timeout of this very coroutine is swallowed
                    val cause = holder.cause
                    when
                    {
                        cause !is TimeoutCancellationException || cause.coroutine !== completion -> throw cause
                        // The timeout is this coroutine's own, so if the block threw, its own
                        // exception is rethrown; if it returned a value, that raw value is
                        // returned in place of the failure.
                        it is CompletedExceptionally -> throw it.cause
                        else -> it
                    }
                }
                else -> holder.unboxState()
            }
        }
    }
