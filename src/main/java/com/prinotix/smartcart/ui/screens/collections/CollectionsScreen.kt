/*
 * Shows a user's collections and routes every user action either to CollectionsViewModel as a
 * CollectionsEvent or to another screen through NavController. The screen observes the view
 * model's SaveFormState and draws a loading view, the collections list or the save form, or it
 * navigates away, depending on that state. The screen sends a single LoadCollections event when it
 * enters composition, and later states come back from the view model as a result. Navigation
 * helpers put their argument on the current back stack entry's savedStateHandle under a fixed key
 * and then navigate, so the arguments stay on the entry that sits below the new screen. When there
 * is no current entry, the argument is skipped but navigation still happens.
 */
package com.prinotix.smartcart.ui.screens.collections

import answer.AnswerOpenData
import app.screen.state.CollectionsEvent
import app.screen.state.SaveFormState
import comments.CommentsOpenData
import app.common.registerLoginRoute
import app.common.toFeedProductFromCollection
import app.likes.LikeTarget
import app.likes.LikeType
import app.prefs.AppPreferences
import model.ProductInfo
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.navOptions
import com.prinotix.smartcart.data.repositories.collections.CollectionItem
import com.prinotix.smartcart.data.repositories.collections.UserCollectionData
import com.prinotix.smartcart.data.repositories.collections.UserProductData
import com.prinotix.smartcart.data.repositories.comments.CommentDataItem
import com.prinotix.smartcart.ui.screens.collections.views.CollectionsDisplay
import com.prinotix.smartcart.ui.screens.collections.views.CollectionsSave
import com.prinotix.smartcart.ui.screens.commonviews.showLoadingView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun CollectionsScreen(
    collectionsViewModel: CollectionsViewModel,
    navController: NavController,
    collectionsOpenData: CollectionItem,
) {
    // This scope is tied to the composition, so any coroutine launched from the callbacks below is
    // cancelled once this screen leaves composition.
    val coroutineScope = rememberCoroutineScope()

    // Each new SaveFormState emitted by the view model recomposes the screen and selects one
    // branch of the when below.
    val currentState by collectionsViewModel.collectionsState.collectAsState()

    when (currentState) {
        // Navigating from the composition itself would run again on every recomposition.
        SaveFormState.Cleared -> LaunchedEffect(currentState) {
            // The effect is keyed on the state object, so it runs again only if a different
            // Cleared value arrives and not on each recomposition.
            navController.registerLoginRoute()
        }

        is SaveFormState.Content -> {
            // currentState is a delegated property, which Kotlin cannot smart cast, so the branch
            // casts it explicitly.
            val currentStateData = (currentState as SaveFormState.Content)
            // Each callback is remembered with the view model as its key. It keeps the same lambda
            // instance across recompositions and is rebuilt only when a different view model
            // instance is passed in. The callbacks are passed positionally, so their order must
            // match the parameter order of CollectionsDisplay.
            CollectionsDisplay(
                currentStateData,
                remember(collectionsViewModel) {
                    { setBackProductInfo: UserProductData ->
                        openProductItem(coroutineScope, navController, setBackProductInfo)
                    }
                },
                remember(collectionsViewModel) {
                    {
                        navigateBackToFeed(coroutineScope, navController)
                    }
                },
                remember(collectionsViewModel) {
                    { productInfo: ProductInfo ->
                        openSaveItem(coroutineScope, navController, productInfo)
                    }
                },
                remember(collectionsViewModel) {
                    { clickedCollection: UserCollectionData ->
                        selectCollection(
                            coroutineScope,
                            collectionsViewModel,
                            clickedCollection,
                        )
                    }
                },
                remember(collectionsViewModel) {
                    { queryToFind: String ->
                        submitSearchQuery(coroutineScope, collectionsViewModel, queryToFind)
                    }
                },
                remember(collectionsViewModel) {
                    { collectionId: Int ->
                        openLikes(coroutineScope, navController, collectionId)
                    }
                },
                remember(collectionsViewModel) {
                    { collectionId: Int, isLiked: Boolean, index: Int, likeId: Int ->
                        toggleLike(
                            coroutineScope,
                            collectionsViewModel,
                            navController,
                            collectionId,
                            isLiked,
                            index,
                            likeId,
                        )
                    }
                },
                remember(collectionsViewModel) {
                    { authorId: Int ->
                        openAuthorProfile(coroutineScope, navController, authorId)
                    }
                },
                remember(collectionsViewModel) {
                    { commentItem: CommentDataItem, collectionId: Int ->
                        openAnswer(coroutineScope, navController, commentItem, collectionId)
                    }
                },
                remember(collectionsViewModel) {
                    { collectionId: Int, comment: String, index: Int ->
                        submitComment(
                            coroutineScope,
                            collectionsViewModel,
                            navController,
                            collectionId,
                            comment,
                            index,
                        )
                    }
                },
                remember(collectionsViewModel) {
                    { openDataComments: CommentsOpenData ->
                        openComments(coroutineScope, navController, openDataComments)
                    }
                },
                collectionsViewModel,
            )
        }

        is SaveFormState.SaveFormData -> {
            // The form receives two callbacks: the first cancels and goes back through
            // CancelClick, and the second submits the edited title, description, openness flag and
            // collection through ReadyClick.
            CollectionsSave((currentState as SaveFormState.SaveFormData), {
                refreshCollections(coroutineScope, collectionsViewModel)
            }, { title, desc, isOpen, data ->
                saveCollection(
                    coroutineScope,
                    collectionsViewModel,
                    title,
                    desc,
                    isOpen,
                    data,
                )
            })
        }

        SaveFormState.Initial -> {
            // This branch shows until the view model emits its first result for the
            // LoadCollections event sent below.
            showLoadingView(Modifier.fillMaxWidth())
        }

        // Once, from an effect. Popping up to the start destination (Feed, or this screen when a
        // link opened it) inclusively removes it and everything above it before MyCollections is
        // pushed.
        is SaveFormState.Saved -> LaunchedEffect(currentState) {
            navController.navigate("MyCollections") {
                popUpTo(navController.graph.findStartDestination().id) {
                    inclusive = true
                }
            }
        }

        is SaveFormState.ShowItem -> {
            // The product is converted to the feed model and stored before navigating, so it is
            // already on the handle when Product is created. launchSingleTop keeps a second
            // Product copy from being stacked when Product is already on top.
            navController.currentBackStackEntry?.savedStateHandle?.set(
                "product_data_item",
                (currentState as SaveFormState.ShowItem).productItem.toFeedProductFromCollection(),
            )
            navController.navigate("Product", navOptions {
                launchSingleTop = true
            })
        }
    }

    // Keying on Unit makes the load run once per entry into composition, not on recompositions or
    // state changes.
    LaunchedEffect(key1 = Unit) {
        collectionsViewModel.handleEvent(CollectionsEvent.LoadCollections(collectionsOpenData))
    }
}

