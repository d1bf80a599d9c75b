/*
 * Checks when HavActivity asks for the notification permission. Two launches run in one test and
 * share the app's stored state, and Robolectric's shadow records the last permission request. The
 * first launch must request nothing, and the second must request POST_NOTIFICATIONS alone.
 */
package com.prinotix.smartcart

import android.Manifest
import androidx.test.core.app.ActivityScenario
import com.prinotix.smartcart.ui.activities.HavActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HavActivityTest {

    @get:Rule
    val server = StandInServerRule()

    @Test
    fun theNotificationPermissionIsAskedFromTheSecondLaunchOn() {
        ActivityScenario.launch(HavActivity::class.java).use { scenario ->
            scenario.onActivity { assertNull(shadowOf(it).lastRequestedPermission) }
        }
        ActivityScenario.launch(HavActivity::class.java).use { scenario ->
            scenario.onActivity {
                assertArrayEquals(
                    arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                    shadowOf(it).lastRequestedPermission.requestedPermissions,
                )
            }
        }
    }
}
