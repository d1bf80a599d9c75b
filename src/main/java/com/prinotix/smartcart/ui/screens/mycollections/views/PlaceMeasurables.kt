/*
 * A function object passed as a placement block: when invoked with a placement scope, it hands
 * that scope, the measurables list and the measurable-to-placeable map to measurer.h.
 */
package com.prinotix.smartcart.ui.screens.mycollections.views

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer

class PlaceMeasurables(
    private val measurer: Measurer,
    private val measurables: List<Measurable>,
    private val placeableMap: Map<Measurable, Placeable>
) : (Placeable.PlacementScope) -> Unit {
    private fun placeMeasurables(scope: Placeable.PlacementScope) {
        measurer.h(scope, measurables, placeableMap)
    }

    override fun invoke(scope: Placeable.PlacementScope) {
        placeMeasurables(scope)
    }
}
