/*
 * Shows a full-screen form for saving a collection, with a name field, a description field and a
 * private/open switch under an app bar whose check button submits. The visibility in the passed
 * state decides whether a loading view, the form or nothing appears below the bar. Title,
 * description, the private flag and the button flag are local state. A one-time effect fills title
 * and description from the state's collection. On confirm, onReadyClick gets the current title,
 * description, a public flag (the inverse of the private switch) and that same collection.
 */
package com.prinotix.smartcart.ui.screens.collections.views

import app.ui.product.DialogVisibility
import androidx.compose.foundation.Image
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prinotix.smartcart.R
import com.prinotix.smartcart.data.repositories.collections.UserCollectionData
import com.prinotix.smartcart.ui.screens.commonviews.BorderTextField
import com.prinotix.smartcart.ui.screens.commonviews.appBarWithText
import com.prinotix.smartcart.ui.screens.commonviews.showLoadingView
import app.screen.state.SaveFormState

@Composable
fun CollectionsSave(state: SaveFormState.SaveFormData,
                    onCancelClick: () -> Unit,
                    onReadyClick: (String, String, Boolean, UserCollectionData) -> Unit) {
    Surface(modifier = Modifier.fillMaxSize(), color = Color.White) {
        // True means private: the lock icon and the "private" label show, and false (not public)
        // goes to onReadyClick. These values use remember, not rememberSaveable, so they reset when the
        // activity is recreated.
        var isSaved by remember { mutableStateOf(true) }
        var title by remember { mutableStateOf("") }
        var subject by remember { mutableStateOf("") }
        // Starts true and is recomputed only in the name field's change handler, so filling the
        // title from the effect below does not change it; the check button stays enabled until the
        // user edits the name.
        var isReadyBtnEnabled by remember { mutableStateOf(true) }

        // Inside this block, collection resolves to state.collection, both in the click lambda and
        // in the effect.
        with(state) {
            Column(modifier = Modifier.padding(horizontal = 16.dp).fillMaxSize()) {
                // The click lambda reads title, subject and isSaved at click time, so it sends the
                // values as they are then. Example: with the switch on (private), it passes false
                // as the third argument.
                appBarWithText(
                    titleResId = R.string.collection_save,
                    isBtnEnabled = isReadyBtnEnabled,
                    onCheckClick = { onReadyClick.invoke(title, subject, !isSaved, collection) },
                    onCloseClick = onCancelClick)

                Spacer(modifier = Modifier.height(20.dp))
                // Any visibility other than Loading or Show leaves only the app bar and the top
                // spacer on screen.
                when (state.visibility) {
                    DialogVisibility.Loading -> {
                        showLoadingView(modifier = Modifier.fillMaxWidth())
                    }

                    DialogVisibility.Show -> {
                        Text(
                                text = stringResource(id = R.string.name),
                                color = Color(0xFF000000),
                                style = MaterialTheme.typography.h6)

                        Spacer(modifier = Modifier.height(10.dp))

                        // Input is capped at 50 characters by BorderTextField's maxLength. Each
                        // edit sets the button flag from emptiness, so clearing the name to ""
                        // disables the check button and typing one letter enables it again.
                        BorderTextField(label = stringResource(id = R.string.save_label_hint),
                                value = title,
                                maxLength = 50,
                                onValueChange = {
                                    title = it
                                    isReadyBtnEnabled = it.isNotEmpty()
                                })

                        Spacer(modifier = Modifier.height(15.dp))

                        Text(
                                text = stringResource(id = R.string.description),
                                color = Color(0xFF000000),
                                style = MaterialTheme.typography.h6)

                        Spacer(modifier = Modifier.height(10.dp))

                        // The description has no length cap here, only a five-line limit, and its
                        // edits never change the button flag.
                        BorderTextField(label = stringResource(id = R.string.add_description_hint),
                                value = subject,
                                maxLines = 5,
                                onValueChange = {
                                    subject = it
                                })

                        Spacer(modifier = Modifier.height(15.dp))

                        Divider(modifier = Modifier.fillMaxWidth(), color = Color.LightGray)

                        Spacer(modifier = Modifier.height(15.dp))

                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // The icon and the label both follow isSaved, so they always match the
                            // switch position.
                            if (isSaved) {
                                Image(
                                        painter = painterResource(id = R.drawable.ic_baseline_lock_24),
                                        contentDescription = "close_collection",
                                        modifier = Modifier
                                                .size(30.dp)
                                )
                                Spacer(modifier = Modifier.width(5.dp))
                                Text(text = stringResource(id = R.string.accessibility_private),
                                        color = Color(0xFF000000),
                                        fontSize = 14.sp)
                            } else {
                                Image(
                                        painter = painterResource(id = R.drawable.ic_baseline_lock_open_24),
                                        contentDescription = "open_collection",
                                        modifier = Modifier
                                                .size(30.dp)
                                )
                                Spacer(modifier = Modifier.width(5.dp))
                                Text(text = stringResource(id = R.string.accessibility_open),
                                        color = Color(0xFF000000),
                                        fontSize = 14.sp)
                            }
                            // The weighted spacer takes the leftover row width and pushes the
                            // switch to the right edge.
                            Spacer(modifier = Modifier.weight(1f))
                            // Toggling writes isSaved directly, which recomposes this row with the
                            // other icon and label and changes the flag the check button will
                            // send.
                            Switch(checked = isSaved,
                                    onCheckedChange = { isSaved = it },
                                    enabled = true)
                        }

                        Spacer(modifier = Modifier.height(5.dp))
                    }

                    else -> {

                    }
                }
            }

            // Keyed on Unit, this runs once when the screen enters composition, after a first
            // frame with empty fields. It uses the collection from that first composition, and
            // orEmpty turns a null name or description into an empty string. A later change to
            // state.collection does not fill the fields again. The effect sits outside the when
            // block, so it runs during Loading as well.
            LaunchedEffect(Unit) {
                title = collection.name.orEmpty()
                subject = collection.description.orEmpty()
            }
        }
    }
}
