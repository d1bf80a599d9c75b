/*
 * Renders the profile screen as one scrolling column inside a bottom sheet layout, with the rate
 * and exit dialogs composed beside it. Editable copies of the name and description live in local
 * state, which is reset whenever a new userInformation object arrives. The name is sent only from
 * its save button, and the description after a pause in typing. Navigation, link removal, photo
 * upload and sign-out go out through the callbacks. The avatar sheet, the partner apps and the
 * dialogs are handled here through small effect helpers, and each dialog opens from a flag that
 * its row sets and its buttons clear.
 */
package com.prinotix.smartcart.ui.screens.profile.views

import android.content.Context
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.NonSkippableComposable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.prinotix.smartcart.R
import com.prinotix.smartcart.data.repositories.collections.UserProfile
import com.prinotix.smartcart.ui.screens.commonviews.BottomMenuProfile
import kotlinx.coroutines.launch

/**
 * The signed-in user's profile: avatar (tap to pick another), name, "about me" (saved half a
 * second after the last edit), social links (tap to open, cross to remove), the partner apps, help,
 * rating, and signing out. The links are read from userInformation on every call, as the view model
 * changes that list in place: hence no skipping.
 */
@OptIn(ExperimentalMaterialApi::class)
@NonSkippableComposable
@Composable
fun ProfileDisplay(
    userInformation: UserProfile,
    registerClickListener: () -> Unit,
    photoPickerClickListener: (Uri) -> Unit,
    goToMainScreenClickListener: () -> Unit,
    textInputChangeListener: (String) -> Unit,
    textButtonClickListener: (String) -> Unit,
    addSocialClickListener: () -> Unit,
    externalView: () -> Unit,
    avatarImage: String?,
    socialLinkBind: (String, String) -> Unit,
    goToSettingsScreen: () -> Unit,
    goToHelpQuestionScreen: () -> Unit,
    goToHelpMainScreen: () -> Unit,
    goToHelpTelegramScreen: () -> Unit,
    goToMessagesScreen: () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val bottomSheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    // The picker returns null when the user cancels, and only a chosen image reaches
    // photoPickerClickListener.
    val mediaPickerLauncher = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) photoPickerClickListener(uri)
    }
    // Keyed on userInformation, so a new profile object resets the field and drops unsaved typing.
    // A blank lastName leaves a trailing space, which trim removes.
    val profileName = remember(userInformation) {
        mutableStateOf("${userInformation.firstName} ${userInformation.lastName}".trim())
    }
    // A null description starts the field empty.
    val profileDescription = remember(userInformation) { mutableStateOf(userInformation.description ?: "") }
    // Each dialog is composed only while its flag is true.
    val showRateDialog = remember { mutableStateOf(false) }
    val showExitDialog = remember { mutableStateOf(false) }

    // The AdFox block asks for its targeting data once.
    LaunchedEffect(Unit) { externalView() }
    // A new edit cancels the wait of the one before, so only the last text is sent.
    LaunchedEffect(profileDescription.value) {
        // On first composition the text equals the saved description, so nothing is sent. A field
        // reset by a new profile is likewise not sent back.
        if (profileDescription.value != (userInformation.description ?: "")) {
            descriptionChangeDelay(textInputChangeListener, profileDescription)
        }
    }

    // uploadAvatar runs the picker through PickMediaAfterSheetEffect with the sheet state, and
    // close hides the sheet. Both launch in scope because sheet moves suspend.
    ModalBottomSheetLayout(
        sheetState = bottomSheetState,
        sheetContent = {
            BottomMenuProfile(
                onCloseClick = { scope.launch { HideBottomSheetEffect(bottomSheetState) } },
                uploadAvatar = { scope.launch { PickMediaAfterSheetEffect(bottomSheetState, mediaPickerLauncher) } },
            )
        },
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = goToMainScreenClickListener) {
                    Icon(Icons.Filled.ArrowBack, contentDescription = stringResource(R.string.profile_back))
                }
                Text(
                    stringResource(R.string.profile_title),
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.weight(1f)
                )
                TextButton(onClick = goToMessagesScreen) { Text(stringResource(R.string.profile_notifications)) }
                TextButton(onClick = goToSettingsScreen) { Text(stringResource(R.string.profile_settings)) }
            }
            // Tapping anywhere on the avatar opens the sheet rather than the picker directly.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .size(96.dp)
                    .clickable { scope.launch { ShowBottomSheetEffect(bottomSheetState) } }
            ) {
                // A chosen avatarImage takes precedence over photoUrl. The bundled profile
                // drawable shows while loading and on failure.
                AsyncImage(
                    model = avatarImage ?: userInformation.photoUrl,
                    contentDescription = stringResource(R.string.profile_avatar),
                    placeholder = painterResource(R.drawable.profile),
                    error = painterResource(R.drawable.profile),
                    modifier = Modifier.fillMaxSize().clip(CircleShape)
                )
                Box(modifier = Modifier.align(Alignment.BottomEnd)) {
                    ProfileDisplayComposables.editAvatarIconLambda()
                }
            }
            OutlinedTextField(
                value = profileName.value,
                onValueChange = { profileName.value = it },
                label = { Text(stringResource(R.string.profile_name)) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            // The name is sent only from this button and carries the field's current text, unlike
            // the description, which is sent on its own.
            TextButton(onClick = { textButtonClickListener(profileName.value) }) {
                Text(stringResource(R.string.profile_save_name))
            }
            OutlinedTextField(
                value = profileDescription.value,
                onValueChange = { profileDescription.value = it },
                label = { Text(stringResource(R.string.profile_about)) },
                modifier = Modifier.fillMaxWidth()
            )

            Spacer(modifier = Modifier.height(16.dp))
            Text(stringResource(R.string.profile_social_links), fontWeight = FontWeight.Bold)
            // Iterates a copy, so the loop reads one fixed snapshot of socialLinks in each
            // composition.
            for (link in userInformation.socialLinks.toList()) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = "${link.provider}: ${link.socialLink}",
                        modifier = Modifier
                            .weight(1f)
                            .clickable { openSocialNetwork(context, userInformation, link.provider) }
                    )
                    // The cross only calls socialLinkBind with the provider and link. The row
                    // leaves the screen once the caller updates socialLinks and the screen
                    // recomposes.
                    IconButton(onClick = { socialLinkBind(link.provider, link.socialLink) }) {
                        Icon(
                            Icons.Filled.Clear,
                            contentDescription = stringResource(R.string.profile_remove_link, link.provider)
                        )
                    }
                }
            }
            TextButton(onClick = addSocialClickListener) { Text(stringResource(R.string.profile_add_link)) }

            Spacer(modifier = Modifier.height(16.dp))
            Text(stringResource(R.string.profile_our_apps), fontWeight = FontWeight.Bold)
            // Each partner row runs its effect with the context when tapped.
            ProfileRow(R.string.profile_parcel_app) { OpenParcelAppEffect(context) }
            ProfileRow(R.string.profile_prinotix_app) { OpenPrinotixAppEffect(context) }
            ProfileRow(R.string.profile_travel_app) { OpenTravelAppEffect(context) }

            Spacer(modifier = Modifier.height(16.dp))
            ProfileRow(R.string.profile_help, goToHelpQuestionScreen)
            ProfileRow(R.string.profile_write_to_us, goToHelpMainScreen)
            ProfileRow(R.string.profile_telegram_support, goToHelpTelegramScreen)
            // The rate and exit rows only raise flags, and the dialogs below do the work.
            ProfileRow(R.string.profile_rate) { EnableRateDialogEffect(showRateDialog) }
            ProfileRow(R.string.profile_exit) { EnableExitDialogEffect(showExitDialog) }
            Spacer(modifier = Modifier.height(24.dp))
        }
    }

    // AlertDialog shows in its own window, so placing the dialogs after the sheet layout doesn't
    // affect where they appear.
    if (showRateDialog.value) {
        AlertDialog(
            onDismissRequest = { DisableRateDialogEffect(showRateDialog) },
            text = { Text(stringResource(R.string.profile_rate_question)) },
            confirmButton = {
                TextButton(onClick = { DismissRateDialogAndRateEffect(context, showRateDialog) }) {
                    Text(stringResource(R.string.profile_rate_yes))
                }
            },
            dismissButton = {
                TextButton(onClick = { DisableRateDialogEffect(showRateDialog) }) {
                    Text(stringResource(R.string.profile_rate_later))
                }
            },
        )
    }
    // Confirm closes the dialog first, then calls registerClickListener.
    if (showExitDialog.value) {
        AlertDialog(
            onDismissRequest = { DisableExitDialogEffect(showExitDialog) },
            text = { Text(stringResource(R.string.profile_exit_question)) },
            confirmButton = {
                TextButton(onClick = {
                    DisableExitDialogEffect(showExitDialog)
                    registerClickListener()
                }) { Text(stringResource(R.string.profile_exit_yes)) }
            },
            dismissButton = {
                TextButton(onClick = { DisableExitDialogEffect(showExitDialog) }) {
                    Text(stringResource(R.string.profile_exit_no))
                }
            },
        )
    }
}

@Composable
private fun ProfileRow(title: Int, onClick: () -> Unit) {
    // clickable comes before padding, so the touch area includes the vertical padding.
    Text(
        text = stringResource(title),
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 12.dp)
    )
}

/** Opens a linked network in its own app, through that network's opener. */
private fun openSocialNetwork(context: Context, userInformation: UserProfile, provider: String) {
    // The provider must match one of these strings exactly. Any other value, including a different
    // case, does nothing on tap.
    when (provider) {
        "facebook" -> openFacebookAction(context, userInformation)
        "instagram" -> openInstagramAction(context, userInformation)
        "odnoklassniki" -> openOdnoklassnikiAction(context, userInformation)
        "pinterest" -> openPinterestAction(context, userInformation)
        "reddit" -> openRedditAction(context, userInformation)
        "twitter" -> openTwitterAction(context, userInformation)
        "vk" -> openVkAction(context, userInformation)
        "zen" -> OpenZenAppEffect(context, userInformation)
        "telegram" -> ShareViaTelegramEffect(context, userInformation)
    }
}
