/*
 * A constraint block applied through constrainAs: it links f() to e().d() with a 16dp margin, then
 * links d() to the spacer reference's d() with two 16dp values.
 */
package com.prinotix.smartcart.ui.screens.mycollections.views

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class SpacerConstraints(
    private val spacer: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    private fun constrainSpacer(constrainAs: ConstrainScope) {
        constrainAs.f().linkTo(constrainAs.e().d(), 16.dp)
        constrainAs.d().linkTo(spacer.d(), 16.dp, 16.dp)
    }

    override fun invoke(constrainAs: ConstrainScope) {
        constrainSpacer(constrainAs)
    }
}
