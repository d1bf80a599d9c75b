/*
 * Holds shared shimmer defaults: a layer count and two lazily built animation specs, one passed
 * e0_2.Restart and the other e0_2.Reverse.
 */
package app.ui.shimmer

import y.P_2
import y.e0_2
import y.k_2

object ShimmerDefaults {
    const val LayerCount: Int = 8

    /**
     * RestartAnimationSpec builds this on first access, and the value is then cached. The shimmer
     * factory uses it as its default spec.
     */
    val restartAnimationSpec: P_2<Float> by lazy(RestartAnimationSpec)

    private object RestartAnimationSpec : () -> P_2<Float> {
        override fun invoke(): P_2<Float> =
            k_2.e(
                k_2.j(1700, 200),
                e0_2.Restart,
            )
    }

    private val reverseAnimationSpec by lazy(ShimmerDefaults.ReverseAnimationSpec)

    private object ReverseAnimationSpec : () -> P_2<Float> {
        override fun invoke(): P_2<Float> =
            k_2.e(
                k_2.j(600, 200),
                e0_2.Reverse,
            )
    }
}
