/*
 * Lays out the My collections screen and routes its taps: a profile header on top, then one of
 * four bodies picked by the state's type, with a product-actions sheet, a tooltip and two
 * snackbars layered over it. Screen data arrives in uiState and the two lists, and taps go out
 * through the callbacks, the view model or the NavController. The sheet actions find their product
 * through a remembered holder that is set when a product's menu is tapped. The undo button finds
 * the running delete timer through another holder. The rest are the cards, headers and small state
 * and share helpers that the lists use.
 */
package com.prinotix.smartcart.ui.screens.mycollections.views

import android.content.Context
import android.os.CountDownTimer
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Snackbar
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.prefs.AppPreferences
import coil.compose.AsyncImage
import com.prinotix.smartcart.R
import com.prinotix.smartcart.data.repositories.mycollections.MyCollectionDataItem
import com.prinotix.smartcart.data.repositories.mycollections.MyProductDataItem
import com.prinotix.smartcart.ui.screens.commonviews.BottomMenuMyActions
import com.prinotix.smartcart.ui.screens.commonviews.Tooltip
import com.prinotix.smartcart.ui.screens.commonviews.showLoadingView
import com.prinotix.smartcart.ui.screens.mycollections.MyCollectionsViewModel
import com.prinotix.smartcart.ui.screens.mycollections.models.MyCollectionsUiState
import com.prinotix.smartcart.ui.screens.mycollections.models.MyCollectionsUiState2
import com.prinotix.smartcart.ui.screens.mycollections.models.ProfileAttributeState
import com.prinotix.smartcart.ui.screens.mycollections.models.ScreenState
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * The body of My collections: the profile header, then by the state's type the collections grid,
 * the product grid or the empty screen, the product menu sheet and the snacks. A collection deleted
 * elsewhere stays undoable for the 4 s of DeleteCollectionTimer; the callbacks' names are the
 * screen's: addCollectionClick undoes the delete, refresh commits it, onBackClick hides the snack,
 * removeItem deletes a loose product by its id.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun MyCollectionsDisplay(
    navController: NavController,
    viewModel: MyCollectionsViewModel,
    uiState: MyCollectionsUiState2.LoadedState,
    onCollectionClick: (ProfileAttributeState) -> Unit,
    collections: List<MyCollectionDataItem>,
    products: List<MyProductDataItem>,
    onBackClick: () -> Unit,
    removeItem: (Int?) -> Unit,
    saveItem: (MyProductDataItem) -> Unit,
    addCollectionClick: () -> Unit,
    refresh: () -> Unit,
    onProfileClick: () -> Unit,
    onSubscribersClick: () -> Unit,
    onSubscriptionsClick: () -> Unit,
    openNetworkClick: (String, String) -> Unit,
    onNotificationsClick: () -> Unit,
) {
    // Read once per composition and handed to the sheet's share action, which needs a Context to
    // start activities.
    val context = LocalContext.current
    // Scope tied to this composable. Showing and hiding the sheet suspend, so click handlers
    // launch them here, and leaving the screen cancels whatever is still running.
    val scope = rememberCoroutineScope()
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    // A plain holder, not Compose state, so setting element on a menu tap causes no recomposition.
    // The sheet actions read it at the moment they are tapped. It starts as an empty
    // MyProductDataItem, so an action never meets a null element.
    val currentProduct = remember { Ref.ObjectRef<MyProductDataItem>().apply { element = MyProductDataItem() } }
    // Tooltip visibility and its vertical anchor in pixels, both set from the product list's
    // onTooltipShow.
    val showTooltip = remember { mutableStateOf(false) }
    val tooltipY = remember { mutableStateOf(0f) }
    // Drives the undo snackbar. It is written by the call below, by the cancel action and by the
    // delete timer, which all share this one state.
    val showDeleteSnack = remember { mutableStateOf(false) }
    // Holds the running delete timer, and stays empty until the undo snackbar first appears.
    val deleteTimer = remember { Ref.ObjectRef<CountDownTimer>() }
    // Called on every composition, before showDeleteSnack is read further down.
    updateDeleteSnackFromState(showDeleteSnack, uiState)

    // The sheet wraps the whole body, so it slides over the header and lists alike. It starts
    // hidden and opens only from a product's menu.
    ModalBottomSheetLayout(
        sheetState = sheetState,
        sheetContent = {
            BottomMenuMyActions(
                onSaveClick = { scope.launch { SaveLinkEffect(sheetState, saveItem, currentProduct).run() } },
                onShareClick = { scope.launch { OpenItemEffect(sheetState, context, currentProduct).run() } },
                onCopyClick = { scope.launch { sheetState.hide() } },
                onDeleteClick = { scope.launch { ProductDeleteEffect(sheetState, removeItem, currentProduct).run() } },
                onCloseClick = { scope.launch { sheetState.hide() } },
            )
        }
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            Column {
                // The header sits above every body, Loading and Empty included.
                MyCollectionsHeader(viewModel, uiState.profileState, onCollectionClick, onProfileClick,
                    onSubscribersClick, onSubscriptionsClick, openNetworkClick, onNotificationsClick)
                // Only one body is composed for each state type, so switching type drops the
                // previous body and its remembered state.
                when (uiState.type) {
                    MyCollectionsUiState.Loading -> showLoadingView(Modifier.fillMaxSize())
                    // For paging, the list reports its scroll position to the view model and asks
                    // for the next page through a Refreshing event; page and isLoading come back
                    // in uiState. The type string that onItemClick passes is ignored.
                    MyCollectionsUiState.CollectionList -> MyCollectionsList(
                        modifier = Modifier.padding(horizontal = 16.dp),
                        list = collections,
                        onChangeScrollPosition = { viewModel.listScrollPosition = it },
                        page = uiState.page,
                        isLoading = uiState.isLoading,
                        onTriggerNextPage = { viewModel.onEvent(ScreenState.Refreshing) },
                        onRefresh = { navigateToAddProductFromTop(navController) },
                        onNextAction = { NavigateCreateCollectionEffect(navController).run() },
                        onItemClick = { _, item -> saveItemAndNavigateBack(navController, item) },
                    )
                    // Tapping a product's menu first stores the product in currentProduct and only
                    // then opens the sheet, so the sheet's actions work on that product.
                    MyCollectionsUiState.ProductList -> Box(modifier = Modifier.padding(horizontal = 16.dp)) {
                        ProductList(
                            productList = products,
                            onProductClick = { openProduct(navController, it) },
                            onProductMenuClick = {
                                currentProduct.element = it
                                scope.launch { sheetState.show() }
                            },
                            onAddFromStoreClick = { navigateToAddProduct(navController) },
                            onAddFromLinkClick = { NavigateCreateCollectionEffect(navController).run() },
                            onEditMenuClick = {},
                            onTooltipShow = { _, y ->
                                tooltipY.value = y
                                setFlagState(showTooltip, true)
                            },
                        )
                    }
                    // Both of the empty screen's actions navigate away, and neither changes any
                    // state here.
                    MyCollectionsUiState.Empty -> MyCollectionsEmpty(
                        onAddProductClick = { navigateToAddProductFromEmpty(navController) },
                        onCreateCollection = { NavigateCreateCollectionEffect(navController).run() },
                        profileState = uiState.profileState,
                    )
                }
            }
            // Drawn after the Column inside the Box, so it lies over the content instead of
            // pushing it down.
            if (showTooltip.value) {
                // maxHeight turns the reported pixel offset into dp and adds 24.dp. For example, y
                // = 300f at a density of 2 gives 150.dp + 24.dp = 174.dp. Closing first stores
                // that the tooltip was shown, then clears the flag.
                Tooltip(
                    maxWidth = 0.dp,
                    maxHeight = with(LocalDensity.current) { tooltipY.value.toDp() } + 24.dp,
                    title = stringResource(R.string.product_menu_tooltip_title),
                    description = stringResource(R.string.product_menu_tooltip),
                    height = {},
                    width = {},
                    onCloseClick = {
                        AppPreferences().isProductTooltipShown = true
                        clearTooltipFlag(showTooltip)
                    },
                )
            }
            // The info snackbar follows uiState alone: it shows while snackData.isDisplayed is
            // true and disappears once the state says otherwise.
            if (uiState.snackData.isDisplayed) {
                Snackbar(modifier = Modifier.align(Alignment.BottomCenter).padding(16.dp)) {
                    Text(uiState.snackData.snackBackStackText)
                }
                // Keyed on snackData, so a hide timer starts when the snackbar appears or its data
                // changes, not on every recomposition.
                LaunchedEffect(uiState.snackData) { SnackHideTimer(onBackClick).start() }
            }
            // The undo snackbar reads the local flag rather than uiState, so the cancel action and
            // the timer can close it at once.
            if (showDeleteSnack.value) {
                Snackbar(
                    modifier = Modifier.align(Alignment.BottomCenter).padding(16.dp),
                    action = {
                        TextButton(onClick = CancelDeleteAction(deleteTimer, addCollectionClick, showDeleteSnack)) {
                            Text(stringResource(R.string.cancel_delete_collection))
                        }
                    }
                ) { Text(uiState.deleteSnackData.snackBackStackText) }
                // Keyed on deleteSnackData, so each new delete starts a new timer. The timer is
                // stored in deleteTimer, the same holder the cancel button was built with, so undo
                // reaches the timer that is running now.
                LaunchedEffect(uiState.deleteSnackData) {
                    deleteTimer.element = DeleteCollectionTimer(refresh, showDeleteSnack).start()
                }
            }
        }
    }
}

