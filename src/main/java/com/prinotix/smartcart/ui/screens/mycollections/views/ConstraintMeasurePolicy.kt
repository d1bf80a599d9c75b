/*
 * Measures and places a layout's children through a Measurer. performMeasure sizes the measurables
 * against the incoming constraints and the given constraint set, and records each child's
 * placeable in a map. performLayout then positions the children from that same map inside a layout
 * of the returned width and height. Reading the two state values ties this measure pass to their
 * changes.
 */
package com.prinotix.smartcart.ui.screens.mycollections.views

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.Measurer
import k1.p_2

class ConstraintMeasurePolicy(
        private val contentTracker: MutableState<Unit>,
        private val measurer: Measurer,
        private val constraintSet: p_2,
        private val optimizationLevel: Int,
        private val remeasureRequesterState: MutableState<Boolean>,
) : MeasurePolicy {
    override fun MeasureScope.measure(
            measurables: List<Measurable>,
            constraints: Constraints
    ): MeasureResult {
        // performMeasure fills this map and performLayout reads it, so both calls must get the
        // same instance, created fresh for each pass.
        val placeables = mutableMapOf<Measurable, Placeable>()
        // Reading the states makes this measure pass rerun when they change
        contentTracker.value
        val (width, height) = measurer.performMeasure(
                constraints, layoutDirection,
                constraintSet, measurables, placeables,
                optimizationLevel,
        )
        remeasureRequesterState.value

        return layout(width, height) {
            with(measurer) { performLayout(measurables, placeables) }
        }
    }
}
