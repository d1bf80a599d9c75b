/*
 * Renders an editing form for one collection: a title field, an optional description field, and a
 * switch with an icon and label, all below an app bar whose action passes the three edited values
 * to onReadyClick. Local remembered state holds the edits. It starts empty and is filled once from
 * state.myCollectionDataItem by the LaunchedEffect after the first composition. state.pageContent
 * decides whether a loading view, the form, or nothing appears under the app bar, and the item
 * count gates both the switch and the hint text under it.
 */
package com.prinotix.smartcart.ui.screens.mycollection.views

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
import com.prinotix.smartcart.ui.screens.commonviews.BorderTextField
import com.prinotix.smartcart.ui.screens.commonviews.appBarWithText
import com.prinotix.smartcart.ui.screens.commonviews.showLoadingView
import app.ui.product.DialogVisibility
import app.mycollection.CollectionScreenState.ContentState
import app.common.isOne

@Composable
fun MyCollectionSettings(
    state: ContentState,
    onCancelClick: () -> Unit,
    onReadyClick: (String, String, Boolean) -> Unit
) {
    Surface(modifier = Modifier.fillMaxSize(), color = Color.White) {
        // These values live only in this composition. They are seeded once by the LaunchedEffect
        // below, so later changes to state do not reach them.
        var collectionSwitch by remember { mutableStateOf(false) }
        var titleText by remember { mutableStateOf("") }
        var descText by remember { mutableStateOf("") }
        // Starts true and changes only through title edits, so a loaded title keeps it true until
        // the user types in the title field.
        var isChecked by remember { mutableStateOf(true) }

        Column(modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxSize()) {

            // The lambda reads the three state values at click time, so the callback gets the
            // latest edits rather than those from the first composition.
            appBarWithText(
                cancelStr = R.string.ok,
                isChecked = isChecked,
                onActionClick = {
                    onReadyClick.invoke(titleText, descText, collectionSwitch)
                },
                onCancelClick = onCancelClick)

            Spacer(modifier = Modifier.height(20.dp))

            // Any pageContent other than Loading or Show falls to the empty else branch, which
            // leaves only the app bar and spacer on screen.
            when (state.pageContent) {
                DialogVisibility.Loading -> showLoadingView(modifier = Modifier.fillMaxWidth())
                DialogVisibility.Show -> {

                    Text(
                        text = stringResource(id = R.string.collection_name_txt),
                        color = Color.Black,
                        style = MaterialTheme.typography.h6
                    )


                    Spacer(modifier = Modifier.height(10.dp))
                    // maxLength 100 matches the take(100) used when the stored name is loaded, so
                    // a seeded title never exceeds what the field accepts.
                    BorderTextField(
                        value = titleText,
                        onValueChange = {
                            titleText = it
                            if (it.length > 3) {
                                // Only titles longer than 3 characters set the flag here; shorter
                                // input clears it.
                                isChecked = true
                            } else {
                                isChecked = false
                            }
                        },
                        label = stringResource(id = R.string.collection_name_hint),
                        maxLines = 3,
                        maxLength = 100
                    )

                    Spacer(modifier = Modifier.height(15.dp))
                    Text(
                        text = stringResource(id = R.string.description),
                        color = Color.Black,
                        style = MaterialTheme.typography.h6
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                    BorderTextField(
                        value = descText,
                        label = stringResource(id = R.string.optional),
                        maxLines = 5,
                        onValueChange = {
                            descText = it
                        }
                    )

                    Spacer(modifier = Modifier.height(15.dp))
                    Divider(modifier = Modifier.fillMaxWidth(), color = Color.LightGray)
                    Spacer(modifier = Modifier.height(15.dp))


                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // A true switch shows the closed-collection icon and text, and a false one
                        // shows the open variant. The switch position alone picks the branch.
                        if (collectionSwitch) {
                            Image(
                                painter = painterResource(id = R.drawable.ic_close_collection),
                                contentDescription = "close_collection",
                                modifier = Modifier.size(30.dp)
                            )
                            Spacer(modifier = Modifier.width(5.dp))
                            Text(
                                text = stringResource(id = R.string.closed_collection),
                                color = Color.Black,
                                fontSize = 14.sp
                            )
                        } else {
                            Image(
                                painter = painterResource(id = R.drawable.ic_open_collection),
                                contentDescription = "open_collection",
                                modifier = Modifier.size(30.dp)
                            )
                            Spacer(modifier = Modifier.width(5.dp))
                            Text(
                                text = stringResource(id = R.string.open_collection),
                                color = Color.Black,
                                fontSize = 14.sp
                            )
                        }
                        // The weighted spacer takes the remaining row width, which pushes the
                        // switch to the right edge.
                        Spacer(modifier = Modifier.weight(1f))
                        // The switch can only be toggled when the collection has more than three items
                        Switch(
                            checked = collectionSwitch,
                            onCheckedChange = { collectionSwitch = it },
                            enabled = state.myCollectionDataItem.items.size > 3
                        )
                    }
                    Spacer(modifier = Modifier.height(5.dp))

                    // size < 4 is the exact negation of the switch's size > 3 check, so the hint
                    // shows exactly when the switch is disabled. With 3 items the switch is
                    // disabled and the hint shows; with 4 items the switch is enabled and the hint
                    // is hidden.
                    if (state.myCollectionDataItem.items.size < 4) {
                        Text(
                            text = stringResource(id = R.string.close_collection_hint),
                            style = MaterialTheme.typography.body2
                        )
                    }
                }

                else -> {}
            }


        }

        // Keyed on Unit, this runs once when the composable enters composition and not on later
        // recompositions, so user edits are not overwritten when state changes.
        LaunchedEffect(key1 = Unit) {
            // name!! throws if the name is null. take(100) trims a longer name to the field's
            // limit, so a 120-character name becomes its first 100 characters.
            titleText = state.myCollectionDataItem.name!!.take(100)
            // Unlike the title, the description is loaded without a length cut, and the
            // description field here sets no maxLength.
            descText = state.myCollectionDataItem.getDescriptionOrEmpty()
            // The status must be non-null. The switch stands for an open collection, so a status of
            // 1 (locked) loads it off and any other value on.
            collectionSwitch = !state.myCollectionDataItem.isLocked!!.isOne
        }
    }
}