/** The signed-in user's name and counts, and the way to the notifications. */
@Composable
private fun MyCollectionsHeader(
    viewModel: MyCollectionsViewModel,
    profileState: ProfileAttributeState,
    onCollectionClick: (ProfileAttributeState) -> Unit,
    onProfileClick: () -> Unit,
    onSubscribersClick: () -> Unit,
    onSubscriptionsClick: () -> Unit,
    openNetworkClick: (String, String) -> Unit,
    onNotificationsClick: () -> Unit,
) {
    // Read straight from the view model at each composition, so new user data appears only when
    // something else recomposes the header.
    val user = viewModel.userInformation
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The size comes from profileState.imageSize, and tapping the avatar opens the
            // profile.
            AsyncImage(
                model = user.photoUrl,
                contentDescription = "avatar",
                modifier = Modifier.size(profileState.imageSize).clickable { onProfileClick() },
            )
            // Tapping the name changes nothing here. It sends a copy of profileState with
            // isDisplayed flipped, and the counts row toggles only once the caller passes that
            // copy back in as profileState.
            Text(
                text = user.userName,
                style = profileState.textStyle,
                modifier = Modifier
                    .padding(start = 12.dp)
                    .weight(1f)
                    .clickable { onCollectionClick(profileState.copy(isDisplayed = !profileState.isDisplayed)) },
            )
            Icon(
                imageVector = Icons.Filled.Notifications,
                contentDescription = "notifications",
                modifier = Modifier.clickable { onNotificationsClick() },
            )
        }
        // Both counts are formatted into string resources, so a subscribers count of 5 fills the
        // placeholder of my_subscribers_count with 5.
        if (profileState.isDisplayed) {
            Row(horizontalArrangement = Arrangement.spacedBy(16.dp), modifier = Modifier.padding(top = 8.dp)) {
                Text(
                    text = stringResource(R.string.my_subscribers_count, user.collectionSubscribersCount),
                    modifier = Modifier.clickable { onSubscribersClick() },
                )
                Text(
                    text = stringResource(R.string.my_subscriptions_count, user.collectionSubscriptionsCount),
                    modifier = Modifier.clickable { onSubscriptionsClick() },
                )
            }
        }
    }
}

