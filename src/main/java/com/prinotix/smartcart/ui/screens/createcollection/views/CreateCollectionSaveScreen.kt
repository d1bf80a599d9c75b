/*
 * Shows a form where the user names and describes a new collection and chooses whether it is open,
 * then hands those three values to a callback. CreateCollectionSave wraps the content in a
 * full-size white surface. The content keeps four remembered states: name, description, open flag
 * and save-enabled flag. Small private helpers read and write these states. Field edits update the
 * states, and the app bar's save action reads them at click time and passes them to onReadyClick.
 * The form appears only when visibility is Show. Loading shows a loading view, and any other value
 * leaves just the app bar.
 */
package com.prinotix.smartcart.ui.screens.createcollection.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prinotix.smartcart.R
import com.prinotix.smartcart.ui.screens.commonviews.BorderTextField
import com.prinotix.smartcart.ui.screens.commonviews.appBarWithText
import com.prinotix.smartcart.ui.screens.commonviews.showLoadingView
import ui.state.CreateCollectionUiState
import app.ui.product.DialogVisibility

/**
 * Passes its callbacks to the content in a different parameter order, so keep the named order in
 * mind when editing either signature.
 */
@Composable
fun CreateCollectionSave(
    state: CreateCollectionUiState.ItemCountState,
    onCancelClick: () -> Unit,
    onReadyClick: (String, String, Boolean) -> Unit,
) {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = Color.White,
    ) {
        CreateCollectionSaveContent(onReadyClick, onCancelClick, state)
    }
}

@Composable
private fun CreateCollectionSaveContent(
    onReadyClick: (String, String, Boolean) -> Unit,
    onCancelClick: () -> Unit,
    state: CreateCollectionUiState.ItemCountState,
) {
    // These states live as long as this composable stays in composition. The form fields are only
    // children of the when branch, so text typed before a switch to Loading is still there when
    // Show returns. The open flag starts false, so a new collection starts closed.
    val isOpenState = remember { mutableStateOf(false) }
    val nameState = remember { mutableStateOf("") }
    val descriptionState = remember { mutableStateOf("") }
    // The save-enabled flag is stored, not derived from the name. Only onNameChanged writes it, so
    // any other write to nameState would leave it out of step.
    val saveEnabledState = remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxSize(),
    ) {
        // The app bar is drawn in every visibility case, including Loading. The save button
        // therefore follows the stored flag even while the form is hidden.
        appBarWithText(
            titleRes = R.string.create_collection,
            enabledSave = isSaveEnabled(saveEnabledState),
            onSaveClick = {
                submitCollection(
                    onReadyClick,
                    nameState,
                    descriptionState,
                    isOpenState
                )
            },
            onCancelClick = onCancelClick,
        )
        Spacer(modifier = Modifier.height(20.dp))

        when (state.visibility) {
            DialogVisibility.Loading ->
                showLoadingView(modifier = Modifier.fillMaxWidth())
            DialogVisibility.Show -> {
                Text(
                    text = stringResource(R.string.enter_collection_name),
                    color = Color(0xFF000000),
                    style = MaterialTheme.typography.h6,
                )
                Spacer(modifier = Modifier.height(10.dp))
                BorderTextField(
                    label = stringResource(id = R.string.name),
                    maxCount = 50,
                    value = getCollectionName(nameState),
                    onValueChange = {
                        onNameChanged(
                            nameState,
                            saveEnabledState,
                            it
                        )
                    },
                )
                Spacer(modifier = Modifier.height(15.dp))
                Text(
                    text = stringResource(R.string.enter_collection_description),
                    color = Color(0xFF000000),
                    style = MaterialTheme.typography.h6,
                )
                Spacer(modifier = Modifier.height(10.dp))
                BorderTextField(
                    label = stringResource(id = R.string.description),
                    value = getCollectionDescription(descriptionState),
                    onValueChange = {
                        onDescriptionChanged(
                            descriptionState,
                            it
                        )
                    },
                    maxLines = 5,
                )
                Spacer(modifier = Modifier.height(15.dp))
                Divider(
                    color = Color.LightGray,
                    modifier = Modifier.fillMaxWidth(),
                )
                Spacer(modifier = Modifier.height(15.dp))
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The icon and label are chosen from the same open flag that drives the
                    // switch, so they flip together on each recomposition.
                    if (isOpen(isOpenState)) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_open_collection),
                            contentDescription = "close_collection",
                            modifier = Modifier.size(30.dp),
                        )
                        Spacer(modifier = Modifier.width(5.dp))
                        Text(
                            text = stringResource(R.string.collection_opened),
                            color = Color(0xFF000000),
                            fontSize = 14.sp,
                        )
                    } else {
                        Image(
                            painter = painterResource(id = R.drawable.ic_close_collection),
                            contentDescription = "open_collection",
                            modifier = Modifier.size(30.dp),
                        )
                        Spacer(modifier = Modifier.width(5.dp))
                        Text(
                            text = stringResource(R.string.collection_closed),
                            color = Color(0xFF000000),
                            fontSize = 14.sp,
                        )
                    }
                    // The weighted spacer takes up the leftover width, which pushes the switch to
                    // the end of the row.
                    Spacer(modifier = Modifier.weight(1f))
                    // The switch is enabled only when count is above 3. For example, count 3
                    // disables it and shows the hint below, while count 4 enables it and hides the
                    // hint. Disabling it does not reset isOpenState.
                    Switch(
                        checked = isOpen(isOpenState),
                        onCheckedChange = { onOpenChanged(isOpenState, it) },
                        enabled = state.count > 3,
                    )
                }
                Spacer(modifier = Modifier.height(5.dp))
                // This is the complement of the switch's enabled test (count < 4 versus count >
                // 3), so the hint shows exactly when the switch is disabled.
                if (state.count < 4) {
                    Text(
                        text = stringResource(R.string.publish_collection_min_count),
                        style = MaterialTheme.typography.body2,
                    )
                }
            }
            else -> {}
        }
    }
}

