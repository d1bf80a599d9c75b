/*
 * Draws a rounded, elevated surface holding the app logo, a thin vertical divider and the user's
 * avatar, and each of the two images starts navigation when tapped. A tap goes through a private
 * helper that launches a coroutine in the composition's scope. Inside it, a navigation object is
 * built from the controller's current destination and the controller itself, then invoked. When
 * the caller omits the avatar URL, the default reads the profile URL from AppPreferences, and Coil
 * loads it.
 */
package com.prinotix.smartcart.ui.screens.commonviews

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.compose.currentBackStackEntryAsState
import app.prefs.AppPreferences
import config.AppTheme
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.prinotix.smartcart.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Floating pill with two shortcuts: the logo goes to the main feed and the avatar goes to the
 * user's own collections.
 */
@Composable
fun AuthorNavigationButton(
    navController: NavController,
    authorAvatar: String? = AppPreferences().getProfileUrl()
) {
    // Reading the back stack as state subscribes this composable to navigation changes, so it
    // recomposes after each move.
    val currentBackStackEntry by navController.currentBackStackEntryAsState()
    val currentDestination = currentBackStackEntry?.destination
    // The scope is tied to this composable's place in the composition, and both click helpers
    // launch into it.
    val scope = rememberCoroutineScope()
    // The context is needed to build the Coil ImageRequest for the avatar.
    val context = LocalContext.current
    Surface(
        shape = RoundedCornerShape(30.dp),
        color = AppTheme.colors.surface,
        elevation = 8.dp
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp)
        ) {
            // The logo is clipped before clickable is applied, so the tap ripple stays inside its
            // 8dp rounded corners.
            Icon(
                painter = painterResource(id = R.drawable.ic_toolbar_logo),
                contentDescription = "main",
                modifier = Modifier
                    .size(25.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .clickable { navigateToMainAsync(scope, navController) }
                    .align(Alignment.CenterVertically),
                tint = Color.Black.copy(alpha = 0.6f)
            )
            Spacer(modifier = Modifier.width(12.dp))
            Divider(
                modifier = Modifier
                    .height(30.dp)
                    .width(1.dp),
                color = Color.LightGray,
                thickness = 1.dp
            )
            Spacer(modifier = Modifier.width(12.dp))
            // The same placeholder drawable is used while loading and on error, so a missing or
            // broken URL looks like an empty avatar.
            AsyncImage(
                model = ImageRequest.Builder(context).data(authorAvatar).build(),
                contentDescription = "my_collections",
                modifier = Modifier
                    .clip(CircleShape)
                    .size(28.dp)
                    .clickable { navigateToMyCollectionsAsync(scope, navController) },
                placeholder = painterResource(id = R.drawable.ic_avatar_placeholder),
                error = painterResource(id = R.drawable.ic_avatar_placeholder),
                contentScale = ContentScale.Crop
            )
        }
    }
}

/**
 * Launched in the composition-bound scope, so pending work is cancelled if the button leaves
 * composition.
 */
private fun navigateToMainAsync(scope: CoroutineScope, navController: NavController) {
    // The navigation object is built from the destination current at the moment the coroutine runs
    // and then invoked at once.
    scope.launch { NavigateToFeedCoroutine(navController.currentDestination, navController)() }
}

/**
 * Follows the same pattern as navigateToMainAsync but opens the user's own collections.
 */
private fun navigateToMyCollectionsAsync(scope: CoroutineScope, navController: NavController) {
    scope.launch { NavigateToMyCollectionsCoroutine(navController.currentDestination, navController)() }
}
