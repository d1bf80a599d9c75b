/*
 * Shows two tabs, one listing subscriptions and one listing subscribers, with a search bar above
 * them, under an app bar titled with the state's userName. SubscriptionScreen keeps only UI state:
 * the selected tab, whether the search field is open, and the query. Every search, clear, click
 * and back action goes out to lambdas supplied by the caller, so the loading and filtering of the
 * lists happen outside this file. The selected tab decides whether SubscriptionsList or
 * SubscribersList is drawn; each of these adds the row's index to the callback that Sub or
 * Subscriber fires. SearchView is the text field shown while searching, and it asks for focus as
 * soon as it enters composition.
 */
package com.prinotix.smartcart.ui.screens.subscribtion.views

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.prinotix.smartcart.R
import com.prinotix.smartcart.data.repositories.subscription.SubscriberItem
import com.prinotix.smartcart.data.repositories.subscription.SubscriptionItem
import com.prinotix.smartcart.ui.screens.commonviews.appBarWithBack
import app.common.isOne
import kotlinx.coroutines.launch
import app.prefs.AppPreferences
import search.SearchText
import subscriptions.state.SubscriptionsState

/**
 * Tab keys are the plain strings "subscriptions" and "subscribers", and the same literals are
 * compared in several places below. A page value that matches neither string leaves both
 * underlines inactive and draws no list.
 */
