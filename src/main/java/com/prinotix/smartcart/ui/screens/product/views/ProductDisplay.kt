/*
 * Builds a product details screen: a vertically scrolling column with a product card and a
 * price-history card, a fixed gradient toolbar drawn over it, and a modal bottom sheet that holds
 * an overflow menu. Data flows one way, from ProductDetailsState into the composables, and every
 * user action goes back out through the lambdas passed to ProductDisplay, so saving, removing and
 * opening the shop are handled by the caller. ProductDisplay owns the sheet state, a coroutine
 * scope and a snackbar flag, and it passes lambdas into the toolbar and menus that launch
 * coroutines on that scope. Those lambdas hide or show the sheet first and then copy or share the
 * item's link. After a copy the snackbar flag is set, and a countdown timer clears it.
 */
package com.prinotix.smartcart.ui.screens.product.views

import android.os.CountDownTimer
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Snackbar
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import utils.copyToClipboard
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.prinotix.smartcart.R
import com.prinotix.smartcart.data.repositories.feed.FeedItem
import com.prinotix.smartcart.ui.screens.commonviews.BottomMenuMyProduct
import com.prinotix.smartcart.ui.screens.commonviews.BottomMenuProduct
import com.prinotix.smartcart.ui.screens.commonviews.ExpandingText
import com.prinotix.smartcart.ui.screens.commonviews.showLoadingView
import com.prinotix.smartcart.ui.screens.mycollections.views.shareLink
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.common.toProductPreview
import app.prefs.AppPreferences
import app.product.ProductDynamicType
import app.product.ProductState.ProductDetailsState
import model.ProductInfo
import theme.GradientEnd
import theme.GradientStart

/**
 * Screen entry point. It stacks the product card, spacers and price card in one scrollable column
 * and overlays the toolbar and an optional snackbar. The four callbacks are not called here
 * directly except onCloseClick, which goes to the toolbar; the others are forwarded to
 * ProductInfoCard.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ProductDisplay(
    productState: ProductDetailsState,
    onCloseClick: () -> Unit,
    onSaveItem: (ProductInfo) -> Unit,
    removeFromCollection: (FeedItem) -> Unit,
    onActivateClick: (FeedItem) -> Unit
) {
    // The sheet starts hidden. Since sheetGesturesEnabled is false below, the user cannot swipe it
    // open or shut, so it moves only through the show() and hide() calls launched from the toolbar
    // and menu lambdas.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
    )
    // show() and hide() on the sheet state are suspend functions, so click lambdas must launch
    // them in this scope. The scope is tied to this composition, and its coroutines are cancelled
    // when ProductDisplay leaves it.
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // Remembered so the flag survives recomposition. It becomes true after a link is copied and
    // false again when the timer below finishes.
    var showSnackBar by remember {
        mutableStateOf(false)
    }

    ModalBottomSheetLayout(
        sheetContent = {
            // The owner of the item gets the edit menu, everyone else the collection menu
            if (productState.productDataItem.userId.toString() == AppPreferences().getUserId()) {
                // The first lambda only closes the sheet. The second closes it and then copies the
                // link, and the third is passed as an empty action.
                BottomMenuMyProduct(
                    { scope.launch { sheetState.hide() } },
                    {
                        // The copy and the snackbar flag come after hide() in the same coroutine,
                        // so they run only once hide() has returned.
                        scope.launch {
                            sheetState.hide()
                            // The link is force-unwrapped here, so a null link throws when the copy
                            // action is chosen.
                            copyToClipboard(context, productState.productDataItem.link!!)
                            showSnackBar = true
                        }
                    },
                    { }
                )
            } else {
                // The menu for items the user does not own takes two lambdas. They behave like the
                // first two of the owner's menu: one closes the sheet, the other closes it and
                // then copies the link.
                BottomMenuProduct(
                    { scope.launch { sheetState.hide() } },
                    {
                        scope.launch {
                            sheetState.hide()
                            copyToClipboard(context, productState.productDataItem.link!!)
                            showSnackBar = true
                        }
                    }
                )
            }
        },
        modifier = Modifier.fillMaxSize(),
        sheetState = sheetState,
        sheetGesturesEnabled = false,
        sheetShape = RoundedCornerShape(
            topStart = 14.dp,
            topEnd = 14.dp
        ),
        sheetElevation = 4.dp,
        sheetBackgroundColor = Color.White
    ) {
        // The Box draws its children in order. The scrolling column is at the bottom, the toolbar
        // sits over the top 56dp of the image, and the snackbar lies over both, so only the column
        // scrolls.
        Box {
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .fillMaxSize()
            ) {
                // The same FeedItem is passed both as productDataItem and inside productState. The
                // card reads item fields from the first and loading or price flags from the
                // second.
                ProductInfoCard(
                    productDataItem = productState.productDataItem,
                    productState = productState,
                    openShopClick = onActivateClick,
                    onSaveItem = onSaveItem,
                    removeFromCollection = removeFromCollection
                )
                Spacer(modifier = Modifier.height(15.dp))
                PriceDiagramCard(productState)
                Spacer(modifier = Modifier.height(15.dp))
            }
            // The share lambda hides the sheet, which does nothing if it is already hidden, and
            // then shares the link. The menu lambda only shows the sheet.
            ProductToolBar(
                onCloseClick,
                {
                    scope.launch {
                        sheetState.hide()
                        shareLink(context, productState.productDataItem.link!!)
                    }
                },
                { scope.launch { sheetState.show() } }
            )

            // The snackbar and its DisposableEffect are composed only while the flag is true. The
            // effect therefore starts when the snackbar appears and is disposed when the flag
            // turns false.
            if (showSnackBar) {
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
                    // The timer runs for 4000 ms in total and ticks every 1000 ms. onTick is
                    // empty, so only onFinish matters. Because the effect is keyed on Unit, a
                    // second copy made while the snackbar is still visible does not restart it.
                    // For example, copying at 0 s and again at 3 s still hides the snackbar at 4
                    // s.
                    val timer = object : CountDownTimer(4000, 1000) {
                        override fun onTick(millisUntilFinished: Long) {
                        }

                        override fun onFinish() {
                            showSnackBar = false
                        }
                    }
                    timer.start()
                    // Cancelling on dispose stops onFinish from running after the snackbar or the
                    // screen has left composition.
                    onDispose { timer.cancel() }
                }
            }
        }
    }
}

/**
 * Draws the item image, title, offer name, price with its change indicator, the shop and
 * collection buttons, and the optional description. It reads item fields from productDataItem and
 * loading or activation flags from productState.
 */
