/*
 * Shows the user's own collections screen by turning the view model's state flow into one of three
 * views: the full display, a loading view, or a jump to the login route. User actions from the
 * display become either `onEvent` calls carrying a `ScreenState` value, or navigations that first
 * store data in the current back stack entry's saved state. A lifecycle observer checks that saved
 * state on every resume, so a result left there by another screen reaches the view model once. The
 * system bar colour is set on every composition.
 */
package com.prinotix.smartcart.ui.screens.mycollections

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import app.common.registerLoginRoute
import app.common.toMyCollectionPreview
import com.prinotix.smartcart.data.repositories.mycollection.CollectionAddResult
import com.prinotix.smartcart.data.repositories.subscription.UserPage
import com.prinotix.smartcart.ui.screens.commonviews.showLoadingView
import com.prinotix.smartcart.ui.screens.mycollections.models.MyCollectionsUiState2
import com.prinotix.smartcart.ui.screens.mycollections.models.ScreenState
import com.prinotix.smartcart.ui.screens.mycollections.views.MyCollectionsDisplay
import com.prinotix.smartcart.ui.screens.profile.views.openUrlInPackage
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import config.AppTheme
import kotlinx.coroutines.launch

/**
 * Recomposes whenever `myCollectionsState` emits, and each branch below draws only what the
 * current state needs.
 */
@Composable
fun MyCollectionsScreen(
    myCollectionsViewModel: MyCollectionsViewModel,
    navController: NavController
) {
    val uiState by myCollectionsViewModel.myCollectionsState.collectAsState()
    // `rememberUpdatedState` always holds the latest owner, and the `DisposableEffect` keyed on it
    // swaps its observer whenever that owner changes.
    val lifecycleOwner: LifecycleOwner by rememberUpdatedState(LocalLifecycleOwner.current)
    val scope = rememberCoroutineScope()
    val context: Context = LocalContext.current

    // Binding the state to a local lets the `LoadedState` branch pass the smart-cast value on as
    // `screenState`.
    when (val screenState: MyCollectionsUiState2 = uiState) {
        is MyCollectionsUiState2.LoadedState -> {
            MyCollectionsDisplay(
                navController = navController,
                viewModel = myCollectionsViewModel,
                uiState = screenState,
                onCollectionClick = { myCollectionsViewModel.onEvent(ScreenState.ProfileSelected(it)) },
                collections = myCollectionsViewModel.myCollectionsList,
                products = myCollectionsViewModel.productsList,
                onBackClick = { myCollectionsViewModel.onEvent(ScreenState.Error) },
                removeItem = { index ->
                    scope.launch {
                        // The display passes only a position, so the view model must read its own
                        // list to find which product this is.
                        myCollectionsViewModel.onEvent(ScreenState.ProductSelected(index))
                    }
                },
                saveItem = { item ->
                    scope.launch {
                        // The preview is stored on this screen's own entry before navigating,
                        // because that entry is the current one at this point.
                        navController.currentBackStackEntry?.savedStateHandle?.set("productInfo", item.toMyCollectionPreview())
                        navController.navigate("SaveItem")
                    }
                },
                addCollectionClick = {
                    scope.launch {
                        myCollectionsViewModel.onEvent(ScreenState.Initial)
                    }
                },
                refresh = {
                    scope.launch {
                        myCollectionsViewModel.onEvent(ScreenState.Empty)
                    }
                },
                onProfileClick = {
                    scope.launch {
                        // The current `userInformation` is read when the click happens, not
                        // captured at composition, so the profile screen gets the latest value.
                        navController.currentBackStackEntry?.savedStateHandle?.set(
                            key = "user_information",
                            value = myCollectionsViewModel.userInformation
                        )
                        navController.navigate("Profile")
                    }
                },
                onSubscribersClick = {
                    scope.launch {
                        // Both subscriber and subscription clicks go to the same "Subscribe"
                        // route, and only the third `UserPage` argument tells them apart. Here it
                        // is "subscribers".
                        navController.currentBackStackEntry?.savedStateHandle?.set(
                            key = "subscribe_model",
                            value = UserPage(
                                myCollectionsViewModel.userInformation.id.toString(),
                                myCollectionsViewModel.userInformation.userName,
                                "subscribers"
                            )
                        )
                        navController.navigate(route = "Subscribe")
                    }
                },
                onSubscriptionsClick = {
                    scope.launch {
                        // Same payload and key as the subscribers click, but with the
                        // "subscriptions" tag.
                        navController.currentBackStackEntry?.savedStateHandle?.set(
                            key = "subscribe_model",
                            value = UserPage(
                                myCollectionsViewModel.userInformation.id.toString(),
                                myCollectionsViewModel.userInformation.userName,
                                "subscriptions"
                            )
                        )
                        navController.navigate(route = "Subscribe")
                    }
                },
                openNetworkClick = { urlPath, packageName ->
                    scope.launch {
                        // Receives the URL and the package name from the display and forwards them
                        // unchanged.
                        openUrlInPackage(context, urlPath, packageName)
                    }
                },
                onNotificationsClick = {
                    scope.launch {
                        navController.navigate(route = "Notifications")
                    }
                }
            )
        }
        // `Cleared` shows only a full-width loading view, so no callbacks exist while the screen
        // is in this state.
        MyCollectionsUiState2.Cleared -> showLoadingView(Modifier.fillMaxWidth())
        // In the Idle state the screen only switches to the login route and draws nothing of its
        // own. Navigating from the composition itself would run again on every recomposition.
        MyCollectionsUiState2.Idle -> LaunchedEffect(Unit) { navController.registerLoginRoute() }
    }

    DisposableEffect(lifecycleOwner) {
        val lifecycle: Lifecycle = lifecycleOwner.lifecycle

        // Create a lifecycle observer to track the lifecycle events
        val observer = LifecycleEventObserver { _: LifecycleOwner, event: Lifecycle.Event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    // Only `ON_RESUME` is handled, because this screen becomes resumed again when
                    // the user returns from a screen that may have left a `CollectionAddResult`
                    // under this key.
                    val observerAddCollection = navController.currentBackStackEntry?.savedStateHandle?.get<CollectionAddResult>("updateMyCollections")
                    if (observerAddCollection != null) {
                        myCollectionsViewModel.onEvent(ScreenState.BackStackSelected(observerAddCollection))
                        // Removing the key after forwarding it keeps a later resume, such as
                        // returning from the background, from sending the same result twice.
                        navController.currentBackStackEntry?.savedStateHandle?.remove<CollectionAddResult>("updateMyCollections")
                    }
                }

                else -> {}
            }
        }

        // Add the lifecycle observer
        lifecycle.addObserver(observer)

        // Removing the observer when the effect leaves or its owner changes means each lifecycle
        // has at most one observer from this screen.
        onDispose {
            lifecycle.removeObserver(observer)
        }
    }
    // This call sits outside any effect, so it runs again on each recomposition with the theme's
    // current colour.
    rememberSystemUiController().setSystemBarsColor(
        color = AppTheme.colors.systemBarsColor
    )
}
