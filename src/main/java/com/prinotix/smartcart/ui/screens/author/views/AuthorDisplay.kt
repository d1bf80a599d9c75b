/*
 * Renders an author's profile screen in Compose. A backdrop's back layer holds the avatar, name,
 * subscribe button, social icons and counters. Its front layer shows the author's collections, a
 * loading view or an empty state, chosen by the loaded state's content type. Everything sits
 * inside a modal bottom sheet opened from the settings icon, and the sheet's share and copy
 * actions run as coroutines in a scope remembered by AuthorDisplay. Copying sets a shared boolean
 * state that shows a Snackbar until a timer clears it, while subscribing, navigation and opening
 * social links go up through callbacks carrying the author's id, display name or a social link.
 */
package com.prinotix.smartcart.ui.screens.author.views

import android.content.Context
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BackdropScaffold
import androidx.compose.material.BackdropScaffoldState
import androidx.compose.material.BackdropValue
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Snackbar
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.rememberBackdropScaffoldState
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.compose.currentBackStackEntryAsState
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.prinotix.smartcart.R
import com.prinotix.smartcart.app.App
import com.prinotix.smartcart.data.repositories.collections.UserCollectionData
import com.prinotix.smartcart.data.repositories.collections.UserProfile
import com.prinotix.smartcart.ui.screens.commonviews.BottomMenuAuthor
import com.prinotix.smartcart.ui.screens.commonviews.AuthorNavigationButton
import com.prinotix.smartcart.ui.screens.commonviews.ProfileStatItem
import com.prinotix.smartcart.ui.screens.commonviews.showLoadingView
import com.prinotix.smartcart.ui.screens.mycollections.models.ProfileAttributeState
import content.ContentType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.prefs.AppPreferences
import user.CollectionsState
import config.AppTheme
import java.util.Locale

/**
 * Looks up the link stored under the key "reddit" and hands its URL and a package name to the
 * caller's share function, as (link, package). The !! throws a NullPointerException when the link
 * is absent, so this may only be called where findSocialLink("reddit") was just checked non-null,
 * as the icon row does.
 */
private fun launchRedditShare(shareFn: (String, String) -> Unit, profile: UserProfile) {
    val link = profile.findSocialLink("reddit")!!
    shareFn(link.socialLink, "com.reddit.frontpage")
}

/**
 * Same pattern for the "pinterest" key; only reached from the icon that is drawn when that link
 * exists.
 */
private fun launchPinterestShare(shareFn: (String, String) -> Unit, profile: UserProfile) {
    val link = profile.findSocialLink("pinterest")!!
    shareFn(link.socialLink, "com.pinterest")
}

/**
 * Same pattern for the "vk" key, reached only from its conditionally drawn icon.
 */
private fun launchVkShare(shareFn: (String, String) -> Unit, profile: UserProfile) {
    val link = profile.findSocialLink("vk")!!
    shareFn(link.socialLink, "com.vkontakte.android")
}

/**
 * Same pattern for the "facebook" key, reached only from its conditionally drawn icon.
 */
private fun launchFacebookShare(shareFn: (String, String) -> Unit, profile: UserProfile) {
    val link = profile.findSocialLink("facebook")!!
    shareFn(link.socialLink, "com.facebook.katana")
}

/**
 * Same pattern for the "instagram" key; its icon is also subject to the country check, so this is
 * never reached when that icon is hidden.
 */
private fun launchInstagramShare(shareFn: (String, String) -> Unit, profile: UserProfile) {
    val link = profile.findSocialLink("instagram")!!
    shareFn(link.socialLink, "com.instagram.android")
}

/**
 * Same pattern for the "telegram" key, likewise gated by the country check.
 */
private fun launchTelegramShare(shareFn: (String, String) -> Unit, profile: UserProfile) {
    val link = profile.findSocialLink("telegram")!!
    shareFn(link.socialLink, "org.telegram.messenger")
}

/**
 * Same pattern for the "twitter" key, likewise gated by the country check.
 */
private fun launchTwitterShare(shareFn: (String, String) -> Unit, profile: UserProfile) {
    val link = profile.findSocialLink("twitter")!!
    shareFn(link.socialLink, "com.twitter.android")
}

