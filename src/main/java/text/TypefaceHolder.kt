/*
 * Captures a typeface from a State when it is built. It reports itself stale once that state, or
 * any ancestor holder's, holds a different object.
 */
package text

import androidx.compose.runtime.State
import android.graphics.Typeface

internal class TypefaceHolder(
    private val state: State<Any?>,
    private val parent: TypefaceHolder?
) {
    private val typefaceValue = state.value

    fun getTypeface(): Typeface {
        return typefaceValue as Typeface
    }

    fun isStale(): Boolean {
        // The identity check means an equal but newly created value still counts as stale.
        return state.value !== typefaceValue || parent?.isStale() == true
    }
}
