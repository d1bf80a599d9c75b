/*
 * Validates a product link by full-string matching against the WEB_URL pattern, returning a
 * localized error message through the app instance when it fails.
 */
package com.prinotix.smartcart.ui.screens.addproduct.views

import androidx.core.util.PatternsCompat
import android.annotation.SuppressLint
import com.prinotix.smartcart.R
import com.prinotix.smartcart.app.App
import forms.validation.FormField

class LinkValidator : FormField(::isLinkValid, ::linkValidationError)

@SuppressLint("RestrictedApi")
private fun isLinkValid(link: String): Boolean {
    /**
     * matches() requires the entire string to fit the pattern.
     */
    return PatternsCompat.WEB_URL.matcher(link).matches()
}

private fun linkValidationError(link: String): String {
    return App.getInstance().getContext().getString(R.string.invalid_the_link_correct)
}