/**
 * Same pattern for the "odnoklassniki" key, reached only from its conditionally drawn icon.
 */
private fun launchOdnoklassnikiShare(shareFn: (String, String) -> Unit, profile: UserProfile) {
    val link = profile.findSocialLink("odnoklassniki")!!
    shareFn(link.socialLink, "ru.ok.android")
}

/**
 * Same pattern for the "zen" key, reached only from its conditionally drawn icon.
 */
private fun launchZenShare(shareFn: (String, String) -> Unit, profile: UserProfile) {
    val link = profile.findSocialLink("zen")!!
    shareFn(link.socialLink, "com.yandex.zen")
}

/**
 * Writes the flag. Because it is a Compose MutableState, any composable that read it, such as the
 * Snackbar branch in AuthorDisplayBody, recomposes. It is internal, so code elsewhere in the
 * module can call it as well.
 */
internal fun setVisible(visible: MutableState<Boolean>, value: Boolean) { visible.value = value }
/**
 * Reading the value through this helper inside a composable still subscribes that composable to
 * changes of the flag.
 */
private fun isVisible(visible: MutableState<Boolean>): Boolean { return visible.value }

/**
 * Fixed 56dp bar with a back icon at the start. The name and subscribe text are drawn only when
 * showTitle is true, and AuthorDisplayBody ties that to the backdrop being concealed, so they
 * stand in for the profile block while it is hidden. The subscribe text sends the author's id
 * through toString, e.g. an id of 42 is sent as "42".
 */
@Composable
fun AuthorAppBar(
    onBackClick: () -> Unit,
    userInformation: UserProfile,
    showTitle: Boolean = false,
    onSubscribeClick: (String) -> Unit
) {
    Box(
        modifier = Modifier
            .height(56.dp)
            .fillMaxWidth()
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_arrow_back),
            contentDescription = "back",
            modifier = Modifier
                .align(Alignment.CenterStart)
                .size(31.dp)
                .clickable { onBackClick() }
                .padding(start = 16.dp),
            tint = Color.DarkGray
        )
        if (showTitle) {
            // The name is capped at 170dp and one line, so a long name ends in an ellipsis instead
            // of running into the back icon or the subscribe text.
            Text(
                text = userInformation.displayName,
                modifier = Modifier
                    .align(Alignment.Center)
                    .widthIn(max = 170.dp),
                color = Color(0xFF000000),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // The label only reflects the current isSubscribed value; tapping does not flip it
            // here, so it changes only when the caller supplies an updated profile.
            val subscribeText = if (userInformation.isSubscribed) {
                stringResource(R.string.unsubscribe)
            } else {
                stringResource(R.string.subscribe)
            }
            Text(
                text = subscribeText,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 16.dp)
                    .clickable { onSubscribeClick(userInformation.id.toString()) },
                color = Color(0xFF000000),
                style = MaterialTheme.typography.h6
            )
        }
    }
}

