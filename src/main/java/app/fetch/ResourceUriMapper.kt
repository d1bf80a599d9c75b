/*
 * Rewrites an android.resource uri of the form authority/type/name into authority/id by looking up
 * the name in that package's resources, and returns null for any other uri.
 */
package app.fetch

import android.net.Uri
import androidx.core.net.toUri
import coil.map.Mapper
import coil.request.Options

class ResourceUriMapper : Mapper<Uri, Uri> {

    override fun map(data: Uri, fetchContext: Options): Uri? {
        if (!data.isAndroidResourceUri()) return null

        val authority = data.authority ?: ""
        val resources = fetchContext.context.packageManager.getResourcesForApplication(authority)
        val segments = data.pathSegments

        val id = resources.getIdentifier(segments[1], segments[0], authority)
        // getIdentifier returns 0 when no such resource exists, and this check turns that into an
        // IllegalStateException.
        check(id != 0) { "Invalid android.resource URI: $data" }

        return "android.resource://$authority/$id".toUri()
    }

    private fun Uri.isAndroidResourceUri(): Boolean {
        return scheme == "android.resource" && !authority.isNullOrBlank() && pathSegments.size == 2
    }
}
