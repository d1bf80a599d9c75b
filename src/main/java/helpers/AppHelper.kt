/*
 * Gathers string helpers, one for request headers and one for shared text.
 */
package helpers

import android.os.Build

object AppHelper {

    /**
     * Matches http or https followed by "://", then everything up to the first whitespace.
     */
    private val LINK = Regex("https?://\\S+")

    /**
     * The User-Agent the app sends with every API request: the app, the Android release and the
     * device model.
     */
    fun userAgent(): String =
        "Smartcart (Android " + Build.VERSION.RELEASE + "; " + Build.MANUFACTURER + " " + Build.MODEL + ")"

    /**
     * Shared text often carries words around the link ("Look at this: https://..."): returns the
     * first http(s) link in it, else the trimmed text.
     */
    fun normalizeLink(text: String): String = LINK.find(text)?.value ?: text.trim()
}