/**
 * Entry point of the screen. It creates the sheet, backdrop and clipboard-flag state and the
 * coroutine scope, then hands them to AuthorDisplayBody inside a surface padded for the status
 * bar, navigation bar and keyboard. Holding this state here means it survives recompositions of
 * the body that read it.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun AuthorDisplay(
    authorState: CollectionsState.Loaded,
    onBackClick: () -> Unit,
    onCollectionClick: (UserCollectionData) -> Unit,
    onSubscribeClick: (String) -> Unit,
    onSubscribersClick: (String) -> Unit,
    onSubscriptionsClick: (String) -> Unit,
    onSocialClick: (String, String) -> Unit,
    navController: NavController
) {
    val sheetVisible = remember { mutableStateOf(false) }
    // The sheet starts hidden and is opened only by the settings icon through showSheetAsync.
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    // This scope is tied to this composition, so coroutines launched from the menu and sheet
    // handlers are cancelled when the screen leaves composition.
    val scope = rememberCoroutineScope()
    // The backdrop starts revealed, so the full profile block is visible first and the app bar
    // shows no title.
    val backdropState = rememberBackdropScaffoldState(BackdropValue.Revealed)
    val context = LocalContext.current
    // Shared between the sheet's copy action, which sets it, and the Snackbar branch, which reads
    // it.
    val copyVisible = remember { mutableStateOf(false) }
    Surface(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()
            .navigationBarsPadding()
            .imePadding(),
        color = MaterialTheme.colors.onBackground
    ) {
        // Arguments are positional and must match AuthorDisplayBody's parameter order. Several
        // callbacks share the type (String) -> Unit, so a swapped pair would still compile.
        AuthorDisplayBody(
            sheetState, scope, authorState, context,
            backdropState, onBackClick, onSubscribeClick,
            onSubscribersClick, onSubscriptionsClick, onSocialClick,
            onCollectionClick, copyVisible, navController
        )
    }
}

/**
 * Stacks two layers in one Box: the modal sheet layout wrapping the backdrop and Snackbar, then
 * the navigation button. The button is drawn last so it sits above the sheet layout.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun AuthorDisplayBody(
    sheetState: ModalBottomSheetState,
    scope: CoroutineScope,
    authorState: CollectionsState.Loaded,
    context: Context,
    backdropState: BackdropScaffoldState,
    onBackClick: () -> Unit,
    onSubscribeClick: (String) -> Unit,
    onSubscribersClick: (String) -> Unit,
    onSubscriptionsClick: (String) -> Unit,
    onSocialClick: (String, String) -> Unit,
    onCollectionClick: (UserCollectionData) -> Unit,
    copyVisible: MutableState<Boolean>,
    navController: NavController
) {
    Box {
        // The sheet content is the share, copy-link and dismiss menu. It uses the same scope,
        // sheet state and copied flag as the rest of the screen, so its actions can hide the sheet
        // and trigger the Snackbar shown over the backdrop.
        ModalBottomSheetLayout(
            sheetContent = {
                AuthorSheetContent(scope, sheetState, authorState, context, copyVisible)
            },
            modifier = Modifier.fillMaxSize(),
            sheetState = sheetState,
            sheetShape = RoundedCornerShape(topStart = 14.dp, topEnd = 14.dp),
            sheetElevation = 4.dp,
            sheetBackgroundColor = Color.White
        ) {
            // This Box lets the Snackbar below be aligned to the bottom centre on top of the
            // backdrop.
            Box {
                // The app bar and back layer both read the backdrop state on each recomposition.
                // When concealed, the bar shows the title and subscribe text; when revealed, the
                // profile block shows them, so only one subscribe control is on screen for either
                // settled value. Subscribe sends the author's id, while the subscribers and
                // subscriptions callbacks are bound here to the author's display name.
                BackdropScaffold(
                    appBar = {
                        AuthorAppBar(
                            onBackClick,
                            authorState.userInformation,
                            backdropState.isConcealed,
                            onSubscribeClick
                        )
                    },
                    backLayerContent = {
                        AuthorProfileBlock(
                            profileState = authorState.profileState,
                            userInformation = authorState.userInformation,
                            onMenuClick = { showSheetAsync(scope, sheetState) },
                            showSubscribe = backdropState.isRevealed,
                            onSubscribeClick = onSubscribeClick,
                            onSubscribersClick = { onSubscribersClick(authorState.userInformation.displayName) },
                            onSubscriptionsClick = { onSubscriptionsClick(authorState.userInformation.displayName) },
                            onSocialClick = onSocialClick
                        )
                    },
                    frontLayerContent = {
                        AuthorDisplayContent(
                            authorState = authorState,
                            onCollectionClick = onCollectionClick
                        )
                    },
                    scaffoldState = backdropState,
                    backLayerBackgroundColor = AppTheme.colors.background,
                    frontLayerShape = RoundedCornerShape(12.dp),
                    frontLayerElevation = 4.dp,
                    frontLayerScrimColor = Color.Unspecified
                )
                // Shown while the shared flag is true; the copy action sets it only after its
                // coroutine finishes.
                if (isVisible(copyVisible)) {
                    Snackbar(
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .align(Alignment.BottomCenter)
                            .padding(bottom = 30.dp)
                    ) {
                        Text(
                            text = stringResource(R.string.copied)
                        )
                    }
                    // One timer runs while this branch shows, cancelled when it leaves. It clears
                    // `copyVisible` after four seconds, which removes the Snackbar on the next
                    // recomposition.
                    DisposableEffect(Unit) {
                        val timer = ClipboardToastThread(copyVisible).start()
                        onDispose { timer.cancel() }
                    }
                }
            }
        }
        // Hidden while the sheet is visible, since this Box is drawn after the sheet layout and
        // would otherwise cover the sheet.
        if (!sheetState.isVisible) {
            Box(
                modifier = Modifier
                    .wrapContentSize()
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 20.dp)
            ) {
                AuthorNavigationButton(navController)
            }
        }
    }
}

/**
 * Chooses the front layer only from contentType. Loading shows the shared loading view with 20dp
 * top padding, ShowList shows the collection list wired to the click callback, and Empty shows the
 * illustration and messages. collectionsList is read only in the ShowList case.
 */
