/*
 * Holds snackbar state, which is hidden with empty text by default.
 */
package com.prinotix.smartcart.ui.screens.mycollections.models

class SnackData(val isDisplayed: Boolean = false, val snackBackStackText: String = "")
