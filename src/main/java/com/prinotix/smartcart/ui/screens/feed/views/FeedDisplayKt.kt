/*
 * Builds the feed screen in Compose: a modal bottom sheet that wraps a search bar, the paged feed
 * list, a floating author button and two snackbars that hide themselves, plus a native ad banner
 * block. FeedDisplay turns each user action into one of two things. It either writes an argument
 * into the current back stack entry's savedStateHandle and then navigates, or it sends a FeedEvent
 * to the view model. The product-menu callback puts the tapped product in the local
 * currentProduct, and the sheet's save, share and copy actions read it later, so the menu tap must
 * come first. FeedBannerBlock inflates an ad layout, binds it through NativeAdManager and calls
 * the given loader once.
 */
package com.prinotix.smartcart.ui.screens.feed.views

import ads.NativeAdManager
import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Snackbar
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavController
import com.prinotix.smartcart.R
import com.prinotix.smartcart.data.repositories.collections.CollectionItem
import com.prinotix.smartcart.data.repositories.feed.FeedDataItem
import com.prinotix.smartcart.data.repositories.feed.FeedItem
import com.prinotix.smartcart.ui.screens.commonviews.BottomMenuActions
import com.prinotix.smartcart.ui.screens.commonviews.AuthorNavigationButton
import com.prinotix.smartcart.ui.screens.commonviews.FeedSearchBar
import com.prinotix.smartcart.ui.screens.feed.FeedViewModel
import com.prinotix.smartcart.ui.screens.mycollections.views.shareLink
import com.yandex.mobile.ads.nativeads.template.NativeBannerView
import comments.CommentsOpenData
import feed.ui.FeedEvent
import feed.ui.FeedState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.likes.LikeTarget
import app.likes.LikeType
import app.common.toProductPreview
import utils.copyToClipboard

