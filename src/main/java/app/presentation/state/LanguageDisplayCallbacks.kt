/*
 * Bundles the handlers for a back press and for picking a Language.
 */
package app.presentation.state

import language.Language

data class LanguageDisplayCallbacks(
    val onBackClick: () -> Unit,
    val onLanguageClick: (Language) -> Unit,
)
