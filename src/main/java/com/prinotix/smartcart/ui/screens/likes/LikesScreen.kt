/*
 * Shows the likes list for a target, driven by the view model's state: a full-screen loader while
 * it is LikesEmpty and the list once it is LikesLoaded. On entering composition it asks the view
 * model to load likes for the given target. Row clicks open the author screen, the follow button
 * sends a follow event carrying the row index, and back pops the stack. Each callback runs in a
 * scope remembered for this composition.
 */
package com.prinotix.smartcart.ui.screens.likes

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavController
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import app.likes.LikeEvent
import app.likes.LikeTarget
import app.likes.LikesState
import com.prinotix.smartcart.ui.screens.commonviews.showLoadingView
import com.prinotix.smartcart.ui.screens.likes.views.LikesDisplay
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun LikesScreen(
    likesViewModel: LikesViewModel,
    navController: NavController,
    likesOpenData: LikeTarget
) {
    val likesState by likesViewModel.likesState.collectAsState()
    val scope = rememberCoroutineScope()
    when (likesState) {
        LikesState.LikesEmpty -> showLoadingView(modifier = Modifier.fillMaxSize())
        is LikesState.LikesLoaded -> {
            // The state is a delegated property, so Kotlin cannot smart-cast it and the explicit
            // cast is required.
            val likesList = (likesState as LikesState.LikesLoaded).likesList

            LikesDisplay(
                likesList = likesList,
                onItemClick = { userId -> navigateToAuthor(scope, navController, userId) },
                onSubscribeClick = { userId, isFollow, index ->
                    onFollowToggle(
                        scope,
                        likesViewModel,
                        userId,
                        isFollow,
                        index
                    )
                },
                onBackClick = { onBackClick(scope, navController) }
            )
        }
    }

    // Keyed on Unit, this runs once each time the screen enters composition, not on recomposition,
    // so the load event is not resent when the state updates.
    LaunchedEffect(Unit) {
        likesViewModel.handleEvent(LikeEvent.TypedLike(likesOpenData.type, likesOpenData))
    }

    // Called in the body, so it runs again on every recomposition of this screen.
    rememberSystemUiController().setSystemBarsColor(Color.Transparent)
}

private fun navigateToAuthor(scope: CoroutineScope, navController: NavController, it: String) {
    scope.launch {
        // The author screen reads the user id from the current entry's saved state
        navController.currentBackStackEntry?.savedStateHandle?.set("author_user_id", it)
        // The id is stored first because after navigate the current entry becomes the author
        // screen's own entry.
        navController.navigate("Author")
    }
}

private fun onFollowToggle(
    scope: CoroutineScope,
    likesViewModel: LikesViewModel,
    userId: String,
    isFollow: String,
    index: Int
) {
    scope.launch {
        likesViewModel.handleEvent(
            LikeEvent.FollowUser(
                userId = userId,
                isFollow = isFollow,
                index = index
            )
        )
    }
}

private fun onBackClick(scope: CoroutineScope, navController: NavController) {
    scope.launch {
        navController.popBackStack()
    }
}
