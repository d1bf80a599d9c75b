/*
 * Shows a full-width form for adding a social link: a CancelView header above a DetailsTextField,
 * with a red error line under it. The typed text lives in local remembered state and goes to
 * onReadyClick only when the header's ready action fires. Error state comes in from outside
 * through addSocialModel.
 */
package com.prinotix.smartcart.ui.screens.profile.views

import models.UiMessage
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.prinotix.smartcart.ui.screens.commonviews.CancelView
import com.prinotix.smartcart.ui.screens.commonviews.DetailsTextField

@Composable
fun AddSocialDisplay(
    onCancelClick: () -> Unit,
    addSocialModel: UiMessage,
    onReadyClick: (String) -> Unit,
    onClearClick: () -> Unit) {
    // Kept across recompositions but lost when the view leaves the composition, so the field
    // always opens empty.
    val descriptionState = remember { mutableStateOf("") }
    // Becomes true once a link has been entered
    val cancelClicked = remember { mutableStateOf(false) }
    Surface(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
        ) {
            // onReadyClick reads descriptionState when it is clicked, so it sends the latest typed
            // text.
            CancelView(
                cancelClickBinding = cancelClicked.value,
                text = 2131886955,
                onReadyClick = { onReadyClick(descriptionState.value) },
                onClick = onCancelClick
            )
            DetailsTextField(
                label = stringResource(2131886133),
                textDescription = descriptionState.value,
                error = addSocialModel.isError,
                onValueChange = {
                    descriptionState.value = it
                    if (it.isNotEmpty()) {
                        // Set only for non-empty input, so deleting the text by typing leaves the
                        // flag true; only clearData resets it.
                        cancelClicked.value = true
                    }
            },
                clearData = {
                    descriptionState.value = ""
                    cancelClicked.value = false
                    onClearClick()
                })
            // addSocialModel decides whether this row shows, and nothing in this view clears it.
            if (addSocialModel.isError) {
                Text(text = addSocialModel.errorMessage, color = Color.Red)
            }
        }
    }
}