/**
 * A search query is sent to the view model as a SubscribeClick event.
 */
private fun submitSearchQuery(
    coroutineScope: CoroutineScope,
    collectionsViewModel: CollectionsViewModel,
    queryToFind: String,
) {
    coroutineScope.launch {
        collectionsViewModel.handleEvent(
            CollectionsEvent.SubscribeClick(queryToFind),
        )
    }
}

/**
 * The event carries the list index and the existing like id along with navController, which gives
 * the view model what it needs to update that row and to navigate by itself.
 */
private fun toggleLike(
    coroutineScope: CoroutineScope,
    collectionsViewModel: CollectionsViewModel,
    navController: NavController,
    collectionId: Int,
    isLiked: Boolean,
    index: Int,
    likeId: Int,
) {
    coroutineScope.launch {
        collectionsViewModel.handleEvent(
            CollectionsEvent.CollectionLike(
                collectionId,
                isLiked,
                index,
                likeId,
                navController,
            ),
        )
    }
}

/**
 * The target pairs LikeType.Collection with the id, so the Likes screen receives the kind of item
 * along with the id.
 */
private fun openLikes(
    coroutineScope: CoroutineScope,
    navController: NavController,
    collectionId: Int,
) {
    coroutineScope.launch {
        navController.currentBackStackEntry?.savedStateHandle?.set(
            "likes_open_data",
            LikeTarget(LikeType.Collection, collectionId),
        )
        navController.navigate("Likes")
    }
}

/**
 * The outer coroutine only launches an inner one on the same scope, and the inner one does the
 * work. Because the scope is shared, both are cancelled together.
 */
private fun openAnswer(
    coroutineScope: CoroutineScope,
    navController: NavController,
    commentItem: CommentDataItem,
    collectionId: Int,
) {
    coroutineScope.launch {
        coroutineScope.launch {
            navController.currentBackStackEntry?.savedStateHandle?.set(
                "answer_open_data",
                AnswerOpenData(collectionId, commentItem, true),
            )
            navController.navigate("Answer")
        }
    }
}

