package com.prinotix.smartcart.ui.screens.mycollections.models

/**
 * Defaults describe a hidden snackbar with no pending collection.
 */
class DeleteSnackData(
    val showSnack: Boolean = false,
    val snackText: String = "",
    private val collectionId: String? = null
)