@Composable
fun SubscriptionScreen(
    subscribersList: List<SubscriberItem>,
    subscriptionsList: List<SubscriptionItem>,
    subscriptionState: SubscriptionsState.Loaded,
    onItemClick: (String) -> Unit,
    onSubscriptionClick: (SubscriptionItem, Int) -> Unit,
    onSubscriberClick: (SubscriberItem, Int) -> Unit,
    onBackClick: () -> Unit,
    onTextSearch: (String) -> Unit,
    onClearSearch: () -> Unit,
    page: String = "subscriptions"
) {

    // Needed only for Resources.getQuantityString in the tab labels, which has no Compose resource
    // helper here.
    val context = LocalContext.current

    // Starts at "subscriptions" and is overwritten by page in the effect below, so the first frame
    // can briefly show the subscriptions tab before switching to the requested one.
    val selectedTab = remember { mutableStateOf("subscriptions") }
    val isSearchFocused = remember { mutableStateOf(false) }

    // Keyed on Unit, so this runs once when the screen enters composition. A later change of the
    // page argument does not move the selected tab.
    LaunchedEffect(Unit) {
        selectedTab.value = page
    }

    // The handlers below only write searchText.value.query; the SearchText object held by this
    // state is never replaced.
    val searchText = remember { mutableStateOf(SearchText()) }
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // Scope tied to this composable, used by the clear-search handler to run its reset steps.
    val coroutineScope = rememberCoroutineScope()

    val colorIdle = MaterialTheme.colors.background

    Surface(
        modifier = Modifier.fillMaxSize(),
        color = colorIdle
    ) {

        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
        ) {

            // Title text comes from subscriptionState.userName, and the back arrow calls
            // onBackClick.
            appBarWithBack(subscriptionState.userName, onBackClick, 0.dp)

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Both tab boxes use weight(1f), so they split the row width evenly. The clip
                // comes before clickable so the press ripple follows the rounded corners.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .clip(RoundedCornerShape(8.dp))
                        .clickable(onClick = {
                            selectedTab.value = "subscriptions"
                        })
                ) {
                    // The number and its word come from the same subscriptionsCount.
                    // getQuantityString picks the plural form for that count; in English, 1 gives
                    // the singular form and 0 or 5 the plural.
                    Text(text = "${subscriptionState.subscriptionsCount} ${context.resources.getQuantityString(R.plurals.plural_subscriptions, subscriptionState.subscriptionsCount)}",
                        modifier = Modifier
                            .align(Alignment.Center))
                    // The underline is the only cue for which tab is selected: tab_active when
                    // selectedTab is "subscriptions", tab_inactive otherwise.
                    Divider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.BottomCenter),
                        color = colorResource(id = if (selectedTab.value == "subscriptions") R.color.tab_active else R.color.tab_inactive)
                    )
                }

                // Mirrors the subscriptions tab, but sets selectedTab to "subscribers".
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .clip(RoundedCornerShape(8.dp))
                        .clickable(onClick = {
                            selectedTab.value = "subscribers"
                        })
                ) {
                    // The count and its plural word come from the same field, subscribersCount.
                    Text(text = "${subscriptionState.subscribersCount} ${context.resources.getQuantityString(R.plurals.plural_subscribers, subscriptionState.subscribersCount)}",
                        modifier = Modifier
                            .align(Alignment.Center))
                    // Active colour only while selectedTab equals "subscribers".
                    Divider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.BottomCenter),
                        color = colorResource(id = if (selectedTab.value == "subscribers") R.color.tab_active else R.color.tab_inactive)
                    )
                }
            }

            Spacer(modifier = Modifier.height(15.dp))

            // While the field is closed, a look-alike row stands in its place, and tapping it sets
            // isSearchFocused. SearchView then requests focus on its first composition, so a
            // single tap opens the field with the cursor in it.
            if (isSearchFocused.value) {
                SearchView(
                    value = searchText.value.query,
                    onValueChange = {
                        searchText.value.query = it

                        // Short queries keep only letters, digits and spaces
                        if(it.length < 50) {

                            // Example: typing "ann-marie!" is stored as "annmarie" before
                            // onTextSearch is called. Input of 50 characters or more skips the
                            // filter, and the raw text from the line above is what gets searched.
                            searchText.value.query = it.filter { newString ->
                                newString.isLetter() || newString.isDigit() || newString == ' '
                            }
                        }

                        onTextSearch(searchText.value.query)
                    },
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.None,
                        autoCorrect = true,
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Search
                    ),
                    keyboardActions = KeyboardActions(
                        onSearch = {
                            onTextSearch(searchText.value.query)
                            keyboardController?.hide()
                        }
                    ),
                    onClearSearch = {
                        coroutineScope.launch {
                            // Focus is cleared first, then the caller resets its filter, then the
                            // query is emptied. Setting isSearchFocused to false last removes
                            // SearchView and brings back the placeholder row, so the next open
                            // starts with an empty field.
                            focusManager.clearFocus()
                            onClearSearch()
                            searchText.value.query = ""
                            isSearchFocused.value = false
                        }
                    }
                )
            } else {
                // Looks like a search box but is only a button: it takes no text input, and its
                // single job is to open the real field.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp)
                        .clip(shape = RoundedCornerShape(12.dp))
                        .background(colorResource(id = R.color.tab_inactive))
                        .clickable { isSearchFocused.value = true },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Left inset that lines up the hint text.
                    Spacer(modifier = Modifier.width(10.dp))
                    Text(
                        text = stringResource(id = R.string.search_hint),
                        color = Color.Gray
                    )
                    // Weighted spacer pushes the search icon to the right edge.
                    Spacer(modifier = Modifier.weight(1f))
                    Icon(
                        imageVector = Icons.Default.Search,
                        contentDescription = "search",
                        modifier = Modifier.padding(10.dp),
                        tint = Color.LightGray
                    )
                }
            }

            Spacer(modifier = Modifier.height(10.dp))

            // Each tab has its own empty-result flag, and the "nothing found" caption shows only
            // for the tab on screen. The list below is still composed, so the caption sits above
            // an empty list rather than replacing it.
            if (subscriptionState.isEmptyResultsForFilter && selectedTab.value == "subscribers") {
                Text(
                    text = stringResource(id = R.string.nothing_found),
                    style = MaterialTheme.typography.caption
                )
            }

            // Same check for the subscriptions tab, using the separate
            // isEmptyResultsForFilterSubscriptions flag.
            if (subscriptionState.isEmptyResultsForFilterSubscriptions && selectedTab.value == "subscriptions") {
                Text(
                    text = stringResource(id = R.string.nothing_found),
                    style = MaterialTheme.typography.caption
                )
            }

            // The else-if means a tab key matching neither literal composes no list at all.
            if (selectedTab.value == "subscriptions") {
                SubscriptionsList(subscriptionsList, onItemClick, onSubscriptionClick = onSubscriptionClick)
            } else if(selectedTab.value == "subscribers") {
                SubscribersList(subscribersList, onItemClick, onSubscriberClick = onSubscriberClick)
            }
        }
    }
}

/**
 * Maps the screen's two-argument subscriber callback onto the one-argument callback each row
 * fires.
 */
