/*
 * Builds the app's navigation graph with Jetpack Compose Navigation inside a white Surface,
 * mapping each route string to a screen and usually to a Hilt view model. NavHost starts at the
 * destination given by DeepLinkArgs, and the sign-in screens sit in a nested "Login" graph built
 * by buildAuthRoute. Many destinations take their input from the savedStateHandle of the entry
 * below them: the screen that navigates stores an object there under a fixed key, and the
 * destination renders nothing when that key is empty. The Auth and Settings destinations also
 * publish their view models and a flag through top-level properties, which other code can read but
 * only this file can set.
 */
package com.prinotix.smartcart.ui.activities

import android.annotation.SuppressLint
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import answer.AnswerOpenData
import attention.AttentionScreenCallbacks
import attention.AttentionScreenEvent
import com.prinotix.smartcart.data.features.authorization.AuthResponse
import com.prinotix.smartcart.data.repositories.collections.CollectionItem
import com.prinotix.smartcart.data.repositories.collections.UserProfile
import com.prinotix.smartcart.data.repositories.feed.FeedItem
import com.prinotix.smartcart.data.repositories.mycollections.MyCollectionDataItem
import com.prinotix.smartcart.data.repositories.subscription.UserPage
import com.prinotix.smartcart.ui.screens.addproduct.AddProductScreen
import com.prinotix.smartcart.ui.screens.addproduct.AddProductViewModel
import com.prinotix.smartcart.ui.screens.answer.AnswerScreen
import com.prinotix.smartcart.ui.screens.answer.AnswerViewModel
import com.prinotix.smartcart.ui.screens.authentification.accountConfirm.AccountConfirmScreen
import com.prinotix.smartcart.ui.screens.authentification.accountConfirm.AccountConfirmViewModel
import com.prinotix.smartcart.ui.screens.authentification.attention.AttentionScreen
import com.prinotix.smartcart.ui.screens.authentification.attention.AttentionScreenViewModel
import com.prinotix.smartcart.ui.screens.authentification.authscreen.AuthViewModel
import com.prinotix.smartcart.ui.screens.authentification.authscreen.AuthScreen
import com.prinotix.smartcart.ui.screens.authentification.recoveryscreen.RecoveryScreen
import com.prinotix.smartcart.ui.screens.authentification.recoveryscreen.RecoveryViewModel
import com.prinotix.smartcart.ui.screens.authentification.sendmessage.MessageScreen
import com.prinotix.smartcart.ui.screens.authentification.sendmessage.MessageViewModel
import com.prinotix.smartcart.ui.screens.authentification.signinscreen.SignInScreen
import com.prinotix.smartcart.ui.screens.authentification.signinscreen.SignInViewModel
import com.prinotix.smartcart.ui.screens.authentification.signupscreen.SignUpScreen
import com.prinotix.smartcart.ui.screens.authentification.signupscreen.SingUpViewModel
import com.prinotix.smartcart.ui.screens.author.AuthorScreen
import com.prinotix.smartcart.ui.screens.author.AuthorViewModel
import com.prinotix.smartcart.ui.screens.collections.CollectionsScreen
import com.prinotix.smartcart.ui.screens.collections.CollectionsViewModel
import com.prinotix.smartcart.ui.screens.comments.CommentsScreen
import com.prinotix.smartcart.ui.screens.comments.CommentsViewModel
import com.prinotix.smartcart.ui.screens.createcollection.CreateCollectionScreen
import com.prinotix.smartcart.ui.screens.createcollection.CreateCollectionViewModel
import com.prinotix.smartcart.ui.screens.editproduct.EditProductScreen
import com.prinotix.smartcart.ui.screens.editproduct.EditProductViewModel
import com.prinotix.smartcart.ui.screens.feed.FeedScreen
import com.prinotix.smartcart.ui.screens.feed.FeedViewModel
import com.prinotix.smartcart.ui.screens.help.HelpScreen
import com.prinotix.smartcart.ui.screens.help.HelpViewModel
import com.prinotix.smartcart.ui.screens.likes.LikesScreen
import com.prinotix.smartcart.ui.screens.likes.LikesViewModel
import com.prinotix.smartcart.ui.screens.mycollection.MyCollectionScreen
import com.prinotix.smartcart.ui.screens.mycollection.MyCollectionViewModel
import com.prinotix.smartcart.ui.screens.mycollections.MyCollectionsScreen
import com.prinotix.smartcart.ui.screens.mycollections.MyCollectionsViewModel
import com.prinotix.smartcart.ui.screens.notifications.NotificationsScreen
import com.prinotix.smartcart.ui.screens.notifications.NotificationsViewModel
import com.prinotix.smartcart.ui.screens.onboarding.OnBoardingScreen
import com.prinotix.smartcart.ui.screens.product.ProductScreen
import com.prinotix.smartcart.ui.screens.product.ProductViewModel
import com.prinotix.smartcart.ui.screens.profile.ProfileScreen
import com.prinotix.smartcart.ui.screens.profile.ProfileViewModel
import com.prinotix.smartcart.ui.screens.saveitem.SaveItemScreen
import com.prinotix.smartcart.ui.screens.saveitem.SaveItemViewModel
import com.prinotix.smartcart.ui.screens.search.SearchScreen
import com.prinotix.smartcart.ui.screens.search.SearchViewModel
import com.prinotix.smartcart.ui.screens.settings.SettingsScreen
import com.prinotix.smartcart.ui.screens.settings.SettingsViewModel
import com.prinotix.smartcart.ui.screens.studyonboarding.StudyOnBoarding
import com.prinotix.smartcart.ui.screens.subscribtion.SubscriptionScreen
import com.prinotix.smartcart.ui.screens.subscribtion.SubscriptionViewModel
import comments.CommentsOpenData
import deeplink.DeepLinkArgs
import help.HelpOpenData
import app.likes.LikeTarget
import model.ProductInfo
import androidx.compose.ui.graphics.Color
import technicalworks.TechnicalWorksScreen
import androidx.compose.animation.core.FastOutSlowInEasing

