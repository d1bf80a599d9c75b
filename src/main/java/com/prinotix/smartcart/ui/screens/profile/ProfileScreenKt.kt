package com.prinotix.smartcart.ui.screens.profile

import android.net.Uri
import androidx.compose.foundation.layout.f
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import com.prinotix.smartcart.data.repositories.collections.UserProfile
import com.prinotix.smartcart.ui.screens.commonviews.showLoadingView
import com.prinotix.smartcart.ui.screens.profile.views.AddSocialDisplay
import com.prinotix.smartcart.ui.screens.profile.views.ProfileDisplay
import common.registerLoginRoute
import d6.e
import help.HelpOpenData
import kotlinx.coroutines.launch
import l2.l_2
import profilemodel.ProfileEffect
import profilemodel.ProfileEvent
import ui.brush.t0_2

@Composable
fun ProfileScreen(
    profileViewModel: ProfileViewModel,
    navController: l_2,
    userInformation: UserProfile
) {
    // This scope is tied to the composition, so any handler coroutine still running is cancelled
    // once the screen leaves it.
    val scope = rememberCoroutineScope()
    val state = profileViewModel.profileState.collectAsState()
    e().c(t0_2.b.j())
    // Each ProfileEffect gets its own content; a new state value recomposes into the matching
    // branch.
    when(val currentState = state.value) {
        ProfileEffect.Loading -> { showLoadingView(modifier = Modifier.f()) }
        is ProfileEffect.Loaded -> {
            // Destructuring is positional: the second component is passed as isUserEmpty, so
            // reordering Loaded's properties changes what is shown.
            val (userProfile , helpOpenData) = currentState
            ProfileDisplay(
               userInformation = userProfile,
               registerClickListener = { scope.launch { profileViewModel.handleEvent(ProfileEvent.Refresh) } },
               photoPickerClickListener = { uri: Uri ->
                   scope.launch { profileViewModel.handleEvent(
                       ProfileEvent.PhotoPicked(uri)
                   ) }
               },
               goToMainScreenClickListener = { scope.launch { navController.Z() } },
               textInputChangeListener = { text ->
                   scope.launch {
                       profileViewModel.handleEvent(ProfileEvent.TextInput(text))
                   }
               },
               textButtonClickListener = { text ->
                   scope.launch {
                       profileViewModel.handleEvent(
                           ProfileEvent.TextNav(
                               text,
                               navController
                           )
                       )
                   }
               },
               addSocialClickListener = { scope.launch { profileViewModel.handleEvent(ProfileEvent.AddSocial) } },
               externalView = { scope.launch { profileViewModel.handleEvent(ProfileEvent.LoadAdFox) } },
               isUserEmpty = helpOpenData,
               socialLinkBind = { socialLinkName, socialLink->
                   scope.launch {
                       profileViewModel.handleEvent(
                           ProfileEvent.SocialLinkChanged(
                               socialLinkName,
                               socialLink
                           )
                       )
                   }
               },
               goToSettingsScreen = { scope.launch { navController.W("Settings") } },
               goToHelpQuestionScreen = {
                   scope.launch {
                       // If E() returns null, nothing is stored, but W("Help") below still runs.
                       navController.E()
                           ?.h()
                           ?.e("help_open_data", HelpOpenData("main", "14"))
                       // The three help handlers differ only in the HelpOpenData stored under
                       // "help_open_data" before W("Help").
                       navController.W("Help")
                   }
               },
               goToHelpMainScreen = {
                   scope.launch {
                       navController.E()
                           ?.h()
                           ?.e("help_open_data", HelpOpenData("feedback", "14"))
                       navController.W("Help")
                   }
               },
               goToHelpTelegramScreen = {
                   scope.launch {
                       navController.E()
                           ?.h()
                           ?.e("help_open_data", HelpOpenData("feedback", "99"))
                       navController.W("Help")
                   }
               },
               goToMessagesScreen = { scope.launch { navController.W("Notifications") } },
           )
        }
        is ProfileEffect.ShowMessage -> {
            val (message) = currentState
            AddSocialDisplay(
                onCloseButtonClickListener = { scope.launch { profileViewModel.handleEvent(ProfileEvent.Exit()) } },
                textLabel = message,
                textInputListener = {
                        text ->
                    scope.launch {
                        profileViewModel.handleEvent(
                            ProfileEvent.SaveSocial(
                                text,
                                navController
                            )
                        )
                    }
                },
                onRefresh = { scope.launch { profileViewModel.handleEvent(ProfileEvent.LoadUserInfo) } },
            )
        }
        // This runs during composition, on every recomposition while NavigateToLogin is current,
        // not from a click handler.
        ProfileEffect.NavigateToLogin -> registerLoginRoute(navController)
    }
    // Keyed on Unit, this runs once when the screen enters composition. A later userInformation
    // argument is not sent again unless the screen leaves and re-enters composition.
    LaunchedEffect(key1 = Unit) {
        profileViewModel.handleEvent(ProfileEvent.SetUserInformation(userInformation))
    }
}
