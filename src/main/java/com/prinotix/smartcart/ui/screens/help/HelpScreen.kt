/*
 * Renders the help flow by showing one view for each HelpState that the view model emits, and
 * turns user actions into HelpAction events or navigation calls. On first composition it sends
 * OpenHelp with the given open data, and the view model's replies drive which view appears. An
 * activity must call initPickImageLauncher before the feedback view can pick an image, because
 * that call assigns the shared launcher. A picked image travels through the top-level
 * uriResultFlow, which the screen collects, forwards as OpenUri and then resets to null. Links
 * open in a Custom Tab started from the application context.
 */
package com.prinotix.smartcart.ui.screens.help

import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import com.prinotix.smartcart.app.App
import com.prinotix.smartcart.ui.screens.help.views.QuestionDisplay
import com.prinotix.smartcart.ui.screens.help.views.HelpDisplay
import com.prinotix.smartcart.ui.screens.help.views.FeedbackScreen
import com.prinotix.smartcart.ui.screens.help.views.ThemesDisplay
import com.prinotix.smartcart.ui.screens.help.views.CompleteDisplay
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import help.HelpAction
import help.HelpOpenData
import help.HelpState

/**
 * Assigned only by initPickImageLauncher, so launching the picker before that call throws
 * UninitializedPropertyAccessException.
 */
lateinit var mediaPickerLauncher: ActivityResultLauncher<PickVisualMediaRequest>

// Carries the image picked by the media picker to the help screen; reset to null once consumed
val uriResultFlow = MutableStateFlow<Uri?>(null)

/**
 * Registers the picker on the activity, so call it during activity creation, because the Activity
 * Result API rejects registration once the activity is STARTED.
 */
fun ComponentActivity.initPickImageLauncher() {
    mediaPickerLauncher = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) {
            // emit is a suspend function, so it runs in the activity's lifecycle scope.
            lifecycleScope.launch {
                uriResultFlow.emit(uri)
            }
        }
    }
}

private fun openUrl(url: String) {
    val customTabsIntent = CustomTabsIntent.Builder().build()
    // Starting from the application context instead of an activity requires
    // FLAG_ACTIVITY_NEW_TASK, and this assignment replaces any flags the builder had set.
    customTabsIntent.intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    customTabsIntent.launchUrl(App.instance.context, Uri.parse(url))
}

