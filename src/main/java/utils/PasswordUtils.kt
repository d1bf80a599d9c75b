/*
 * Base64 is a reversible encoding, not a hash: for example, "abc" becomes "YWJj".
 */
package utils

import android.util.Base64

object PasswordUtils {

    /**
     * The server takes passwords Base64-encoded (UTF-8, no line breaks); null stays null.
     */
    @JvmStatic
    fun encode(password: String?): String? =
        password?.let { Base64.encodeToString(it.toByteArray(Charsets.UTF_8), Base64.NO_WRAP) }
}
