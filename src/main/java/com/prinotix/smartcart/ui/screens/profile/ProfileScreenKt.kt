/*
 * Renders the profile screen from the view model's profileState flow, showing a loading view, the
 * profile display, an add-social dialog or a login redirect depending on which ProfileEffect is
 * current. User actions become ProfileEvent values passed to handleEvent, each inside a coroutine
 * launched from a composition-scoped scope, while plain navigation callbacks call the
 * NavController directly. A one-time effect sends InitScreen with the passed-in profile, and the
 * Init state shows only the loader until the view model emits something else. Help navigation
 * hands its arguments over through the current back stack entry's savedStateHandle under
 * "help_open_data".
 */
package com.prinotix.smartcart.ui.screens.profile

import android.net.Uri
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import com.prinotix.smartcart.data.repositories.collections.UserProfile
import com.prinotix.smartcart.ui.screens.commonviews.showLoadingView
import com.prinotix.smartcart.ui.screens.profile.views.AddSocialDisplay
import com.prinotix.smartcart.ui.screens.profile.views.ProfileDisplay
import androidx.navigation.NavController
import app.common.registerLoginRoute
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import help.HelpOpenData
import kotlinx.coroutines.launch
import contract.ProfileEffect
import contract.ProfileEvent
import androidx.compose.ui.graphics.Color

@Composable
fun ProfileScreen(
    profileViewModel: ProfileViewModel,
    navController: NavController,
    userInformation: UserProfile
) {
    // This scope is tied to the composition, so coroutines launched from the callbacks below are
    // cancelled once ProfileScreen leaves composition.
    val scope = rememberCoroutineScope()
    // Each new profileState emission triggers recomposition, and the when below reads state.value
    // to pick exactly one branch.
    val state = profileViewModel.profileState.collectAsState()
    // This runs on every recomposition rather than inside an effect, so the status bar is set to
    // white again each time.
    rememberSystemUiController().setStatusBarColor(Color.White)
    when(val currentState = state.value) {
        // Init wires no callbacks, so no events can be sent until another state arrives.
        ProfileEffect.Init -> { showLoadingView(modifier = Modifier.fillMaxSize()) }
        is ProfileEffect.LoadedState -> {
            // Destructuring goes by component order: the first value is the profile, which may be
            // null, and the second is the avatar image.
            val (userProfile , avatarImage) = currentState
            // When the loaded profile is null, the userInformation passed into the screen is shown
            // instead.
            ProfileDisplay(
               userInformation = userProfile ?: userInformation,
               registerClickListener = { scope.launch { profileViewModel.handleEvent(ProfileEvent.Exit) } },
               photoPickerClickListener = { uri: Uri ->
                   scope.launch { profileViewModel.handleEvent(
                       ProfileEvent.UploadImage(uri)
                   ) }
               },
               goToMainScreenClickListener = { scope.launch { navController.popBackStack() } },
               textInputChangeListener = { text ->
                   scope.launch {
                       // Each change launches its own coroutine, so successive edits reach
                       // handleEvent as separate calls.
                       profileViewModel.handleEvent(ProfileEvent.UpdateDescription(text))
                   }
               },
               textButtonClickListener = { text ->
                   scope.launch {
                       profileViewModel.handleEvent(
                           ProfileEvent.UpdateName(
                               text
                           )
                       )
                   }
               },
               addSocialClickListener = { scope.launch { profileViewModel.handleEvent(ProfileEvent.AddSocial) } },
               externalView = { scope.launch { profileViewModel.handleEvent(ProfileEvent.LoadAdFox) } },
               avatarImage = avatarImage,
               socialLinkBind = { socialLinkName, socialLink->
                   scope.launch {
                       // Both the name and the link are sent, so the view model gets both values
                       // for the entry being deleted.
                       profileViewModel.handleEvent(
                           ProfileEvent.DeleteSocial(
                               socialLinkName,
                               socialLink
                           )
                       )
                   }
               },
               goToSettingsScreen = { scope.launch { navController.navigate("Settings") } },
               goToHelpQuestionScreen = {
                   scope.launch {
                       // If currentBackStackEntry is null, nothing is stored, but navigate("Help") below still runs.
                       navController.currentBackStackEntry
                           ?.savedStateHandle
                           ?.set("help_open_data", HelpOpenData("main", "14"))
                       // The three help handlers differ only in the HelpOpenData stored under
                       // "help_open_data" before navigate("Help").
                       navController.navigate("Help")
                   }
               },
               goToHelpMainScreen = {
                   scope.launch {
                       navController.currentBackStackEntry
                           ?.savedStateHandle
                           ?.set("help_open_data", HelpOpenData("feedback", "14"))
                       navController.navigate("Help")
                   }
               },
               goToHelpTelegramScreen = {
                   scope.launch {
                       navController.currentBackStackEntry
                           ?.savedStateHandle
                           ?.set("help_open_data", HelpOpenData("feedback", "99"))
                       navController.navigate("Help")
                   }
               },
               goToMessagesScreen = { scope.launch { navController.navigate("Notifications") } },
           )
        }
        is ProfileEffect.ShowMessage -> {
            // ShowMessage has a single component, which becomes the dialog's addSocialModel.
            val (message) = currentState
            // Cancel sends LoadUserInfo and clear sends AddSocialStart, so neither saves the text.
            AddSocialDisplay(
                onCancelClick = { scope.launch { profileViewModel.handleEvent(ProfileEvent.LoadUserInfo) } },
                addSocialModel = message,
                onReadyClick = {
                        text ->
                    scope.launch {
                        // SaveSocial carries the NavController along with the text, which hands
                        // navigation access to the view model for this event.
                        profileViewModel.handleEvent(
                            ProfileEvent.SaveSocial(
                                text,
                                navController
                            )
                        )
                    }
                },
                onClearClick = { scope.launch { profileViewModel.handleEvent(ProfileEvent.AddSocialStart) } },
            )
        }
        // This runs once from an effect while Exit is current, not from a click handler.
        ProfileEffect.Exit -> LaunchedEffect(Unit) { navController.registerLoginRoute() }
    }
    // Keyed on Unit, this runs once when the screen enters composition and is not rerun on
    // recomposition or when userInformation changes. It sits outside the when, so it starts
    // whichever branch is shown first.
    LaunchedEffect(key1 = Unit) {
        profileViewModel.handleEvent(ProfileEvent.InitScreen(userInformation))
    }
}