@Composable
fun SubscribersList(
    list: List<SubscriberItem>,
    onItemClick: (String) -> Unit,
    onSubscriberClick: (SubscriberItem, Int) -> Unit
) {

    // Remembered here, so the scroll position is kept across recompositions but is lost whenever
    // this list leaves composition, for example when the tab switches away and back.
    val listState = rememberLazyListState()

    LazyColumn(
        state = listState,
        contentPadding = PaddingValues(vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {

        // index is the item's position in list as passed in; after a search filter it is the
        // position in the filtered list, not in any larger source list.
        itemsIndexed(list) { index, item ->
            Subscriber(
                subscriberItem = item,
                onItemClick = onItemClick,
                onSubscriberClick = { onSubscriberClick(it, index) }
            )
        }
    }
}

/**
 * Same shape as SubscribersList, but for SubscriptionItem rows drawn by Sub.
 */
@Composable
fun SubscriptionsList(
    list: List<SubscriptionItem>,
    onItemClick: (String) -> Unit,
    onSubscriptionClick: (SubscriptionItem, Int) -> Unit
) {

    val listState = rememberLazyListState()

    LazyColumn(
        state = listState,
        contentPadding = PaddingValues(vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {

        // Adds the row's position in list to the Sub row's callback before it reaches
        // onSubscriptionClick.
        itemsIndexed(list) { index, item ->
            Sub(
                subscriptionItem = item,
                onItemClick = onItemClick,
                onSubscriptionClick = { onSubscriptionClick(it, index) }
            )
        }
    }
}

/**
 * One subscriber row. A tap on the row body reports the user id as a string through onItemClick,
 * while the button reports the whole item through onSubscriberClick.
 */
@Composable
fun Subscriber(subscriberItem: SubscriberItem,
               onItemClick: (String) -> Unit,
               onSubscriberClick: (SubscriberItem) -> Unit) {
    // Clipping before clickable keeps the press ripple inside the 4.dp rounded corners.
    Row(modifier = Modifier
        .fillMaxWidth()
        .clip(RoundedCornerShape(4.dp))
        .clickable(onClick = { onItemClick(subscriberItem.user?.id.toString()) }),
        verticalAlignment = Alignment.CenterVertically) {
        // The same placeholder drawable covers both loading and failure, so a missing or broken
        // photoUrl shows the placeholder.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(subscriberItem.user?.photoUrl)
                .build(),
            contentDescription = "avatar",
            modifier = Modifier
                .shadow(8.dp, CircleShape)
                .size(55.dp),
            placeholder = painterResource(id = R.drawable.ic_placeholder),
            error = painterResource(id = R.drawable.ic_placeholder),
            contentScale = ContentScale.Crop
        )

        Spacer(modifier = Modifier.width(10.dp))

        // user is read with !!, so this line throws if the item has no user.
        Text(
            text = subscriberItem.user!!.getDisplayName(),
            modifier = Modifier
                .fillMaxHeight()
                .widthIn(max = 200.dp),
            color = Color(0xFF000000),
            fontSize = 14.sp,
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.weight(1f))

        // The follow button is hidden on the row whose user id, as a string, equals the id stored
        // in AppPreferences. A new AppPreferences is created on each recomposition of the row.
        if (subscriberItem.user.id.toString() != AppPreferences().userId) {
            Box {
                // Both branches call the same onSubscriberClick with the same item. Which action
                // follows, subscribe or unsubscribe, is left to the caller, which can read the
                // item's isSubscribed.
                if (subscriberItem.user.isSubscribed.isOne) {
                    // The subscribed state uses the subscribed_button colour, and its button wraps
                    // its content height instead of the fixed 35.dp used by the other branch.
                    val colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(id = R.color.subscribed_button))
                    Button(
                        onClick = { onSubscriberClick(subscriberItem) },
                        modifier = Modifier
                            .wrapContentHeight()
                            .width(140.dp),
                        elevation = ButtonDefaults.elevation(0.dp, 0.dp, 0.dp, 0.dp, 0.dp),
                        colors = colors
                    ) {
                        Text(text = stringResource(id = R.string.unsubscribe))
                    }
                } else {
                    // Not subscribed: primary theme colour, fixed 35.dp by 140.dp size, labelled
                    // subscribe.
                    val colors = ButtonDefaults.buttonColors(backgroundColor = MaterialTheme.colors.primary)
                    Button(
                        onClick = { onSubscriberClick(subscriberItem) },
                        modifier = Modifier
                            .height(35.dp)
                            .width(140.dp),
                        elevation = ButtonDefaults.elevation(0.dp, 0.dp, 0.dp, 0.dp, 0.dp),
                        colors = colors
                    ) {
                        Text(text = stringResource(id = R.string.subscribe))
                    }
                }
            }
        }
    }
}

/**
 * Same layout and rules as Subscriber, but it reads author, and every access to author is direct,
 * with no null-safe call.
 */
@Composable
fun Sub(subscriptionItem: SubscriptionItem,
                   onItemClick: (String) -> Unit,
                   onSubscriptionClick: (SubscriptionItem) -> Unit) {
    // A tap on the row body sends author.id as a string through onItemClick.
    Row(modifier = Modifier
        .fillMaxWidth()
        .clip(RoundedCornerShape(4.dp))
        .clickable(onClick = { onItemClick(subscriptionItem.author.id.toString()) }),
        verticalAlignment = Alignment.CenterVertically) {
        // Loads author.photoUrl, with the placeholder shown while loading and on error.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(subscriptionItem.author.photoUrl)
                .build(),
            contentDescription = "avatar",
            modifier = Modifier
                .shadow(8.dp, CircleShape)
                .size(55.dp),
            placeholder = painterResource(id = R.drawable.ic_placeholder),
            error = painterResource(id = R.drawable.ic_placeholder),
            contentScale = ContentScale.Crop
        )

        Spacer(modifier = Modifier.width(10.dp))

        Text(
            text = subscriptionItem.author.getDisplayName(),
            modifier = Modifier
                .fillMaxHeight()
                .widthIn(max = 200.dp),
            color = Color(0xFF000000),
            fontSize = 14.sp,
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.weight(1f))

        // No follow button on the row whose author id equals the stored AppPreferences userId.
        if (subscriptionItem.author.id.toString() != AppPreferences().userId) {
            Box {
                // The caller tells subscribe from unsubscribe through the item's
                // author.isSubscribed, since both buttons send the same item.
                if (subscriptionItem.author.isSubscribed.isOne) {
                    val colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(id = R.color.subscribed_button))
                    Button(
                        onClick = { onSubscriptionClick(subscriptionItem) },
                        modifier = Modifier
                            .wrapContentHeight()
                            .width(140.dp),
                        elevation = ButtonDefaults.elevation(0.dp, 0.dp, 0.dp, 0.dp, 0.dp),
                        colors = colors
                    ) {
                        Text(text = stringResource(id = R.string.unsubscribe))
                    }
                } else {
                    val colors = ButtonDefaults.buttonColors(backgroundColor = MaterialTheme.colors.primary)
                    Button(
                        onClick = { onSubscriptionClick(subscriptionItem) },
                        modifier = Modifier
                            .height(35.dp)
                            .width(140.dp),
                        elevation = ButtonDefaults.elevation(0.dp, 0.dp, 0.dp, 0.dp, 0.dp),
                        colors = colors
                    ) {
                        Text(text = stringResource(id = R.string.subscribe))
                    }
                }
            }
        }
    }
}

