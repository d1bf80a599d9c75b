/*
 * Renders one of the user's collections inside a modal bottom sheet layout, and menuType decides
 * whether the sheet shows the collection menu or the per-product menu. The product tiles, the
 * sheet and the delete flow share remembered state. currentProduct records whose menu is open, and
 * products is a snapshot list copied from the collection, so a removal redraws the grid at once.
 * Every sheet action first hides the sheet in a coroutine and then calls out, while copy and
 * delete also raise a snackbar flag that a timer later clears. The small helpers at the end only
 * read or write these MutableState holders.
 */
package com.prinotix.smartcart.ui.screens.mycollection.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Snackbar
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.common.isOne
import app.prefs.AppPreferences
import app.mycollection.CollectionScreenState
import com.prinotix.smartcart.R
import com.prinotix.smartcart.data.repositories.comments.CommentDataItem
import com.prinotix.smartcart.data.repositories.mycollections.MyProductDataItem
import com.prinotix.smartcart.ui.screens.commonviews.BottomMenuEditCollection
import com.prinotix.smartcart.ui.screens.commonviews.BottomMenuMyActions
import com.prinotix.smartcart.ui.screens.commonviews.BottomMenuType
import com.prinotix.smartcart.ui.screens.mycollection.MyCollectionViewModel
import com.prinotix.smartcart.ui.screens.mycollections.views.ProductListItem
import com.prinotix.smartcart.ui.screens.mycollections.views.shareText
import comments.CommentsOpenData
import kotlinx.coroutines.launch
import utils.copyToClipboard

