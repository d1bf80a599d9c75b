/*
 * Has the same body as ItemHeightLogger but is a private class: it writes the layout's current
 * pixel height into the state and logs it at error level.
 */
package com.prinotix.smartcart.ui.screens.collections.views

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

private class ItemHeightLoggerCopy(
    private val coordinates: LayoutCoordinates,
    private val itemHeight: MutableState<Int>,
) {

    suspend fun logHeight() {
        val size = coordinates.size
        itemHeight.setCounterValue(size.height)
        Log.e("heightIs", itemHeight.getCounterValue().toString())
    }
}