@Composable
private fun AuthorDisplayContent(
    authorState: CollectionsState.Loaded,
    onCollectionClick: (UserCollectionData) -> Unit
) {
    when (authorState.contentType) {
        ContentType.Loading -> showLoadingView(
            Modifier
                .fillMaxWidth()
                .padding(top = 20.dp)
        )
        ContentType.ShowList -> AuthorCollectionsList(
            authorState.collectionsList,
            onItemClick = onCollectionClick
        )
        ContentType.Empty -> AuthorEmptyState()
    }
}

/**
 * Centred column of icon, title and message, pushed down from the top of the front layer. The
 * message starts 180dp plus the title's height below the top: 60 + 68 + 28 + 24.
 */
@Composable
fun AuthorEmptyState() {
    Box(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(60.dp))
            Image(
                painter = painterResource(id = R.drawable.ic_empty_author),
                contentDescription = "author_empty",
                modifier = Modifier.size(68.dp)
            )
            Spacer(modifier = Modifier.height(28.dp))
            Text(
                text = stringResource(R.string.empty_collections_title),
                color = colorResource(R.color.text_primary),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(24.dp))
            Text(
                text = stringResource(R.string.empty_collections_message),
                color = colorResource(R.color.text_secondary),
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Resolves the country and delegates drawing to AuthorProfileBlockContent inside a surface at
 * least 56dp tall. showSubscribe defaults to true; AuthorDisplayBody overrides it with the
 * backdrop's revealed state.
 */
@Composable
fun AuthorProfileBlock(
    profileState: ProfileAttributeState,
    userInformation: UserProfile,
    onMenuClick: () -> Unit,
    showSubscribe: Boolean = true,
    onSubscribeClick: (String) -> Unit,
    onSubscribersClick: () -> Unit,
    onSubscriptionsClick: () -> Unit,
    onSocialClick: (String, String) -> Unit
) {
    val context = LocalContext.current
    val density = LocalDensity.current
    // The country comes from saved preferences, otherwise from the default string resource. It is
    // read again on every recomposition rather than remembered, and is used only by comparing its
    // lowercase form with "ru" to hide three social icons.
    val country: String? = AppPreferences().getCountryCode() ?: App.instance.context.getString(R.string.country_default)

    Surface(
        modifier = Modifier.defaultMinSize(minHeight = 56.dp),
        color = AppTheme.colors.background
    ) {
        AuthorProfileBlockContent(
            profileState = profileState,
            showSubscribe = showSubscribe,
            userInformation = userInformation,
            onSocialClick = onSocialClick,
            onSubscribeClick = onSubscribeClick,
            onSubscribersClick = onSubscribersClick,
            onSubscriptionsClick = onSubscriptionsClick,
            onMenuClick = onMenuClick,
            context = context,
            country = country
        )
    }
}

/**
 * Lays out, top to bottom, the avatar row, the social icon row, a divider, and the counters row
 * with the settings icon at its end. All clicks go to the callbacks passed in; nothing here
 * changes userInformation.
 */
@Composable
private fun AuthorProfileBlockContent(
    profileState: ProfileAttributeState,
    showSubscribe: Boolean,
    userInformation: UserProfile,
    onSocialClick: (String, String) -> Unit,
    onSubscribeClick: (String) -> Unit,
    onSubscribersClick: () -> Unit,
    onSubscriptionsClick: () -> Unit,
    onMenuClick: () -> Unit,
    context: Context,
    country: String?
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // Adds an extra 10dp top gap only when the profile state reports it is displayed.
            if (profileState.isDisplayed) {
                Spacer(modifier = Modifier.height(10.dp))
            }

            Box {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The avatar is clipped to a circle inside a circular card, so the card's 4dp
                    // shadow follows the round outline.
                    Card(shape = CircleShape, elevation = 4.dp) {
                        AuthorProfileImage(userInformation, profileState)
                    }
                    Spacer(modifier = Modifier.width(17.dp))
                    // The name and subscribe button are left out when showSubscribe is false,
                    // leaving only the avatar; in that state the app bar shows them instead.
                    if (showSubscribe) {
                        Column {
                            Text(
                                text = userInformation.displayName,
                                modifier = Modifier.animateContentSize(),
                                style = profileState.textStyle
                            )
                            Spacer(modifier = Modifier.height(15.dp))
                            // Both branches call the same callback with the same id. They differ
                            // only in colour and label, and the label follows isSubscribed as
                            // supplied by the caller.
                            if (userInformation.isSubscribed) {
                                val colors = ButtonDefaults.buttonColors(
                                    backgroundColor = colorResource(R.color.button_subscribed)
                                )
                                // All five elevations (default, pressed, disabled, hovered,
                                // focused) are zero, so the button stays flat in every interaction
                                // state.
                                val elevation = ButtonDefaults.elevation(0.dp, 0.dp, 0.dp, 0.dp, 0.dp)
                                Button(
                                    onClick = { onSubscribeClick(userInformation.id.toString()) },
                                    modifier = Modifier
                                        .height(35.dp)
                                        .wrapContentWidth(),
                                    elevation = elevation,
                                    colors = colors
                                ) {
                                    Text(text = stringResource(R.string.unsubscribe))
                                }
                            } else {
                                val colors = ButtonDefaults.buttonColors(
                                    backgroundColor = MaterialTheme.colors.secondary
                                )
                                val elevation = ButtonDefaults.elevation(0.dp, 0.dp, 0.dp, 0.dp, 0.dp)
                                Button(
                                    onClick = { onSubscribeClick(userInformation.id.toString()) },
                                    modifier = Modifier
                                        .height(35.dp)
                                        .wrapContentWidth(),
                                    elevation = elevation,
                                    colors = colors
                                ) {
                                    Text(text = stringResource(R.string.subscribe))
                                }
                            }
                        }
                    }
                }
            }

            Column {
                Spacer(modifier = Modifier.height(15.dp))
                Row {
                    // Each icon is drawn only when findSocialLink finds its key, which is what
                    // keeps the !! in its launcher from throwing. Every icon is 31dp with a 15dp
                    // spacer after it, including the last, so n icons take n × 46dp; three icons
                    // use 138dp.
                    if (userInformation.findSocialLink("vk") != null) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_vk),
                            contentDescription = "vk",
                            modifier = Modifier
                                .size(31.dp)
                                .clip(CircleShape)
                                .clickable { launchVkShare(onSocialClick, userInformation) }
                        )
                        Spacer(modifier = Modifier.width(15.dp))
                    }

                    if (userInformation.findSocialLink("facebook") != null) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_facebook),
                            contentDescription = "facebook",
                            modifier = Modifier
                                .size(31.dp)
                                .clip(CircleShape)
                                .clickable { launchFacebookShare(onSocialClick, userInformation) }
                        )
                        Spacer(modifier = Modifier.width(15.dp))
                    }

                    // When the country code lowercases to "ru", the instagram, telegram and
                    // twitter icons are skipped even if their links exist. A null country compares
                    // unequal, so the icons are kept.
                    if (country?.lowercase(Locale.getDefault()) != "ru") {
                        if (userInformation.findSocialLink("instagram") != null) {
                            Image(
                                painter = painterResource(id = R.drawable.ic_instagram),
                                contentDescription = "instagram",
                                modifier = Modifier
                                    .size(31.dp)
                                    .clip(CircleShape)
                                    .clickable { launchInstagramShare(onSocialClick, userInformation) }
                            )
                            Spacer(modifier = Modifier.width(15.dp))
                        }

                        if (userInformation.findSocialLink("telegram") != null) {
                            Image(
                                painter = painterResource(id = R.drawable.ic_telegram),
                                contentDescription = "telegram",
                                modifier = Modifier
                                    .size(31.dp)
                                    .clip(CircleShape)
                                    .clickable { launchTelegramShare(onSocialClick, userInformation) }
                            )
                            Spacer(modifier = Modifier.width(15.dp))
                        }

                        if (userInformation.findSocialLink("twitter") != null) {
                            Image(
                                painter = painterResource(id = R.drawable.ic_twitter),
                                contentDescription = "twitter",
                                modifier = Modifier
                                    .size(31.dp)
                                    .clip(CircleShape)
                                    .clickable { launchTwitterShare(onSocialClick, userInformation) }
                            )
                            Spacer(modifier = Modifier.width(15.dp))
                        }
                    }

                    if (userInformation.findSocialLink("odnoklassniki") != null) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_odnoklassniki),
                            contentDescription = "odnoklassniki",
                            modifier = Modifier
                                .size(31.dp)
                                .clip(CircleShape)
                                .clickable { launchOdnoklassnikiShare(onSocialClick, userInformation) }
                        )
                        Spacer(modifier = Modifier.width(15.dp))
                    }

                    if (userInformation.findSocialLink("zen") != null) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_zen),
                            contentDescription = "zen",
                            modifier = Modifier
                                .size(31.dp)
                                .clip(CircleShape)
                                .clickable { launchZenShare(onSocialClick, userInformation) }
                        )
                        Spacer(modifier = Modifier.width(15.dp))
                    }

                    if (userInformation.findSocialLink("reddit") != null) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_reddit),
                            contentDescription = "reddit",
                            modifier = Modifier
                                .size(31.dp)
                                .clip(CircleShape)
                                .clickable { launchRedditShare(onSocialClick, userInformation) }
                        )
                        Spacer(modifier = Modifier.width(15.dp))
                    }

                    if (userInformation.findSocialLink("pinterest") != null) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_pinterest),
                            contentDescription = "pinterest",
                            modifier = Modifier
                                .size(31.dp)
                                .clip(CircleShape)
                                .clickable { launchPinterestShare(onSocialClick, userInformation) }
                        )
                        Spacer(modifier = Modifier.width(15.dp))
                    }
                }
                Spacer(modifier = Modifier.height(15.dp))
                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 15.dp)
                        .height(1.dp),
                    color = colorResource(R.color.divider),
                    thickness = 1.dp
                )
                Spacer(modifier = Modifier.height(15.dp))
                Box(modifier = Modifier.fillMaxWidth()) {
                    Row {
                        // getQuantityString picks the plural form for the count under the current
                        // locale's rules, while the number itself is shown separately via
                        // toString. In English a count of 1 selects the "one" form and shows "1".
                        val collectionsLabel = context.resources.getQuantityString(
                            R.plurals.collections,
                            userInformation.saCollectionsCount
                        )
                        ProfileStatItem(collectionsLabel, userInformation.saCollectionsCount.toString())
                        Spacer(modifier = Modifier.width(10.dp))
                        val subscriptionsLabel = context.resources.getQuantityString(
                            R.plurals.subscriptions,
                            userInformation.collectionSubscriptionsCount
                        )
                        // The collections counter has no click handler; subscriptions and
                        // subscribers do, each calling its zero-argument callback, which
                        // AuthorDisplayBody binds to the author's display name.
                        ProfileStatItem(
                            subscriptionsLabel,
                            userInformation.collectionSubscriptionsCount.toString(),
                            Modifier.clickable { onSubscriptionsClick() }
                        )
                        Spacer(modifier = Modifier.width(10.dp))
                        val subscribersLabel = context.resources.getQuantityString(
                            R.plurals.subscribers,
                            userInformation.collectionSubscribersCount
                        )
                        ProfileStatItem(
                            subscribersLabel,
                            userInformation.collectionSubscribersCount.toString(),
                            Modifier.clickable { onSubscribersClick() }
                        )
                    }
                    // Aligned to the end of the Box that holds the counters row; tapping it calls
                    // onMenuClick, which AuthorDisplayBody wires to open the bottom sheet.
                    Icon(
                        imageVector = Icons.Default.Settings,
                        contentDescription = "profile_settings",
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .clickable { onMenuClick() },
                        tint = Color.LightGray
                    )
                }
                Spacer(modifier = Modifier.height(10.dp))
            }
        }
    }
}

