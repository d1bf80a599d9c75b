/*
 * Renders a user's collections screen: a top bar, then either a loading view or the collections
 * list, with a modal bottom sheet over it that offers actions for a tapped collection or product.
 * A menu click on a list item stores that item in remembered state, picks which menu the sheet
 * shows and opens the sheet in a coroutine. Each sheet action hides the sheet first, then passes
 * the stored item to a caller callback or shares or copies its link. Copying a link also shows a
 * snackbar that a CountDownTimer later removes. Most lambdas are remembered with
 * collectionsViewModel as the key, so they keep the callbacks captured at first composition until
 * a different view model is passed.
 */
package com.prinotix.smartcart.ui.screens.collections.views

import android.os.CountDownTimer
import android.util.Log
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Snackbar
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.prinotix.smartcart.R
import com.prinotix.smartcart.data.repositories.collections.UserCollectionData
import com.prinotix.smartcart.data.repositories.collections.UserProductData
import com.prinotix.smartcart.data.repositories.comments.CommentDataItem
import com.prinotix.smartcart.ui.screens.collections.CollectionsViewModel
import com.prinotix.smartcart.ui.screens.commonviews.BottomMenuCollection
import com.prinotix.smartcart.ui.screens.commonviews.BottomMenuType
import com.prinotix.smartcart.ui.screens.commonviews.BottomMenuCollectionProduct
import com.prinotix.smartcart.ui.screens.commonviews.showLoadingView
import com.prinotix.smartcart.ui.screens.commonviews.simpleTopBar
import com.prinotix.smartcart.ui.screens.mycollections.views.shareLink
import comments.CommentsOpenData
import app.common.buildCollectionUrl
import app.common.toCollectionPreview
import model.ProductInfo
import kotlinx.coroutines.launch
import app.screen.state.ContentType
import app.screen.state.SaveFormState
import utils.copyToClipboard

/**
 * Of the state object, only contentType, profile and subscribedOnly are read; the list items
 * themselves come from collectionsViewModel.collectionsList.
 */
