/*
 * Holds the delete snackbar's state, which is hidden with empty text by default.
 */
package com.prinotix.smartcart.ui.screens.mycollections.models

class DeleteSnackData(
    val isDisplayed: Boolean = false,
    val snackBackStackText: String = "",
    private val folderName: String? = null
)
