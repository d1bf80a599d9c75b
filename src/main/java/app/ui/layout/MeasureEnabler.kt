/*
 * Callable singleton; invoking it passes true to M1 on the given node.
 */
package app.ui.layout

internal object MeasureEnabler : (L0.N_2) -> Unit {
    fun enableMeasure(node: L0.N_2) {
        node.M1(true)
    }

    override fun invoke(node: L0.N_2) {
        enableMeasure(node)
    }
}
