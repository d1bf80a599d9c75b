/*
 * Receives text shared from other apps and reopens HavActivity with it as a link. While the
 * loading view shows, the composition builds an intent for HavActivity. It attaches the normalized
 * link as data when the share is ACTION_SEND with text/plain, then starts HavActivity and finishes
 * itself.
 */
package com.prinotix.smartcart.ui.activities

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import androidx.core.net.toUri
import com.prinotix.smartcart.ui.screens.commonviews.showLoadingView
import config.AppScaffold
import helpers.AppHelper

class ShareLinkActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            AppScaffold {
                showLoadingView(modifier = Modifier
                    .fillMaxWidth()
                )

                val intent = this.intent
                val action = intent.action
                val type = intent.type

                val launchAppIntent = Intent(this, HavActivity::class.java)

                // Any other action, a null type, another MIME type or a missing EXTRA_TEXT still
                // starts HavActivity, just without data, so it opens with no deep link.
                if (Intent.ACTION_SEND == action && type != null) {
                    if ("text/plain" == type) {
                        intent.getStringExtra(Intent.EXTRA_TEXT)?.let {
                                var link:String
                                link = AppHelper.normalizeLink(it)

                                // HavActivity.onCreate reads this URI from intent.data into
                                // DeepLinkArgs.
                                launchAppIntent.data = link.toUri()
                            }
                    }
                }
                startActivity(launchAppIntent)
                finish()
            }
        }
    }
}
