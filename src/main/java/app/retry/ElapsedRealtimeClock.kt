/*
 * Exposes SystemClock.elapsedRealtime (milliseconds since boot, including sleep) as a () -> Long
 * time source.
 */
package app.retry

import android.os.SystemClock

internal object ElapsedRealtimeClock : () -> Long {

    override fun invoke() = SystemClock.elapsedRealtime()
}
