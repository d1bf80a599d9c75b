/*
 * Turns a Uri into a string key, adding a suffix built from the configuration for android.resource
 * Uris.
 */
package image.key

import android.net.Uri
import image.key.b_2
import i3.n_2
import n3.j_2

class UriKeyFactory : b_2<Uri> {
    override fun a(uri: Uri, fetchContext: n_2): String {
        return if (uri.scheme == "android.resource") {
            "$uri-${j_2.k(fetchContext.g().resources.configuration)}"
        } else {
            uri.toString()
        }
    }
}
