package theme

import androidx.compose.ui.graphics.Color

/** The background of the chosen row in the language list. */
val SelectedLanguageBackground = Color(0xFFE3F2FD)
