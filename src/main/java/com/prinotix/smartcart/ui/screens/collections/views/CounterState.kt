/*
 * Getter and setter over a MutableState<Int>; writing a different value recomposes whatever read
 * it.
 */
package com.prinotix.smartcart.ui.screens.collections.views

import androidx.compose.runtime.MutableState

/** The measured height (px) a collection card keeps in its state. */
fun MutableState<Int>.getCounterValue(): Int = value

fun MutableState<Int>.setCounterValue(height: Int) {
    value = height
}
