package common

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/** The activity this context belongs to, looking through context wrappers; null if none. */
fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}