/**
 * Holds only UI state (sheet, snackbars, menu visibility). Feed data and paging come from
 * feedState and the view model, and navigation uses string routes on navController.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun FeedDisplay(
    navController: NavController,
    feedState: FeedState.Loaded,
    feedViewModel: FeedViewModel,
    loadAdFox: () -> Unit,
) {
    // Copies feedState.snackError.isShow through the LaunchedEffect at the end of this function,
    // and the 7-second timer clears it again.
    var snackShow by remember { mutableStateOf(false) }
    // Starts true so the author button shows before any scroll. After that only
    // nestedScrollConnection changes it.
    var showMenu by remember { mutableStateOf(true) }
    var selectedIdText by remember { mutableStateOf("") } // Состояние для хранения выбранного ID
    // Set by the copy-link action and cleared only by the 4-second timer below.
    var showCopySnackBar by remember { mutableStateOf(false) }

    val coroutineScope = rememberCoroutineScope()
    val bottomSheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    val scrollState = rememberLazyListState()
    // Not wrapped in remember and starts as an empty FeedItem(). onProductMenuClick replaces it
    // before it shows the sheet. The share and copy actions unwrap its link with !!, so the
    // product must have a non-null link before those actions run.
    var currentProduct = FeedItem()
    val context = LocalContext.current

    // Remembered so the list keeps the same connection object across recompositions.
    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            override fun onPreScroll(
                available: Offset,
                source: NestedScrollSource,
            ): Offset {
                // A positive y means the drag moves content down, toward the top of the list. For
                // example, y = 12f shows the button, while y = -12f or 0f hides it. Returning
                // Offset.Zero consumes nothing, so the list still gets the full scroll.
                showMenu = available.y > 0
                return Offset.Zero
            }
        }
    }

    ModalBottomSheetLayout(
        modifier = Modifier.fillMaxSize(),
        sheetState = bottomSheetState,
        sheetShape = RoundedCornerShape(topStart = 14.dp, topEnd = 14.dp),
        sheetElevation = 4.dp,
        sheetBackgroundColor = Color.White,
        sheetContent = {
            val onSaveClick: () -> Unit = remember(feedViewModel) {
                {
                    // hide() suspends until the sheet animation ends, so each sheet action runs in
                    // a coroutine and does its work only after the sheet has closed.
                    coroutineScope.launch {
                        bottomSheetState.hide()
                        // The product preview goes under the key productInfo on the feed's own
                        // back stack entry, and only then does navigate run.
                        navController.currentBackStackEntry?.savedStateHandle?.set(
                            "productInfo", currentProduct.toProductPreview()
                        )
                        navController.navigate("SaveItem")
                    }
                }
            }
            val onShareClick: () -> Unit = remember(feedViewModel) {
                {
                    coroutineScope.launch {
                        bottomSheetState.hide()
                        // Sends the product link to shareLink together with the composable's
                        // Context.
                        shareLink(context, currentProduct.link!!)
                    }
                }
            }
            val onCopyLinkClick: () -> Unit = remember(feedViewModel) {
                {
                    coroutineScope.launch {
                        bottomSheetState.hide()
                        // The flag is set before the copy, so the snackbar shows even while the
                        // clipboard write is still running.
                        showCopySnackBar = true
                        copyToClipboard(context, currentProduct.link!!)
                    }
                }
            }
            val onCloseClick: () -> Unit = remember(feedViewModel) {
                {
                    coroutineScope.launch {
                        // Close only hides the sheet. currentProduct keeps the last tapped
                        // product.
                        bottomSheetState.hide()
                    }
                }
            }
            BottomMenuActions(onSaveClick, onShareClick, onCopyLinkClick, onCloseClick)
        },
        content = {
            Box(modifier = Modifier.fillMaxSize()) {
                Column {
                    // The search bar's click callback only navigates to the Search route.
                    FeedSearchBar {
                        coroutineScope.launch {
                            navController.navigate("Search")
                        }
                    }

                    // Not remembered, so a new lambda is made on each recomposition.
                    // handleEvent(LoadMore) runs on Dispatchers.IO, unlike the other events here.
                    val onLoadMore: () -> Unit = {
                        coroutineScope.launch(Dispatchers.IO) {
                            feedViewModel.handleEvent(FeedEvent.LoadMore)
                        }
                    }
                    // The index is unwrapped with !!, so a null index throws before the sheet
                    // opens. The product is stored first and the sheet is shown second, so the
                    // sheet actions see this product.
                    val onProductMenuClick: (Int?, FeedItem) -> Unit = remember(feedViewModel) {
                        { index, productData ->
                            selectedIdText = index!!.toString()
                            currentProduct = productData
                            coroutineScope.launch {
                                bottomSheetState.show()
                            }
                        }
                    }
                    // Passes the whole FeedItem under product_data_item and then opens the Product
                    // route.
                    val onProductClick: (FeedItem) -> Unit = remember(feedViewModel) {
                        { productItem ->
                            coroutineScope.launch {
                                navController.currentBackStackEntry?.savedStateHandle?.set(
                                    "product_data_item", productItem
                                )
                                navController.navigate("Product")
                            }
                        }
                    }
                    val onCollectionClick: (FeedDataItem) -> Unit = remember(feedViewModel) {
                        {
                            coroutineScope.launch {
                                // When user is null, the safe call gives null and toString()
                                // turns it into the text "null", which is what CollectionItem
                                // receives.
                                val authorId = it.user?.id.toString()
                                // For example, an item with id 42 and user id 7 gives the
                                // CollectionItem("7", "42").
                                val collectionId = it.id.toString()
                                navController.currentBackStackEntry?.savedStateHandle?.set(
                                    "collections_open_data",
                                    CollectionItem(authorId, collectionId)
                                )
                                navController.navigate("Collections")
                            }
                        }
                    }
                    // userId.toString() also turns a null id into the text "null", just as in
                    // onCollectionClick.
                    val onAuthorClick: (Int?) -> Unit = remember(feedViewModel) {
                        { userId ->
                            coroutineScope.launch {
                                navController.currentBackStackEntry?.savedStateHandle?.set(
                                    "author_user_id", userId.toString()
                                )
                                navController.navigate("Author")
                            }
                        }
                    }
                    // Wraps the collection id in a LikeTarget of type Collection before handing it
                    // to the Likes route.
                    val onLikesClick: (Int) -> Unit = remember(feedViewModel) {
                        { collectionId ->
                            coroutineScope.launch {
                                navController.currentBackStackEntry?.savedStateHandle?.set(
                                    "likes_open_data", LikeTarget(LikeType.Collection, collectionId)
                                )
                                navController.navigate("Likes")
                            }
                        }
                    }
                    // Passes all four values to LikeToggled in the same order. Runs on the scope's
                    // default dispatcher, not IO.
                    val onLikeToggle: (Int, Boolean, Int, Int) -> Unit = remember(feedViewModel) {
                        { collectionId, isNowLiked, position, likeId ->
                            coroutineScope.launch {
                                feedViewModel.handleEvent(
                                    FeedEvent.LikeToggled(
                                        collectionId, isNowLiked, position, likeId
                                    )
                                )
                            }
                        }
                    }
                    // The CommentsOpenData built by the list is passed on unchanged under
                    // comments_open_data.
                    val onCommentsClick: (CommentsOpenData) -> Unit = remember(feedViewModel) {
                        {
                            coroutineScope.launch {
                                navController.currentBackStackEntry?.savedStateHandle?.set(
                                    "comments_open_data", it
                                )
                                navController.navigate("Comments")
                            }
                        }
                    }
                    // Same hand-off as onCollectionClick under the same key, but the
                    // CollectionItem carries isFocusComment = true.
                    val onLikedCollectionClick: (FeedDataItem) -> Unit = remember(feedViewModel) {
                        { selectedGauntlet ->
                            coroutineScope.launch {
                                // authorId falls back to "null" when user is null, as in
                                // onCollectionClick.
                                val authorId = selectedGauntlet.user?.id.toString()
                                val collectionId = selectedGauntlet.id.toString()
                                navController.currentBackStackEntry?.savedStateHandle?.set(
                                    "collections_open_data",
                                    CollectionItem(
                                        authorId,
                                        collectionId,
                                        isFocusComment = true
                                    )
                                )
                                navController.navigate("Collections")
                            }
                        }
                    }

                    // Arguments are positional, so their order must match FeedList's parameter
                    // list. The current page comes from the state, and
                    // feedViewModel::setListScrollPosition receives position updates.
                    FeedList(
                        scrollState,
                        feedState,
                        feedViewModel::setListScrollPosition,
                        feedState.page,
                        onLoadMore,
                        onProductMenuClick,
                        onProductClick,
                        onCollectionClick,
                        onAuthorClick,
                        nestedScrollConnection,
                        onLikesClick,
                        onLikeToggle,
                        onCommentsClick,
                        onLikedCollectionClick,
                        feedViewModel,
                        loadAdFox,
                    )
                }
                // Drawn after the Column inside the same Box, so it sits on top of the list at the
                // bottom center whenever the last scroll was downward.
                if (showMenu) {
                    Box(
                        modifier = Modifier
                            .wrapContentSize()
                            .align(Alignment.BottomCenter)
                            .padding(bottom = 20.dp)
                    ) {
                        AuthorNavigationButton(
                            navController,
                        )
                    }
                }

                // This snackbar and the error snackbar use the same position. If both flags are
                // true at once, the error snackbar is drawn on top.
                if (showCopySnackBar) {
                    Snackbar(
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .align(Alignment.BottomCenter)
                            .padding(bottom = 30.dp)
                    ) { Text(stringResource(id = R.string.copy_link_snackbar_text)) }

                    // With the Unit key, the timer starts once each time the snackbar enters
                    // composition. After 4000 ms onFinish clears the flag, which removes the
                    // snackbar and disposes the effect. onDispose cancels a timer that is still
                    // running if the snackbar leaves early. Copying again while the snackbar is
                    // visible keeps the flag true, so the 4 seconds do not restart.
                    DisposableEffect(Unit) {
                        val autoHideSnackBar = object : CountDownTimer(4000, 1000) {
                            override fun onTick(millisUntilFinished: Long) {
                            }
                            override fun onFinish() {
                                showCopySnackBar = false
                            }
                        }
                        autoHideSnackBar.start()
                        onDispose { autoHideSnackBar.cancel() }
                    }
                }

                // The icon and text both come from feedState.snackError at the time of
                // composition.
                if (snackShow) {
                    Snackbar(
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .align(Alignment.BottomCenter)
                            .padding(bottom = 30.dp)
                    ) {
                        Row {
                            Image(
                                painter = painterResource(id = feedState.snackError.iconId),
                                contentDescription = "warning",
                                modifier = Modifier.size(18.dp)
                            )
                            Spacer(
                                modifier = Modifier.width(10.dp)
                            )
                            Text(feedState.snackError.text)
                        }
                    }

                    // Same lifecycle as the copy timer, but 7000 ms long. onFinish also sets
                    // isShow to false on the snackError object itself.
                    DisposableEffect(Unit) {
                        val autoHideSnackBar = object : CountDownTimer(7000, 1000) {
                            override fun onTick(millisUntilFinished: Long) {
                            }
                            override fun onFinish() {
                                // Writing the state object directly means a later recomposition
                                // sees isShow false. The LaunchedEffect keyed on it then copies
                                // false into snackShow again, with no further change.
                                feedState.snackError.isShow = false
                                snackShow = false
                            }
                        }
                        autoHideSnackBar.start()
                        onDispose { autoHideSnackBar.cancel() }
                    }
                }
            }
        }

    )


    // Обработка ошибок
    LaunchedEffect(feedState.snackError.isShow) {
        // Runs again only when isShow differs from its value at the last composition. So an error
        // that arrives with isShow true turns the snackbar on, for example when it goes from false
        // to true.
        snackShow = feedState.snackError.isShow
    }
}

/**
 * Full-width white container for one native ad view. The loader passed in is started from inside
 * this block, not by the caller.
 */
