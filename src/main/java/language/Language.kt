/*
 * Lists the languages the app can switch to. Each holds its locale tag and the string resource of
 * its shown name, and the entries keep their declared order.
 */
package language

import androidx.annotation.StringRes
import com.prinotix.smartcart.R

/** The languages the app can be switched to: the locale tag and the name shown in the list. */
enum class Language(val code: String, @StringRes val titleRes: Int) {
    ENGLISH("en", R.string.language_english),
    RUSSIAN("ru", R.string.language_russian),
    SPANISH("es", R.string.language_spanish),
    PORTUGUESE("pt", R.string.language_portuguese),
}
