/*
 * A stateless singleton constraint block; each call links a() of the constrained item to e().c(),
 * passing two 16dp values.
 */
package com.prinotix.smartcart.ui.screens.mycollections.views

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object StartConstraints : (ConstrainScope) -> Unit {
    private fun constrainStartToParent(constrainAs: ConstrainScope) {
        constrainAs.a().linkTo(constrainAs.e().c(), 16.dp, 16.dp)
    }

    override fun invoke(constrainAs: ConstrainScope) {
        constrainStartToParent(constrainAs)
    }
}
