package com.prinotix.smartcart

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.prinotix.smartcart.ui.activities.HavActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The README's start command: Robolectric does the host's part, App and HavActivity run against the
 * stand-in server (started here), and what the screen shows is printed. -Dlink=URL opens a link.
 * Not a test: surefire runs it only when named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @get:Rule
    val server = StandInServerRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), HavActivity::class.java)
        // Without -Dlink the intent carries no data URI; with it, the parsed link becomes the
        // intent's data.
        System.getProperty("link")?.let { intent.data = Uri.parse(it) }
        ActivityScenario.launch<HavActivity>(intent).use {
            // Each round runs the main-looper tasks due within 100 ms of Robolectric's clock, then
            // sleeps 100 ms of real time so work on other threads, such as calls to the server,
            // can answer: about 5 s of each in total.
            repeat(50) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
                Thread.sleep(100)
            }
            compose.waitForIdle()
            println(compose.onRoot(useUnmergedTree = true).printToString(maxDepth = Int.MAX_VALUE))
        }
    }
}
