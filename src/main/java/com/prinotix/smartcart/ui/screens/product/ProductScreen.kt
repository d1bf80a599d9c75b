/*
 * Shows one product and reacts to the view model's state. In the details state it renders
 * ProductDisplay, whose callbacks either send events to the view model or navigate; in the
 * activation state it opens the activation target and then sends ProductDismissed. A one-time
 * effect sends ProductAddToCart for the given item. Back press and close both return to the "Feed"
 * route.
 */
package com.prinotix.smartcart.ui.screens.product

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.navigation.NavController
import app.product.ActivationInfo
import app.product.ProductEvent
import app.product.ProductState
import com.prinotix.smartcart.app.App
import com.prinotix.smartcart.data.repositories.feed.FeedItem
import model.ProductInfo
import com.prinotix.smartcart.ui.screens.product.views.ProductDisplay
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun ProductScreen(
    productViewModel: ProductViewModel,
    navController: NavController,
    productDataItem: FeedItem
) {
    // productState is a delegated property, so Kotlin cannot smart-cast it, which is why the
    // branches below cast it explicitly.
    val productState by productViewModel.productState.collectAsState()

    val scope = rememberCoroutineScope()

    // The handler stays enabled in every state, so back is consumed even when nothing navigates
    // (outside the details state).
    BackHandler { navigateToFeedIfLoaded(productState, navController) }

    when (productState) {
        is ProductState.ProductDetailsState -> {
            val productDetailsState = productState as ProductState.ProductDetailsState

            ProductDisplay(
                productState = productDetailsState,
                onCloseClick = { navigateBackToFeed(navController) },
                onSaveItem = { productInfo -> saveProductInfo(scope, navController, productInfo) },
                removeFromCollection = { feedItem ->
                    onOpenSaveDialog(
                        scope,
                        productViewModel,
                        productDataItem,
                        navController,
                        feedItem
                    )
                },
                onActivateClick = { feedItem -> onItemTapped(scope, productViewModel, feedItem) }
            )

        }

        is ProductState.ActivationState -> {
            val activationInfo = (productState as ProductState.ActivationState).activationInfo

            // A null activationInfo opens nothing, but ProductDismissed is still sent below.
            activationInfo?.let {
                // Type "intent" tries the stored Intent first; any other type goes straight to a
                // custom tab, and affLink!! throws if the link is null.
                when (it.type) {
                    "intent" -> openIntentOrUrl(it)
                    else -> openInCustomTab(it.affLink!!)
                }
            }
            productViewModel.onEvent(ProductEvent.ProductDismissed)
        }
    }

    // The Unit key makes this run once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { productViewModel.onEvent(ProductEvent.ProductAddToCart(productDataItem)) }
}

private fun onItemTapped(scope: CoroutineScope, productViewModel: ProductViewModel, feedItem: FeedItem) {
    scope.launch {
        productViewModel.onEvent(ProductEvent.ProductSelected(feedItem))
    }
}

private fun navigateToFeedIfLoaded(productState: ProductState, navController: NavController) {
    if (productState is ProductState.ProductDetailsState) {
        try {
            // getBackStackEntry throws IllegalArgumentException when "Feed" is not on the stack,
            // which selects the fallback branch.
            navController.getBackStackEntry("Feed")
            navController.popBackStack()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            navController.navigate("Feed") {
                // popUpTo(0) inclusive clears the whole back stack, so Feed becomes the only
                // entry.
                popUpTo(0) {
                    inclusive = true
                }
            }
        }
    }
}

/**
 * Unlike navigateToFeedIfLoaded, this runs in any state and the fallback pushes Feed without
 * clearing the stack.
 */
private fun navigateBackToFeed(navController: NavController) {
    try {
        navController.getBackStackEntry("Feed")
        navController.popBackStack()
    } catch (e: IllegalArgumentException) {
        e.printStackTrace()
        navController.navigate("Feed")
    }
}

private fun saveProductInfo(
    scope: CoroutineScope,
    navController: NavController,
    productInfo: ProductInfo
) {
    scope.launch {
        // The value is set on the current entry before navigating, so it sits on the entry
        // directly beneath SaveItem.
        navController.currentBackStackEntry?.savedStateHandle?.set("productInfo", productInfo)
        navController.navigate("SaveItem")
    }
}

private fun onOpenSaveDialog(
    scope: CoroutineScope,
    productViewModel: ProductViewModel,
    productDataItem: FeedItem,
    navController: NavController,
    feedItem: FeedItem
) {
    scope.launch {
        // Sends the screen's own productDataItem, not the feedItem passed in by the callback.
        productViewModel.onEvent(ProductEvent.ProductNavigate(productDataItem, navController))
    }
}

private fun openInCustomTab(affLink: String) {
    val intent = CustomTabsIntent.Builder().build()
    // NEW_TASK is needed because the launch uses the application context rather than an Activity.
    intent.intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    intent.launchUrl(App.instance.context, Uri.parse(affLink))
}

private fun openIntentOrUrl(activationInfo: ActivationInfo) {
    try {
        val context = App.instance.context
        // If startActivity throws, for example when no app handles the Intent, the catch falls
        // back to the affiliate link in a custom tab.
        context.startActivity(activationInfo.intent)
    } catch (e: Exception) {
        e.printStackTrace()
        openInCustomTab(activationInfo.affLink!!)
    }
}