/**
 * Loads photoUrl with Coil, showing the profile placeholder while loading and the avatar
 * placeholder if the request fails. The size comes from profileState.imageSize, and changes to it
 * are animated by animateContentSize.
 */
@Composable
private fun AuthorProfileImage(
    userInformation: UserProfile,
    profileState: ProfileAttributeState
) {
    AsyncImage(
        model = ImageRequest.Builder(LocalContext.current).data(userInformation.photoUrl).build(),
        contentDescription = "ProfileImage",
        modifier = Modifier
            .size(profileState.imageSize)
            .clip(CircleShape)
            .animateContentSize(),
        placeholder = painterResource(id = R.drawable.ic_profile_placeholder),
        error = painterResource(id = R.drawable.ic_avatar_placeholder),
        contentScale = ContentScale.Crop
    )
}

/**
 * show() is a suspend function, so it must run in a coroutine. Launching in the screen's scope
 * returns at once, and the click handler does not wait for the sheet animation.
 */
@OptIn(ExperimentalMaterialApi::class)
private fun showSheetAsync(scope: CoroutineScope, sheetState: ModalBottomSheetState) {
    scope.launch { sheetState.show() }
}

/**
 * Same as showSheetAsync but animates the sheet to hidden; used by the menu's dismiss action.
 */
