/*
 * Shows one collection either as a detail view or as an edit form, depending on the state the view
 * model currently publishes, and turns every user action into a view model event or a navigation
 * call. State flows from the view model's state flow through collectAsState into the when branch,
 * which picks the child composable. Each callback goes to a private helper that either calls
 * onEvent or stores an argument in the current back stack entry's savedStateHandle and then
 * navigates. On first composition the screen asks the view model to show the passed-in collection
 * item.
 */
package com.prinotix.smartcart.ui.screens.mycollection

import answer.AnswerOpenData
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import app.mycollection.CollectionEvent
import app.mycollection.CollectionScreenState
import com.prinotix.smartcart.data.repositories.comments.CommentDataItem
import com.prinotix.smartcart.data.repositories.mycollections.MyCollectionDataItem
import com.prinotix.smartcart.data.repositories.mycollections.MyProductDataItem
import com.prinotix.smartcart.ui.screens.commonviews.showLoadingView
import com.prinotix.smartcart.ui.screens.mycollection.views.MyCollectionContent
import com.prinotix.smartcart.ui.screens.mycollection.views.MyCollectionSettings
import comments.CommentsOpenData
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.likes.LikeTarget
import app.likes.LikeType
import app.common.toFeedProductFromMyCollection
import app.common.toMyCollectionPreview
import app.prefs.AppPreferences
import androidx.compose.ui.graphics.Color

@Composable
fun MyCollectionScreen(
    myCollectionViewModel: MyCollectionViewModel,
    navController: NavController,
    myCollectionDataItem: MyCollectionDataItem
) {
    // Scope is bound to this composition, so any navigation or event launched from a callback is
    // cancelled if the screen leaves composition first.
    val coroutineScope = rememberCoroutineScope()

    // Runs on every recomposition, not once; setting the same colour again has no visible effect.
    rememberSystemUiController().setStatusBarColor(Color.White)

    // Reading value here subscribes the composable, so each new state emitted by the view model
    // triggers recomposition and may switch branches below.
    val state = myCollectionViewModel.myCollectionState.collectAsState().value

    when (state) {
        is CollectionScreenState.ItemDetailState -> {
            MyCollectionContent(
                state,
                onBackButtonClick = { navigateBack(coroutineScope, navController) },
                onProductClick = { openProductInfo(coroutineScope, navController, it) },
                onProductActionClick = { item, type -> openProduct(coroutineScope, navController, item, type) },
                onProductDeleteClick = { productId, collectionId ->
                    dispatchProductAction(myCollectionViewModel, navController, productId, collectionId)
                },
                onProjectEditClick = { dispatchCollectionAction(coroutineScope, myCollectionViewModel, myCollectionDataItem) },
                onProductSearchQuerySubmit = { dispatchSearchQuery(coroutineScope, myCollectionViewModel, navController, it) },
                onPublicSwitchClick = { dispatchLikeToggle(coroutineScope, myCollectionViewModel, myCollectionDataItem, it) },
                onActionButtonClick = { openLikes(coroutineScope, navController, it) },
                onThumbUpClick = { collectionId, isLiked, likeId ->
                    dispatchLikeChange(coroutineScope, myCollectionViewModel, collectionId, isLiked, likeId)
                },
                onCommentsClick = { openComments(coroutineScope, navController, it) },
                onProfileClick = { openAuthor(coroutineScope, navController, it) },
                onCheckAnswerClick = { commentItem -> openAnswer(coroutineScope, navController, state, commentItem) },
                onPrimaryActionClick = { collectionId, comment -> dispatchComment(coroutineScope, myCollectionViewModel, collectionId, comment) },
                myCollectionViewModel = myCollectionViewModel
            )
        }
        is CollectionScreenState.ContentState -> {
            // Cancel re-sends the same ShowCollectionItem event used at startup, built from the
            // original item, so the typed title, description and open flag are not sent anywhere.
            // Ready sends them together with that original item.
            MyCollectionSettings(
                state,
                onCancelClick = { dispatchItemAction(coroutineScope, myCollectionViewModel, myCollectionDataItem) },
                onReadyClick = { title, desc, isOpen ->
                    dispatchEditInfo(coroutineScope, myCollectionViewModel, myCollectionDataItem, title, desc, isOpen)
                }
            )
        }
        // Keyed on Unit, so navigateUp runs once for as long as this branch stays composed, not on
        // every recomposition.
        CollectionScreenState.LoadingState -> LaunchedEffect(Unit) { navController.navigateUp() }
        CollectionScreenState.ErrorState -> showLoadingView(Modifier.fillMaxSize())
    }

    // Also keyed on Unit, so the item is requested once per entry into composition. The first
    // frame renders whatever state the view model already held before this event is handled.
    LaunchedEffect(Unit) {
        myCollectionViewModel.onEvent(CollectionEvent.ShowCollectionItem(myCollectionDataItem))
    }
}