/**
 * Holds the AuthViewModel of the AuthScreen entry that composed most recently. It is null until
 * AuthScreen first composes, and nothing in this file clears it afterwards, so it can still point
 * to a view model whose entry has been popped.
 */
var authViewModel: AuthViewModel? = null
    private set

/**
 * Same pattern as authViewModel, for the Settings destination: set each time Settings composes,
 * never reset here.
 */
var settingsViewModel: SettingsViewModel? = null
    private set

/**
 * Records which of the two destinations that write it composed last: "auth" from AuthScreen,
 * "settings" from Settings. It stays "" until either one composes, and other routes never change
 * it.
 */
var authFlag: String = ""
    private set

/**
 * Root composable for the Activity. navController must be the same controller the screens use to
 * navigate, because every destination reads its arguments from that controller's back stack.
 * deepLinkArgs picks the start route and feeds the Collections, Author and AddProduct
 * destinations.
 */
@Composable
@SuppressLint("UnusedBoxWithConstraintsScope")
fun SmartcartApp(
    navActivity: HavActivity,
    navController: NavHostController,
    deepLinkArgs: DeepLinkArgs = DeepLinkArgs(),
    onVkClick: () -> Unit,
) {
    // The BoxWithConstraints scope is used only by passing it to buildAuthRoute, where its
    // maxWidth sets the slide offsets of the auth transitions; that is why the lint warning about
    // an unused scope is suppressed.
    BoxWithConstraints {
        Surface(
            color = Color.White,
        ) {

            // The start route comes from deepLinkArgs, so a deep link can open, for example,
            // Collections or Author directly with an empty back stack below it, which the checks
            // in those two destinations depend on.
            NavHost(
                navController = navController,
                startDestination = deepLinkArgs.startDestination,
            ) {

                // Adds the nested "Login" graph with all the auth routes to this NavHost; it is
                // passed this@BoxWithConstraints so the transitions there can use the measured
                // width.
                buildAuthRoute(
                    navController, navActivity,
                    onVkClick, this@BoxWithConstraints
                )

                composable(
                    route = "Feed"
                ) {
                    // hiltViewModel() with no key uses the current back stack entry as the view
                    // model store owner, so each visit to Feed gets a view model that lives as
                    // long as that entry and is cleared when the entry is popped.
                    val model: FeedViewModel = hiltViewModel()
                    FeedScreen(
                        model,
                        navController
                    )
                }

                composable(
                    route = "MyCollections"
                ) {
                    val model: MyCollectionsViewModel = hiltViewModel()
                    MyCollectionsScreen(
                        model,
                        navController
                    )
                }

                composable(
                    route = "OnBoarding"
                ) {
                    // OnBoarding, like StudyOnBoarding and TechnicalWorks further down, gets only
                    // the navController and no view model from this graph.
                    OnBoardingScreen(navController)
                }

                composable(
                    route = "Search"
                ) {
                    val model: SearchViewModel = hiltViewModel()
                    SearchScreen(
                        navController,
                        searchViewModel = model
                    )
                }

                composable(
                    route = "AddProduct"
                ) {
                    val model: AddProductViewModel = hiltViewModel()
                    // productsByUri is taken from the DeepLinkArgs passed to SmartcartApp every
                    // time AddProduct composes, whether the user came here from a deep link or by
                    // normal navigation.
                    AddProductScreen(
                        model, navController,
                        productLink = deepLinkArgs.productsByUri
                    )
                }

                composable(
                    route = "SaveItem"
                ) {
                    val model: SaveItemViewModel = hiltViewModel()
                    // The argument is read from the entry below this destination, where the
                    // caller wrote it before navigating; when it is missing, the destination
                    // shows nothing under the Surface.
                    val productInfo = navController.previousBackStackEntry?.savedStateHandle
                        ?.get<ProductInfo>("productInfo")
                    if (productInfo != null) {
                        SaveItemScreen(
                            model, navController, productInfo
                        )
                    }

                }

                composable(
                    route = "CreateCollection"
                ) {
                    val model: CreateCollectionViewModel = hiltViewModel()
                    var productInfo: ProductInfo? = null
                    // The read is wrapped so that an exception from the saved-state lookup, for
                    // example a value of another type stored under "productInfo", is printed and
                    // leaves productInfo null instead of crashing.
                    try {
                        productInfo = navController.previousBackStackEntry?.savedStateHandle
                            ?.get<ProductInfo>("productInfo")
                        // Only a product info with an id is handed to the screen
                        if (productInfo?.productId == null) {
                            productInfo = null
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Unlike SaveItem, this screen is always shown, with a null productInfo when
                    // nothing usable was stored, so creating a collection works without a product
                    // attached.
                    CreateCollectionScreen(
                        model, navController, productInfo
                    )


                }
                composable(
                    route = "EditProduct"
                ) {
                    val model: EditProductViewModel = hiltViewModel()
                    // EditProduct uses its own key "productItemInfo" rather than "productInfo", so
                    // the caller must store the ProductInfo under this exact name or the
                    // destination stays blank.
                    val productItemInfo = navController.previousBackStackEntry?.savedStateHandle
                        ?.get<ProductInfo>("productItemInfo")

                    if (productItemInfo != null) {
                        EditProductScreen(
                            model, navController, productItemInfo
                        )
                    }
                }
                composable(
                    route = "Product"
                ) {
                    val model: ProductViewModel = hiltViewModel()
                    // The sender wrote the item on its own entry, the one below this destination.
                    val productItem = remember { navController.previousBackStackEntry?.savedStateHandle
                        ?.get<FeedItem>("product_data_item") }
                    // Because the read is wrapped in remember, the item found on first composition
                    // is kept across recompositions of this destination; the other destinations
                    // re-read the saved state on every recomposition.
                    if (productItem != null) {
                        ProductScreen(
                            model, navController, productItem
                        )
                    }


                }
                composable(
                    route = "Collections"
                ) {
                    val model: CollectionsViewModel = hiltViewModel()

                    // Example: launched with startDestination "Collections", the back stack holds
                    // only this entry, so previousBackStackEntry is null and
                    // deepLinkArgs.collectionItem is used. Reached from Feed, the Feed entry is
                    // below, so the item stored there under "collections_open_data" is used
                    // instead.
                    val collectionsOpenData =
                        when {
                            // deepLinkArgs.collectionItem is used only while Collections is the
                            // first entry on the back stack; later visits read the saved state.
                            deepLinkArgs.startDestination == "Collections" &&
                                navController.previousBackStackEntry == null -> {
                                deepLinkArgs.collectionItem
                            }

                            else -> {
                                navController.previousBackStackEntry?.savedStateHandle
                                    ?.get<CollectionItem>("collections_open_data")
                            }
                        }

                    // A null result, whether the deep link carried no collectionItem or the caller
                    // stored nothing, leaves the destination empty.
                    if (collectionsOpenData != null) {
                        CollectionsScreen(
                            model, navController, collectionsOpenData
                        )
                    }


                }
                composable(
                    route = "Author"
                ) {
                    val model: AuthorViewModel = hiltViewModel()

                    // Same rule as Collections: the deep link's authorId is used only while Author
                    // is the first entry on the back stack; other visits read the saved state.
                    val authorId =
                        when {
                            // Example: opened from another screen with startDestination "Author",
                            // the condition fails because an entry lies below, so the id comes
                            // from "author_user_id" even though the app was started by a deep
                            // link.
                            deepLinkArgs.startDestination == "Author" &&
                                navController.previousBackStackEntry == null -> {
                                deepLinkArgs.authorId
                            }

                            else -> {
                                navController.previousBackStackEntry?.savedStateHandle
                                    ?.get<String>("author_user_id")
                            }
                        }

                    if (authorId != null) {
                        AuthorScreen(
                            model, navController, authorId
                        )
                    }
                }

                composable(
                    route = "MyCollection"
                ) {
                    val model: MyCollectionViewModel = hiltViewModel()
                    // The MyCollectionDataItem must be stored under "my_collection_item" by the
                    // screen that navigates here; otherwise nothing is drawn.
                    val collectionData = navController.previousBackStackEntry?.savedStateHandle
                        ?.get<MyCollectionDataItem>("my_collection_item")

                    if (collectionData != null) {
                        MyCollectionScreen(
                            model, navController, collectionData
                        )
                    }


                }

                composable(
                    route = "Profile"
                ) {
                    val model: ProfileViewModel = hiltViewModel()
                    // Profile needs a UserProfile under "user_information" in the entry below; a
                    // missing value leaves the destination blank.
                    val userInformation = navController.previousBackStackEntry?.savedStateHandle
                        ?.get<UserProfile>("user_information")

                    if (userInformation != null) {
                        ProfileScreen(
                            model, navController, userInformation
                        )
                    }


                }

                composable(
                    route = "Settings"
                ) {
                    // The flag is set during composition of this destination, so every
                    // recomposition of Settings sets it again, and it stays "settings" until
                    // AuthScreen composes.
                    authFlag = "settings"
                    val model: SettingsViewModel = hiltViewModel()
                    // Publishes this entry's view model through the top-level property; it is the
                    // same instance SettingsScreen receives below.
                    settingsViewModel = model
                    SettingsScreen(
                        model,
                        navController,
                        navActivity,
                        onVkClick,
                    )
                }

                composable(
                    route = "Subscribe"
                ) {
                    val model: SubscriptionViewModel = hiltViewModel()
                    // Subscription data is read as a UserPage under "subscribe_model"; the screen
                    // is skipped when it is absent.
                    val subscribeModel = navController.previousBackStackEntry?.savedStateHandle
                        ?.get<UserPage>("subscribe_model")

                    if (subscribeModel != null) {
                        SubscriptionScreen(
                            model,
                            navController,
                            subscribeModel
                        )
                    }


                }

                composable(
                    route = "Help"
                ) {
                    val model: HelpViewModel = hiltViewModel()
                    // Help and Feedback read the same "help_open_data" key and show the same
                    // HelpScreen, so the caller decides what is shown through the HelpOpenData it
                    // stores.
                    val openData = navController.previousBackStackEntry?.savedStateHandle
                        ?.get<HelpOpenData>("help_open_data")

                    if (openData != null) {
                        HelpScreen(model, navController, openData)
                    }
                }

                composable(
                    route = "Feedback"
                ) {
                    // This route is built exactly like Help; the two differ only by route name, so
                    // each has its own back stack entry and its own HelpViewModel instance.
                    val model: HelpViewModel = hiltViewModel()
                    val openData = navController.previousBackStackEntry?.savedStateHandle
                        ?.get<HelpOpenData>("help_open_data")

                    if (openData != null) {
                        HelpScreen(
                            model,
                            navController,
                            openData
                        )
                    }
                }

                composable(
                    route = "StudyOnBoarding"
                ) {
                    StudyOnBoarding(navController)
                }

                composable(
                    route = "Notifications"
                ) {
                    val model: NotificationsViewModel = hiltViewModel()
                    // Notifications needs no argument from the back stack, so it is always shown.
                    NotificationsScreen(
                        model,
                        navController
                    )
                }

                composable(
                    route = "TechnicalWorks"
                ) {
                    TechnicalWorksScreen(navController)
                }

                composable(
                    route = "Likes"
                ) {
                    val model: LikesViewModel = hiltViewModel()

                    // The caller stores a LikeTarget under "likes_open_data" before navigating;
                    // LikesScreen is skipped when it is missing.
                    val openData = navController.previousBackStackEntry?.savedStateHandle
                        ?.get<LikeTarget>("likes_open_data")
                    if (openData != null) {
                        LikesScreen(model, navController, openData)
                    }
                }

                composable(
                    route = "Comments"
                ) {
                    val model: CommentsViewModel = hiltViewModel()

                    // Comments reads a CommentsOpenData under "comments_open_data" from the entry
                    // below.
                    val openData = navController.previousBackStackEntry?.savedStateHandle
                        ?.get<CommentsOpenData>("comments_open_data")

                    if (openData != null) {
                        CommentsScreen(model, navController, openData)
                    }
                }

                composable(
                    route = "Answer"
                ) {
                    val model: AnswerViewModel = hiltViewModel()

                    // Answer follows the same pattern, with an AnswerOpenData under
                    // "answer_open_data".
                    val openData = navController.previousBackStackEntry?.savedStateHandle
                        ?.get<AnswerOpenData>("answer_open_data")

                    if (openData != null) {
                        AnswerScreen(model, navController, openData)
                    }

                }
            }
        }

    }

}

/**
 * Extension on the NavHost builder that adds the auth routes as one nested graph. boxScope is read
 * lazily inside the transition lambdas, so the offsets use the width measured when a transition
 * runs, not the width at graph build time.
 */
private fun NavGraphBuilder.buildAuthRoute(
    navController: NavHostController,
    activity: HavActivity,
    onVkClick: () -> Unit,
    boxScope: BoxWithConstraintsScope
) {
    // Navigating to "Login" opens AuthScreen, the nested graph's start route; the other auth
    // routes are reached by navigating within this graph.
    navigation(
        startDestination = "AuthScreen",
        route = "Login",
    ) {

        // AuthScreen enters from the left and leaves to the left by a full width, with a 300 ms
        // fade. Example: with maxWidth 1080 px it starts at x = -1080 and ends at 0; on exit it
        // moves from 0 to -1080. The lambda ignores its full-width parameter and uses boxScope
        // instead.
        composable(
            route = "AuthScreen",
            enterTransition = {
                slideInHorizontally(
                    animationSpec = tween(300, easing = FastOutSlowInEasing)
                ) {
                    -(boxScope.constraints.maxWidth)
                } + fadeIn(tween(300))
            },

            exitTransition = {
                slideOutHorizontally(
                    animationSpec = tween(300, easing = FastOutSlowInEasing)
                ) {
                    -(boxScope.constraints.maxWidth)
                } + fadeOut(tween(300))
            }
        ) {
            // Marks that the auth screen composed last and publishes its entry-scoped view model,
            // in the same way Settings does.
            authFlag = "auth"
            val model: AuthViewModel = hiltViewModel()
            authViewModel = model
            AuthScreen(model,
                navController,
                activity,
                onVkClick
            )
        }

        // Mirrors AuthScreen from the other side: with maxWidth 1080 px it enters from x = +1080
        // and exits towards +1080, also over 300 ms with a fade.
        composable(
            route = "AttentionScreen",
            enterTransition = {
                slideInHorizontally(
                    animationSpec = tween(300, easing = FastOutSlowInEasing)
                ) {
                    (boxScope.constraints.maxWidth)
                } + fadeIn(tween(300))
            },

            exitTransition = {
                slideOutHorizontally(
                    animationSpec = tween(300, easing = FastOutSlowInEasing)
                ) {
                    (boxScope.constraints.maxWidth)
                } + fadeOut(tween(300))
            }
        ) {
            val model: AttentionScreenViewModel = hiltViewModel()
            // Both values are collected as Compose state, so the screen recomposes whenever the
            // view model emits a new state or text.
            val state by model.state.collectAsState()
            val text by model.textFieldValue.collectAsState()
            // Text changes and the recovery button go to the view model as events, while close
            // pops the back stack and support navigates to SendMessageAttention;
            // clearIncorrectEmailState sends the OnCloseClicked event rather than navigating.
            AttentionScreen(
                state = state,
                text,
                callbacks = AttentionScreenCallbacks(
                    onCloseClicked = {
                        navController.popBackStack()
                    },
                    onTextFieldValueChanged = { newValue ->
                        model.onEvent(AttentionScreenEvent.OnTextFieldValueChanged(newValue))
                    },
                    onRecoveryButtonClicked = {
                        model.onEvent(AttentionScreenEvent.OnRecoveryClicked)
                    },
                    onSupportButtonClicked = {
                        navController.navigate("SendMessageAttention")
                    },
                    clearIncorrectEmailState = {
                        model.onEvent(AttentionScreenEvent.OnCloseClicked)
                    }
                )
            )
        }

        // SignUp slides in from half a width to the left: with maxWidth 1080 px it starts at x =
        // -540. It sets no exit transition, so the NavHost default is used when it leaves.
        composable(
            route = "SignUpScreen",
            enterTransition = {
                slideInHorizontally(
                    animationSpec = tween(300, easing = FastOutSlowInEasing)
                ) {
                    (-(boxScope.constraints.maxWidth) / 2)
                } + fadeIn(tween(300))

            }
        ) {
            val model: SingUpViewModel = hiltViewModel()
            SignUpScreen(
                model,
                navController
            )
        }

        // SignIn enters from x = -maxWidth / 2 like SignUp, but returning to it by back navigation
        // uses only a plain fadeIn, with no slide.
        composable(
            route = "SignInScreen",
            enterTransition = {
                slideInHorizontally(
                    animationSpec = tween(300, easing = FastOutSlowInEasing)
                ) {
                    (-(boxScope.constraints.maxWidth) / 2)
                } + fadeIn(tween(300))
            },

            popEnterTransition = {
                fadeIn()
            }
        ) {
            val model: SignInViewModel = hiltViewModel()
            SignInScreen(
                model,
                navController
            )
        }

        composable(
            route = "SendMessage"
        ) {
            val model: MessageViewModel = hiltViewModel()
            // SignInDisplay puts "request" and "json" in its own entry's savedStateHandle before it
            // navigates here, so they are read from the previous entry.
            val recoveryCode =
                navController.previousBackStackEntry?.savedStateHandle
                    ?.get<String>("request") ?: ""
            // A missing value for either key becomes an empty string, so MessageScreen always
            // receives non-null json and request.
            val json =
                navController.previousBackStackEntry?.savedStateHandle
                    ?.get<String>("json") ?: ""
            MessageScreen(
                model,
                navController,
                json = json,
                request = recoveryCode
            )
        }

        composable(
            route = "SendMessageAttention"
        ) {
            val model: MessageViewModel = hiltViewModel()

            // This route reuses MessageScreen with both values empty, the same input SendMessage
            // passes when the entry below stored nothing; AttentionScreen's support button
            // navigates here.
            MessageScreen(
                model,
                navController,
                json = "",
                request = ""
            )
        }

        composable(
            route = "RecoveryScreen"
        ) {
            val model: RecoveryViewModel = hiltViewModel()
            // RecoveryScreen gets no argument from the back stack, so it is always shown.
            RecoveryScreen(
                model,
                navController
            )
        }

        composable(
            route = "AccountConfirm"
        ) {
            val model: AccountConfirmViewModel = hiltViewModel()
            // AccountConfirm shows nothing unless an AuthResponse was stored under "errorModel".
            // The hub puts it in its own entry before it navigates here, so it is read from the
            // previous entry.
            val errorModel =
                navController.previousBackStackEntry?.savedStateHandle
                    ?.get<AuthResponse>("errorModel")
            if (errorModel != null) {
                AccountConfirmScreen(
                    model,
                    navController,
                    errorModel
                )
            }

        }
    }
}
