package app.graphics

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import androidx.compose.ui.geometry.Size

/**
 * Get the packed size of a [Drawable]'s intrinsic dimensions. If the drawable has no intrinsic
 * size, an unspecified size will be returned.
 */
fun intrinsicSize(drawable: Drawable): Size {
    val width = drawable.intrinsicWidth
    val height = drawable.intrinsicHeight
    // A negative dimension means no intrinsic size. Either one being negative gives the
    // unspecified size.
    return if (width < 0 || height < 0) {
        Size.Unspecified
    } else {
        Size(width.toFloat(), height.toFloat())
    }
}

/**
 * Get the [main thread's][Looper.getMainLooper] [Handler].
 */
private val mainHandlerLazy = lazy(LazyThreadSafetyMode.NONE) {
    // NONE does no locking, so first access from several threads may create more than one Handler.
    Handler(Looper.getMainLooper())
}

fun getMainHandler(): Handler {
    return mainHandlerLazy.value
}
