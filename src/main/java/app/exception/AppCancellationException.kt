/*
 * Base for cancellation exceptions whose stack trace is set from StackTraceFilter.filter()
 * whenever it is filled in.
 */
package app.exception

import java.util.concurrent.CancellationException

abstract class AppCancellationException
@JvmOverloads
constructor(
    message: String? = null
): CancellationException(message)
{
    override fun fillInStackTrace(): Throwable
    {
        stackTrace = StackTraceFilter.filter()
        return this
    }
}