/**
 * A plain function, not a composable, so click lambdas can call it. It builds the effect for the
 * product and runs it at once.
 */
private fun openProduct(navController: NavController, product: MyProductDataItem) {
    SaveProductAndNavigateEffect(product, navController).run()
}

/** The list's header: adding a product and creating a collection; a product list adds its menu. */
@Composable
fun MyCollectionFirstItem(
    isProductList: Boolean,
    onAddProductClick: () -> Unit,
    onCreateCollectionClick: () -> Unit,
    onAddFromImageClick: () -> Unit,
    onMenuClick: () -> Unit,
) {
    // The Spacer's weight takes all spare width and pushes the menu icon to the right edge.
    // Without the product-list flag, the row ends with the spacer.
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        TextButton(onClick = onAddProductClick) { Text(stringResource(R.string.collection_add_product)) }
        TextButton(onClick = onCreateCollectionClick) { Text(stringResource(R.string.create_collection)) }
        Spacer(modifier = Modifier.weight(1f))
        if (isProductList) {
            Icon(Icons.Filled.MoreVert, contentDescription = "menu", modifier = Modifier.clickable { onMenuClick() })
        }
    }
}

/** The empty screen's header: adding a product. */
@Composable
fun MyCollectionFirstItem(onClick: () -> Unit, padding: Dp) {
    // An overload with a single action. The padding modifier comes first, so it adds space outside
    // the button's touch area.
    TextButton(onClick = onClick, modifier = Modifier.padding(padding)) {
        Text(stringResource(R.string.collection_add_product))
    }
}