@Composable
fun FeedBannerBlock(loadAdFox: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(Color.White)
    ) {
        Spacer(modifier = Modifier.height(8.dp))
        // The factory runs once for each view instance, and update is empty. As a result,
        // recomposition never rebinds or reloads the ad view, and the clip only rounds its corners
        // to 12 dp.
        AndroidView(
            factory = { context ->
                 createAdView(context = context)
            },
            modifier = Modifier.clip(RoundedCornerShape(12.dp)),
            update = {}
        )
        Spacer(modifier = Modifier.height(8.dp))

        // Загружаем баннеры AdFox однократно
        LaunchedEffect(Unit) {
            loadAdFox()
        }
    }
}

/**
 * Builds the classic Android view that AndroidView hosts. It has no parent here, so AndroidView is
 * the one that attaches it.
 */
private fun createAdView(context: Context): View {
    val inflater: LayoutInflater = LayoutInflater.from(context)
    // With a null root and attachToRoot false, inflate returns the layout's root view without
    // parent layout params.
    @SuppressLint("InflateParams") val adView: View =
        inflater.inflate(R.layout.ad_container_native, null, false)

    // template_temp is read as a non-null NativeBannerView, so the layout must contain that id
    // with that type. loading_layout may be missing, which gives null.
    val nativeAdView: NativeBannerView = adView.findViewById(R.id.template_temp)
    val loadingLayout: View? = adView.findViewById(R.id.loading_layout)
    // Both views go to NativeAdManager before the view is returned, so binding is done before
    // AndroidView shows it.
    NativeAdManager.bind(nativeAdView, loadingLayout)
    return adView
}
