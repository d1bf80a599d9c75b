/*
 * Converts with the system density: for example, 10 dp at a density of 2.0 gives 20 px.
 */
package ui

import android.content.res.Resources

object Dp {

    /**
     * Density-independent pixels to pixels on this screen.
     */
    @JvmStatic
    fun toPx(dp: Int): Float = dp * Resources.getSystem().displayMetrics.density
}
