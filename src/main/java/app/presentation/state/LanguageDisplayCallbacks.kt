package app.presentation.state

import locale.AppLanguage

/**
 * As a data class, equality compares the two lambdas by reference.
 */
data class LanguageDisplayCallbacks(
    val onBackClick: () -> Unit,
    val onLanguageClick: (AppLanguage) -> Unit,
)
