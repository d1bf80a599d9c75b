package com.prinotix.smartcart.ui.screens.feed

import Ba.launch
import Z.Composable
import Z.DisposableEffect
import Z.collectAsState
import Z.rememberCoroutineScope
import Z.rememberUpdatedState
import android.util.Log
import androidx.compose.ui.platform.LocalLifecycleOwner
import c2.Lifecycle
import c2.LifecycleEventObserver
import com.prinotix.smartcart.data.repositories.feed.FeedItem
import com.prinotix.smartcart.ui.screens.feed.views.meetDisplay
import com.prinotix.smartcart.ui.screens.feed.views.renderFeedDisplay
import d6.rememberSystemUiController
import l2.NavController
import app.common.registerLoginRoute
import t0.Color
import feed.ui.FeedEvent
import feed.ui.FeedState

@Composable
fun FeedScreen(
    feedViewModel: FeedViewModel,
    navController: NavController
) {
    rememberSystemUiController().c(Color.j())

    val feedState = feedViewModel.feedState.collectAsState().value
    // rememberUpdatedState keeps the latest lifecycle owner available to the effect below.
    val lifecycle = rememberUpdatedState(LocalLifecycleOwner.current)
    val coroutineScope = rememberCoroutineScope()

    // Event handling is launched in the composition scope, so it is cancelled when this screen
    // leaves composition.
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

    val onSubmit: (bDate: String, sex: String) -> Unit = { bDate, sex ->
        coroutineScope.launch {
            feedViewModel.handleEvent(FeedEvent.ProfileDetailsChanged(bDate, sex))
        }
    }

    // The branch runs on every recomposition while the state holds, so Initial and Failed call
    // navigation each time.
    when (feedState) {
        is FeedState.Idle -> meetDisplay(onRetry = onRetry, onSubmit = onSubmit)
        FeedState.Initial -> {
            navController.registerLoginRoute()
        }
        is FeedState.Loaded -> {
            renderFeedDisplay(
                navController = navController,
                feedState = feedState,
                feedViewModel = feedViewModel,
                onDismiss = onDismiss
            )
        }
        is FeedState.Failed -> {
            navController.W("TechnicalWorks")
        }
    }

    // Keyed on the lifecycle owner, so a new owner removes the old observer and registers a fresh
    // one.
    DisposableEffect(lifecycle.value) {
        val lifecycleBase = lifecycle.value.lifecycle
        val observer = LifecycleEventObserver { _, event ->
            Log.e("FEED_SCREEN", event.toString())
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    // Results left by another screen are read on each resume, then removed so the
                    // same result is not handled twice on a later resume.
                    val result =
                        navController.E()?.h()?.b<FeedItem>("item_removed")
                    if (result != null) {
                        feedViewModel.handleEvent(FeedEvent.ProductClicked(product = result))
                        navController.E()?.h()?.c<FeedItem>("item_removed")
                    }

                    val resultExits = navController.E()?.h()?.b<Boolean>("synchronizeLikeComment")
                    // Only a stored true triggers a refresh; false or absent leaves the key in
                    // place.
                    if (resultExits != null && resultExits) {
                        feedViewModel.handleEvent(FeedEvent.Empty())
                        navController.E()?.h()?.c<Boolean>("synchronizeLikeComment")
                    }
                }
                else -> return@LifecycleEventObserver
            }
        }

        lifecycleBase.addObserver(observer)
        // Removing the observer on dispose stops callbacks from reaching a view model after the
        // screen is gone.
        onDispose {
            lifecycleBase.removeObserver(observer)
        }
    }

}
