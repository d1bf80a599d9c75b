/*
 * A function object over F_2 values: each call, through invoke or applyConstraints, passes the
 * received scope and the held measurer to E_2.a.
 */
package com.prinotix.smartcart.ui.screens.mycollections.views

import S0.F_2

import k1.A_2
import k1.E_2

@Suppress("ktlint:standard:function-naming")

class MeasurerApplier(
    private val measurer: A_2,
) : (F_2) -> Unit {
    override fun invoke(scope: F_2) = applyConstraints(scope)

    fun applyConstraints(scope: F_2) {
        E_2.a(scope, measurer)
    }
}