@Composable
fun CollectionsDisplay(
    collectionsState: SaveFormState.Content,
    onProductClick: (UserProductData) -> Unit,
    onBackClick: () -> Unit,
    onProductSaveClick: (ProductInfo) -> Unit,
    onSaveCollectionClick: (UserCollectionData) -> Unit,

    onSubscribeClick: (String) -> Unit,
    onLikesClick: (Int) -> Unit,
    onLikeClick: (Int, Boolean, Int, Int) -> Unit,
    onUserClick: (Int) -> Unit,
    onCommentClick: (CommentDataItem, Int) -> Unit,
    onCommentSend: (Int, String, Int) -> Unit,
    onCommentsClick: (CommentsOpenData) -> Unit,
    collectionsViewModel: CollectionsViewModel
) {
    // sheetState.show() and hide() are suspend functions, so every sheet change runs in this
    // scope; its coroutines are cancelled when the composable leaves composition.
    val scope = rememberCoroutineScope()
    // Starts hidden, so no menu appears until an item's menu click calls show().
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden
    )
    // Selects which menu the sheet renders; because the remember is keyed on the view model, it
    // resets to the collection menu when a different view model instance is passed.
    var menuType by remember(collectionsViewModel) {mutableStateOf(BottomMenuType.BottomMenuCollection)}
    // The composition's context, captured by the share and copy lambdas to start sharing and to
    // reach the clipboard.
    var contextMenu = LocalContext.current
    // While true, the snackbar and its timer effect are in composition.
    var visiblePopup by remember(collectionsViewModel) {mutableStateOf(false)}
    // Remembered state: set by the item menu clicks and read when a sheet action runs
    var currentProductData by remember(collectionsViewModel) { mutableStateOf(UserProductData()) }
    // Holds the collection whose menu was opened; the save action reads it when it runs, not when
    // the lambda was created.
    var currentCollectionData by remember(collectionsViewModel) { mutableStateOf(UserCollectionData()) }
    Surface(modifier = Modifier.fillMaxWidth(), color = MaterialTheme.colors.background) {
        // The sheet content is drawn over the screen content, which stays composed underneath
        // while the sheet is open.
        ModalBottomSheetLayout (
            sheetContent = {
                Log.e("menuType", menuType.toString())
                when(menuType) {
                    // In the collection menu, copy does nothing; close and save both hide the
                    // sheet first.
                    BottomMenuType.BottomMenuCollection ->
                        BottomMenuCollection(
                            onCloseClick = remember(collectionsViewModel) {
                                {
                                    scope.launch {
                                        sheetState.hide()
                                    }
                                }
                            },
                            onCopyClick = remember(collectionsViewModel) { {} },
                            onSaveClick = remember(collectionsViewModel) {
                                {
                                    scope.launch {
                                        sheetState.hide()
                                        // Runs only after hide() returns, once the sheet has
                                        // closed; reading the delegated state here gives the
                                        // collection stored by the latest menu click, even though
                                        // this lambda is remembered.
                                        onSaveCollectionClick(currentCollectionData)
                                    }
                                }
                            }
                        )
                    BottomMenuType.BottomMenuCollectionProduct ->
                        BottomMenuCollectionProduct(
                            onSaveClick = remember(collectionsViewModel) {
                                {
                                    scope.launch {
                                        sheetState.hide()
                                        // The stored product is converted with toCollectionPreview
                                        // before the caller receives it as ProductInfo.
                                        onProductSaveClick(currentProductData.toCollectionPreview())
                                    }
                                }
                            },
                            onShareClick = remember(collectionsViewModel) {
                                {
                                    scope.launch {
                                        sheetState.hide()
                                        // A product without a link is not shared once the
                                        // sheet has closed.
                                        currentProductData.link?.let { shareLink(contextMenu, it) }
                                    }
                                }
                            },
                            onCopyClick = remember(collectionsViewModel) {
                                {
                                    scope.launch {
                                        sheetState.hide()
                                        currentProductData.link?.let {
                                            // With a null link, nothing is copied and the snackbar
                                            // stays hidden; otherwise the flag is set and the
                                            // snackbar enters composition on the next frame.
                                            visiblePopup = true
                                            copyToClipboard(contextMenu, it)
                                        }
                                    }
                                }
                            },
                            onCloseClick = remember(collectionsViewModel) {
                                {
                                    scope.launch {
                                        sheetState.hide()
                                    }
                                }
                            }
                        )
                    else -> {}
                }
            },
            modifier = Modifier.fillMaxWidth(),
            sheetState = sheetState,
            sheetShape = RoundedCornerShape(topStart = 14.dp, topEnd = 14.dp),
            sheetElevation = 4.dp,
            sheetBackgroundColor = Color.Transparent,
            content = {

                Box(modifier = Modifier.fillMaxWidth()) {
                    Column {

                        // Title is the localized label and the profile's display name joined by
                        // one space.
                        simpleTopBar("${stringResource(R.string.user_collection)} ${collectionsState.profile.displayName}", onBackClick)
                        // Content types other than Loading and ShowList leave only the top bar
                        // visible.
                        when (collectionsState.contentType) {
                            ContentType.Loading -> {
                                showLoadingView(Modifier.fillMaxWidth())
                            }
                            ContentType.ShowList -> {
                                // The item lambdas below store the tapped item before launching
                                // the coroutine, so the sheet actions see it. The pass-through
                                // callbacks are also wrapped in remember, which keeps their first
                                // instances for this view model.
                                collectionsList(
                                    collectionsViewModel.collectionsList,
                                    collectionsState.subscribedOnly,
                                    collectionsState.profile,
                                    onProductClick,
                                    remember(collectionsViewModel) {
                                        { product: UserProductData ->
                                            currentProductData = product
                                            // menuType is set just before show(), so the sheet
                                            // recomposes with the matching menu as it opens.
                                            scope.launch {
                                                menuType = BottomMenuType.BottomMenuCollectionProduct
                                                sheetState.show()
                                            }
                                        }
                                    },
                                    remember(collectionsViewModel) {
                                        { collection: UserCollectionData ->
                                            currentCollectionData = collection
                                            scope.launch {
                                                menuType = BottomMenuType.BottomMenuCollection
                                                sheetState.show()
                                            }
                                        }
                                    },
                                    remember(collectionsViewModel) {
                                        { id: Int ->
                                            scope.launch {
                                                // Sharing a collection needs only its id: the URL is
                                                // built from it and shared directly, without opening
                                                // the sheet.
                                                shareLink(contextMenu, buildCollectionUrl(id))
                                            }
                                        }
                                    },
                                    remember(collectionsViewModel) { onSubscribeClick },
                                    remember(collectionsViewModel) { onLikesClick },
                                    remember(collectionsViewModel) { onLikeClick },
                                    remember(collectionsViewModel) { onUserClick },
                                    remember(collectionsViewModel) { onCommentClick },
                                    remember(collectionsViewModel) { onCommentSend },
                                    remember(collectionsViewModel) { onCommentsClick },
                                    collectionsViewModel
                                )
                            }
                            else -> {}
                        }

                    }
                    // Placed after the Column inside the Box, so the snackbar is drawn over the
                    // list, centered at the bottom and raised 30 dp.
                    if (visiblePopup) {
                        Snackbar(
                            modifier = Modifier
                                .padding(horizontal = 16.dp)
                                .align(Alignment.BottomCenter)
                                .padding(bottom = 30.dp)
                        ) {
                            Text(text = stringResource(R.string.link_copied))
                        }
                        // Hides the snackbar again after four seconds
                        DisposableEffect(Unit) {
                            // Total time is 4000 ms with a 1000 ms tick interval; ticks are
                            // ignored and only onFinish acts, clearing the flag so the snackbar
                            // and this effect leave composition.
                            val timer = object : CountDownTimer(4000L, 1000L) {
                                override fun onTick(millisUntilFinished: Long) {}

                                override fun onFinish() {
                                    visiblePopup = false
                                }
                            }.start()
                            // Cancelling on dispose stops a pending timer from firing after the
                            // screen is gone. Because the effect is keyed on Unit and the flag is
                            // already true, a second copy while the snackbar shows does not
                            // restart the timer: copying at 0 s and again at 3 s still hides it at
                            // 4 s.
                            onDispose { timer.cancel() }
                        }
                    }
                }
            }

        )
    }
}