@Composable
fun ProductInfoCard(
    productDataItem: FeedItem,
    productState: ProductDetailsState,
    isAffiliate: Boolean = false,
    openShopClick: (FeedItem) -> Unit,
    onSaveItem: (ProductInfo) -> Unit,
    removeFromCollection: (FeedItem) -> Unit
) {
    // Local state that is set only to true in this function. After the first tap on the shop
    // button, a spinner of the same size takes its place, so openShopClick cannot be fired again
    // from this composition.
    var showDetails by remember { mutableStateOf(false) }
    // The top corners are square so the card meets the top edge of the screen under the toolbar.
    // Only the bottom corners are rounded, by 12dp.
    Card(
        shape = RoundedCornerShape(
            topStart = 0.dp,
            topEnd = 0.dp,
            bottomEnd = 12.dp,
            bottomStart = 12.dp,
        ),
        elevation = 4.dp
    ) {
        Column {
            Box {
                // Coil loads the image with its work dispatched on Dispatchers.IO. The fixed 400dp
                // height with ContentScale.Crop fills the full width and cuts off whatever
                // overflows, whatever the image's aspect ratio.
                Image(
                    painter = rememberAsyncImagePainter(
                        ImageRequest.Builder(LocalContext.current)
                            .data(productDataItem.imageUrl())
                            .dispatcher(Dispatchers.IO)
                            .build()
                    ),
                    contentDescription = "product_image",
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(400.dp),
                    contentScale = ContentScale.Crop
                )
            }
            Column(
                modifier = Modifier.padding(horizontal = 16.dp)
            ) {
                Spacer(modifier = Modifier.height(10.dp))
                Text(
                    text = productDataItem.titleOrEmpty(),
                    style = MaterialTheme.typography.body1
                )
                Text(
                    text = productDataItem.safeOfferName(),
                    color = Color(0xFF000000),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(10.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = productDataItem.formatPrice(),
                        color = Color(0xFF000000),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(modifier = Modifier.width(10.dp))
                    // Up shows a red up arrow and Down a green down arrow, each followed by the
                    // percent with a "%" appended; a percent of 5 renders as "5%". Default draws
                    // nothing next to the price.
                    when (productState.priceChange.direction) {
                        ProductDynamicType.Up -> {
                            Icon(
                                Icons.Default.KeyboardArrowUp,
                                "price up",
                                Modifier.size(20.dp),
                                Color.Red
                            )
                            Spacer(modifier = Modifier.width(5.dp))
                            Text(
                                text = "${productState.priceChange.percent}%",
                                style = MaterialTheme.typography.body1
                            )
                        }
                        ProductDynamicType.Down -> {
                            Icon(
                                Icons.Default.KeyboardArrowDown,
                                "price down",
                                Modifier.size(20.dp),
                                Color.Green
                            )
                            Spacer(modifier = Modifier.width(5.dp))
                            Text(
                                text = "${productState.priceChange.percent}%",
                                style = MaterialTheme.typography.body1
                            )
                        }
                        ProductDynamicType.Default -> {}
                    }
                }
                Spacer(modifier = Modifier.height(15.dp))
                Row {
                    // Both the spinner Box and the Button carry weight(1f) and a 48dp height. The
                    // swap therefore keeps the same slot, and the outlined button beside it does
                    // not move.
                    if (showDetails) {
                        Box(
                            modifier = Modifier
                                .height(48.dp)
                                .weight(1f)
                        ) {
                            CircularProgressIndicator(
                                modifier = Modifier
                                    .size(35.dp)
                                    .align(Alignment.Center)
                            )
                        }
                    } else {
                        // showDetails is set before the callback is invoked, so the next
                        // recomposition shows the spinner.
                        Button(
                            onClick = {
                                showDetails = true
                                openShopClick(productDataItem)
                            },
                            modifier = Modifier
                                .height(48.dp)
                                .weight(1f),
                            shape = RoundedCornerShape(8.dp),
                            colors = ButtonDefaults.buttonColors(backgroundColor = MaterialTheme.colors.primary)
                        ) {
                            // The label is one of two string resources, chosen by
                            // productState.isActivated.
                            Text(
                                text = if (productState.isActivated) {
                                    stringResource(2131886199)
                                } else {
                                    stringResource(2131886975)
                                },
                                color = Color(0xFF000000),
                                fontSize = 14.sp
                            )
                        }
                    }
                    Spacer(modifier = Modifier.width(15.dp))
                    // The same button removes the item when isOwnedByCurrentUser() is true and
                    // otherwise saves it, converted with toProductPreview(). This ownership check
                    // is separate from the userId comparison that picks the sheet menu.
                    OutlinedButton(
                        onClick = {
                            if (productDataItem.isOwnedByCurrentUser()) {
                                removeFromCollection(productDataItem)
                            } else {
                                onSaveItem(productDataItem.toProductPreview())
                            }
                        },
                        modifier = Modifier
                            .height(48.dp)
                            .wrapContentWidth(),
                        shape = RoundedCornerShape(8.dp),
                        border = BorderStroke(1.dp, MaterialTheme.colors.primary)
                    ) {
                        Row(
                            modifier = Modifier.padding(horizontal = 7.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // While isDeleteLoading is true, a spinner takes the place of the
                            // icons. The flag comes from state owned outside this composable.
                            if (productState.isDeleteLoading) {
                                CircularProgressIndicator(
                                    modifier = Modifier.align(Alignment.CenterVertically)
                                )
                            } else {
                                // The leading icon is a drawable for owned items and the Add icon
                                // for other items. The second image after the spacer is drawn in
                                // both cases.
                                if (productDataItem.isOwnedByCurrentUser()) {
                                    Icon(
                                        painterResource(2131230960),
                                        "add_to_collection",
                                        Modifier.size(20.dp),
                                        Color.Black
                                    )
                                } else {
                                    Icon(
                                        Icons.Default.Add,
                                        "add_to_collection",
                                        Modifier.size(20.dp),
                                        Color.Black
                                    )
                                }
                                Spacer(modifier = Modifier.width(5.dp))
                                Image(
                                    painter = painterResource(2131230997),
                                    contentDescription = "add_to_collection",
                                    modifier = Modifier.size(20.dp)
                                )
                            }
                        }
                    }
                }
                Spacer(modifier = Modifier.height(15.dp))
                Divider(
                    modifier = Modifier.fillMaxWidth(),
                    color = colorResource(2131099728)
                )
                Spacer(modifier = Modifier.height(10.dp))
                // When description is null, the heading, the expanding text and the trailing
                // spacer are all left out.
                if (productDataItem.description != null) {
                    Text(
                        text = stringResource(2131886110),
                        color = Color(0xFF000000),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                    ExpandingText(productDataItem.description)
                    Spacer(modifier = Modifier.height(15.dp))
                }
            }
        }
    }
}

/**
 * A stateless 56dp bar with a horizontal gradient from GradientStart to GradientEnd. It has a
 * close icon on the left and share and menu icons on the right, and each one calls its lambda on
 * tap.
 */
@Composable
fun ProductToolBar(
    onCloseClick: () -> Unit,
    onShareClick: () -> Unit,
    onMenuClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .height(56.dp)
            .fillMaxWidth()
    ) {
        Row(
            modifier = Modifier
                .height(56.dp)
                .fillMaxWidth()
                .background(Brush.horizontalGradient(listOf(GradientStart, GradientEnd))),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(modifier = Modifier.width(16.dp))
            Icon(
                Icons.Default.Close,
                "close_product",
                Modifier
                    .size(25.dp)
                    .clickable { onCloseClick() },
                Color.White
            )
            // The weighted spacer takes all remaining width, which pushes the share and menu icons
            // against the right padding.
            Spacer(modifier = Modifier.weight(1f))
            Image(
                painter = painterResource(2131231081),
                contentDescription = "share",
                modifier = Modifier
                    .size(20.dp)
                    .clickable { onShareClick() }
            )
            Spacer(modifier = Modifier.width(10.dp))
            Icon(
                Icons.Default.MoreVert,
                "open_menu",
                Modifier
                    .size(20.dp)
                    .clickable { onMenuClick() },
                Color.White
            )
            Spacer(modifier = Modifier.width(16.dp))
        }
    }
}

/**
 * Has three outcomes. While prices load it shows a loading view with a caption. When a non-empty
 * history is present it shows a card with text and a chart. Otherwise it draws nothing.
 */
@Composable
fun PriceDiagramCard(productState: ProductDetailsState) {
    val context = LocalContext.current
    if (productState.isPricesLoading) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            showLoadingView()
            Text(
                text = stringResource(2131886436),
                modifier = Modifier.padding(vertical = 4.dp),
                style = TextStyle(color = Color.Black, fontSize = 14.sp)
            )
        }
    } else {
        val history = productState.history.history
        // A null or empty history list renders nothing at all, with no card and no placeholder.
        if (!history.isNullOrEmpty()) {
            Card(
                shape = RoundedCornerShape(
                    topStart = 12.dp,
                    topEnd = 12.dp,
                    bottomEnd = 12.dp,
                    bottomStart = 12.dp
                ),
                elevation = 4.dp
            ) {
                // These are remembered inside the Card content, so they exist only while the card
                // is shown. They start fresh if the history empties and later returns.
                val scrollState = rememberScrollState()
                val scope = rememberCoroutineScope()
                Column(modifier = Modifier.padding(horizontal = 16.dp)) {
                    Spacer(modifier = Modifier.height(15.dp))
                    Text(
                        text = stringResource(2131886720),
                        color = Color(0xFF000000),
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(modifier = Modifier.height(15.dp))
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Two strings, the interval number and a plural form of a quantity string
                        // are joined with spaces. getQuantityString takes productState.interval as
                        // the quantity, so the locale's plural rules for that count, such as 1
                        // against 30, choose the wording.
                        Text(
                            text = stringResource(2131886171) + " " + stringResource(2131886715) + " " +
                                    productState.interval + " " +
                                    context.resources.getQuantityString(2131755009, productState.interval)
                        )
                        Spacer(modifier = Modifier.weight(1f))
                        // The minimum price and the history's currency are joined with one space
                        // and no number formatting.
                        Text(
                            text = "${productState.minPrice} ${productState.history.currency}",
                            color = Color(0xFF000000),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    Spacer(modifier = Modifier.height(15.dp))
                    Divider(
                        modifier = Modifier.fillMaxWidth(),
                        color = colorResource(2131099728)
                    )
                    Spacer(modifier = Modifier.height(15.dp))
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            text = stringResource(2131886721),
                            style = MaterialTheme.typography.body1
                        )
                        Spacer(modifier = Modifier.width(5.dp))
                        Text(
                            text = stringResource(2131886715) + " " + productState.interval + " " +
                                    context.resources.getQuantityString(2131755009, productState.interval),
                            color = Color(0xFF000000),
                            fontSize = 14.sp
                        )
                    }
                    Spacer(modifier = Modifier.height(20.dp))
                    // The chart is given history.chartWidth, and this Column scrolls horizontally
                    // when that width exceeds the card. Because the end padding comes after width
                    // in the modifier chain, the chart draws in chartWidth minus 40dp, which
                    // leaves a gap at its right end.
                    Column(modifier = Modifier.horizontalScroll(scrollState)) {
                        LinearTransactionsChart(
                            Modifier
                                .width(productState.history.chartWidth)
                                .height(200.dp)
                                .padding(end = 40.dp),
                            productState.history
                        )
                    }
                    Spacer(modifier = Modifier.height(20.dp))
                }
                // Keeps the chart scrolled to its end
                SideEffect {
                    // SideEffect runs after every successful recomposition of the card, so any
                    // later recomposition moves the view back to maxValue, the right end of the
                    // chart. This also undoes a scroll the user made by hand. The scroll itself
                    // runs in a launched coroutine, after the effect returns.
                    scope.launch { scrollState.scrollTo(scrollState.maxValue) }
                }
            }
        }
    }
}