/**
 * Thin accessors over MutableState. Writing through them makes Compose recompose every reader of
 * that state.
 */
private fun isOpen(state: MutableState<Boolean>) = state.value
private fun isSaveEnabled(state: MutableState<Boolean>) = state.value
private fun setSaveEnabled(state: MutableState<Boolean>, s: Boolean) {
    state.value = s
}
private fun setOpenState(state: MutableState<Boolean>, s: Boolean) {
    state.value = s
}

/**
 * Sends the name, then the description, then the open flag, matching the (String, String, Boolean)
 * order of onReadyClick. It does no trimming or checking itself and relies on the app bar's
 * enabled flag.
 */
private fun submitCollection(
    onReadyClick: (String, String, Boolean) -> Unit,
    nameState: MutableState<String>,
    descriptionState: MutableState<String>,
    isOpenState: MutableState<Boolean>
) {
    onReadyClick(
        getCollectionName(nameState),
        getCollectionDescription(descriptionState),
        isOpen(isOpenState),
    )
}

/**
 * The text is stored first, then the flag is recomputed from the same string. For example, "abc"
 * (length 3) disables save and "abcd" (length 4) enables it. Spaces count toward the length.
 */
private fun onNameChanged(
    nameState: MutableState<String>,
    saveEnabledState: MutableState<Boolean>,
    it: String
) {
    setCollectionName(nameState, it)
    // Saving is available only while the name is longer than three characters
    setSaveEnabled(saveEnabledState, it.length > 3)
}

/**
 * Description edits never touch the save-enabled flag, so an empty description can still be
 * submitted.
 */
private fun onDescriptionChanged(
    descriptionState: MutableState<String>,
    it: String
) {
    setCollectionDescription(descriptionState, it)
}

/**
 * This is the only writer of the open flag, and it is reached only through the switch's
 * onCheckedChange.
 */
private fun onOpenChanged(isOpenState: MutableState<Boolean>, it: Boolean) {
    setOpenState(isOpenState, it)
}

/**
 * Returns the current name, which the name field displays and submitCollection sends.
 */
private fun getCollectionName(state: MutableState<String>) = state.value
private fun setCollectionName(state: MutableState<String>, text: String) {
    state.value = text
}

/**
 * Returns the current description, which the description field displays and submitCollection
 * sends.
 */
private fun getCollectionDescription(state: MutableState<String>) = state.value
private fun setCollectionDescription(state: MutableState<String>, text: String) {
    state.value = text
}
