/*
 * Shows an author's profile driven by the view model's collections state, and turns taps on that
 * profile into navigation or view-model events. On first composition the screen sends
 * Session.Authorized with the given userId, and each new state emitted by the view model picks
 * what renders: a loading view, a login redirect, or the author display. Every callback launches
 * on a coroutine scope remembered by the composable. Screens opened this way get their input from
 * the current back stack entry's savedStateHandle, which is always set before navigate is called.
 */
package com.prinotix.smartcart.ui.screens.author

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import app.common.registerLoginRoute
import com.prinotix.smartcart.data.repositories.collections.CollectionItem
import com.prinotix.smartcart.data.repositories.collections.UserCollectionData
import com.prinotix.smartcart.data.repositories.subscription.UserPage
import com.prinotix.smartcart.ui.screens.author.views.AuthorDisplay
import com.prinotix.smartcart.ui.screens.commonviews.showLoadingView
import com.prinotix.smartcart.ui.screens.profile.views.openUrlInPackage
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import config.AppTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import user.CollectionsState
import user.Session

@Composable
fun AuthorScreen(
    authorViewModel: AuthorViewModel,
    navController: NavController,
    userId: String
) {
    // collectAsState subscribes to the flow and recomposes this function on every new value.
    val authorState by authorViewModel.authorState.collectAsState()
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current

    // Binding the value to state lets the Loaded branch smart-cast it, and openCollection captures
    // that Loaded snapshot.
    when (val state = authorState) {
        CollectionsState.Error -> {
            showLoadingView(Modifier.fillMaxWidth())
        }

        // Navigating from the composition itself would run again on every recomposition.
        CollectionsState.Loading -> LaunchedEffect(authorState) {
            navController.registerLoginRoute()
        }

        is CollectionsState.Loaded -> {
            // The lambdas are rebuilt on each recomposition, so they always capture the newest
            // Loaded state and userId.
            AuthorDisplay(
                authorState = authorState as CollectionsState.Loaded,
                onBackClick = { navigateFeed(coroutineScope, navController) },
                onCollectionClick = { openCollection(coroutineScope, state, navController, it) },
                onSubscribeClick = { dispatchAuthorSelection(coroutineScope, authorViewModel, it) },
                onSubscribersClick = { openSubscribers(coroutineScope, navController, userId, it) },
                onSubscriptionsClick = { openSubscriptions(coroutineScope, navController, userId, it) },
                onSocialClick = { link, pack -> openExternalLink(coroutineScope, context, link, pack) },
                navController = navController
            )
        }
    }

    // Keyed on Unit, this runs once when the screen enters composition and not on recompositions,
    // so the Authorized event is sent once per visit.
    LaunchedEffect(Unit) {
        authorViewModel.handleEvent(Session.Authorized(userId))
    }

    // This call sits outside any effect, so it runs on every recomposition.
    rememberSystemUiController().setSystemBarsColor(AppTheme.colors.systemBars)
}

private fun navigateFeed(coroutineScope: CoroutineScope, navController: NavController) {
    coroutineScope.launch {
        // Return to Feed if it is on the back stack, otherwise open it
        try {
            // getBackStackEntry throws IllegalArgumentException when no entry has the route
            // "Feed", which sends control to the catch branch to navigate there instead.
            navController.getBackStackEntry("Feed")
            navController.popBackStack()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            navController.navigate("Feed")
        }
    }
}

private fun openExternalLink(coroutineScope: CoroutineScope, context: Context, link: String, pack: String) {
    coroutineScope.launch {
        openUrlInPackage(context, link, pack)
    }
}

/**
 * The userId in the payload comes from the loaded state's userInformation, not from the screen's
 * userId parameter.
 */
private fun openCollection(coroutineScope: CoroutineScope, state: CollectionsState.Loaded, navController: NavController, item: UserCollectionData) {
    coroutineScope.launch {
        val param = CollectionItem(
            userId = state.userInformation.id.toString(),
            collectionId = item.id.toString()
        )
        // Set the payload on this screen's entry before navigating: "Collections" reads it from
        // the entry below its own.
        navController.currentBackStackEntry?.savedStateHandle?.set("collections_open_data", param)
        navController.navigate("Collections")
    }
}

/**
 * The string from the display's subscribe click is forwarded unchanged, wrapped in
 * Session.Pending.
 */
private fun dispatchAuthorSelection(coroutineScope: CoroutineScope, authorViewModel: AuthorViewModel, it: String) {
    coroutineScope.launch {
        authorViewModel.handleEvent(Session.Pending(it))
    }
}

/**
 * Both subscriber and subscription lists use the key "subscribe_model" and the route "Subscribe".
 * Only the third UserPage argument differs, so the Subscribe screen tells them apart by that
 * value.
 */
private fun openSubscribers(coroutineScope: CoroutineScope, navController: NavController, userId: String, name: String) {
    coroutineScope.launch {
        navController.currentBackStackEntry?.savedStateHandle?.set("subscribe_model", UserPage(userId, name, "subscribers"))
        navController.navigate("Subscribe")
    }
}

/**
 * Same key and route as openSubscribers. The "subscriptions" argument is what selects the other
 * list.
 */
private fun openSubscriptions(coroutineScope: CoroutineScope, navController: NavController, userId: String, name: String) {
    coroutineScope.launch {
        navController.currentBackStackEntry?.savedStateHandle?.set("subscribe_model", UserPage(userId, name, "subscriptions"))
        navController.navigate("Subscribe")
    }
}