/**
 * One of my collections: its name and description, the open/closed switch, its products with a
 * menu each (save, share, copy the link, remove), the collection's menu (settings, delete) and its
 * comment previews (a tap opens the replies).
 * The callbacks keep the screen's names: onProductClick saves a product elsewhere,
 * onProductActionClick opens it, onProjectEditClick opens the settings, onProductSearchQuerySubmit
 * deletes the collection and onPublicSwitchClick opens or closes it.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun MyCollectionContent(
    state: CollectionScreenState.ItemDetailState,
    onBackButtonClick: () -> Unit,
    onProductClick: (MyProductDataItem) -> Unit,
    onProductActionClick: (MyProductDataItem, String) -> Unit,
    onProductDeleteClick: (String, String) -> Unit,
    onProjectEditClick: () -> Unit,
    onProductSearchQuerySubmit: (String) -> Unit,
    onPublicSwitchClick: (Boolean) -> Unit,
    onActionButtonClick: (Int) -> Unit,
    onThumbUpClick: (Int, Boolean, Int) -> Unit,
    onCommentsClick: (CommentsOpenData) -> Unit,
    onProfileClick: (Int) -> Unit,
    onCheckAnswerClick: (CommentDataItem) -> Unit = {},
    onPrimaryActionClick: (Int, String) -> Unit,
    myCollectionViewModel: MyCollectionViewModel,
) {
    // The collection object is read directly on each recomposition, and its items list is also
    // written back on delete.
    val collection = state.myCollectionDataItem
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The sheet starts hidden; show and hide are suspend calls, which is why every click launches
    // them into scope.
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    // Sets which menu the sheet draws; it must be set before the sheet is shown, as both the
    // header menu icon and the product menu do.
    val menuType = remember { mutableStateOf(BottomMenuType.BottomMenuMyActions) }
    // Starts as an empty product, so the product menu actions always have an item to read even
    // before any product is chosen.
    val currentProduct = remember { mutableStateOf(MyProductDataItem()) }
    // Keyed on collection: when a new collection object arrives, the list is rebuilt from its
    // items, so local removals last only until then.
    val products = remember(collection) { collection.items.toMutableStateList() }
    // Snackbar flags: each is set by an action and reset by its timer.
    val showDeleteSnack = remember { mutableStateOf(false) }
    val showLinkSnack = remember { mutableStateOf(false) }
    // Controls whether the comment input is shown; here it only turns on, from the input tap.
    val showCommentInput = remember { mutableStateOf(false) }

    ModalBottomSheetLayout(
        sheetState = sheetState,
        sheetContent = {
            if (menuType.value == BottomMenuType.BottomMenuEditCollection) {
                // Change only closes the sheet, while delete and settings hide it first and then
                // call out, so the sheet is gone before the caller reacts.
                BottomMenuEditCollection(
                    onCloseClick = { scope.launch { sheetState.hide() } },
                    onChangeClick = { scope.launch { sheetState.hide() } },
                    onDeleteClick = { scope.launch { sheetState.hide(); onProductSearchQuerySubmit(collection.id.toString()) } },
                    onSettingsClick = { scope.launch { sheetState.hide(); onProjectEditClick() } },
                )
            } else {
                // Each product action reads currentProduct at the moment it runs, so it works on
                // the product whose menu was opened last.
                BottomMenuMyActions(
                    onSaveClick = { scope.launch { sheetState.hide(); onProductClick(currentProduct.value) } },
                    onShareClick = { scope.launch { sheetState.hide(); shareText(context, currentProduct.value.link) } },
                    onCopyClick = {
                        scope.launch {
                            // hide suspends until the sheet's animation ends, so the copy and the
                            // snackbar follow a closed sheet.
                            sheetState.hide()
                            // A null link is copied as an empty string.
                            copyToClipboard(context, currentProduct.value.link.orEmpty())
                            updateShowHint(showLinkSnack, true)
                        }
                    },
                    onDeleteClick = {
                        scope.launch {
                            sheetState.hide()
                            // The product is captured before removal, so the callback still gets
                            // its id after it has left the list.
                            val product = currentProduct.value
                            // Removing from the snapshot list redraws the grid at once; remove
                            // matches by equals, so when two entries are equal only the first is
                            // dropped.
                            products.remove(product)
                            // Writing a copy of the trimmed list back to collection.items keeps
                            // the collection object in step with the visible grid.
                            collection.items = products.toMutableList()
                            // The delete snackbar is raised before the caller's delete callback
                            // runs.
                            updateCountdownActive(showDeleteSnack, true)
                            // Both ids are passed as strings, the product first and then the
                            // collection.
                            onProductDeleteClick(product.id.toString(), collection.id.toString())
                        }
                    },
                    onCloseClick = { scope.launch { sheetState.hide() } },
                )
            }
        }
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            Column(modifier = Modifier.padding(horizontal = 16.dp)) {
                Row(modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Filled.ArrowBack, contentDescription = "back", modifier = Modifier.clickable { onBackButtonClick() })
                    Text(
                        text = collection.name.orEmpty(),
                        style = MaterialTheme.typography.h6,
                        modifier = Modifier.padding(start = 12.dp).weight(1f),
                    )
                    // The share icon and the collection menu appear only for a collection with an
                    // id, and the same check guards the lock switch and the comments section
                    // below.
                    if (collection.id != null) {
                        Icon(
                            Icons.Filled.Share,
                            contentDescription = "share_collection",
                            modifier = Modifier.clickable { ShowItemToastCoroutine(context, collection.id).invokeSuspend() },
                        )
                        Icon(
                            Icons.Filled.MoreVert,
                            contentDescription = "collection_menu",
                            modifier = Modifier.padding(start = 12.dp).clickable {
                                // The menu type is set before the sheet opens, so the sheet draws
                                // the collection menu rather than the product one.
                                updateMenuType(menuType, BottomMenuType.BottomMenuEditCollection)
                                scope.launch { sheetState.show() }
                            },
                        )
                    }
                }
                Text(text = collection.getDescriptionOrEmpty(), style = MaterialTheme.typography.body2)
                if (collection.id != null) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // A null isLocked is treated as 0, and a value that isOne means locked, so
                        // isOpen is its negation: isLocked = 1 gives isOpen false and the closed
                        // label.
                        val isOpen = !(collection.isLocked ?: 0).isOne
                        Text(
                            text = stringResource(if (isOpen) R.string.collection_opened else R.string.collection_closed),
                            modifier = Modifier.weight(1f),
                        )
                        // The switch shows the current state and reports the wanted new value to
                        // the caller without changing isLocked itself, so it moves only when
                        // updated state arrives.
                        Switch(checked = isOpen, onCheckedChange = onPublicSwitchClick)
                    }
                }
                Spacer(modifier = Modifier.padding(4.dp))
                // Two fixed columns with 10dp gaps, and the comments item below spans both.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    contentPadding = PaddingValues(bottom = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // The grid iterates the local snapshot list, not collection.items, so
                    // deletions show at once.
                    itemsIndexed(products) { _, item ->
                        ProductListItem(
                            item = item,
                            onProductMenuClick = {
                                currentProduct.value = item
                                updateMenuType(menuType, BottomMenuType.BottomMenuMyActions)
                                scope.launch { sheetState.show() }
                            },
                            onProductClick = { onProductActionClick(it, collection.type) },
                            productCoordinates = { _, _ -> },
                        )
                    }
                    // Below the products: at most two comment previews, all comments and a comment field.
                    if (collection.id != null) {
                        // maxLineSpan makes the comments section take the full row width instead
                        // of a single grid cell.
                        item(span = { GridItemSpan(maxLineSpan) }) {
                            // The enclosing id check smart-casts collection.id to non-null, so it
                            // can be passed as an Int to the send and open callbacks. The open
                            // data carries the user's name and photo from AppPreferences, or empty
                            // strings when they are unset.
                            MyCollectionComments(
                                list = collection.commentDataItems,
                                commentsCount = collection.commentsAmount,
                                onUserClick = onProfileClick,
                                onCommentClick = onCheckAnswerClick,
                                onCommentSend = { onPrimaryActionClick(collection.id, it) },
                                onCommentsClick = {
                                    onCommentsClick(CommentsOpenData(collection.id, collection.name.orEmpty(), collection.getDescriptionOrEmpty(),
                                        AppPreferences().userName.orEmpty(), AppPreferences().profileUrl.orEmpty()))
                                },
                                showInput = showCommentInput.value,
                                onInputClick = { showCommentInput.value = true },
                                collectionsViewModel = hiltViewModel(),
                            )
                        }
                    }
                }
            }
            // While the delete flag is set, the snackbar shows and a LaunchedEffect starts its
            // timer. Keyed on Unit, the effect runs once each time this block enters composition,
            // so a deletion after the flag has cleared starts a fresh timer.
            if (isCountdownActive(showDeleteSnack)) {
                Snackbar(modifier = Modifier.align(Alignment.BottomCenter).padding(16.dp)) {
                    Text(stringResource(R.string.product_deleted))
                }
                LaunchedEffect(Unit) { DeleteSnackTimer(showDeleteSnack).start() }
            }
            // The copied-link message follows the same pattern, driven by showLinkSnack.
            if (showLinkSnack.value) {
                Snackbar(modifier = Modifier.align(Alignment.BottomCenter).padding(16.dp)) {
                    Text(stringResource(R.string.link_copied))
                }
                LaunchedEffect(Unit) { LinkSnackTimer(showLinkSnack).start() }
            }
        }
    }
}

/**
 * Writes the chosen menu kind into the shared state that the sheet content reads.
 */
fun updateMenuType(menuType: MutableState<BottomMenuType>, type: BottomMenuType) {
    menuType.value = type
}

/**
 * Reads the flag, and reading it during composition subscribes the caller to its changes.
 */
fun isCountdownActive(state: MutableState<Boolean>): Boolean = state.value

/**
 * A plain setter for the delete flag; false hides the matching snackbar on the next recomposition.
 */
fun updateCountdownActive(state: MutableState<Boolean>, active: Boolean) {
    state.value = active
}

/**
 * A plain setter for the link flag; false hides the copied-link snackbar on the next
 * recomposition.
 */
fun updateShowHint(state: MutableState<Boolean>, show: Boolean) {
    state.value = show
}
