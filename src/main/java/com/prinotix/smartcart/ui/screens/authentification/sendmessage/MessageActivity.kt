/*
 * Hosts MessageScreen as the whole content of an activity, under AppTheme.MainTheme and with a
 * MessageViewModel supplied by Hilt; the screen's back action is the activity's finish, so leaving
 * the form ends the activity.
 */
package com.prinotix.smartcart.ui.screens.authentification.sendmessage

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.hilt.navigation.compose.hiltViewModel
import app.theme.AppTheme

/**
 * The support form on its own, opened from LoginFragment's "contact us": no failed request to
 * hand on, and closing the form or its result dialog finishes the activity.
 */
class MessageActivity : InjectableActivity() {

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContent {
            // hiltViewModel takes the activity as the view model's owner here, so the same
            // MessageViewModel is kept across a configuration change that recreates the activity.
            AppTheme.MainTheme(false) {
                // Passes empty strings for both text arguments.
                MessageScreen(hiltViewModel<MessageViewModel>(), null, "", "", onBack = ::finish)
            }
        }
    }
}
