package com.prinotix.smartcart.ui.screens.mycollections.models

/**
 * Default instance means no snackbar is shown.
 */
class SnackData(val showSnack: Boolean = false, val snackText: String = "")