private fun navigateBack(coroutineScope: CoroutineScope, navController: NavController) {
    coroutineScope.launch {
        navController.navigateUp()
    }
}

/**
 * Shares its event with the startup effect; used to leave the edit form and return to the detail
 * view.
 */
private fun dispatchItemAction(
    coroutineScope: CoroutineScope,
    viewModel: MyCollectionViewModel,
    myCollectionDataItem: MyCollectionDataItem
) {
    coroutineScope.launch {
        viewModel.onEvent(CollectionEvent.ShowCollectionItem(myCollectionDataItem))
    }
}

private fun dispatchEditInfo(
    coroutineScope: CoroutineScope,
    viewModel: MyCollectionViewModel,
    myCollectionDataItem: MyCollectionDataItem,
    title: String,
    desc: String,
    isOpen: Boolean
) {
    coroutineScope.launch {
        viewModel.onEvent(
            CollectionEvent.EditCollection(
                title, desc, isOpen, myCollectionDataItem
            )
        )
    }
}

private fun openProductInfo(
    coroutineScope: CoroutineScope,
    navController: NavController,
    project: MyProductDataItem
) {
    coroutineScope.launch {
        // The argument must be written before navigate, because once navigate runs,
        // currentBackStackEntry refers to the new destination rather than this screen.
        navController.currentBackStackEntry?.savedStateHandle?.set("productInfo", project.toMyCollectionPreview())
        navController.navigate("SaveItem")
    }
}

private fun openProduct(
    coroutineScope: CoroutineScope,
    navController: NavController,
    item: MyProductDataItem,
    type: String
) {
    coroutineScope.launch {
        // Only the exact string "collection" selects "collection_screen". Any other value,
        // including an empty string, selects "product_screen".
        navController.currentBackStackEntry?.savedStateHandle?.set(
            "product_data_item", item.toFeedProductFromMyCollection(
                if (type == "collection") "collection_screen" else "product_screen"
            )
        )
        navController.navigate("Product")
    }
}

/**
 * Unlike the other helpers, this calls onEvent directly on the caller's thread without launching.
 * It hands the NavController to the view model so the event handler can navigate.
 */
private fun dispatchProductAction(
    viewModel: MyCollectionViewModel,
    navController: NavController,
    productId: String,
    collectionId: String
) {
    viewModel.onEvent(
        CollectionEvent.OpenProductInCollection(
            productId,
            collectionId,
            navController
        )
    )
}

/**
 * Sends a RemoveCollectionItem event for the item this screen was opened with, not for the item
 * held in the current state.
 */
private fun dispatchCollectionAction(
    coroutineScope: CoroutineScope,
    viewModel: MyCollectionViewModel,
    myCollectionDataItem: MyCollectionDataItem
) {
    coroutineScope.launch {
        viewModel.onEvent(CollectionEvent.RemoveCollectionItem(myCollectionDataItem))
    }
}

