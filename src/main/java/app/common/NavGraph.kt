/*
 * Each helper navigates to one route and trims the back stack: Feed removes OnBoarding, and
 * OnBoarding removes AuthScreen and stays single-top.
 */
package app.common

import androidx.navigation.NavController

fun NavController.registerLoginRoute() {
  navigate("Login") {
    popUpTo(0)
  }
}

fun NavController.registerFeedRoute() {
  navigate("Feed") {
    popUpTo("OnBoarding") {
      inclusive = true
    }
  }
}

fun NavController.registerOnBoardingRoute() {
  navigate("OnBoarding") {
    launchSingleTop = true
    popUpTo("AuthScreen") {
      inclusive = true
    }
  }
}
