/*
 * The confirm screen is popped first and the feed route is requested only then, so the feed does
 * not open on top of it.
 */
package navigation

import androidx.navigation.NavController
import app.common.registerFeedRoute

/**
 * The account is confirmed and the user signed in: the confirm screen closes and the feed opens,
 * as it does after the hub's own sign-in.
 */
fun closeAccountConfirm(navController: NavController) {
    navController.popBackStack()
    navController.registerFeedRoute()
}