/** One collection: its first product's picture, its name and how many products it holds. */
@Composable
fun MyCollectionItem(
    item: MyCollectionDataItem,
    onItemClick: (String, MyCollectionDataItem) -> Unit,
    isEmpty: Boolean = false,
) {
    // The whole card is the click target, and it reports the collection's type along with the
    // collection.
    Surface(
        modifier = Modifier.fillMaxWidth().clickable { onItemClick(item.type, item) },
        shape = RoundedCornerShape(12.dp),
        elevation = 2.dp,
    ) {
        Column(modifier = Modifier.padding(8.dp)) {
            // When isEmpty is false, item.items must hold at least one product, because first()
            // throws on an empty list. When isEmpty is true, only the caption shows.
            if (!isEmpty) {
                AsyncImage(
                    model = item.items.first().img,
                    contentDescription = "image",
                    modifier = Modifier.fillMaxWidth().height(120.dp),
                )
            }
            CollectionCaption(item)
        }
    }
}

/** The products outside any collection: the first three pictures side by side. */
@Composable
fun MyCollectionProductsItem(item: MyCollectionDataItem, onItemClick: (String, MyCollectionDataItem) -> Unit) {
    // The whole card is the click target, as in MyCollectionItem.
    Surface(
        modifier = Modifier.fillMaxWidth().clickable { onItemClick(item.type, item) },
        shape = RoundedCornerShape(12.dp),
        elevation = 2.dp,
    ) {
        Column(modifier = Modifier.padding(8.dp)) {
            Row {
                // At most three pictures, each with weight 1f, so they share the row equally. Two
                // items take half each, one fills the row, and none leaves only the caption.
                item.items.take(3).forEach {
                    AsyncImage(model = it.img, contentDescription = "image", modifier = Modifier.weight(1f).height(120.dp))
                }
            }
            CollectionCaption(item)
        }
    }
}

/**
 * Emits two Texts with no container of its own, so they stack inside the caller's Column.
 */
@Composable
private fun CollectionCaption(item: MyCollectionDataItem) {
    // Long names are cut at two lines with an ellipsis, and a null name shows as empty.
    Text(text = item.name.orEmpty(), style = MaterialTheme.typography.subtitle1, maxLines = 2, overflow = TextOverflow.Ellipsis)
    // The count is the size of items, formatted into my_collection_products_count.
    Text(text = stringResource(R.string.my_collection_products_count, item.items.size), style = MaterialTheme.typography.body2)
}

/**
 * Both setters only write value, and any composable reading that state recomposes.
 */
fun setBottomSheetShownState(state: MutableState<Boolean>, shown: Boolean) {
    state.value = shown
}

/**
 * Same write as setBottomSheetShownState, used here for the tooltip flag.
 */
fun setFlagState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/** Offers the text to the apps that take shared text. */
fun shareText(context: Context, text: String?) = shareLink(context, text.orEmpty())

/**
 * This extension and the plain shareText both take a Context and a String on the JVM, so this one
 * needs its own JVM name to avoid a signature clash. A null text shares an empty string.
 */
@JvmName("shareTextFrom")
fun Context.shareText(text: String?) = shareLink(this, text.orEmpty())