/**
 * Passes the NavController along with the query, so any navigation that follows is left to the
 * view model.
 */
private fun dispatchSearchQuery(
    coroutineScope: CoroutineScope,
    viewModel: MyCollectionViewModel,
    navController: NavController,
    query: String
) {
    coroutineScope.launch {
        viewModel.onEvent(
            CollectionEvent.OpenCollection(
                query,
                navController
            )
        )
    }
}

/**
 * The Boolean comes from the public switch and becomes the open flag of the collection.
 */
private fun dispatchLikeToggle(
    coroutineScope: CoroutineScope,
    viewModel: MyCollectionViewModel,
    myCollectionDataItem: MyCollectionDataItem,
    action: Boolean
) {
    coroutineScope.launch {
        viewModel.onEvent(
            CollectionEvent.SetCollectionOpen(
                action,
                myCollectionDataItem
            )
        )
    }
}

private fun openLikes(coroutineScope: CoroutineScope,
                      navController: NavController,
                      projectId: Int) {

    coroutineScope.launch {
        // The Int id is stored as collectionId of a LikeTarget of type Collection, keyed by
        // "likes_open_data".
        navController.currentBackStackEntry?.savedStateHandle?.set(
            "likes_open_data", LikeTarget(
                LikeType.Collection,
                collectionId = projectId
            )
        )
        navController.navigate("Likes")
    }
}

/**
 * Forwards the collection id, the liked flag and the like id to the view model unchanged.
 */
private fun dispatchLikeChange(
    coroutineScope: CoroutineScope,
    viewModel: MyCollectionViewModel,
    collectionId: Int,
    isLiked: Boolean,
    likeId: Int
) {
    coroutineScope.launch {
        viewModel.onEvent(
            CollectionEvent.SetLike(
                collectionId,
                isLiked,
                likeId
            )
        )
    }
}

private fun openComments(
    coroutineScope: CoroutineScope,
    navController: NavController,
    commentsOpenData: CommentsOpenData
) {
    // The CommentsOpenData built by the content view is stored as is under "comments_open_data".
    coroutineScope.launch {
        navController.currentBackStackEntry?.savedStateHandle?.set(
            "comments_open_data",
            commentsOpenData
        )
        navController.navigate("Comments")
    }
}

private fun openAuthor(
    coroutineScope: CoroutineScope,
    navController: NavController,
    userId: Int
) {
    coroutineScope.launch {
        // Compares the stored user id with the clicked one. For example, with a stored 42,
        // clicking 42 opens "MyCollections", while clicking 7 stores "7" and opens "Author". A
        // null stored id compares unequal, so it always leads to the author page.
        if (AppPreferences().userId?.toInt() == userId) {
            navController.navigate("MyCollections")
        } else {
            // The id is stored as a String, not as the Int it arrives as.
            navController.currentBackStackEntry?.savedStateHandle?.set(
                "author_user_id",
                userId.toString()
            )
            navController.navigate("Author")
        }
    }
}

private fun openAnswer(
    coroutineScope: CoroutineScope,
    navController: NavController,
    state: CollectionScreenState.ItemDetailState,
    commentItem: CommentDataItem
) {
    coroutineScope.launch {
        // The id!! throws a NullPointerException if the collection in the current detail state has
        // no id.
        navController.currentBackStackEntry?.savedStateHandle?.set("answer_open_data",
            AnswerOpenData(
                state.myCollectionDataItem.id!!, commentItem, true))
        navController.navigate("Answer")
    }
}


/**
 * Launched like the other dispatchers, so the AddComment event is dropped if the scope is already
 * cancelled.
 */
private fun dispatchComment(
    coroutineScope: CoroutineScope,
    viewModel: MyCollectionViewModel,
    collectionId: Int,
    comment: String
) {
    coroutineScope.launch {
        viewModel.onEvent(CollectionEvent.AddComment(collectionId, comment))
    }
}