/**
 * Stateless search field: the text lives in the caller, and each edit goes back through
 * onValueChange. The clear icon calls onClearSearch.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SearchView(
    value: String,
    onValueChange: (String) -> Unit,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    onClearSearch: () -> Unit,
) {
    // Remembered so the same interaction source is handed to indicatorLine on every recomposition.
    val interactionSource = remember { MutableInteractionSource() }

    // Remembered so the requester attached to the text field is the same one the effect at the
    // bottom asks for focus.
    val focusRequester = remember { FocusRequester() }

    Surface(modifier = Modifier
        .height(44.dp),
        border = BorderStroke(1.dp, Color.LightGray)) {

        Row(
            modifier = Modifier.fillMaxHeight(),
            verticalAlignment = Alignment.CenterVertically
        ) {

            Spacer(modifier = Modifier.width(16.dp))

            // These colours are used only by indicatorLine below. The cursor of a BasicTextField
            // is drawn with its own cursorBrush, so cursorColor here does not change it.
            val textFieldColors = TextFieldDefaults.textFieldColors(
                cursorColor = Color.Transparent,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent
            )

            // The text field fills the width left over between the fixed spacers and the clear
            // icon, through weight(1f).
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = with(TextFieldDefaults) {
                    // The indicator line is drawn with transparent colours and 0.dp thickness, so
                    // no underline is visible inside the bordered surface.
                    Modifier
                        .weight(1f)
                        .focusRequester(focusRequester)
                        .indicatorLine(
                            enabled = false,
                            isError = false,
                            interactionSource = interactionSource,
                            colors = textFieldColors,
                            focusedIndicatorLineThickness = 0.dp,
                            unfocusedIndicatorLineThickness = 0.dp
                        )
                },
                textStyle = TextStyle(color = Color.Gray),
                keyboardOptions = keyboardOptions,
                keyboardActions = keyboardActions
            )

            Spacer(modifier = Modifier.width(10.dp))

            // Tapping the icon hands control to onClearSearch; the field does not clear its own
            // text.
            Icon(
                imageVector = Icons.Default.Clear,
                contentDescription = "clear_search",
                modifier = Modifier.clickable { onClearSearch() },
                tint = Color.LightGray
            )

            Spacer(modifier = Modifier.width(16.dp))
        }
    }

    // Runs once, after the first composition of this view, when the focusRequester is already
    // attached to the text field, so the field takes focus as soon as it appears.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
}
