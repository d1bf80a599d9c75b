/*
 * Renders the undo-delete snackbar row inside a ConstraintLayout scope owned by the caller, with
 * the deleted collection's text on the left and a bold cancel action on the right. The constructor
 * takes state shared with the enclosing screen: a holder for the pending countdown timer, the
 * snackbar visibility flag and the cancel callback. Content compares scope.c() before and after
 * composing the row and, only when the two differ, schedules onHelpersChanged as a side effect.
 */
package com.prinotix.smartcart.ui.screens.mycollections.views

import androidx.compose.foundation.layout.Spacer

import androidx.compose.material.Text

import androidx.compose.ui.res.stringResource

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect

import androidx.compose.ui.text.font.FontWeight

import android.os.CountDownTimer

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.prinotix.smartcart.R
import com.prinotix.smartcart.ui.screens.mycollections.models.MyCollectionsUiState2

import androidx.compose.ui.text.style.TextOverflow

import androidx.compose.ui.unit.dp

import androidx.constraintlayout.compose.ConstraintLayoutScope

import kotlin.jvm.internal.Ref

@Suppress("ktlint:standard:function-naming")

class CollectionsContent(
    private val contentTracker: MutableState<Unit>,
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val myCollectionsState: MyCollectionsUiState2.LoadedState,
    private val timer: Ref.ObjectRef<Any?>,
    private val cancelDeleteCollection: () -> Unit,
    private val showDeleteSnack: MutableState<Boolean>,
) {
    @Suppress("ktlint:standard:function-naming")
    @Composable
    fun Content() {
        contentTracker.value = Unit
        // Helpers hash taken before the reset, compared after composing the content
        val previousHelpersHashCode = scope.c()
        // This must run after the value above is captured, because the comparison at the end spans
        // this call and all the constraints composed below.
        scope.d()

        with(scope) {
            // Destructuring createRefs yields separate refs for the name text, the cancel action
            // and the spacer.
            val (deletedCollectionNameTextRef, cancelDeleteRef, spacerRef, extraRef) = createRefs()

            // The row shows whatever text the loaded state carries for the deleted collection, cut
            // to one line with an ellipsis.
            val deletedCollectionNameText = myCollectionsState.deleteSnackData.snackBackStackText

            Text(
                text = deletedCollectionNameText,
                modifier = Modifier
                    .padding(start = 16.dp)
                    .constrainAs(deletedCollectionNameTextRef) {
                        // The text and the spacer are tied to each other vertically: here the
                        // text's top follows the spacer's bottom, and below the spacer's bottom
                        // follows the text's top.
                        top.linkTo(spacerRef.bottom)
                        start.linkTo(parent.start)
                    },
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            Spacer(
                Modifier
                    .height(30.dp)
                    .constrainAs(spacerRef) {
                        bottom.linkTo(deletedCollectionNameTextRef.top)
                        // The spacer's end is linked to the cancel action's start, which places
                        // the 30dp spacer to the left of that action.
                        end.linkTo(cancelDeleteRef.start)
                    },
            )
            Text(
                text = stringResource(R.string.cancel_delete_collection),
                modifier = Modifier.constrainAs(cancelDeleteRef) {
                    // The cancel action is only pinned horizontally, to the parent's end. Its
                    // click cancels the countdown first, so it cannot finish during the undo. It
                    // then clears the holder, and the safe cast also covers an empty holder. Last,
                    // it calls back and hides the snackbar.
                    end.linkTo(parent.end)
                }.clickable(onClick = {
                    (timer.element as? CountDownTimer)?.cancel()
                    timer.element = null
                    cancelDeleteCollection()
                    showDeleteSnack.value = false
                }),
                fontWeight = FontWeight.Bold,
            )
        }
        if (scope.c() != previousHelpersHashCode) {
            // SideEffect calls onHelpersChanged after this composition is committed, not while
            // composing.
            SideEffect(onHelpersChanged)
        }
    }
}