@Composable
fun HelpScreen(
    helpViewModel: HelpViewModel,
    navController: NavController,
    helpOpenData: HelpOpenData
) {
    val scope = rememberCoroutineScope()

    // Each new state triggers recomposition, and the when below then picks the matching view.
    val helpState by helpViewModel.helpState.collectAsState()
    // Holds the feedback draft text and survives configuration changes, and it is cleared after a
    // message is sent.
    var message by rememberSaveable { mutableStateOf("") }

    // Collects while the screen stays in composition. StateFlow ignores a value equal to its
    // current one, so resetting to null lets the same image be picked again, and it stops a
    // restarted collector from resending the old uri.
    LaunchedEffect(key1 = uriResultFlow) {
        uriResultFlow.collect { uri ->
            if (uri != null) {
                helpViewModel.handleEvent(HelpAction.OpenUri(uri))
                uriResultFlow.emit(null)
            }
        }
    }

    // Called on every recomposition, which reapplies transparent system bars each time.
    rememberSystemUiController().setSystemBarsColor(Color.Transparent)

    // Keyed on Unit, so OpenHelp is sent once when the screen enters composition and not again on
    // recomposition.
    LaunchedEffect(Unit) {
        helpViewModel.handleEvent(HelpAction.OpenHelp(helpOpenData))
    }


    // The state is copied into a local val so smart casts work on the delegated property.
    when (val state = helpState) {
        HelpState.Idle -> {
            com.prinotix.smartcart.ui.screens.commonviews.showLoadingView(modifier = Modifier.fillMaxSize())
        }

        is HelpState.Subjects -> {
            // The arguments are positional: back, the subject list, subject click, close, then the
            // two onboarding routes.
            HelpDisplay(
                {
                    scope.launch { navController.popBackStack() }
                },
                state.subjectsList,
                { subject, index ->
                    scope.launch {
                        // Passes the list index and title along with the converted id, so the
                        // following FAQ state can carry the theme name.
                        helpViewModel.handleEvent(
                            HelpAction.ThemeChanged(subject.id.toInt(), index, subject.title)
                        )
                    }
                },
                {
                    scope.launch { helpViewModel.handleEvent(HelpAction.Close()) }
                },
                {
                    scope.launch { navController.navigate("OnBoarding") }
                },
                {
                    scope.launch { navController.navigate("StudyOnBoarding") }
                }
            )
        }

        is HelpState.FaqLoaded -> {
            ThemesDisplay(
                state.faqResponse,
                {
                    scope.launch { helpViewModel.handleEvent(HelpAction.Load()) }
                },
                { questionDataItem, _ ->
                    scope.launch {
                        // The current theme name is sent with the question so QuestionDisplay can
                        // show it.
                        helpViewModel.handleEvent(HelpAction.SelectQuestion(questionDataItem, state.themeName))
                    }
                },
                {
                    scope.launch { openUrl(it) }
                },
                {
                    scope.launch { helpViewModel.handleEvent(HelpAction.Close()) }
                },
                state.themeName
            )
        }

        is HelpState.QuestionSelected -> {
            QuestionDisplay(
                state.questionDataItem,
                state.themeName,
                {
                    // Dismiss goes back from the single question, while Close leaves the help
                    // flow.
                    scope.launch { helpViewModel.handleEvent(HelpAction.Dismiss()) }
                },
                {
                    scope.launch { helpViewModel.handleEvent(HelpAction.Close()) }
                },
                {
                    scope.launch { openUrl(it) }
                }
            )
        }

        is HelpState.ShowFeedback -> {
            FeedbackScreen(state,
                {
                    scope.launch {
                        // Only a flow opened with type "main" retries inside the help flow; any
                        // other type leaves the screen.
                        if (helpOpenData.type == "main") {
                            helpViewModel.handleEvent(HelpAction.Retry())
                        } else {
                            navController.popBackStack()
                        }
                    }
                },
                {
                    scope.launch { openUrl(it) }
                },
                { theme: Int ->
                    scope.launch {
                        // Sends the saved draft and then clears it. The clear happens after
                        // handleEvent returns, so the sent text is never the cleared one.
                        helpViewModel.handleEvent(HelpAction.ShowMessage(message, theme))
                        message = ""
                    }
                },
                {
                    scope.launch { helpViewModel.handleEvent(HelpAction.SelectTheme(it)) }
                },
                {
                    // Runs directly rather than in the scope, and the picked image comes back
                    // later through uriResultFlow and not through a return value.
                    mediaPickerLauncher.launch(
                        PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.SingleMimeType("image/*"))
                    )
                },
                { index ->
                    helpViewModel.handleEvent(HelpAction.SelectPosition(index))
                },
                message,
                { message = it })
        }

        is HelpState.Empty -> {
            // Shown for the Empty state, with back, close and a link to the help article about
            // requests that got no answer.
            CompleteDisplay(
                {
                    scope.launch { navController.popBackStack() }
                },
                {
                    scope.launch { helpViewModel.handleEvent(HelpAction.Close()) }
                },
                {
                    // Any language value not listed falls back to the same article as "ru".
                    scope.launch {
                        // Help article for unanswered requests, chosen by the app's language
                        when (App.instance.context.getString(2131886437)) {
                            "ru" -> openUrl("https://help-ru.helpdesk.example/article/270-ne-poluchil-otvet")
                            "pt" -> openUrl("https://help-en.helpdesk.example/article/271-no-reply-customer-support ")
                            "es" -> openUrl("https://help-es.helpdesk.example/article/625-no-reply-customer-support")
                            "en" -> openUrl("https://help-en.helpdesk.example/article/271-no-reply-customer-support ")
                            else -> openUrl("https://help-ru.helpdesk.example/article/270-ne-poluchil-otvet")
                        }
                    }
                }
            )
        }
    }
}
