package app.common

import l2.l_2

/**
 * Route names must match the strings used in the other registrations, for example "OnBoarding" and
 * "AuthScreen".
 */
fun l_2.registerLoginRoute() {
  U("Login") {
    e(0)
  }
}

fun l_2.registerFeedRoute() {
  U("Feed") {
    d("OnBoarding") {
      c(true)
    }
  }
}

fun l_2.registerOnBoardingRoute() {
  U("OnBoarding") {
    f(true)
    d("AuthScreen") {
      c(true)
    }
  }
}