/**
 * The typed comment goes to the view model with the row index and navController, just as a like
 * does.
 */
private fun submitComment(
    coroutineScope: CoroutineScope,
    collectionsViewModel: CollectionsViewModel,
    navController: NavController,
    collectionId: Int,
    comment: String,
    index: Int,
) {
    coroutineScope.launch {
        collectionsViewModel.handleEvent(
            CollectionsEvent.CommentSend(
                collectionId,
                comment,
                index,
                navController,
            ),
        )
    }
}

/**
 * The author id is compared with the stored user id. For example, if userId converts to 42 and
 * authorId is 42, the user's own MyCollections screen opens. Otherwise 42 is stored as the string
 * "42" under author_user_id and Author opens. When no user id is stored, the Author route is
 * always taken.
 */
private fun openAuthorProfile(
    coroutineScope: CoroutineScope,
    navController: NavController,
    authorId: Int,
) {
    coroutineScope.launch {
        val userId = AppPreferences().userId
        if (userId != null && userId.toInt() == authorId) {
            navController.navigate("MyCollections")
        } else {
            navController.currentBackStackEntry?.savedStateHandle?.set("author_user_id", authorId.toString())
            navController.navigate("Author")
        }
    }
}

private fun openComments(
    coroutineScope: CoroutineScope,
    navController: NavController,
    openDataComments: CommentsOpenData,
) {
    // CommentsOpenData is passed on unchanged as it came from the list.
    coroutineScope.launch {
        navController.currentBackStackEntry?.savedStateHandle?.set(
            "comments_open_data",
            openDataComments,
        )
        navController.navigate("Comments")
    }
}

/**
 * Clicking a collection sends OpenSaveView for it, and the view model answers with the save form
 * state.
 */
private fun selectCollection(
    coroutineScope: CoroutineScope,
    collectionsViewModel: CollectionsViewModel,
    clickedCollection: UserCollectionData,
) {
    coroutineScope.launch {
        collectionsViewModel.handleEvent(
            CollectionsEvent.OpenSaveView(clickedCollection),
        )
    }
}

/**
 * Cancelling the save form sends CancelClick, so the view model can move back from the form state.
 */
private fun refreshCollections(
    coroutineScope: CoroutineScope,
    collectionsViewModel: CollectionsViewModel,
) {
    coroutineScope.launch {
        collectionsViewModel.handleEvent(CollectionsEvent.CancelClick)
    }
}

private fun saveCollection(
    coroutineScope: CoroutineScope,
    collectionsViewModel: CollectionsViewModel,
    title: String,
    desc: String,
    isOpen: Boolean,
    data: UserCollectionData,
) {
    // All four form values go into one ReadyClick event. The Saved state that results then
    // triggers the navigation to MyCollections above.
    coroutineScope.launch {
        collectionsViewModel.handleEvent(
            CollectionsEvent.ReadyClick(
                title,
                desc,
                isOpen,
                data,
            ),
        )
    }
}

/**
 * This does the same thing as the ShowItem branch, but it starts from the clicked item directly
 * instead of going through view model state.
 */
private fun openProductItem(
    coroutineScope: CoroutineScope,
    navController: NavController,
    setBackProductInfo: UserProductData,
) {
    coroutineScope.launch {
        val product = setBackProductInfo.toFeedProductFromCollection()
        navController.currentBackStackEntry?.savedStateHandle?.set(
            "product_data_item",
            product,
        )
        navController.navigate("Product", navOptions {
            launchSingleTop = true
        })
    }
}

/**
 * The product goes on the handle under the key productInfo before SaveItem is pushed.
 */
private fun openSaveItem(
    coroutineScope: CoroutineScope,
    navController: NavController,
    productInfo: ProductInfo,
) {
    coroutineScope.launch {
        navController.currentBackStackEntry?.savedStateHandle?.apply {
            set(
                "productInfo",
                productInfo,
            )
        }
        navController.navigate("SaveItem")
    }
}

private fun navigateBackToFeed(
    coroutineScope: CoroutineScope,
    navController: NavController,
) {
    // getBackStackEntry serves only as a check here; its returned entry is not used. navigateUp
    // then pops the current entry.
    coroutineScope.launch {
        try {
            // Throws IllegalArgumentException when "Feed" is not on the back stack
            navController.getBackStackEntry("Feed")
            navController.navigateUp()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            // In the fallback case Feed is pushed as a new destination on top of the current stack
            // rather than returned to.
            navController.navigate("Feed")
        }
    }
}
