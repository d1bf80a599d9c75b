/*
 * Drives the feed screen from the view model's FeedState and forwards user actions to it as
 * FeedEvents. Idle shows the meet form, Loaded shows the feed, Initial goes to the login route and
 * Failed goes to "TechnicalWorks". On each resume, a lifecycle observer reads results stored in
 * the current back-stack entry's saved state and turns them into events. It then removes each
 * result so that it is handled only once.
 */
package com.prinotix.smartcart.ui.screens.feed

import kotlinx.coroutines.launch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import android.util.Log
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.prinotix.smartcart.data.repositories.feed.FeedItem
import com.prinotix.smartcart.ui.screens.feed.views.MeetDisplay
import com.prinotix.smartcart.ui.screens.feed.views.FeedDisplay
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import androidx.navigation.NavController
import app.common.registerLoginRoute
import androidx.compose.ui.graphics.Color
import feed.ui.FeedEvent
import feed.ui.FeedState

@Composable
fun FeedScreen(
    feedViewModel: FeedViewModel,
    navController: NavController
) {
    // This is called on every recomposition, so the status bar is set to white each time this
    // screen recomposes.
    rememberSystemUiController().setStatusBarColor(Color.White)

    val feedState = feedViewModel.feedState.collectAsState().value
    // This keeps the latest lifecycle owner, and the DisposableEffect below is keyed on it, so the
    // observer moves to a new owner.
    val lifecycle = rememberUpdatedState(LocalLifecycleOwner.current)
    val coroutineScope = rememberCoroutineScope()

    // This is wired to the meet form's skip button, so skipping sends Refresh.
    val onRetry: () -> Unit = {
        coroutineScope.launch {
            feedViewModel.handleEvent(FeedEvent.Refresh)
        }

    }

    val onDismiss: () -> Unit = {
        coroutineScope.launch {
            feedViewModel.handleEvent(FeedEvent.Dismiss)
        }
    }

    // Passes bDate and sex from the meet form's save button as a ProfileDetailsChanged event.
    val onSubmit: (bDate: String, sex: String) -> Unit = { bDate, sex ->
        coroutineScope.launch {
            feedViewModel.handleEvent(FeedEvent.ProfileDetailsChanged(bDate, sex))
        }
    }

    // Initial and Failed navigate once per state, from an effect: navigating from the composition
    // itself would run again on every recomposition.
    when (feedState) {
        is FeedState.Idle -> MeetDisplay(onSkipClick = onRetry, onSaveClick = onSubmit)
        FeedState.Initial -> LaunchedEffect(feedState) {
            navController.registerLoginRoute()
        }
        is FeedState.Loaded -> {
            // onDismiss is handed to FeedDisplay as loadAdFox, so that callback sends Dismiss.
            FeedDisplay(
                navController = navController,
                feedState = feedState,
                feedViewModel = feedViewModel,
                loadAdFox = onDismiss
            )
        }
        is FeedState.Failed -> LaunchedEffect(feedState) {
            navController.navigate("TechnicalWorks")
        }
    }

    DisposableEffect(lifecycle.value) {
        val lifecycleBase = lifecycle.value.lifecycle
        val observer = LifecycleEventObserver { _, event ->
            Log.e("FEED_SCREEN", event.toString())
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    val result =
                        navController.currentBackStackEntry?.savedStateHandle?.get<FeedItem>("item_removed")
                    if (result != null) {
                        feedViewModel.handleEvent(FeedEvent.ProductClicked(productDataItem = result))
                        navController.currentBackStackEntry?.savedStateHandle?.remove<FeedItem>("item_removed")
                    }

                    val resultExits = navController.currentBackStackEntry?.savedStateHandle?.get<Boolean>("synchronizeLikeComment")
                    // Only an explicit true sends Empty; null or false leaves the flag in place.
                    if (resultExits != null && resultExits) {
                        feedViewModel.handleEvent(FeedEvent.Empty())
                        navController.currentBackStackEntry?.savedStateHandle?.remove<Boolean>("synchronizeLikeComment")
                    }
                }
                else -> return@LifecycleEventObserver
            }
        }

        lifecycleBase.addObserver(observer)
        // Removing the observer on dispose stops a replaced owner or a departed screen from
        // receiving further events.
        onDispose {
            lifecycleBase.removeObserver(observer)
        }
    }

}
