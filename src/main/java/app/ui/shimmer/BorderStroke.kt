/*
 * Factory on ShimmerEffect's companion that builds a Shimmer, defaulting to the restarting spec
 * and 0.6 alpha.
 */
package app.ui.shimmer

import y.P_2

fun ShimmerEffect.Companion.shimmer(
    color: Long,
    animationSpec: P_2<Float> = ShimmerDefaults.restartAnimationSpec,
    alpha: Float = 0.6f,
): ShimmerEffect = Shimmer(color, animationSpec, alpha)
