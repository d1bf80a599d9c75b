/*
 * A constraint block tied to two other references: it links f() to the text reference's c() with
 * 16dp, then links d() to the cancel reference's d() with two 16dp values.
 */
package com.prinotix.smartcart.ui.screens.mycollections.views

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class TextCancelConstraints(
    private val text: ConstrainedLayoutReference,
    private val cancel: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    private fun constrainTextAndCancel(constrainAs: ConstrainScope) {
        constrainAs.f().linkTo(text.c(), 16.dp)
        constrainAs.d().linkTo(cancel.d(), 16.dp, 16.dp)
    }

    override fun invoke(constrainAs: ConstrainScope) {
        constrainTextAndCancel(constrainAs)
    }
}
