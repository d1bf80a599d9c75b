package utils

import android.net.Uri

/**
 * This link with one more query parameter; the parameters it has stay.
 */
fun Uri.addQueryParam(key: String, value: String): Uri =
    buildUpon().appendQueryParameter(key, value).build()