@OptIn(ExperimentalMaterialApi::class)
private fun hideSheetAsync(scope: CoroutineScope, sheetState: ModalBottomSheetState) {
    scope.launch { sheetState.hide() }
}

/**
 * Builds ShareProfileCoroutine with the sheet state, the loaded author and the context, and
 * invokes it in the screen's scope. Unlike the copy action, it sets no flag afterwards.
 */
@OptIn(ExperimentalMaterialApi::class)
private fun shareProfileAsync(
    scope: CoroutineScope,
    sheetState: ModalBottomSheetState,
    authorState: CollectionsState.Loaded,
    context: Context
) {
    scope.launch { ShareProfileCoroutine(sheetState, authorState, context)() }
}

/**
 * The copied flag is set only after the CopyProfileLinkCoroutine invocation returns. If it throws,
 * or the scope is cancelled first, the Snackbar never appears.
 */
@OptIn(ExperimentalMaterialApi::class)
private fun copyProfileLinkAsync(
    scope: CoroutineScope,
    sheetState: ModalBottomSheetState,
    authorState: CollectionsState.Loaded,
    context: Context,
    copyVisible: MutableState<Boolean>
) {
    scope.launch {
        CopyProfileLinkCoroutine(sheetState, authorState, context)()
        setVisible(copyVisible, true)
    }
}

/**
 * Runs each menu action in the screen's coroutine scope, so leaving the screen cancels any share,
 * copy or hide still in progress.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun AuthorSheetContent(
    scope: CoroutineScope,
    sheetState: ModalBottomSheetState,
    authorState: CollectionsState.Loaded,
    context: Context,
    copyVisible: MutableState<Boolean>
) {
    // The lambdas are positional, in the order share, copy link, dismiss. Reordering
    // `BottomMenuAuthor` parameters would swap these actions.
    BottomMenuAuthor(
        { shareProfileAsync(scope, sheetState, authorState, context) },
        { copyProfileLinkAsync(scope, sheetState, authorState, context, copyVisible) },
        { hideSheetAsync(scope, sheetState) }
    )
}
